/*
 * Exception that can carry the SQL text involved; every constructor except the three-argument one
 * stores an empty string for it. toString starts with the message and adds the SQL and the cause's
 * text on separate lines, each only when present.
 */
package Databases;

public class DBException extends Exception
{
	//
	// VARIABILI LOCALI
	//
	private String m_SQL;
	//
	// COSTRUTTORE
	//
	public DBException()
	{
		m_SQL = "";
	}
	public DBException(final String message)
	{
		super(message);
		m_SQL = "";
	}
	public DBException(final String message, final Exception inner)
	{
		super(message, inner);
		m_SQL= "";
	}
	public DBException(final String message, final String sql, final Exception inner)
	{
		super(message, inner);
		m_SQL = sql;
	}
	//
	// PROPRIETA
	//
	public String getSQL()
	{
		return m_SQL;
	}
	public String toString()
	{
		// Example: message "fail" with sql "SELECT 1" and no cause gives "fail\r\nSQL: SELECT 1".
		StringBuffer ret = new StringBuffer();
		ret.append(getMessage());
		if (!m_SQL.equals("")) ret.append("\r\nSQL: " + m_SQL);
		if (getCause() != null) ret.append("\r\nInner: " + getCause().toString());
		return ret.toString(); 
	}

}
