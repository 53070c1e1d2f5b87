/*
 * ID handling, row I/O through DBWriter and DBReader, and the table name DBWriter looks up.
 */
package Databases;

public interface IDBObjectBase extends IDBMinObject {
	int getID();
	void SetID(int value);
	void ResetID();
	boolean SaveToRecordset(DBWriter w) throws Exception;
	boolean LoadFromRecordset(DBReader r) throws Exception;
	String GetTableName();
}
