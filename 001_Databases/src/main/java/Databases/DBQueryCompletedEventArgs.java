/*
 * Event data for a finished query: to the query ID, connection, SQL and start time of the base
 * class it adds the end time and, when given, the exception the query raised.
 */
package Databases;

import MivoTro.DateTime;

public class DBQueryCompletedEventArgs extends DBQueryEventArgs {
	
	private DateTime m_EndTime;
	private Exception m_Exception;
	
	/**
	 * Base fields keep their defaults; end time and exception stay null.
	 */
	public DBQueryCompletedEventArgs() {
		
		m_EndTime = null;
		m_Exception = null;
		
	}
	
	public DBQueryCompletedEventArgs(int queryID, CDBConnection conn, String sql, DateTime startTime, DateTime endTime) {
		
		super(queryID, conn, sql, startTime);
		
		m_EndTime = endTime;
		
	}
	
	public DBQueryCompletedEventArgs(int queryID, CDBConnection conn, String sql, DateTime startTime,
			DateTime endTime, Exception ex) {
		
		// The exception stays null when the five-argument constructor is used.
		this(queryID, conn, sql, startTime, endTime);
		
		m_Exception = ex;
		
	}
	
	public DateTime getEndTime() {
		
		return m_EndTime;
		
	}
	
	public Exception getException() {
		
		return m_Exception;
		
	}
	
}
