/*
 * Checks the per-owner data kept in Sistema against the remote service. This covers typed
 * settings, notes with an optional context, attachments with a validity period, module rights with
 * the generic cached lookup class, and the timing records kept by StatsItem. Each test writes
 * through one instance and reads back through a new one built for the same owner, so only what
 * reached the store is seen.
 */
package Sistema;

import static org.junit.Assert.*;

import java.util.Date;

import org.junit.Test;

import MivoTro.Calendar;
import MivoTro.CCollection;
import MivoTro.DateTime;
import MivoTro.RPC;
import XML.XML_2;
import testutil.RemoteTest;

public class SistemaDataTest extends RemoteTest {

	@Test
	public void settingsOfAnOwnerAreSavedAndReadBack() throws Exception {
		CUser u = User("impostazioni");
		Date d = new Date(1577880000000L);
		CSettings s = new CSettings(u);
		// A user new to this test starts with no settings.
		assertEquals(0, s.Count());
		s.SetValueInt("int", 42);
		s.SetValueString("str", "città");
		s.SetValueBool("bool", true);
		s.SetValueDouble("dbl", 12.5);
		s.SetValueDate("data", d);
		s.setValue("tmp", "via");
		// Index 1 is the second setting added, "str", so its value becomes "paese".
		s.setValue(1, "paese");
		assertEquals("paese", s.getValue("str"));
		s.RemoveSetting("tmp");
		// Removing a key that is not there raises nothing.
		s.RemoveSetting("assente");

		CSettings back = new CSettings(u);
		// Six keys were set and "tmp" was removed, which leaves five.
		assertEquals(5, back.Count());
		assertEquals(Integer.valueOf(42), back.GetValueInt("int"));
		assertEquals("paese", back.GetValueString("str"));
		assertTrue(back.GetValueBool("bool"));
		assertEquals(12.5, back.GetValueDouble("dbl"), 0);
		assertEquals(d, back.GetValueDate("data"));
		assertNull(back.getValue("tmp"));
		// A missing key returns the given default, 7.
		assertEquals(Integer.valueOf(7), back.GetValueInt("assente", 7));
		back.SetValueInt("int", 43);
		// A single SetValueInt on a loaded instance is enough to store the change.
		assertEquals(Integer.valueOf(43), new CSettings(u).GetValueInt("int"));
		assertEquals(0, new CSettings(User("vuoto")).Count());
		u.getSettings().SetValueString("tema", "scuro");
		assertEquals("scuro", new CSettings(u).GetValueString("tema"));
		// The user's own settings object sees values written through separate instances.
		assertEquals(Integer.valueOf(43), u.getSettings().GetValueInt("int"));
	}

	@Test
	public void notesOfAnOwnerAndContext() throws Exception {
		CUser u = User("note");
		CUser ctx = User("contesto");
		u.ForcePassword("pw");
		// The notes are saved while this user is logged in.
		Users.LogIn("note", "pw");
		CAnnotazioni n = new CAnnotazioni(u);
		assertEquals(0, n.Count());
		n.Add("prima");
		n.Insert(0, "zero");
		CAnnotazione a = new CAnnotazione();
		a.setValore("terza");
		n.AddItem(a);
		n.Save();
		CAnnotazioni c = new CAnnotazioni(u, ctx);
		c.Add("nel contesto");
		c.Save();
		Users.LogOut(u);

		CAnnotazioni back = new CAnnotazioni(u, ctx);
		// Only the note saved with the context is in the owner-and-context list.
		assertEquals(1, back.Count());
		assertEquals("nel contesto", back.getItem(0).getValore());
		assertFalse(back.getItem(0).IsChanged());
		assertEquals(u.getID(), back.getItem(0).getOwnerID());
		assertEquals(ctx.getID(), back.getItem(0).getIDContesto());
		// The owner-only list holds all four notes: the three without a context and the one with
		// it.
		assertEquals(4, new CAnnotazioni(u).Count());
		assertEquals(0, new CAnnotazioni(ctx).Count());
		// A user that was never saved has no notes.
		assertEquals(0, new CAnnotazioni(new CUser("nuovo")).Count());

		CAnnotazione one = Annotazioni.GetItemById(a.getID());
		assertEquals("terza", one.getValore());
		CAnnotazioniCursor cur = Annotazioni.CreateCursor();
		cur.Valore().setValue("zero");
		assertEquals(1, cur.Count());
		cur.Reset();

		String text = back.GetCompactString();
		assertTrue(text, text.endsWith(" nel contesto"));
		// The compact string is the modification time and the creator's name, then a space and the
		// note text.
		assertEquals(stamp(back.getItem(0)), text.substring(0, text.length() - " nel contesto".length()));
		// With a single note, the full string matches the compact one.
		assertEquals(text, back.GetFullString());
		// the server stamps the creator on the first save only, the modifier (nobody now) on every save
		back.getItem(0).Save(true);
		CAnnotazione again = new CAnnotazioni(u, ctx).getItem(0);
		assertEquals(u.getID(), again.getCreatoDaID());
		assertEquals(0, again.getModificatoDaID());
	}

	private static String stamp(CAnnotazione a) throws Exception {
		return MivoTro.Formats.FormatUserDateTime(a.getModificatoIl()) + " " + a.getCreatoDa().getNominativo();
	}

