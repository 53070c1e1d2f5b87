/*
 * Exercises the local database connection end to end, on a new file in a JUnit temporary folder
 * for each test. createDatabase runs before every test: it creates the file and builds table
 * Persone with an auto-increment ID, a required ten-character Nome and a date Nascita, then closes
 * and reopens the file. The tests drive the connection through open and close events, schema edits
 * via Tables, Fields and Constraints, XML round trips, SQL commands and readers, and the DBWriter,
 * DBReader and Persona save path. After each change they call reopen and fetch the tables again,
 * so the assertions check what was read back from the file. close runs after every test and closes
 * only a connection that is still open.
 */
package Databases;

import static org.junit.Assert.*;

import Databases.Data.DMDDBCommand;
import Databases.Data.DMDDataReader;
import Databases.OLE.CMdbDBConnection;

import MivoTro.ArgumentOutOfRangeException;
import MivoTro.Delegate;
import MivoTro.DateTime;
import MivoTro.EventArgs;
import MivoTro.InvalidConstraintException;

import XML.XML_2;

import Sistema.CModule;

import java.sql.SQLException;
import Sistema.StatsItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The local Access path, on a file made in a temporary folder (the bridge stand-in and UCanAccess underneath). */
public class LocalDatabaseTest {

	/**
	 * The TemporaryFolder rule gives each test its own folder, removed afterwards, so every test
	 * starts from a new prova.accdb.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Shared by setup, the tests and teardown, and assigned again in createDatabase before each
	 * test.
	 */
	private CMdbDBConnection conn;

	/** A data object as an app writes one: a name and a date in table Persone. */
	public static class Persona extends DBObjectBase {
		public String Nome = "";
		public DateTime Nascita = null;
		/**
		 * No test assigns Conn, so GetConnection returns null. The tests pass the connection
		 * explicitly to Save, SaveObject, Delete or the DBWriter constructor.
		 */
		public CDBConnection Conn;
		public CModule GetModule() { return null; }
		protected CDBConnection GetConnection() { return Conn; }
		public String GetTableName() { return "Persone"; }
		/**
		 * Nascita may be null here, as for Bruno in saveLoadAndDeleteADataObject, because the
		 * Nascita column allows nulls.
		 */
		public boolean SaveToRecordset(DBWriter writer) throws Exception {
			writer.Write("Nome", Nome);
			writer.Write("Nascita", Nascita);
			return super.SaveToRecordset(writer);
		}
		/**
		 * The field itself is passed as the second argument, which picks the Read overload whose
		 * return type matches the field.
		 */
		public boolean LoadFromRecordset(DBReader reader) throws Exception {
			Nome = reader.Read("Nome", Nome);
			Nascita = reader.Read("Nascita", Nascita);
			return super.LoadFromRecordset(reader);
		}
	}

	@Before
	public void createDatabase() throws Exception {
		// The path is built on the folder root, so the file name is fixed but the folder differs
		// for each test.
		conn = new CMdbDBConnection(tmp.getRoot() + "/prova.accdb");
		// Create makes the file, and OpenDB opens it before the schema is built through Tables().
		conn.Create();
		conn.OpenDB();
		CDBTable t = conn.Tables().Add("Persone");
		// setAutoIncrement is chained on the field returned by Add. Later tests rely on ID staying
		// auto-increment after reopen and on consecutive IDs.
		t.Fields().Add("ID", adDataTypeEnum.adInteger).setAutoIncrement(true);
		// Nome gets a limit of 10 characters and refuses nulls. writerChecksAndErrors depends on
		// both: a null and the 13-character "Annamariarosa" are each refused.
		CDBEntityField f = t.Fields().Add("Nome", adDataTypeEnum.adVarChar);
		f.setMaxLength(10);
		f.setAllowDBNull(false);
		t.Fields().Add("Nascita", adDataTypeEnum.adDate);
		// Create writes the table to the file only after all three fields have been added.
		t.Create();
		// Each test then starts from the schema as read back from the file, not from the objects
		// built above.
		reopen();
	}

