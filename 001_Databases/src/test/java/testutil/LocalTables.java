package testutil;

import static org.junit.Assert.*;

import Databases.CDBConnection;
import Databases.DBObjectBase;
import Databases.DBReader;

/** Tables of the objects' own columns in a local Access database, and an object read back from its row. */
public class LocalTables {

	/** Columns as "Name" (text), "Name#" (integer), "Name@" (date), "Name%" (double), "Name!" (yes/no), after a COUNTER ID. */
	public static void Create(CDBConnection conn, String name, String columns) throws Exception {
		StringBuilder sql = new StringBuilder("CREATE TABLE [" + name + "] ([ID] COUNTER");
		for (String c : columns.trim().split(" +")) {
			String type = c.endsWith("#") ? "INT" : c.endsWith("@") ? "DATETIME" : c.endsWith("%") ? "DOUBLE" : c.endsWith("!") ? "BIT" : "TEXT(255)";
			sql.append(", [").append(c.replaceAll("[#@%!]$", "")).append("] ").append(type);
		}
		conn.ExecuteCommand(sql.append(")").toString());
	}

	public static <T extends DBObjectBase> T ReadBack(CDBConnection conn, T obj, T back) throws Exception {
		DBReader r = new DBReader(conn.Tables().getItem(obj.GetTableName()), "SELECT * FROM [" + obj.GetTableName() + "] WHERE [ID]=" + obj.getID());
		assertTrue(r.Read());
		back.LoadFromRecordset(r);
		assertEquals(obj.getID(), back.getID());
		return back;
	}
}
