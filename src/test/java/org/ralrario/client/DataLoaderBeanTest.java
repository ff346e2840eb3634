/*
 * Exercises DataLoaderBean against the "bookload" persistence unit. One test runs main and checks
 * the row count and one row against the CSV file, and the other loads two books sharing an ISBN.
 * Each query opens and closes its own factory, so it sees only what the loader committed.
 */
package org.ralrario.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.Query;

import org.books.data.Book;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DataLoaderBeanTest {

	@Before
	@After
	public void emptyDatabase() {
		// Running before and after each test gives each test an empty store; the result of delete
		// is ignored, so a missing file is harmless.
		new File("target/bookdb.mv.db").delete();
	}

	private Object query(String jpql, Object... params) {
		EntityManagerFactory emf = Persistence.createEntityManagerFactory("bookload");
		EntityManager em = emf.createEntityManager();
		try {
			Query q = em.createQuery(jpql);
			for (int i = 0; i < params.length; i++) {
				// JPQL positional parameters start at 1, so params[0] binds ?1.
				q.setParameter(i + 1, params[i]);
			}
			return q.getSingleResult();
		} finally {
			em.close();
			emf.close();
		}
	}

	@Test
	public void mainLoadsEveryLineOfBooksCsv() throws Exception {
		DataLoaderBean.main(new String[0]);

		List<String> lines = Files.readAllLines(Paths.get("src/main/resources/books.csv"));
		// count returns a Long, so the line count is cast to long to make both boxed values equal.
		assertEquals((long) lines.size(), query("select count(b) from Book b"));
		// Takes the second line of the file; the asserts read field 0 as ISBN, 1 as title, 4 as
		// date and 7 as price.
		String[] t = lines.get(1).split(";");
		Object[] row = (Object[]) query("select b.title, b.date, b.price from Book b where b.isbn = ?1", t[0]);
		assertEquals(t[1], row[0]);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse(t[4]), row[1]);
		assertEquals(Double.valueOf(t[7]), row[2]);
	}

	@Test
	public void loadKeepsBooksCommittedBeforeADuplicateIsbn() {
		Book first = new Book();
		first.setIsbn("111");
		first.setTitle("first");
		Book second = new Book();
		second.setIsbn("111");
		second.setTitle("second");

		// The second book repeats ISBN "111", so load must throw, yet the first book must stay
		// stored.
		assertThrows(RuntimeException.class, () -> new DataLoaderBean().load("bookload", Arrays.asList(first, second)));
		assertEquals("first", query("select b.title from Book b where b.isbn = ?1", "111"));
	}
}
