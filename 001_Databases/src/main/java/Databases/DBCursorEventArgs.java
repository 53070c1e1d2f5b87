/*
 * Event argument carrying a cursor: the one-argument constructor rejects null with
 * ArgumentNullException, while the no-argument constructor leaves getCursor() returning null.
 */
package Databases;

import MivoTro.ArgumentNullException;
import MivoTro.EventArgs;

public class DBCursorEventArgs extends EventArgs
{
	//
	// VARIABILI LOCALI
	//
	private DBObjectCursorBase m_Cursor = null;
	//
	// COSTRUTTORE
	//
	public DBCursorEventArgs()
	{
	}
	public DBCursorEventArgs(final DBObjectCursorBase cursor) throws Exception
	{
		this();
		if (cursor == null)
		{
			throw new ArgumentNullException("cursor");
		}
		else m_Cursor = cursor;
	}
	//
	// PROPRIETA
	//
	public DBObjectCursorBase getCursor()
	{
		return m_Cursor;
	}
}