	@After
	public void close() throws Exception {
		// The check is needed because CloseDB on a closed connection throws DBException, as
		// openCloseAndKnowWhichAreOpen shows.
		if (conn.IsOpen()) conn.CloseDB();
	}

	/**
	 * Tests call this after a change and then fetch their tables again, so what they assert is
	 * what was written to the file.
	 */
	private void reopen() throws Exception {
		conn.CloseDB();
		conn.OpenDB();
	}

	@Test
	public void openCloseAndKnowWhichAreOpen() throws Exception {
		// events[0] counts ConnectionClosed and events[1] counts ConnectionOpened. An array is
		// used so the anonymous handlers can change the counts.
		final int[] events = new int[2];
		conn.ConnectionClosed.AddHandler(new Delegate<EventArgs>() {
			public void Invoke(Object s, EventArgs e) { events[0]++; }
		});
		conn.ConnectionOpened.AddHandler(new Delegate<EventArgs>() {
			public void Invoke(Object s, EventArgs e) { events[1]++; }
		});
		// The connection opened in setup is in the list of open connections, and CloseDB removes
		// it from that list.
		assertTrue(DBUtils.GetAllOpenedConnections().Contains(conn));
		assertTrue(conn.CloseDB());
		assertFalse(conn.IsOpen());
		assertFalse(DBUtils.GetAllOpenedConnections().Contains(conn));
		// A second CloseDB, or OpenDB on an open connection, throws DBException rather than being
		// ignored. These failed calls fire no event, so the counts end at exactly one close and
		// one open.
		try { conn.CloseDB(); fail(); } catch (DBException e) { }
		assertTrue(conn.OpenDB());
		try { conn.OpenDB(); fail(); } catch (DBException e) { }
		assertArrayEquals(new int[] { 1, 1 }, events);

		// A type name with spaces around it is still accepted, and the call returns an open
		// connection on the same path.
		CDBConnection other = DBUtils.OpenDatabase(" MDB ", conn.getPath());
		assertTrue(other.IsOpen());
		other.CloseDB();
		// The application connection is pointed at this file with setPath, and after opening it
		// sees the one table Persone.
		CDBConnection app = DBUtils.getAPPConn();
		app.setPath(conn.getPath());
		app.OpenDB();
		assertEquals(1, app.Tables().Count());
		app.CloseDB();
	}

