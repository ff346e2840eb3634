/*
 * Reads book records from a semicolon-separated classpath resource and stores each one through
 * JPA, doing all the work inside the constructor. The constructor configures log4j, parses the
 * resource into Book objects, and calls load with the persistence unit "bookload" only when at
 * least one record was parsed.
 */
package org.ralrario.client;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.helpers.Loader;
import org.books.data.Book;

public class DataLoaderBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private transient Logger LOG = Logger.getLogger(DataLoaderBean.class);

	private static final String BOOK_DATA_FILE = "/books.csv";

	public DataLoaderBean() {
		PropertyConfigurator.configure(Loader.getResource("log4j.properties"));
		PropertyConfigurator.configureAndWatch("log4j.properties");

		if (LOG.isInfoEnabled()) {
			LOG.info("Startet das laden der Datenbank");
		}

		List<Book> list = readData();
		
		// readData returns null on any failure, so one bad line means nothing is stored.
		if(list != null && list.size() >0) {
			load("bookload", list);
		}
		
		if (LOG.isInfoEnabled()) {
			LOG.info("Laden der Datenbank wurde beendet...");
		}
	}

	public void load(String ctx, List<Book> list) {
		EntityManagerFactory emf = Persistence.createEntityManagerFactory(ctx);
		EntityManager em = emf.createEntityManager();
		
		try {
			Iterator<Book> iter = list.iterator();
			while (iter.hasNext()) {
				// Each book gets its own transaction, so books committed before a failure stay
				// stored, and the finally block rolls back only the one still open.
				em.getTransaction().begin();
				Book book = iter.next();
				em.persist(book);
				em.getTransaction().commit();
				System.out.println(book.toString());
			}
			
		} finally {
			if (em.getTransaction().isActive()) {
				em.getTransaction().rollback();
			}
			em.close();
			emf.close();
		}
	}

	private List<Book> readData() {
		System.out.println("call readData ...");
		try (BufferedReader in = new BufferedReader(new InputStreamReader(this
				.getClass().getResourceAsStream(BOOK_DATA_FILE)))) {
			List<Book> list = new ArrayList<Book>();
			String line;
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			while ((line = in.readLine()) != null) {
				// A line with fewer than eight fields throws when a token is indexed, and the
				// catch below ends the whole read.
				String[] tokens = line.split(";"); // isbn; title; authors; publisher; pubdate; binding; pages; price
				Book book = new Book();
				book.setIsbn(tokens[0]);
				book.setTitle(tokens[1]);
				book.setAuthors(tokens[2]);
				book.setPublisher(tokens[3]);
				// Dates must look like 2010-05-31.
				book.setDate(df.parse(tokens[4]));
				book.setBinding(tokens[5]);
				book.setPages(new Integer(tokens[6]));
				book.setPrice(new Double(tokens[7]));
				list.add(book);
			}
			System.out.println(list.size());
			return list;
		} catch (Exception ex) {
			System.err.println(ex.toString());
			// No partial list is returned, even if earlier lines parsed.
			return null;
		}
	}

	public static void main(String[] args) {
		new DataLoaderBean();
	}

}
