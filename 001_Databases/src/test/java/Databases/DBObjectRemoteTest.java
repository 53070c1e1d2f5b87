package Databases;

import static org.junit.Assert.*;

import MivoTro.CCollection;
import MivoTro.Calendar;
import MivoTro.EventArgs;
import MivoTro.PropertyChangedEventArgs;
import Sistema.CAnnotazione;
import Sistema.CAnnotazioniCursor;
import Sistema.CSetting;
import Sistema.CUser;
import Sistema.CUserCursor;
import Sistema.Users;
import Sistema.Sistema_2;
import testutil.TestApplicationContext;
import Anagrafica.CAzienda;
import Anagrafica.CPersonaCursor;
import Anagrafica.CPersonaFisica;
import Anagrafica.CUfficio;
import Office.Commissione;
import Office.CommissioneCursor;
import Office.StatoCommissione;
import Office.Uscita;
import Office.UsciteCursor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testutil.RemoteTest;

/** Data objects and cursors through the web-service stand-in. */
public class DBObjectRemoteTest extends RemoteTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** A note that records its events. */
	public static class Nota extends CAnnotazione {
		public final StringBuilder log = new StringBuilder();
		protected void OnBeforeSave(EventArgs e) { log.append("BS "); }
		protected void OnCreate(EventArgs e) { log.append("C "); }
		protected void OnModified(EventArgs e) { log.append("M "); }
		protected void OnBeforeDelete(EventArgs e) { log.append("BD "); }
		protected void OnAfterDelete(EventArgs e) { log.append("AD "); }
	}

	/** A setting (a DBObjectBase without status) that records its events. */
	public static class Impostazione extends CSetting {
		public final StringBuilder log = new StringBuilder();
		protected void OnCreate(EventArgs e) { log.append("C "); }
		protected void OnModified(EventArgs e) { log.append("M "); }
	}

	private static CAnnotazione nota(int contesto, String valore) throws Exception {
		CAnnotazione n = new CAnnotazione();
		n.setIDContesto(contesto);
		n.setValore(valore);
		n.setStato(ObjectStatus.OBJECT_VALID);
		n.Save();
		return n;
	}

	private static CAnnotazioniCursor cursore(int contesto) {
		CAnnotazioniCursor c = new CAnnotazioniCursor();
		c.setIgnoreRights(true);
		c.IDContesto().setValue(contesto);
		return c;
	}

	private static String valori(CAnnotazioniCursor c) throws Exception {
		StringBuilder s = new StringBuilder();
		for (boolean ok = c.MoveFirst(); !c.EOF(); c.MoveNext())
			s.append(c.getItem().getValore());
		return s.toString();
	}

	@Test
	public void saveAndDeleteWithEventsAndChangeLog() throws Exception {
		Nota n = new Nota();
		final CCollection<String> changed = new CCollection<String>();
		n.PropertyChanged.AddHandler(new MivoTro.Delegate<PropertyChangedEventArgs>() {
			public void Invoke(Object sender, PropertyChangedEventArgs e) { changed.Add(e.getPropertyName()); }
		});
		n.setIDContesto(101);
		n.setValore("uno");
		n.setStato(ObjectStatus.OBJECT_VALID);
		n.Save();
		int id = n.getID();
		assertTrue(id != 0);
		assertFalse(n.IsChanged());
		n.setValore("due");
		n.setValore("tre");
		assertTrue(n.IsChanged());
		assertEquals("uno", n.GetOriginalFieldValue("Valore"));
		assertEquals(5, changed.Count());
		n.Save();
		assertEquals(id, n.getID());
		assertFalse(n.IsChanged());
		assertNull(n.GetOriginalFieldValue("Valore"));
		assertEquals("BS C BS M ", n.log.toString());
		n.Delete();
		assertEquals("BS C BS M BD AD ", n.log.toString());

		// a DBObjectBase: created on its first save only
		Impostazione s = new Impostazione();
		s.setNome("x");
		s.Save();
		s.Save(true);
		assertEquals("C M ", s.log.toString());
	}

	@Test
	public void equalObjectsHashAlikeAndDBUtilsSetsChanged() throws Exception {
		CAnnotazione a = new CAnnotazione(), b = new CAnnotazione();
		a.SetID(7);
		b.SetID(7);
		assertEquals(1, new java.util.HashSet<Object>(java.util.Arrays.asList(a, b)).size());
		CCollection<CAnnotazione> col = new CCollection<CAnnotazione>();
		col.Add(a);
		col.Add(b);
		DBUtils.SetChanged(col, true);
		assertTrue(a.IsChanged() && b.IsChanged());
	}

	@Test
	public void forceSendsUnchangedObjectAndCollectionsSaveAndDeleteAll() throws Exception {
		CAnnotazione a = nota(102, "a");
		a.setValore("b");
		a.SetChanged(false);
		a.Save();
		assertEquals("a", valori(cursore(102)));
		a.Save(true);
		assertEquals("b", valori(cursore(102)));

		CCollection<CAnnotazione> col = new CCollection<CAnnotazione>();
		col.Add(a);
		col.Add(new CAnnotazione());
		col.getItem(1).setIDContesto(102);
		col.getItem(1).setValore("c");
		col.getItem(1).setStato(ObjectStatus.OBJECT_VALID);
		col.Save();
		assertEquals("bc", valori(cursore(102)));
		col.Delete();
		assertEquals(0, cursore(102).Count());
	}

	@Test
	public void auditFieldsAndStatus() throws Exception {
		CUser u = User("auditor");
		u.ForcePassword("pw");
		CAnnotazione n = new CAnnotazione();
		n.ForceUser(u);
		assertSame(u, n.getCreatoDa());
		assertEquals(u.getID(), n.getModificatoDaID());
		assertTrue(Math.abs(Calendar.DateDiff("s", n.getCreatoIl(), Calendar.Now())) < 5);
		assertEquals(ObjectStatus.OBJECT_TEMP, n.getStato());
		n.setIDContesto(103);
		n.setStato(ObjectStatus.OBJECT_VALID);
		// the server stamps the user logged in
		Users.LogIn("auditor", "pw");
		n.Save();
		Users.LogOut(Users.getCurrentUser());
		// read back: the users are looked up by their IDs
		CAnnotazioniCursor c = cursore(103);
		c.Stato().setValue(ObjectStatus.OBJECT_VALID);
		CAnnotazione r = c.getItem();
		assertEquals("auditor", r.getCreatoDa().getUserName());
		assertEquals("auditor", r.getModificatoDa().getUserName());
		assertTrue(Math.abs(Calendar.DateDiff("s", n.getModificatoIl(), r.getModificatoIl())) < 5);
		assertEquals(ObjectStatus.OBJECT_VALID, r.getStato());

		// the office of a DBObjectPO
		CUfficio sede = new CUfficio();
		sede.setNome("Sede Nord");
		sede.Save();
		Uscita us = new Uscita();
		us.setPuntoOperativo(sede);
		assertEquals(sede.getID(), us.getIDPuntoOperativo());
		assertEquals("Sede Nord", us.getNomePuntoOperativo());
		us.Save();
		UsciteCursor uc = new UsciteCursor();
		uc.setIgnoreRights(true);
		uc.IDPuntoOperativo().setValue(sede.getID());
		assertEquals("Sede Nord", uc.getItem().getNomePuntoOperativo());
		assertEquals("Sede Nord", uc.getItem().getPuntoOperativo().getNome());
	}

	@Test
	public void queryAcrossPages() throws Exception {
		for (String v : new String[] { "a", "b", "c", "d", "e" })
			nota(104, v);
		nota(105, "x");
		CAnnotazioniCursor c = cursore(104);
		c.setPageSize(2);
		assertEquals(5, c.Count());
		assertEquals("abcde", valori(c));
		assertTrue(c.EOF());
		assertTrue(c.MoveLast());
		assertEquals("e", c.getItem().getValore());
		c.MovePrev();
		c.MovePrev();
		assertEquals("c", c.getItem().getValore());
		c.MoveTo(1);
		assertEquals("b", c.getItem().getValore());

		CAnnotazioniCursor d = new CAnnotazioniCursor();
		d.InitFrom(c);
		d.Valore().setValue("d");
		assertEquals(1, d.Count());
		assertEquals("d", d.getItem().getValore());
		d.Destroy();
		assertEquals(DBCursorStatus.CLOSED, d.getCursorStatus());

		c.Reset();
		c.ID().setValue(d.getItem().getID());
		assertEquals(1, c.Count());
		c.Clear();
		c.IDContesto().setValue(105);
		assertEquals("x", valori(c));
	}

	@Test
	public void emptyResultAndUnsavedDelete() throws Exception {
		final StringBuilder events = new StringBuilder();
		MivoTro.Delegate<DBCursorEventArgs> opened = new MivoTro.Delegate<DBCursorEventArgs>() {
			public void Invoke(Object sender, DBCursorEventArgs e) { events.append("O"); }
		};
		MivoTro.Delegate<DBCursorEventArgs> closed = new MivoTro.Delegate<DBCursorEventArgs>() {
			public void Invoke(Object sender, DBCursorEventArgs e) { events.append("C"); }
		};
		DBUtils.CursorOpened.AddHandler(opened);
		DBUtils.CursorClosed.AddHandler(closed);
		CAnnotazioniCursor c = cursore(106);
		assertEquals(0, c.Count());
		assertTrue(c.EOF());
		assertNull(c.getItem());
		assertFalse(c.MoveFirst());
		c.Destroy();
		// opening and closing a cursor is told through DBUtils; one without a token closes silently
		c.Destroy();
		c.Count();
		c.Reset();
		c.Reset();
		DBUtils.CursorOpened.RemoveHandler(opened);
		DBUtils.CursorClosed.RemoveHandler(closed);
		assertEquals("OCOC", events.toString());

		Nota n = new Nota();
		n.Delete();
		assertEquals(0, n.getID());
		assertEquals("BD AD ", n.log.toString());
	}

	@Test
	public void subclassFieldsReachTheServer() throws Exception {
		Uscita u = new Uscita();
		u.setNomeOperatore("Gino");
		u.setRimborso(12.5);
		u.Save();
		UsciteCursor uc = new UsciteCursor();
		uc.setIgnoreRights(true);
		uc.NomeOperatore().setValue("Gino");
		uc.Rimborso().setOperator(OP.OP_GT);
		uc.Rimborso().setValue(12.0);
		assertEquals(u.getID(), uc.getItem().getID());
		uc.Rimborso().setValue(13.0);
		uc.Reset();
		assertEquals(0, uc.Count());

		Commissione k = new Commissione();
		k.setMotivo("Visita");
		k.setStatoCommissione(StatoCommissione.Completata);
		k.Save();
		CommissioneCursor kc = new CommissioneCursor();
		kc.setIgnoreRights(true);
		kc.Motivo().setValue("Visita");
		kc.StatoCommissione().setValue(StatoCommissione.Completata);
		assertEquals(k.getID(), kc.getItem().getID());

		CPersonaFisica p = new CPersonaFisica();
		p.setNome("Anna");
		p.setCognome("Zeta");
		p.Save();
		CAzienda a = new CAzienda();
		a.setRagioneSociale("Zeta Spa");
		a.Save();
		CPersonaCursor c = new CPersonaCursor();
		c.setIgnoreRights(true);
		c.Cognome().setValue("Zeta");
		c.setPageSize(1);
		assertTrue(c.MoveFirst());
		assertEquals(1, c.Count());
		assertEquals("Anna", ((CPersonaFisica) c.getItem()).getNome());
		assertTrue(c.Add() instanceof CPersonaFisica);
		c = new CPersonaCursor();
		c.setIgnoreRights(true);
		c.TipoPersona().setValue(a.getTipoPersona().getValue());
		c.ID().setValue(a.getID());
		assertEquals("Zeta Spa", ((CAzienda) c.getItem()).getRagioneSociale());
	}

	@Test
	public void saveRefusedByTheServer() throws Exception {
		CAnnotazione n = new CAnnotazione();
		n.setValore("a\u0001b");
		try {
			n.Save();
			fail();
		} catch (Exception ex) {
			// the server's message, without the 8-character ID before it
			assertTrue(ex.getMessage(), ex.getMessage().length() > 0 && !ex.getMessage().startsWith("0000"));
		}
		assertEquals(0, n.getID());
		assertTrue(n.IsChanged());
	}

	private static int righe(CDBConnection db, String where, String valore) throws Exception {
		Databases.Data.DMDDBCommand cmd = db.CreateCommand("SELECT COUNT(*) FROM [Login] WHERE " + where);
		if (valore != null) cmd.Parameters().getItem("@Valore").setValue(valore);
		return MivoTro.Formats.ToInteger(cmd.ExecuteScalar());
	}

	@Test
	public void editThroughTheCursorsConnection() throws Exception {
		Sistema_2.SetApplicationContext(new TestApplicationContext());
		CDBConnection db = DBUtils.getAPPConn();
		db.setPath(tmp.getRoot() + "/app.accdb");
		db.Create();
		db.OpenDB();
		CDBTable t = db.Tables().Add("Login");
		t.Fields().Add("ID", adDataTypeEnum.adInteger).setAutoIncrement(true);
		for (String f : "UserName,Nominativo,email,Notes,HomePage,IconURL,ClientCert".split(","))
			t.Fields().Add(f, adDataTypeEnum.adVarChar);
		for (String f : "ExpireDays,Persona,UserStato,CreatoDa,ModificatoDa,Stato".split(","))
			t.Fields().Add(f, adDataTypeEnum.adInteger);
		for (String f : "ExpireDate,ExpireLogin,CreatoIl,ModificatoIl".split(","))
			t.Fields().Add(f, adDataTypeEnum.adDate);
		t.Fields().Add("Visible", adDataTypeEnum.adBoolean);
		t.Create();
		db.CloseDB();
		db.OpenDB();
		try {
			CUserCursor c = new CUserCursor();
			c.setIgnoreRights(true);
			CUser r = new CUser();
			r.SetUserName("remoto");
			r.Save();
			c.UserName().setValue("remoto");
			CUser u = c.Add();
			assertEquals(DBCursorStatus.NEWROW, c.getCursorStatus());
			u.SetUserName("locale");
			assertTrue(c.Update());
			assertTrue(u.getID() != 0);
			assertEquals(1, righe(db, "[UserName]=@Valore", "locale"));
			c.setItem(u);
			u.setNominativo("Rossi");
			c.Update();
			assertEquals(1, righe(db, "[Nominativo]=@Valore", "Rossi"));
			c.Drop();
			assertEquals(DBCursorStatus.DELETED, c.getCursorStatus());
			assertEquals(0, righe(db, "0=0", null));

			// a collection through the connection it is given
			CCollection<CUser> col = new CCollection<CUser>();
			col.Add(new CUser());
			col.Add(new CUser());
			assertTrue(col.SaveToDatabase(db, false));
			assertEquals(2, righe(db, "0=0", null));
			assertTrue(col.DropFromDatabase(db, false));
			assertEquals(0, righe(db, "0=0", null));
		} finally {
			db.CloseDB();
		}
	}
}