	@Test
	public void readAndChangeTheSchema() throws Exception {
		// Tables() keeps its items, so two lookups of the same name return the same object.
		CDBTable t = conn.Tables().getItem("Persone");
		assertEquals(1, conn.Tables().Count());
		assertSame(t, conn.Tables().getItem("Persone"));
		CDBEntityField id = t.Fields().getItem("ID");
		assertTrue(id.getAutoIncrement());
		CDBEntityField nome = t.Fields().getItem("Nome");
		assertEquals(adDataTypeEnum.adVarChar, nome.getDataType());
		assertEquals(10, nome.getMaxLength());
		assertFalse(nome.getAllowDBNull());
		assertFalse(t.Fields().getItem("Nascita").getAutoIncrement());
		// A newly created file holds no saved queries.
		assertEquals(0, conn.Queries().Count());

		// fields the bridge carries over: SHORT, IMAGE, ALTER COLUMN, DROP COLUMN
		t.Fields().Add("Eta", adDataTypeEnum.adSmallInt);
		t.Fields().Add("Foto", adDataTypeEnum.adLongVarBinary);
		// Update writes the two added fields to the file.
		t.Update();
		// An index is built by adding a named constraint to the table, then adding its column.
		// Create is called last, after the column is in place.
		CDBTableConstraint ix = new CDBTableConstraint();
		ix.setName("IX_Nome");
		t.Constraints().Add(ix.getName(), ix);
		ix.Columns().Add(nome);
		ix.Create();
		// One row with Eta 30 is inserted so that, once Eta becomes text, the stored value can be
		// checked to read back as "30".
		conn.ExecuteCommand("INSERT INTO [Persone] ([Nome],[Eta]) VALUES ('Anna', 30)");
		reopen();
		t = conn.Tables().getItem("Persone");
		assertEquals(adDataTypeEnum.adSmallInt, t.Fields().getItem("Eta").getDataType());
		assertNotNull(t.Fields().getItem("Foto"));
		assertTrue(t.Constraints().ContainsKey("IX_Nome"));
		assertEquals("Nome", t.Constraints().getItem("IX_Nome").Columns().getItem(0).getColumn().getName());
		// an index's columns changed one at a time: the index is written again
		ix = t.Constraints().getItem("IX_Nome");
		ix.Columns().Add(t.Fields().getItem("Eta")).Create();
		// After adding Eta and creating, column 0 (Nome) is dropped. The index is left with Eta
		// alone, as the asserts after reopen check.
		ix.Columns().getItem(0).Drop();
		reopen();
		t = conn.Tables().getItem("Persone");
		assertEquals(1, t.Constraints().getItem("IX_Nome").Columns().Count());
		assertEquals("Eta", t.Constraints().getItem("IX_Nome").Columns().getItem(0).getColumn().getName());
		CDBEntityField eta = t.Fields().getItem("Eta");
		// Eta is changed from a small integer to 5-character text through Update on the field. The
		// row's 30 is later read back as the string "30".
		eta.setDataType(adDataTypeEnum.adVarChar);
		eta.setMaxLength(5);
		eta.Update();
		t.Fields().getItem("Foto").Drop();
		// a dropped field leaves Fields(), so an update does not make it again
		assertNull(t.Fields().GetItemByKey("Foto"));
		// Updating the table after the drop must not create Foto again, which is checked once more
		// after reopen.
		t.Update();
		t.Constraints().getItem("IX_Nome").Drop();
		reopen();
		t = conn.Tables().getItem("Persone");
		assertEquals(adDataTypeEnum.adVarChar, t.Fields().getItem("Eta").getDataType());
		assertNull(t.Fields().GetItemByKey("Foto"));
		assertFalse(t.Constraints().ContainsKey("IX_Nome"));
		// The ALTER and DROP steps above leave ID auto-increment.
		assertTrue(t.Fields().getItem("ID").getAutoIncrement());
		assertEquals("30", conn.CreateCommand("SELECT [Eta] FROM [Persone]").ExecuteScalar());

		// Rename changes the key in Tables() at once: the same object is found under Gente and
		// nothing is found under Persone. The new name also survives reopen.
		t.Rename("Gente");
		assertSame(t, conn.Tables().GetItemByKey("Gente"));
		assertNull(conn.Tables().GetItemByKey("Persone"));
		reopen();
		assertNotNull(conn.Tables().GetItemByKey("Gente"));
		// Dropping the only table leaves Count at 0, both in memory and after reopen.
		conn.Tables().getItem("Gente").Drop();
		assertEquals(0, conn.Tables().Count());
		reopen();
		assertEquals(0, conn.Tables().Count());
		// the _ of a table's name matches itself alone: [VociX1]'s column is not one of [Voci_1]
		conn.ExecuteCommand("CREATE TABLE [Voci_1] ([A] INT)");
		conn.ExecuteCommand("CREATE TABLE [VociX1] ([B] INT)");
		reopen();
		// Voci_1 must report only its column A, with B from VociX1 not counted.
		assertEquals(1, conn.Tables().getItem("Voci_1").Fields().Count());
		// The same check is repeated after A is altered to text.
		conn.ExecuteCommand("ALTER TABLE [Voci_1] ALTER COLUMN [A] TEXT(10)");
		reopen();
		assertEquals(1, conn.Tables().getItem("Voci_1").Fields().Count());
	}

