/*
 * Oracle-specific database helpers, reached through one shared instance created in a static
 * initializer. The two blob methods each build a WHERE clause of "column = ?" terms joined by
 * "and" from a column-to-value map, bind the values in the same order, and select the blob column;
 * the single-column overloads wrap one pair in a map and delegate. Writing selects the row FOR
 * UPDATE, unwraps the JBoss result set to reach the Oracle blob, empties it and streams the new
 * bytes in. The remaining methods pull message text out of ORA- errors, build an Oracle array from
 * strings, and produce accent-insensitive LIKE fragments.
 */
package util.sql;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Pattern;

import oracle.jdbc.OracleResultSet;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.BLOB;

import org.jboss.resource.adapter.jdbc.WrappedResultSet;

import util.StringUtil;

/** 
 * Classe utilitária para fazer conversões em SQL
 */
public class OracleUtilDBFunctions implements UtilDBFunctions
{
	private static OracleUtilDBFunctions instance = null;
	
	static {
		// Created eagerly when the class loads, so getInstance never returns null.
		instance = new OracleUtilDBFunctions();
	}
	
	public static OracleUtilDBFunctions getInstance() {
		return instance;
	}
	
	/**
	 * Retorna o blob
	 * @param con
	 * @param tableName
	 * @param fieldName mapa de campo para valor usado na condicao WHERE
	 * @param fieldBlob
	 * @return o objecto blob na forma de um array de byte
	 * @throws SQLException
	 */
	public byte[] getBlobByID(Connection con, String tableName, HashMap<String,String> fieldName, String fieldBlob) throws SQLException
	{		
		byte[] blobData = null;
		PreparedStatement ps = null;
		String whereStr="";
		String whereCond="";
		ArrayList<String> whereValues=new ArrayList<String>();
		
		Iterator<String> it=fieldName.keySet().iterator();
		Iterator<String> itVal=fieldName.values().iterator();
		
		try
		{
			// The keySet and values iterators of one HashMap walk the entries in the same order,
			// so each value stays paired with its column; for {id=7} this gives " id = ?" with "7"
			// bound to parameter 1.
			while(it.hasNext() && itVal.hasNext()){
			whereStr+=whereCond+" "+it.next().toString()+" = ?";
			whereValues.add(itVal.next().toString());
			whereCond=" and ";
			}
			String getBlobQuery = "SELECT "+fieldBlob+" FROM "+tableName+" WHERE "+whereStr ;			
			ps = con.prepareStatement(getBlobQuery);
			// JDBC parameters are 1-based, hence i+1.
			for(int i=0; i<whereValues.size(); i++)
				ps.setString(i+1, whereValues.get(i));
			ResultSet rs = ps.executeQuery();
			
			if (rs != null && rs.next())
			{
				Blob blob = rs.getBlob(1); 
				if (blob != null)
				{
					// Blob positions start at 1; the method returns null when no row matches or
					// the column holds null.
					blobData = blob.getBytes(1, (int) blob.length()); 
				}
				
			}
		}
		catch (SQLException e)
		{
			throw e;
		}
		finally
		{
			// Close errors are swallowed so they cannot hide an exception already thrown from the
			// try block.
			if (ps != null) {try{ps.close();} catch(Throwable th){}}
		}
		return blobData;
	}

	public byte[] getBlobByID(Connection con, String tableName, String fieldName, String idValue, String fieldBlob) throws SQLException
	{
		HashMap<String,String> fieldNameMap=new HashMap<String,String>();
		fieldNameMap.put(fieldName, idValue);
		return getBlobByID(con,tableName,fieldNameMap,fieldBlob);
	}

	public String getErrorMessage(String errorMessage)
	{
		// With MULTILINE, $ also matches at each line end, so the lazy group 1 holds the text
		// after the first "ORA-nnnnn: " up to the next "ORA-" or the end of that line.
		return StringUtil.subString("ORA-[0-9]+: (.*?)(ORA-(.*)|$)", errorMessage, 1, Pattern.MULTILINE);

	}
	
	public Array getInputArray(Connection conn, String arrayName, String[] elemnts) throws SQLException
	{
		Connection oracleConn = conn.getMetaData().getConnection();
		// arrayName names a collection type defined in the database; the descriptor and the ARRAY
		// are built on the connection taken from the metadata.
		ArrayDescriptor arrayDescriptor = ArrayDescriptor.createDescriptor(arrayName, oracleConn);
		return new ARRAY(arrayDescriptor, oracleConn, elemnts);
	}
	
