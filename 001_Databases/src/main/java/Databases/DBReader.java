/*
 * Reads typed column values from a JDBC ResultSet, either one handed in by the caller or one this
 * reader opens itself by running SQL on a schema's connection. Callers move to a row with Read()
 * and then fetch columns with Read(name, default) or GetValue(name, default), which return the
 * default when the column is SQL NULL. Each column name passes through GetFieldName, so a prefix
 * can point the same loading code at aliased columns. Only a reader that ran its own query holds a
 * Statement, and only that Statement is closed by Read.
 */
package Databases;

import MivoTro.ArgumentNullException;
import MivoTro.Arrays;
import MivoTro.DateTime;
import MivoTro.Strings;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;

public class DBReader {

	private CDBEntity m_Schema;
	/**
	 * Null when the ResultSet came from the caller; then Read never closes anything.
	 */
	private Statement m_Stat;
	private ResultSet m_dbRis;
	private int m_Index;
	private String m_Prefix;

	public DBReader() {

		m_Schema = null;
		m_Stat = null;
		m_dbRis = null;
		m_Index = -1;
		m_Prefix = "";

	}

	public DBReader(ResultSet dbRis) throws Exception {

		this(dbRis, null, "");

	}

	public DBReader(ResultSet dbRis, CDBEntity schema) throws Exception {

		this(dbRis, schema, "");

	}

	public DBReader(ResultSet dbRis, CDBEntity schema, String prefix) throws Exception {

		this();

		// A caller-supplied ResultSet stays owned by the caller, since no Statement is recorded
		// for it.
		if (dbRis == null)
			throw new ArgumentNullException("dbRis");

		m_Schema = schema;
		m_dbRis = dbRis;
		m_Prefix = Strings.Trim(prefix);

	}

	public DBReader(CDBEntity schema) throws Exception {

		this(schema, "SELECT * FROM " + schema.getInternalName());

	}

	public DBReader(CDBEntity schema, String sql) throws Exception {

		this(schema, sql, "");

	}

	public DBReader(CDBEntity schema, String sql, String prefix) throws Exception {

		if (schema == null)
			throw new ArgumentNullException("schema");

		// Whitespace-only SQL trims to "" and is rejected like a missing one.
		sql = Strings.Trim(sql);
		if ("".equals(sql))
			throw new ArgumentNullException("sql");

		m_Schema = schema;
		// The query runs at once on the schema's connection. This reader then holds the Statement,
		// which is closed if the query fails or once Read has passed the last row.
		m_Stat = schema.getConnection().GetConnection().createStatement();
		try {
			m_dbRis = m_Stat.executeQuery(sql);
		} catch (Exception e) {
			m_Stat.close();
			throw e;
		}

		m_Prefix = Strings.Trim(prefix);

	}

	public CDBEntity getSchema() {

		return m_Schema;

	}

	public String getPrefix() {

		return m_Prefix;

	}

	public void setPrefix(String value) {

		m_Prefix = Strings.Trim(value);

	}

	/**
	 * Advances to the next row and must be called before the first field read. Returns false when
	 * there are no more rows, and then closes the Statement that this reader made.
	 */
	public boolean Read() throws Exception {

		// For a reader that ran its own query, a closed Statement makes every later call return
		// false without touching the ResultSet.
		boolean ret = (m_Stat == null || !m_Stat.isClosed()) && m_dbRis.next();
		if (!ret && m_Stat != null)
			m_Stat.close();
		return ret;

	}

	public <T> T Read(String fieldName, T defValue) throws Exception {

		Object tmp = GetValue(fieldName);
		
		// GetValue already turns SQL NULL into null; DBNull is checked as well. The cast to T is
		// unchecked, so a wrong T fails with ClassCastException only where the caller uses the
		// result.
		if (tmp == null || tmp instanceof DBNull)
			return defValue;
		else if (tmp instanceof Date)
			// The driver's dates come back as the MivoTro.DateTime the objects hold.
			return (T)new DateTime((Date)tmp);
		else
			return (T)tmp;

	}

	public int[] Read(String fieldName, int[] defValue) throws Exception {

		Object tmp = GetValue(fieldName);

		// The column must hold a byte array, which Arrays.BytesToIntegers turns into ints; any
		// other value type throws ClassCastException.
		if (tmp == null || tmp instanceof DBNull)
			return defValue;
		else
			return Arrays.BytesToIntegers((byte[])tmp);

	}

	public boolean IsNull(String fieldName) throws Exception {

		Object tmp = GetValue(fieldName);

		if (tmp == null || tmp instanceof DBNull)
			return true;
		else
			return false;

	}

	protected String GetFieldName(String value) {

		// With prefix "x_", the name "a.b" becomes "x_a#b".
		value = Strings.Replace(value, ".", "#");
		return m_Prefix + value;

	}

	public Boolean GetValue(String fieldName, Boolean defValue) throws Exception {

		// JDBC returns false, 0 or null for a NULL column, so wasNull must be asked right after
		// the get to tell NULL from a real false or 0; the same holds for each typed overload
		// below.
		boolean value = m_dbRis.getBoolean(GetFieldName(fieldName));
		if (m_dbRis.wasNull())
			return defValue;
		else
			return value;

	}

	public Byte GetValue(String fieldName, Byte defValue) throws Exception {

		byte value = m_dbRis.getByte(GetFieldName(fieldName));
		if (m_dbRis.wasNull())
			return defValue;
		else
			return value;

	}
	
	public Short GetValue(String fieldName, Short defValue) throws Exception {

		short value = m_dbRis.getShort(GetFieldName(fieldName));
		if (m_dbRis.wasNull())
			return defValue;
		else
			return value;

	}

	public Integer GetValue(String fieldName, Integer defValue) throws Exception {

		int value = m_dbRis.getInt(GetFieldName(fieldName));
		if (m_dbRis.wasNull())
			return defValue;
		else
			return value;

	}

	public Long GetValue(String fieldName, Long defValue) throws Exception {

		long value = m_dbRis.getLong(GetFieldName(fieldName));
		if (m_dbRis.wasNull())
			return defValue;
		else
			return value;

	}

	public String GetValue(String fieldName, String defValue) throws Exception {

		String value = m_dbRis.getString(GetFieldName(fieldName));
		if (m_dbRis.wasNull())
			return defValue;
		else
			return value;

	}

	public Double GetValue(String fieldName, Double defValue) throws Exception {

		double value = m_dbRis.getDouble(GetFieldName(fieldName));
		if (m_dbRis.wasNull())
			return defValue;
		else
			return value;

	}

	public Float GetValue(String fieldName, Float defValue) throws Exception {

		float value = m_dbRis.getFloat(GetFieldName(fieldName));
		if (m_dbRis.wasNull())
			return defValue;
		else
			return value;

	}

	public DateTime GetValue(String fieldName, DateTime defValue) throws Exception {

		// Read as a timestamp, so the time of day is kept, then wrapped in the DateTime type the
		// objects use.
		Date value = m_dbRis.getTimestamp(GetFieldName(fieldName));
		if (m_dbRis.wasNull())
			return defValue;
		else
			return new DateTime(value);

	}

	/**
	 * Returns null for SQL NULL; Read, the int-array overload and IsNull all build on this.
	 */
	public Object GetValue(String fieldName) throws Exception {

		Object ret;

		ret = m_dbRis.getObject(GetFieldName(fieldName));
		if (m_dbRis.wasNull())
			return null;
		else
			return ret;

	}

}
