/*
 * Runs OracleUtilDBFunctions against an in-memory H2 database in Oracle mode. A table with three
 * rows keyed by id and versao is created once for the class. The tests read blobs by one key
 * column or by a map of key columns, match names through the accent-insensitive WHERE fragments,
 * and extract messages from error text carrying ORA- codes.
 */
package util.sql;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** H2 in Oracle mode stands in for an Oracle server. */
public class OracleUtilDBFunctionsTest {
	/**
	 * Shared by all tests: opened once before them and closed after them. The in-memory database
	 * exists only while a connection to it is open.
	 */
	private static Connection con;
	private final UtilDBFunctions db = OracleUtilDBFunctions.getInstance();

	@BeforeClass
	public static void createTable() throws Exception {
		con = DriverManager.getConnection("jdbc:h2:mem:oracleutil;MODE=Oracle");
		con.createStatement().execute("create table ficheiro (id varchar(10), versao varchar(10), nome varchar(40), dados blob)");
		PreparedStatement ps = con.prepareStatement("insert into ficheiro values (?, ?, ?, ?)");
		// Id 1 has two versions, so only a key map naming versao too selects one of them; id 2 is
		// unique.
		Object[][] rows = { { "1", "1", "José Silva", new byte[] { 1, 2 } }, { "1", "2", "João Sousa", new byte[] { 3 } },
				{ "2", "1", "Maria Jota", new byte[] { 4, 5, 6 } } };
		for (Object[] row : rows) {
			for (int i = 0; i < row.length; i++)
				ps.setObject(i + 1, row[i]);
			ps.execute();
		}
	}

	@AfterClass
	public static void close() throws Exception {
		con.close();
	}

	@Test
	public void getBlobByIDReadsTheMatchingRowOrNull() throws Exception {
		assertArrayEquals(new byte[] { 4, 5, 6 }, db.getBlobByID(con, "ficheiro", "id", "2", "dados"));
		HashMap<String, String> key = new HashMap<String, String>();
		key.put("id", "1");
		key.put("versao", "2");
		// The map picks id 1 with versao 2, whose blob is the single byte 3.
		assertArrayEquals(new byte[] { 3 }, db.getBlobByID(con, "ficheiro", key, "dados"));
		// No matching row gives null, not an empty array.
		assertNull(db.getBlobByID(con, "ficheiro", "id", "9", "dados"));
	}

	private String names(String where, String value) throws Exception {
		// The fragment is appended after WHERE, its single ? is bound to value, and the ordering
		// by id then versao fixes the order of the names.
		PreparedStatement ps = con.prepareStatement("select nome from ficheiro where " + where + " order by id, versao");
		ps.setString(1, value);
		ResultSet rs = ps.executeQuery();
		StringBuilder res = new StringBuilder();
		while (rs.next())
			res.append(rs.getString(1)).append(';');
		return res.toString();
	}

	@Test
	public void accentQueriesIgnoreCaseAndAccents() throws Exception {
		// "jo" anywhere in the name matches all three rows.
		assertEquals("José Silva;João Sousa;Maria Jota;", names(db.ignoreAcentsQuery("nome"), "jo"));
		// Upper case with an accent still matches the two names that start with those letters.
		assertEquals("José Silva;João Sousa;", names(db.startsWithIgnoreAcentsQuery("nome"), "JÓ"));
		// Without the accent, "jose" still matches the first row.
		assertEquals("José Silva;", names(db.startsWithIgnoreAcentsQuery("nome"), "jose"));
	}

	@Test
	public void errorMessageIsTheTextAfterTheFirstOracleCode() {
		// The message is the text after the first "ORA-nnnnn: ", up to the line break.
		assertEquals("cannot insert NULL into (\"APP\".\"T\".\"ID\")",
				db.getErrorMessage("ORA-01400: cannot insert NULL into (\"APP\".\"T\".\"ID\")\nORA-06512: at line 1"));
		// With no line break, the text stops before the next "ORA-", keeping the space before it.
		assertEquals("valor invalido ", db.getErrorMessage("ORA-20001: valor invalido ORA-06512: at line 3"));
		// Text with no ORA- code gives null.
		assertNull(db.getErrorMessage("Connection refused"));
	}
}
