/*
 * Saves or drops an object through a given connection, with a force flag.
 */
package Databases;

public interface IDBMinObject {
	boolean SaveToDatabase(CDBConnection dbConn, boolean force) throws Exception;
	boolean DropFromDatabase(CDBConnection dbConn, boolean force) throws Exception;
}
