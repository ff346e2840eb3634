/*
 * JPA entity for one book, keyed by its ISBN. Values go in only through the setters and come back
 * out through toString, while JPA reads and writes the fields directly because the mapping
 * annotations sit on the fields.
 */
package org.books.data;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
public class Book {

	/**
	 * The ISBN is the primary key, so a second Book with the same ISBN cannot be persisted
	 * alongside the first.
	 */
	@Id
	private String isbn;
	private String title;
	private String authors;
	private String publisher;
	/**
	 * Only the calendar date is stored, so any time of day in the Date is dropped.
	 */
	@Temporal(TemporalType.DATE)
	private Date date;
	private String binding;
	/**
	 * Wrapper types let pages and price stay null when a value is absent.
	 */
	private Integer pages;
	private Double price;

	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAuthors(String authors) {
		this.authors = authors;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setBinding(String binding) {
		this.binding = binding;
	}

	public void setPages(Integer pages) {
		this.pages = pages;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public String toString() {
		return "Book[" + isbn + "; " + title + "; " + authors + "; " + publisher + "; " + date
				+ "; " + binding + "; " + pages + "; " + price + "]";
	}
}