	@Test
	public void schemaAsXmlAndBack() throws Exception {
		CDBTable t = conn.Tables().getItem("Persone");
		CDBTableConstraint ix = new CDBTableConstraint();
		ix.setName("IX_Nome");
		t.Constraints().Add(ix.getName(), ix);
		ix.Columns().Add(t.Fields().getItem("Nome"));
		// A field made with the no-argument constructor is added as well. The round trip below
		// still succeeds, and the named fields keep their settings.
		t.Fields().Add(new CDBEntityField());
		// IX_Nome exists only in memory here, since Create was not called, yet it is serialized
		// and comes back with its one column.
		String xml = XML_2.Serialize(conn);
		CMdbDBConnection back = (CMdbDBConnection)XML_2.Deserialize(xml);
		assertEquals(conn.getPath(), back.getPath());
		CDBTable bt = back.Tables().getItem("Persone");
		// Deserialized tables point to the new connection, not to the original one.
		assertSame(back, bt.getConnection());
		assertTrue(bt.Fields().getItem("ID").getAutoIncrement());
		assertEquals(10, bt.Fields().getItem("Nome").getMaxLength());
		// Nascita, added in setup as adDate, is reported as adDBTimeStamp after the round trip.
		assertEquals(adDataTypeEnum.adDBTimeStamp, bt.Fields().getItem("Nascita").getDataType());
		assertEquals(1, bt.Constraints().getItem("IX_Nome").Columns().Count());

		// the schema of a file (a MEMO, a SINGLE and an index too) made again in a new file
		reopen();
		t = conn.Tables().getItem("Persone");
		t.Fields().Add("Note", adDataTypeEnum.adLongVarChar);
		t.Fields().Add("Peso", adDataTypeEnum.adSingle);
		t.Update();
		ix = new CDBTableConstraint();
		ix.setName("IX_Nome");
		t.Constraints().Add(ix.getName(), ix);
		ix.Columns().Add(t.Fields().getItem("Nome"));
		ix.Create();
		reopen();
		// The schema of the reopened file is serialized and deserialized. The copy is then pointed
		// at a new file and created there.
		back = (CMdbDBConnection)XML_2.Deserialize(XML_2.Serialize(conn));
		back.setPath(tmp.getRoot() + "/copia.accdb");
		back.Create();
		back.OpenDB();
		// Each table is created before its constraints are created.
		for (Object o : back.Tables()) {
			((CDBTable)o).Create();
			for (Object c : ((CDBTable)o).Constraints())
				((CDBTableConstraint)c).Create();
		}
		// The copy is reopened so that schema() reads it back from the new file.
		back.CloseDB();
		back.OpenDB();
		// Both files must give identical text: types, sizes, auto-increment, nullability and index
		// columns.
		assertEquals(schema(conn), schema(back));
		back.CloseDB();
		// Pins the text that schema builds for the added MEMO and SINGLE columns and for the
		// index.
		assertTrue(schema(conn).contains(" Note adLongVarChar 1073741823, Peso adSingle 24, IX_Nome(Nome)"));
	}

	/** A connection's tables as text: columns (name, type, size, auto-increment, nulls) and indexes with their columns. */
	private static String schema(CDBConnection db) throws Exception {
		// Each column is appended as " name type size", then " auto" if auto-increment and " not
		// null" if nulls are refused, then a comma. Each index is appended as " name(" plus its
		// column names run together, then ")", so an index on Nome and Eta shows as "IX(NomeEta)".
		// Tables follow each other with no separator.
		StringBuilder s = new StringBuilder();
		for (Object o : db.Tables()) {
			CDBTable t = (CDBTable)o;
			s.append(t.getName()).append(':');
			for (Object f : t.Fields()) {
				CDBEntityField c = (CDBEntityField)f;
				s.append(' ').append(c.getName()).append(' ').append(c.getDataType()).append(' ').append(c.getMaxLength())
					.append(c.getAutoIncrement() ? " auto" : "").append(c.getAllowDBNull() ? "" : " not null").append(',');
			}
			for (Object x : t.Constraints()) {
				s.append(' ').append(((CDBTableConstraint)x).getName()).append('(');
				for (Object c : ((CDBTableConstraint)x).Columns())
					s.append(((CDBFieldConstraint)c).getColumn().getName());
				s.append(')');
			}
		}
		return s.toString();
	}

