/*
 * Access connection that can be created with its database file path.
 */
package Databases.OLE;

public class CMdbDBConnection extends COleDBConnection
{
	public CMdbDBConnection()
	{
				
	}
	public CMdbDBConnection(String fileName)
	{
		this();
		setPath(fileName);
	}
}
