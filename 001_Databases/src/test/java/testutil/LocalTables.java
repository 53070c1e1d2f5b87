package testutil;

import static org.junit.Assert.*;

import Databases.CDBConnection;
import Databases.DBObjectBase;
import Databases.DBReader;
import Databases.Data.DMDDBCommand;

import java.util.Scanner;

/** The library's tables (its schema resource) in a local Access database, and objects' rows there. */
public class LocalTables {

	/** Runs each statement of Databases/tables.sql on the open connection, as the README shows. */
	public static void ApplySchema(CDBConnection conn) throws Exception {
		Scanner s = new Scanner(CDBConnection.class.getResourceAsStream("/Databases/tables.sql"), "UTF-8").useDelimiter(";");
		while (s.hasNext()) {
			String sql = s.next();
			if (!sql.trim().isEmpty()) conn.ExecuteCommand(sql);
		}
		s.close();
	}

	/** A reader on the object's row, its ID passed as a parameter. */
	public static DBReader Row(CDBConnection conn, DBObjectBase obj) throws Exception {
		DMDDBCommand cmd = conn.CreateCommand("SELECT * FROM [" + obj.GetTableName() + "] WHERE [ID]=@ID");
		cmd.Parameters().getItem("@ID").setValue(obj.getID());
		return new DBReader(cmd.pstat.executeQuery(), conn.Tables().getItem(obj.GetTableName()));
	}

	public static <T extends DBObjectBase> T ReadBack(CDBConnection conn, T obj, T back) throws Exception {
		DBReader r = Row(conn, obj);
		assertTrue(r.Read());
		back.LoadFromRecordset(r);
		assertEquals(obj.getID(), back.getID());
		return back;
	}

	/** Each saved object saved again over every column it writes (an update of its own row), then dropped. */
	public static void UpdateAndDrop(CDBConnection conn, DBObjectBase... objs) throws Exception {
		for (DBObjectBase o : objs) {
			int id = o.getID();
			assertTrue(o.SaveToDatabase(conn, true));
			assertEquals(id, o.getID());
			assertTrue(Row(conn, o).Read());
			assertTrue(o.DropFromDatabase(conn, false));
			assertFalse(Row(conn, o).Read());
		}
	}
}