	@Test
	public void doubleFieldKeepsItsPrecision() throws Exception {
		CDBTable t = conn.Tables().getItem("Persone");
		// A Double column is added and 123456.789 is written through DBWriter. Reading it back
		// with ExecuteScalar must give an equal Double.
		t.Fields().Add("Totale", adDataTypeEnum.adDouble);
		t.Update();
		// Add starts a new row, Write fills its columns and Update stores it. Nome must be written
		// because it refuses nulls.
		DBWriter w = new DBWriter(t, "");
		w.Add();
		w.Write("Nome", "Anna");
		w.Write("Totale", 123456.789);
		w.Update();
		reopen();
		assertEquals(adDataTypeEnum.adDouble, conn.Tables().getItem("Persone").Fields().getItem("Totale").getDataType());
		assertEquals(123456.789, conn.CreateCommand("SELECT [Totale] FROM [Persone]").ExecuteScalar());
	}

	@Test
	public void saveInATableMadeInThisSession() throws Exception {
		// The table is dropped and made again with plain SQL while the connection is open, so Save
		// works on a table created after open.
		conn.ExecuteCommand("DROP TABLE [Persone]");
		conn.ExecuteCommand("CREATE TABLE [Persone] ([ID] COUNTER, [Nome] TEXT(10), [Nascita] DATE)");
		Persona p = new Persona();
		p.Nome = "Anna";
		// The first Save inserts the row. SetChanged(true) marks the edited object, so the second
		// Save updates that same row, leaving "Bea" as the first name read.
		conn.Save(p);
		p.Nome = "Bea";
		p.SetChanged(true);
		conn.Save(p);
		assertEquals("Bea", conn.CreateCommand("SELECT [Nome] FROM [Persone]").ExecuteScalar());
	}

	@Test
	public void queryEventsAndStatistics() throws Exception {
		// For each query, log gets "B" when it begins. On completion it gets "C" or "E", then a
		// "1" for each pending statistics item whose Name equals the completed SQL, or "?" for any
		// other item.
		final StringBuilder log = new StringBuilder();
		conn.QueryBegin.AddHandler(new Delegate<DBQueryEventArgs>() {
			public void Invoke(Object s, DBQueryEventArgs e) { log.append("B "); }
		});
		conn.QueryCompleted.AddHandler(new Delegate<DBQueryCompletedEventArgs>() {
			public void Invoke(Object s, DBQueryCompletedEventArgs e) {
				log.append(e.getException() == null ? "C" : "E");
				try {
					for (Object i : DBUtils.PendingQueries())
						log.append(((StatsItem)i).Name.equals(e.getSQL()) ? "1" : "?");
				} catch (Exception x) { throw new RuntimeException(x); }
				log.append(' ');
			}
		});
		// This DELETE runs before statistics are turned on, so its completion logs "C" with no
		// pending item.
		conn.ExecuteCommand("DELETE * FROM [Persone]");
		// Statistics are on only for the next two queries and are turned off again in finally, so
		// a failure cannot leave them on.
		DBUtils.setStopStatistics(false);
		try {
			conn.ExecuteReader("SELECT [Nome] FROM [Persone]").Close();
			DMDDBCommand cmd = conn.CreateCommand("INSERT INTO [Persone] ([Nascita]) VALUES (@Nascita)");
			cmd.Parameters().getItem("@Nascita").setValue(new DateTime(2000, 1, 1));
			// The INSERT sets only Nascita, leaving the not-null Nome empty, so it throws
			// SQLException. QueryCompleted still fires and carries the exception, which is logged
			// as E.
			try { cmd.ExecuteNonQuery(); fail(); } catch (SQLException e) { }
		} finally {
			DBUtils.setStopStatistics(true);
		}
		// Trace: the DELETE logs "B C ", the SELECT "B C1 " (its own SQL still pending while it
		// completes), and the failed INSERT "B E1 ". Afterwards no query remains pending.
		assertEquals("B C B C1 B E1 ", log.toString());
		assertEquals(0, DBUtils.PendingQueries().Count());
	}