	@Test
	public void attachmentsOfAnOwner() throws Exception {
		CUser u = User("allegati");
		assertEquals(0, new CAttachments(u).Count());
		CDocumento doc = new CDocumento();
		doc.Save();
		CAttachment at = new CAttachment(u);
		at.setTesto("Carta d'identità");
		at.setURL("/docs/ci.pdf");
		at.setDataInizio(new DateTime(2020, 1, 1));
		at.setDataFine(new DateTime(2020, 12, 31));
		at.setDocumento(doc);
		at.Save();
		// The full link is the service entry point followed by the stored relative URL.
		assertEquals(RPC.getEntryPoint() + "/docs/ci.pdf", at.getFullLink());
		assertTrue(at.IsValid(new DateTime(2020, 6, 1)));
		assertFalse(at.IsValid(new DateTime(2021, 1, 1)));
		// The no-argument form is also false for this period.
		assertFalse(at.IsValid());

		CAttachments back = new CAttachments(u);
		assertEquals(1, back.Count());
		CAttachment b = back.getItem(0);
		assertEquals("Carta d'identità", b.getTesto());
		// The loaded attachment points to the very CUser instance it was loaded for.
		assertSame(u, b.getOwner());
		assertEquals(doc.getID(), b.getIDDocumento());
		assertEquals(doc.getID(), b.getDocumento().getID());
		CDocumento doc2 = new CDocumento();
		doc2.Save();
		b.setIDDocumento(doc2.getID());
		// Changing the document id changes what getDocumento returns.
		assertEquals(doc2.getID(), b.getDocumento().getID());
		b.Delete();
		assertEquals(0, new CAttachments(u).Count());
	}

	@Test
	public void modulesAndGeneralClass() throws Exception {
		CModule m = Modules.GetItemByName("Utenti");
		assertSame(m, Users.getModule());
		// With no current user, the list action is refused.
		assertFalse(m.UserCanDoAction("list"));
		Users.setCurrentUser(User("admin"));
		assertTrue(m.UserCanDoAction("list"));
		assertFalse(m.UserCanDoAction("nessuna"));
		Users.setCurrentUser(User("mario"));
		assertFalse(m.UserCanDoAction("list"));
		// This holds while mario, who is refused on the user module, is the current user.
		assertTrue(Modules.GetItemByName("Annotazioni").UserCanDoAction("list_own"));
		Users.setCurrentUser(null);

		CUser a = User("g1"), b = User("g2");
		CGeneralClass<CUser> gc = new CGeneralClass<CUser>("Utenti", CUserCursor.class, true, true);
		assertSame(m, gc.Module());
		assertNull(gc.GetItemById(0));
		CUser one = gc.GetItemById(a.getID());
		assertEquals("g1", one.getUserName());
		// With caching on, the same id gives the same instance, and LoadAll fills that cache with
		// it.
		assertSame(one, gc.GetItemById(a.getID()));
		CCollection<CUser> all = gc.LoadAll();
		assertSame(one, all.GetItemById(a.getID()));
		assertEquals(b.getID(), all.GetItemById(b.getID()).getID());
		assertSame(all, gc.CachedItems());
		assertTrue(gc.CreateCursor() instanceof CUserCursor);
		assertNull(new CGeneralClass<CUser>("Utenti", CUserCursor.class, false, false).GetItemById(999));
		CGeneralClass<CUser> nc = new CGeneralClass<CUser>("Utenti", CUserCursor.class, false, false);
		nc.GetItemById(a.getID());
		nc.GetItemById(a.getID());
		// With caching off, repeated lookups leave the cache empty.
		assertEquals(0, nc.CachedItems().Count());
		try {
			new CGeneralClass<CUser>("", CUserCursor.class, false, false).GetItemById(1);
			fail();
		} catch (Exception e) {
			// A blank module name throws on the first lookup with this message.
			assertEquals("CGeneralClass non dichiara il nome del modulo", e.getMessage());
		}
	}

	@Test
	public void statsItemCountsAndTravels() throws Exception {
		StatsItem s = new StatsItem("query", 0);
		StatsItem begin = new StatsItem();
		begin.Begin();
		// Moving the start time back two seconds makes End measure at least 2000 ms.
		begin.LastRun = Calendar.DateAdd("s", -2, begin.LastRun);
		s.Begin();
		s.End(begin);
		assertEquals(0, s.ActiveCount);
		assertEquals(1, s.Count);
		assertTrue(s.ExecTime >= 2000);
		// After one run, the longest time equals the only time.
		assertEquals(s.ExecTime, s.MaxExecTime, 0);
		assertEquals("query: 1", s.toString());

		StatsItem back = (StatsItem) XML_2.Deserialize(XML_2.Serialize(s));
		assertEquals("query", back.Name);
		assertEquals(1, back.Count);
		assertEquals(s.ExecTime, back.ExecTime, 0);
		// The copy that went through XML compares equal to the original.
		assertEquals(0, back.compareTo(s));
		StatsItem slow = new StatsItem("lenta", 1);
		slow.ExecTime = s.ExecTime + 1;
		// A longer execution time sorts first.
		assertTrue(slow.compareTo(s) < 0);
		assertTrue(new StatsItem("a", 5).compareTo(new StatsItem("b", 1)) < 0);
		// With the same second argument, the name decides, and "a" comes before "b".
		assertTrue(new StatsItem("a", 1).compareTo(new StatsItem("b", 1)) < 0);
	}
}
