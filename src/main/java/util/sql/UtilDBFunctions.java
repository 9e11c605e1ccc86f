package util.sql;

import java.sql.Array;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;

/** 
 * Funções utilitárias de SQL, uma implementação por SGBD.
 */
public interface UtilDBFunctions
{
	/**
	 * Each map entry pairs a key column with its value, so a composite key can pick one row out of
	 * several sharing a column.
	 */
	public byte[] getBlobByID(Connection con, String tableName, HashMap<String,String> fieldName, String fieldBlob) throws SQLException;

	/**
	 * Single-column form: fieldName names the key column and idValue is its value.
	 */
	public byte[] getBlobByID(Connection con, String tableName, String fieldName, String idValue, String fieldBlob) throws SQLException;

	public String getErrorMessage(String errorMessage);

	public Array getInputArray(Connection conn, String arrayName, String[] elemnts) throws SQLException;

	public void putBlobByID(Connection con, String tableName, String fieldName, String idValue, String fieldBlob, byte[] blobData) throws SQLException;

	/**
	 * Map form of the write, keyed the same way as the map form of getBlobByID.
	 */
	public void putBlobByID(Connection con, String tableName, HashMap<String,String> fieldName, String fieldBlob, byte[] blobData) throws SQLException;

	/**
	 * Fragmento de WHERE, com um parâmetro ?, que procura o valor em qualquer parte do campo,
	 * sem distinguir maiúsculas nem acentos.
	 */
	public String ignoreAcentsQuery(String fieldName);

	/**
	 * Fragmento de WHERE, com um parâmetro ?, que procura o valor no início do campo, sem
	 * distinguir maiúsculas nem acentos.
	 */
	public String startsWithIgnoreAcentsQuery(String fieldName);
}