	@Test
	public void runSqlAndReadRows() throws Exception {
		conn.ExecuteCommand("INSERT INTO [Persone] ([Nome],[Nascita]) VALUES ('Anna', #3/4/1990 10:20:30#)");
		conn.ExecuteCommand("INSERT INTO [Persone] ([Nome]) VALUES ('Bruno')");
		// Reader getters take 1-based column numbers here: GetString(1) is Nome and GetDateTime(2)
		// is Nascita.
		DMDDataReader r = conn.ExecuteReader("SELECT [Nome],[Nascita],[ID] FROM [Persone] ORDER BY [Nome]");
		assertTrue(r.Read());
		assertEquals("Anna", r.GetString(1));
		DateTime d = r.GetDateTime(2);
		assertEquals(10, d.getHour());
		assertEquals(30, d.getSecond());
		Object[] values = new Object[5];
		// GetValues fills a 5-slot array with the 3 columns and returns 3. values[0] holds the
		// first column, so the array is 0-based while the getters are not.
		assertEquals(3, r.GetValues(values));
		assertEquals("Anna", values[0]);
		char[] buf = new char[3];
		// Characters are read from Nome "Anna" starting at offset 2 into buf from index 1, with 5
		// asked for. The call returns 2, the number actually copied: only two characters remain
		// and buf has only two free slots.
		assertEquals(2, r.GetChars(1, 2, buf, 1, 5));
		assertEquals('n', buf[1]);
		assertEquals('A', r.GetChar(1));
		assertTrue(r.Read());
		// Bruno was inserted without Nascita, so column 2 is null.
		assertTrue(r.IsDBNull(2));
		assertFalse(r.Read());
		r.Close();

		DMDDBCommand cmd = conn.CreateCommand("SELECT COUNT(*) FROM [Persone]");
		// COUNT(*) comes back as a Number of unstated type, so it is compared through intValue.
		assertEquals(2, ((Number)cmd.ExecuteScalar()).intValue());
		conn.ExecuteCommand("ALTER TABLE [Persone] ADD COLUMN [Foto] IMAGE");
		cmd = conn.CreateCommand("UPDATE [Persone] SET [Foto]=@Foto WHERE [Nome]='Anna'");
		// The byte array is bound to @Foto. GetBytes then copies all 3 bytes from offset 0.
		cmd.Parameters().getItem("@Foto").setValue(new byte[] { 1, 2, 3 });
		cmd.ExecuteNonQuery();
		r = conn.ExecuteReader("SELECT [Foto] FROM [Persone] WHERE [Nome]='Anna'");
		assertTrue(r.Read());
		byte[] bytes = new byte[3];
		assertEquals(3, r.GetBytes(1, 0, bytes, 0, 3));
		assertArrayEquals(new byte[] { 1, 2, 3 }, bytes);
		r.Close();
		cmd = conn.CreateCommand("UPDATE [Persone] SET [Nome]='Bea' WHERE [Nome]='Bruno'");
		cmd.ExecuteNonQuery();

		CDBTable t = conn.Tables().getItem("Persone");
		// A DBReader built on a table reads every row, and both rows are counted.
		DBReader reader = new DBReader(t);
		int n = 0;
		while (reader.Read()) n++;
		assertEquals(2, n);
		// read to the end, the reader has closed the statement it made
		java.lang.reflect.Field stat = DBReader.class.getDeclaredField("m_Stat");
		stat.setAccessible(true);
		assertTrue(((java.sql.Statement)stat.get(reader)).isClosed());
		// With the prefix "p_", GetValue finds the columns aliased p_Nome and p_Nascita by the
		// plain names Nome and Nascita.
		reader = new DBReader(t, "SELECT [Nome] AS [p_Nome], [Nascita] AS [p_Nascita] FROM [Persone] WHERE [Nome]='Anna'", "p_");
		assertTrue(reader.Read());
		assertEquals("Anna", reader.GetValue("Nome", ""));
		// 20 is the minute of the time 10:20:30 inserted for Anna.
		assertEquals(20, reader.GetValue("Nascita", (DateTime)null).getMinute());
	}

