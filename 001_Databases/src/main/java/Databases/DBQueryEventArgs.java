/*
 * Event data describing one query on a CDBConnection: an ID, the connection, the SQL text and the
 * start time, all fixed at construction and only read afterwards.
 */
package Databases;

import MivoTro.DateTime;
import MivoTro.EventArgs;

public class DBQueryEventArgs extends EventArgs {
	
	private int m_QueryID = 0;
	private CDBConnection m_Connection = null;
	private String m_SQL = "";
	private DateTime m_StartTime = null;
	
	/**
	 * Leaves the defaults: ID 0, null connection, empty SQL, null start time.
	 */
	public DBQueryEventArgs() { }
	
	public DBQueryEventArgs(int queryID, CDBConnection conn, String sql, DateTime startTime) {
		
		this();
		
		m_QueryID = queryID;
		m_Connection = conn;
		m_SQL = sql;
		m_StartTime = startTime;
		
	}
	
	public int getQueryID() {
		
		return m_QueryID;
		
	}
	
	public CDBConnection getConnection() {
		
		return m_Connection;
		
	}
	
	public String getSQL() {
		
		return m_SQL;
		
	}
	
	public DateTime getStartTime() {
		
		return m_StartTime;
		
	}
	
}
