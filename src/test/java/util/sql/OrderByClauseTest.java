/*
 * Checks how the PostgreSQL and Oracle OrderByClause subclasses add ORDER BY properties to a query
 * and wrap it for paging, and the queries their pager objects build to count pages. Whole SQL
 * strings are compared, spacing included, and one test runs the Oracle form on H2 in Oracle mode
 * to check the rows it returns.
 */
package util.sql;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

public class OrderByClauseTest {

	/** Page 2 of 3 rows, ordered by id DESC (placed first by position) and then nome ASC. */
	private static OrderByClause page2(OrderByClause clause) {
		clause.addProperty("nome", "ASC");
		clause.addProperty("id", "DESC", "1");
		clause.setNumPages(2);
		// Page 2 at 3 rows skips (2-1)*3=3 rows: LIMIT 3 OFFSET 3 for PostgreSQL, row numbers 4 to
		// 6 for Oracle.
		clause.setRowsPerPage("3");
		return clause;
	}

	@Test
	public void postgresQueryIsOrderedAndPaged() {
		assertEquals(" select * from ( select * from pessoa order by id  DESC ,nome  ASC  ) t LIMIT 3 OFFSET 3 ",
				page2(new PGOrderByClause(2)).prepareQuery("select * from pessoa"));
		// An ORDER BY already in the query is extended after a comma, not replaced.
		assertEquals(" select * from ( select * from pessoa order by grupo, id  DESC ,nome  ASC  ) t LIMIT 3 OFFSET 3 ",
				page2(new PGOrderByClause(2)).prepareQuery("select * from pessoa order by grupo"));
	}

	@Test
	public void oracleQueryIsOrderedAndPaged() {
		assertEquals("select * from ( select rownum numCol, q.* from ( select * from pessoa order by id  DESC ,nome  ASC  ) q) where numCol between 4 and 6 ",
				page2(new OracleOrderByClause(2)).prepareQuery("select * from pessoa"));
		// The query's own upper-case keyword is kept as written.
		assertEquals("select * from ( select rownum numCol, q.* from ( select * from pessoa ORDER BY grupo, id  DESC ,nome  ASC  ) q) where numCol between 4 and 6 ",
				page2(new OracleOrderByClause(2)).prepareQuery("select * from pessoa ORDER BY grupo"));
	}

	@Test
	public void oracleQueryRunsOnH2InOracleMode() throws Exception {
		Connection con = DriverManager.getConnection("jdbc:h2:mem:pager;MODE=Oracle");
		try {
			Statement st = con.createStatement();
			st.execute("create table pessoa (id int, nome varchar(20), grupo int)");
			st.execute("insert into pessoa values (1,'a',1),(2,'b',2),(3,'c',1),(4,'d',2),(5,'e',1),(6,'f',2),(7,'g',1)");

			OracleOrderByClause clause = new OracleOrderByClause(2);
			clause.addProperty("id", "DESC");
			clause.setNumPages(2);
			// Rows per page is set here as an int, where page2 passes a string.
			clause.setRowsPerPage(3);
			ResultSet rs = st.executeQuery(clause.prepareQuery("select id from pessoa order by grupo"));
			StringBuilder ids = new StringBuilder();
			while (rs.next())
				ids.append(rs.getInt("id")).append(' ');
			// grupo 1 holds 7 5 3 1, grupo 2 holds 6 4 2: page 2 is the 4th to 6th row.
			assertEquals("1 6 4 ", ids.toString());

			// 7 rows at 3 a page make 3 pages, the last one partial.
			rs = st.executeQuery(clause.getPagerQuery().processQueryForTotalPages("select id from pessoa"));
			// next must be called before reading the single count row.
			rs.next();
			// The count query computes floor((count+rows-1)/rows): 7 rows at 3 a page give
			// floor(9/3)=3.
			assertEquals(3, rs.getInt(1));
			// H2 divides integers as PostgreSQL does.
			rs = st.executeQuery(new PGOrderByClause(0).getPagerQuery(1, 3).processQueryForTotalPages("select id from pessoa"));
			rs.next();
			assertEquals(3, rs.getInt(1));
		} finally {
			con.close();
		}
	}

	@Test
	public void badModesAndNamesAreDropped() {
		OrderByClause clause = new PGOrderByClause(2);
		clause.addProperty("nome", "asc");
		clause.addProperty("nome", null);
		clause.addProperty("nome; drop table pessoa", "ASC");
		clause.addProperty(null, "DESC");
		// A lower-case mode, a null mode, a name with a semicolon and spaces, and a null name are
		// each dropped, leaving no clause at all.
		assertEquals("", clause.processOrderByClause());
	}

	@Test
	public void removePropertyDropsOnlyThatProperty() {
		OrderByClause clause = new OracleOrderByClause(2);
		clause.addProperty("nome", "ASC");
		clause.addProperty("id", "DESC");
		clause.removeProperty("nome");
		// Only "nome" goes; "id" keeps its DESC mode.
		assertEquals(" order by id  DESC  ", clause.processOrderByClause());
	}

	@Test
	public void disablePagerLeavesTheQueryUnpaged() {
		OrderByClause clause = new PGOrderByClause(1);
		clause.addProperty("nome", "DESC");
		clause.disablePager();
		// The ORDER BY is still appended, but the query is not wrapped for paging.
		assertEquals("select * from pessoa order by nome  DESC  ", clause.prepareQuery("select * from pessoa"));
	}

	@Test
	public void totalPagesQueryForEachDatabase() {
		// The two forms differ only in spacing; each divides with the same ceiling formula for 10
		// rows a page.
		assertEquals(" select floor((count(*)+9)/10) from ( select * from pessoa ) ",
				new PGOrderByClause(0).getPagerQuery(1, 10).processQueryForTotalPages("select * from pessoa"));
		assertEquals("select floor((count(*)+9)/10) from ( select * from pessoa)",
				new OracleOrderByClause(0).getPagerQuery(1, 10).processQueryForTotalPages("select * from pessoa"));
	}
}
