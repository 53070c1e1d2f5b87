/*
 * Runs one long scenario against a fresh Access file in a temporary folder. The steps are to set a
 * test application context, get the application connection from DBUtils, point it at the file,
 * create and open it, and then apply the schema so the tables exist. Each object is saved with
 * SaveToDatabase(conn, false) and read into a new empty instance. The test then checks its fields
 * and its changed flag. The read-back copies are finally handed to LocalTables.UpdateAndDrop.
 */
package Anagrafica;

import static org.junit.Assert.*;

import Databases.CDBConnection;
import Databases.DBObjectBase;
import Databases.DBReader;
import Databases.DBUtils;

import Luoghi.CIndirizzo;

import MivoTro.DateTime;

import Sistema.CUser;
import Sistema.Sistema_2;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testutil.LocalTables;
import testutil.TestApplicationContext;

/** Persons, employments, contacts, offices, addresses and users saved to a local Access database made from the library's schema, read back, updated and deleted. */
public class AnagraficaLocalDatabaseTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private CDBConnection conn;

	/**
	 * Fills the empty instance `back` from the row that `obj` was saved to, using the shared
	 * connection, and returns it typed as the caller's class.
	 */
	private <T extends DBObjectBase> T readBack(T obj, T back) throws Exception {
		return LocalTables.ReadBack(conn, obj, back);
	}

	/**
	 * Closes only an open connection; conn stays null when the test fails before the connection is
	 * fetched.
	 */
	@After
	public void close() throws Exception {
		if (conn != null && conn.IsOpen()) conn.CloseDB();
	}

	@Test
	public void anagraficaObjectsAreSavedToTheLocalDatabase() throws Exception {
		// The context is set before DBUtils.getAPPConn is called, and the schema is applied only
		// after the database is created and opened.
		Sistema_2.SetApplicationContext(new TestApplicationContext());
		conn = DBUtils.getAPPConn();
		conn.setPath(tmp.getRoot() + "/anagrafica.accdb");
		conn.Create();
		conn.OpenDB();
		LocalTables.ApplySchema(conn);

		CAzienda a = new CAzienda();
		a.setRagioneSociale("Omega Srl");
		a.setCapitaleSociale(10000);
		CAzienda e = new CAzienda();
		e.setRagioneSociale("Paga Srl");
		a.setEntePagante(e);
		// The payer e is saved before a, so it already has an ID when a is written.
		assertTrue(e.SaveToDatabase(conn, false));
		assertTrue(a.SaveToDatabase(conn, false));
		CPersonaFisica p = new CPersonaFisica();
		p.setNome("Giulia");
		p.setCognome("Rosa");
		p.setDataNascita(new DateTime(1985, 4, 2));
		p.setDeceduto(true);
		p.getResidenteA().setNomeComune("Pisa (PI)");
		p.AddPhoneNumber("Cellulare 1", "347 111");
		p.geteMail(0).setValore("g@example.it");
		CImpiegato i = p.getImpieghi().AddImpiego(a, "Acquisti", "Buyer");
		i.setEntePagante(a);
		// Saving the person also writes the employment added through getImpieghi, since both IDs
		// are positive afterwards.
		assertTrue(p.SaveToDatabase(conn, false));
		assertTrue(p.getID() > 0 && i.getID() > 0);
		assertFalse(p.IsChanged() || a.IsChanged());

		CPersonaFisica q = readBack(p, new CPersonaFisica());
		// The name is read back as given, and the surname is turned to upper case: "Giulia" and
		// "Rosa" become "Giulia ROSA".
		assertEquals("Giulia ROSA", q.getNominativo());
		assertEquals(2, q.getDataNascita().getDay());
		assertTrue(q.getDeceduto());
		assertEquals("Pisa (PI)", q.getResidenteA().getNomeComune());
		// The space in the saved number "347 111" is gone on reading, giving "347111".
		assertEquals("347111", q.getCellulare(0).getValore());
		assertEquals("g@example.it", q.geteMail(0).getValore());
		assertFalse(q.IsChanged());
		// Changing a field of the nested address marks the whole person as changed, and saving
		// clears the flag again.
		q.getResidenteA().setVia("Via Nuova");
		assertTrue(q.IsChanged());
		assertTrue(q.SaveToDatabase(conn, false));
		assertFalse(q.IsChanged());
		assertEquals("Via Nuova", readBack(p, new CPersonaFisica()).getResidenteA().getVia());
		DBReader r = LocalTables.Row(conn, p);
		assertTrue(r.Read());
		// The RNome1 column holds the name and the surname joined without a space.
		assertEquals("GiuliaRosa", r.Read("RNome1", ""));
		CAzienda b = readBack(a, new CAzienda());
		assertEquals("Omega Srl", b.getRagioneSociale());
		assertFalse(b.IsChanged());
		// the payer saved after it was set is stored by its ID, and clearing it unfetched clears the ID
		assertEquals(e.getID(), b.getIDEntePagante());
		b.setEntePagante(null);
		assertEquals(0, b.getIDEntePagante());
		CImpiegato j = readBack(i, new CImpiegato());
		assertEquals(p.getID(), j.getIDPersona());
		assertEquals(a.getID(), j.getIDAzienda());
		assertEquals("Buyer", j.getPosizione());
		assertEquals(a.getID(), j.getIDEntePagante());
		j.setEntePagante(null);
		assertEquals(0, j.getIDEntePagante());

		CContatto c = new CContatto(p, "Cellulare", "Lavoro");
		c.setValore("333");
		c.setValidated(true);
		assertTrue(c.SaveToDatabase(conn, false));
		CContatto c2 = readBack(c, new CContatto());
		assertEquals(p.getID(), c2.getPersonaID());
		assertTrue(c2.getValidated());

		CUfficio u = new CUfficio();
		u.setNome("Filiale");
		u.setAzienda(a);
		u.getIndirizzo().setNomeComune("Lucca (LU)");
		assertTrue(u.SaveToDatabase(conn, false));
		CUfficio u2 = readBack(u, new CUfficio());
		// An office prints as its name followed by its company's name in brackets.
		assertEquals("Filiale (Omega Srl)", u2.toString());
		assertEquals("Lucca (LU)", u2.getIndirizzo().getNomeComune());
		assertFalse(u2.IsChanged());

		// The address is built from two lines of text, and toString gives back exactly the same
		// text after the round trip.
		CIndirizzo d = new CIndirizzo("Via Roma, 3\r\n56100 - Pisa (PI)");
		d.setNote("citofono 2");
		assertTrue(d.SaveToDatabase(conn, false));
		CIndirizzo d2 = readBack(d, new CIndirizzo());
		assertEquals("Via Roma, 3\r\n56100 - Pisa (PI)", d2.toString());
		assertEquals("citofono 2", d2.getNote());

		CUser user = new CUser("giulia");
		user.setPersonaID(p.getID());
		user.setVisible(false);
		// A 300-character note is read back at full length.
		user.setNote("x".repeat(300));
		assertTrue(user.SaveToDatabase(conn, false));
		CUser user2 = readBack(user, new CUser());
		assertEquals("giulia", user2.getUserName());
		assertEquals(p.getID(), user2.getPersonaID());
		assertFalse(user2.getVisible());
		assertEquals(300, user2.getNote().length());

		// Only the read-back copies are passed for the final update and removal.
		LocalTables.UpdateAndDrop(conn, q, a, j, c2, u2, d2, user2);
	}
}
