/*
 * Runs the Office record types against a real Access file. Each test gets a fresh database in a
 * temporary folder with the library's schema applied to it. A helper saves an object, checks that
 * it got a row id, and reads the row into a blank instance for comparison. The connection is
 * opened per test and closed afterwards.
 */
package Office;

import static org.junit.Assert.*;

import Databases.CDBConnection;
import Databases.DBObjectBase;
import Databases.DBUtils;

import MivoTro.DateTime;

import Sistema.Sistema_2;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testutil.LocalTables;
import testutil.TestApplicationContext;

/** The Office objects that have a SaveToRecordset, saved to a local Access database made from the library's schema, read back, updated and deleted. */
public class OfficeLocalDatabaseTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private CDBConnection conn;

	@Before
	public void createDatabase() throws Exception {
		// The application context is set first because the connection is obtained from DBUtils
		// right after it.
		Sistema_2.SetApplicationContext(new TestApplicationContext());
		conn = DBUtils.getAPPConn();
		conn.setPath(tmp.getRoot() + "/office.accdb");
		// Create makes the file, and it must be opened before ApplySchema can build the tables.
		conn.Create();
		conn.OpenDB();
		LocalTables.ApplySchema(conn);
	}

	@After
	public void close() throws Exception {
		// Guarded so that a setup which failed before OpenDB does not fail again on close.
		if (conn.IsOpen()) conn.CloseDB();
	}

	/**
	 * Save must return true and leave a positive id. The row is then loaded into back, which is
	 * returned so callers check the fields on a separate instance.
	 */
	private <T extends DBObjectBase> T saveAndReadBack(T obj, T back) throws Exception {
		assertTrue(obj.SaveToDatabase(conn, false));
		assertTrue(obj.getID() > 0);
		return LocalTables.ReadBack(conn, obj, back);
	}

	@Test
	public void officeObjectsAreSavedToTheLocalDatabase() throws Exception {
		DateTime at = new DateTime(2024, 5, 10, 9, 30, 0);
		Commissione c = new Commissione();
		c.setMotivo("Consegna");
		c.setStatoCommissione(StatoCommissione.Completata);
		c.setDataPrevista(at);
		c = saveAndReadBack(c, new Commissione());
		assertEquals("Consegna", c.getMotivo());
		assertEquals(StatoCommissione.Completata, c.getStatoCommissione());
		// Only the minute is checked, 30 from the 9:30 time, to show that the date keeps its time
		// part.
		assertEquals(30, c.getDataPrevista().getMinute());

		Dispositivo d = new Dispositivo();
		d.setSeriale("SN-9");
		d.setStatoDispositivo(StatoDispositivo.values()[1]);
		d = saveAndReadBack(d, new Dispositivo());
		assertEquals("SN-9", d.getSeriale());
		assertEquals(StatoDispositivo.values()[1], d.getStatoDispositivo());

		GPSRecord g = saveAndReadBack(new GPSRecord(44.5, 11.3, 50), new GPSRecord());
		assertEquals(11.3, g.getLongitudine(), 1e-9);
		assertNotNull(g.getIstante2());

		RichiestaCERQ q = new RichiestaCERQ();
		q.setNomeCliente("Rossi");
		q.setStatoOperazione(StatoRichiestaCERQ.values()[2]);
		q = saveAndReadBack(q, new RichiestaCERQ());
		assertEquals("Rossi", q.getNomeCliente());
		assertEquals(StatoRichiestaCERQ.values()[2], q.getStatoOperazione());

		Uscita u = new Uscita();
		u.setOraUscita(at);
		u.setDistanzaPercorsa(42.5);
		u.IndirizzoDiRitorno().setCitta("Imola");
		Uscita back = saveAndReadBack(u, new Uscita());
		assertEquals(42.5, back.getDistanzaPercorsa(), 1e-9);
		assertEquals("Imola", back.IndirizzoDiRitorno().getCitta());
		// Zero means the reloaded outing orders the same as the one that was saved.
		assertEquals(0, back.CompareTo(u));
		// an edit goes to the same row
		u.setDescrizione("Modificata");
		u.SaveToDatabase(conn, false);
		assertEquals("Modificata", saveAndReadBack(u, new Uscita()).getDescrizione());

		// All five saved objects are passed so the helper can update and remove each row.
		LocalTables.UpdateAndDrop(conn, c, d, g, q, u);
	}
}