	@Test
	public void commandWithNamedParameters() throws Exception {
		conn.ExecuteCommand("INSERT INTO [Persone] ([Nome]) VALUES ('Anna')");
		// @Nome is found with getItem without being added, so the parameters named in the SQL
		// already exist. @Nascita is also added with an explicit date type before its value is
		// set.
		DMDDBCommand cmd = conn.CreateCommand("INSERT INTO [Persone] ([Nome],[Nascita]) VALUES (@Nome, @Nascita)");
		cmd.Parameters().getItem("@Nome").setValue("Carla");
		cmd.Parameters().Add("@Nascita", adDataTypeEnum.adDate).setValue(new DateTime(2000, 1, 2, 3, 4, 5));
		cmd.ExecuteNonQuery();
		cmd = conn.CreateCommand("SELECT [Nascita] FROM [Persone] WHERE [Nome]=@Nome AND [Nome]<>'@x'");
		// Looking up "@nome" in lower case finds the parameter written as @Nome.
		assertEquals(1, cmd.Parameters().getItem("@nome") == null ? 0 : 1);
		cmd.Parameters().getItem("@Nome").setValue("Carla");
		// ExecuteScalar returns a java.util.Date here. It is wrapped in DateTime to read minute 4
		// from the value set above.
		assertEquals(4, new DateTime((java.util.Date)cmd.ExecuteScalar()).getMinute());
		cmd.Parameters().getItem("@Nome").setValue("Anna");
		// Anna's row exists, but its Nascita is null, so ExecuteScalar returns null.
		assertNull(cmd.ExecuteScalar());
	}

	@Test
	public void saveLoadAndDeleteADataObject() throws Exception {
		Persona p = new Persona();
		p.Nome = "Anna";
		p.Nascita = new DateTime(1990, 3, 4, 10, 20, 30);
		// SaveObject with false inserts the row and assigns the auto-increment ID. Save does the
		// same for Bruno, whose ID is one more than Anna's.
		conn.SaveObject(p, false);
		assertTrue(p.getID() > 0);
		Persona q = new Persona();
		q.Nome = "Bruno";
		assertTrue(conn.Save(q));
		assertEquals(p.getID() + 1, q.getID());

		p.Nome = "Anna Maria";
		// SetChanged(true) comes before Save so that the edited name is written.
		p.SetChanged(true);
		conn.Save(p);

		Persona r = new Persona();
		// testutil.LocalTables.Row gives a reader on p's row. Read must return true before
		// LoadFromRecordset is called.
		DBReader reader = testutil.LocalTables.Row(conn, p);
		assertTrue(reader.Read());
		r.LoadFromRecordset(reader);
		assertEquals(p.getID(), r.getID());
		assertEquals("Anna Maria", r.Nome);
		assertEquals(20, r.Nascita.getMinute());

		// Delete and DeleteObject with false each remove one row, leaving the table empty.
		conn.Delete(q);
		conn.DeleteObject(p, false);
		assertEquals(0, ((Number)conn.CreateCommand("SELECT COUNT(*) FROM [Persone]").ExecuteScalar()).intValue());
	}

	@Test
	public void writerChecksAndErrors() throws Exception {
		CDBTable t = conn.Tables().getItem("Persone");
		DBWriter w = new DBWriter(t, "");
		w.Add();
		// Each bad Write throws: an unknown column, null for Nome, and 13 characters for a
		// 10-character limit. Afterwards the same writer still takes a valid value, and Update
		// stores one row.
		try { w.Write("Cognome", "x"); fail(); } catch (MissingFieldException e) { }
		try { w.Write("Nome", (String)null); fail(); } catch (InvalidConstraintException e) { }
		try { w.Write("Nome", "Annamariarosa"); fail(); } catch (ArgumentOutOfRangeException e) { }
		w.Write("Nome", "Anna");
		w.Update();
		assertEquals("Anna", conn.CreateCommand("SELECT [Nome] FROM [Persone]").ExecuteScalar());
		// a writer made for a new object inserts its row
		Persona p = new Persona();
		p.Nome = "Bruno";
		// A writer built from the object and the connection, filled by the object's own
		// SaveToRecordset, inserts a row on Update and gives the object its ID.
		w = new DBWriter(p, conn);
		p.SaveToRecordset(w);
		w.Update();
		assertTrue(p.getID() > 0);
	}
}