	public void putBlobByID(Connection con, String tableName, String fieldName, String idValue, String fieldBlob, byte[] blobData) throws SQLException 
	{
		HashMap<String,String> fieldNameMap=new HashMap<String,String>();
		fieldNameMap.put(fieldName, idValue);
		putBlobByID(con, tableName, fieldNameMap, fieldBlob, blobData);
	}
	
	public void putBlobByID(Connection con, String tableName, HashMap<String,String> fieldName, String fieldBlob, byte[] blobData) throws SQLException 
	{
		PreparedStatement ps = null;
		ResultSet rs = null;

		String whereStr=""; 
		String whereCond="";
		ArrayList<String> whereValues=new ArrayList<String>();
		
		Iterator<String> it=fieldName.keySet().iterator();
		Iterator<String> itVal=fieldName.values().iterator();
		
		try
		{
			while(it.hasNext() && itVal.hasNext()){
				whereStr+=whereCond+" "+it.next().toString()+" = ?";
				whereValues.add(itVal.next().toString());
				whereCond=" and ";
			}
			
			// FOR UPDATE locks the selected row so the blob can be rewritten in the same
			// transaction.
			String putBlobQuery = "SELECT "+fieldBlob+" FROM "+tableName+" WHERE "+ whereStr + " FOR UPDATE "; 
			
			ps = con.prepareStatement(putBlobQuery);
			for(int i=0; i<whereValues.size(); i++)
				ps.setString(i+1, whereValues.get(i));
			rs = ps.executeQuery();

			//Aceder ao Blob expl¡citamente
			if (rs.next())
			{
				//Passar a WrappedResultSet
				WrappedResultSet wrs = (WrappedResultSet)rs;
				//Obter o ResultSet Oracle
				OracleResultSet ors=(OracleResultSet)wrs.getUnderlyingResultSet();
				//Obter o Blob
				BLOB blob = ors.getBLOB(1); //obter apenas o campo do Blob
				// A null blobData leaves the stored blob unchanged.
				if (blob!=null && blobData!=null)
				{
					//Esvaziar o blob
					blob.trim(0);
					//Obter o output stream para escrita do blob
					OutputStream outstream = blob.getBinaryOutputStream();
					//Escrever o blob
					outstream.write(blobData);
					// Closing the stream after flushing completes the write into the blob.
					outstream.flush();
					outstream.close();  
				}
			}
			else
				System.out.println("Nao encontrou o registo ");
			}
		catch (SQLException e)
		{
			throw e;
		}catch(IOException e){
			// Stream errors are wrapped so callers only handle SQLException.
			throw new SQLException(e);
		}
		finally
		{
			if (ps != null) {try{ps.close();rs.close();} catch(Throwable th){}}
		}
	}

	/**
	 * Construtor privado para implementar o Singleton
	 */
    private OracleUtilDBFunctions()
    { 
    }
    
    /**
     * UPPER runs before TRANSLATE on both sides, so lowercase accented letters are first made
     * uppercase and then mapped position by position to plain letters; the ? is bound by the
     * caller.
     */
    private final static String Q_IGNORE_ACCENTS_QUERY=
		" TRANSLATE (UPPER(@field_name),'ÁÉÍÓÚÀÈÌÒÙÇÃÂ','AEIOUAEIOUCAA') LIKE '@start'|| TRANSLATE (UPPER (?),'ÁÉÍÓÚÀÈÌÒÙÇÃÂ','AEIOUAEIOUCAA') || '@end' ";
    	
    /**
     * For startsWith on field NAME, this yields "... LIKE ''|| TRANSLATE (UPPER (?),...) || '%'".
     */
    private String replaceIgnoreAcentsQueryKeys(String start, String end, String fieldName){
    	String query=Q_IGNORE_ACCENTS_QUERY;
    	query=query.replaceAll("@field_name", fieldName);
    	query=query.replaceAll("@start", start);
    	query=query.replaceAll("@end", end);
    	
    	return query;
    }
    	
	/* (non-Javadoc)
	 * @see util.sql.UtilDBFunctions#ignoreAcentsQuery(java.lang.String)
	 */
	public String ignoreAcentsQuery(String fieldName){
	   // A "%" on both sides matches the value anywhere in the field.
	   return replaceIgnoreAcentsQueryKeys("%", "%", fieldName);
	   
	}
	
	/* (non-Javadoc)
	 * @see util.sql.UtilDBFunctions#startsWithIgnoreAcentsQuery(java.lang.String)
	 */
	public String startsWithIgnoreAcentsQuery(String fieldName){
			// An empty start with a trailing "%" matches only values that begin the field, so
			// "jose" matches "José Silva".
			return replaceIgnoreAcentsQueryKeys("", "%", fieldName);

	}
}
