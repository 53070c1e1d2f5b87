/*
 * Event argument carrying a connection: the one-argument constructor rejects null with
 * ArgumentNullException, while the no-argument constructor leaves getConnection() returning null.
 */
package Databases;

import MivoTro.ArgumentNullException;
import MivoTro.EventArgs;

public class DBEventArgs extends EventArgs 
{
	//
	// VARIABILI LOCALI
	//
	private CDBConnection m_Connection = null;
	//
	// COSTRUTTORE
	//
	public DBEventArgs()
	{
	}
	public DBEventArgs(final CDBConnection conn) throws ArgumentNullException
	{
		this();
		if (conn == null)
		{
			throw new ArgumentNullException("conn");
		}
		else m_Connection = conn;
	}
	//
	// PROPRIETA
	//
	public CDBConnection getConnection()
	{
		return m_Connection;
	}
}
