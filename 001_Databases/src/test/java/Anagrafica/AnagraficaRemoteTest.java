/*
 * Exercises persons, companies, employments, offices and sources through RemoteTest, the remote
 * base class. Persons are built with Persona and saved with Save(). They are looked up again
 * through Persone, Aziende or Uffici, and cursors search them. The tests check fields after the
 * round trip, the creation, modification and deletion events raised by Anagrafica_2, merging of
 * two records, and the links between persons, companies, offices and users. Companies and users
 * come from the Azienda and User helpers of the base class.
 */
package Anagrafica;

import static org.junit.Assert.*;

import Databases.DBUtils;
import Databases.ObjectStatus;

import MivoTro.DateTime;
import MivoTro.Delegate;

import Sistema.CAttachment;
import Sistema.CUser;
import Sistema.IApplicationContext;
import Sistema.Sistema_2;

import org.junit.Test;

import testutil.RemoteTest;
import testutil.TestApplicationContext;

public class AnagraficaRemoteTest extends RemoteTest {

	/**
	 * Returns an unsaved person already marked OBJECT_VALID; each caller decides when to call
	 * Save().
	 */
	private static CPersonaFisica Persona(String nome, String cognome) throws Exception {
		CPersonaFisica p = new CPersonaFisica();
		p.setNome(nome);
		p.setCognome(cognome);
		p.setStato(ObjectStatus.OBJECT_VALID);
		return p;
	}

	/**
	 * Each event appends the kind letter, the person's full name and ";". For example, creating
	 * Anna Bianchi appends "CAnna BIANCHI;".
	 */
	private static Delegate<PersonaEventArgs> Log(final StringBuilder events, final String kind) {
		return new Delegate<PersonaEventArgs>() {
			public void Invoke(Object sender, PersonaEventArgs e) { events.append(kind + e.persona.getNominativo() + ";"); }
		};
	}

	@Test
	public void saveLoadAndDeletePersonRaisesEvents() throws Exception {
		StringBuilder events = new StringBuilder();
		Delegate<PersonaEventArgs> c = Log(events, "C"), m = Log(events, "M"), d = Log(events, "D");
		// These are static events, so the handlers are removed again at the end of this test.
		Anagrafica_2.PersonaCreated.AddHandler(c);
		Anagrafica_2.PersonaModified.AddHandler(m);
		Anagrafica_2.PersonaDeleted.AddHandler(d);
		CPersonaFisica p = Persona("Anna", "Bianchi");
		p.setSesso("F");
		p.setDataNascita(new DateTime(1990, 2, 3));
		p.getResidenteA().setNomeComune("Roma (RM)");
		p.getResidenteA().setToponimoViaECivico("Via Appia, 10");
		p.AddPhoneNumber("Cellulare 1", "333 1234567");
		p.AddPhoneNumber("Telefono VoIP 1", "0511 22");
		p.geteMail(0).setValore("anna@example.it");
		p.Save();
		// The first save raises only the creation event.
		assertEquals("CAnna BIANCHI;", events.toString());
		assertFalse(p.IsChanged());
		int id = p.getID();
		assertTrue(id != 0);

		// GetItemById returns a CPersona, so it is cast to reach the fields of a natural person.
		CPersonaFisica q = (CPersonaFisica) Persone.GetItemById(id);
		assertFalse(q.IsChanged());
		// Spaces are dropped from stored numbers: "0511 22" reads back as "051122".
		assertEquals("051122", q.getTelefonoVoIP(0).getValore());
		q.getNatoA().setCitta("Roma");
		assertTrue(q.IsChanged());
		assertEquals("Anna BIANCHI", q.getNominativo());
		assertEquals("F", q.getSesso());
		assertEquals(1990, MivoTro.Calendar.Year(q.getDataNascita()));
		assertEquals("Via Appia, 10 - Roma (RM)", q.getResidenteA().toString());
		assertEquals("3331234567", q.getCellulare(0).getValore());
		assertEquals("anna@example.it", q.geteMail(0).getValore());
		// An unknown ID gives null, and so does looking up a person's ID through Aziende.
		assertNull(Persone.GetItemById(id + 1000));
		assertNull(Aziende.GetItemById(id));

		q.setProfessione("Medico");
		q.Save();
		// A second save of a loaded person raises the modification event and not the creation
		// event.
		assertEquals("CAnna BIANCHI;MAnna BIANCHI;", events.toString());
		// The note and the attachment are saved on their own, and a fresh lookup r shows both
		// attached to the person.
		q.getAnnotazioni().Add("Richiamare").Save();
		CAttachment at = new CAttachment(q);
		at.setTesto("Documento");
		at.Save();
		CPersona r = Persone.GetItemById(id);
		assertEquals("Richiamare", r.getAnnotazioni().getItem(0).getValore());
		assertEquals("Documento", r.getAttachments().getItem(0).getTesto());
		q.Delete();
		// Deletion appends "DAnna BIANCHI;" as the last event.
		assertTrue(events.toString().endsWith(";DAnna BIANCHI;"));
		assertNull(Persone.GetItemById(id));
		Anagrafica_2.PersonaCreated.RemoveHandler(c);
		Anagrafica_2.PersonaModified.RemoveHandler(m);
		Anagrafica_2.PersonaDeleted.RemoveHandler(d);
	}

	@Test
	public void companiesAndPersonSearch() throws Exception {
		CAzienda a = Azienda("Rossi Srl");
		CPersonaFisica p = Persona("Luca", "Rossi");
		p.getResidenteA().setCitta("Imola");
		p.Save();
		Persona("Luca", "Verdi").Save();
		// Azienda("Rossi Srl") yields a saved company, so it can be found again by its ID.
		assertEquals("Rossi Srl", Aziende.GetItemById(a.getID()).getRagioneSociale());
		assertNull(Aziende.GetItemById(0));
		// Persone also finds companies, returning them as CAzienda.
		assertTrue(Persone.GetItemById(a.getID()) instanceof CAzienda);
		// The application context is swapped for a test one and restored afterwards. The main
		// company stays null until the setting IDAziendaPrincipale holds an ID.
		IApplicationContext old = Sistema_2.getApplicationContext();
		TestApplicationContext ctx = new TestApplicationContext();
		Sistema_2.SetApplicationContext(ctx);
		assertNull(Aziende.getAziendaPrincipale());
		ctx.getSettings().Add("IDAziendaPrincipale", a.getID());
		assertEquals("Rossi Srl", Aziende.getAziendaPrincipale().getNominativo());
		Sistema_2.SetApplicationContext(old);

		// The filter on name plus type natural person expects exactly the two persons called Luca
		// saved above. Each cursor is reset before a new one replaces it.
		CPersonaCursor c = new CPersonaCursor();
		c.Nome().setValue("Luca");
		c.TipoPersona().setValue(TipoPersona.PERSONA_FISICA.getValue());
		c.setIgnoreRights(true);
		assertEquals(2, c.Count());
		c.Reset();
		c = new CPersonaCursor();
		c.Cognome().setValue("Rossi");
		c.setIgnoreRights(true);
		assertEquals(p.getID(), c.getItem().getID());
		c.Reset();
		c = new CPersonaCursor();
		// The residence city is a filter field of its own on the person cursor.
		c.ResidenteA_Citta().setValue("Imola");
		c.setIgnoreRights(true);
		assertEquals(p.getID(), c.getItem().getID());
		c.Reset();
	}

	@Test
	public void mergeKeepsFilledFieldsAndDropsTheOther() throws Exception {
		CPersonaFisica a = Persona("Marco", "Neri");
		a.setProfessione("Idraulico");
		a.Save();
		// b has an empty name and other data that a lacks.
		CPersonaFisica b = Persona("", "Nerini");
		b.setProfessione("Elettricista");
		b.setTitolo("Sig.");
		b.setCodiceFiscale("NRIMRC80A01H501X");
		b.AddPhoneNumber("Casa", "06 123");
		b.geteMail(0).setValore("nerini@example.it");
		b.Save();
		b = (CPersonaFisica) Persone.GetItemById(b.getID());
		a = (CPersonaFisica) Persone.GetItemById(a.getID());
		// empty texts built at run time (as a form's empty fields give) count as empty
		a.setTitolo(new String(""));
		for (CContatto c : a.Contatti()) c.setValore(new String(""));
		// The merge keeps a's filled fields (name, profession) and takes b's title, fiscal code,
		// phone and email. It also deletes b, so b can no longer be looked up.
		a.MergeWith(b);
		CPersonaFisica m = (CPersonaFisica) Persone.GetItemById(a.getID());
		assertEquals("Marco NERI", m.getNominativo());
		assertEquals("Idraulico", m.getProfessione());
		assertEquals("Sig.", m.getTitolo());
		assertEquals("NRIMRC80A01H501X", m.getCodiceFiscale());
		// The merged phone "06 123" is stored without its space.
		assertEquals("06123", m.Contatti().getItem(0).getValore());
		assertEquals("nerini@example.it", m.geteMail(0).getValore());
		assertNull(Persone.GetItemById(b.getID()));

		CAzienda x = Azienda("Alfa");
		CAzienda y = Azienda("Beta");
		y.setCategoria("Edilizia");
		y.setNumeroDipendenti(12);
		y.Save();
		x = Aziende.GetItemById(x.getID());
		// The blank category of x is filled from y, while x keeps its own company name.
		x.setCategoria(new String(""));
		x.MergeWith(Aziende.GetItemById(y.getID()));
		CAzienda z = Aziende.GetItemById(x.getID());
		assertEquals("Alfa", z.getRagioneSociale());
		assertEquals("Edilizia", z.getCategoria());
		assertEquals(12, z.getNumeroDipendenti());
	}

	@Test
	public void employmentsOfPersonAndCompany() throws Exception {
		CAzienda a = Azienda("Gamma Spa");
		CPersonaFisica p = Persona("Sara", "Gialli");
		p.Save();
		// A new person has no employments and no main employment.
		assertEquals(0, p.getImpieghi().Count());
		assertNull(p.getImpiegoPrincipale());
		CImpiegato i = p.getImpieghi().AddImpiego(a, "Vendite", "Agente");
		i.setDataAssunzione(new DateTime(2015, 3, 1));
		CUfficio f = new CUfficio();
		f.setNome("Filiale");
		f.Save();
		i.setSede(f);
		i.setEntePagante(a);
		// Saving the person saves the new employment, which gives it an ID. The main employment is
		// set only after that, and saved again.
		p.Save();
		assertTrue(i.getID() != 0);
		p.setImpiegoPrincipale(i);
		p.Save();

		CPersonaFisica q = (CPersonaFisica) Persone.GetItemById(p.getID());
		assertEquals(1, q.getImpieghiValidi().Count());
		CImpiegato j = q.getImpiegoPrincipale();
		assertEquals(i.getID(), j.getID());
		// The loaded employment points back to the same person instance, not to a copy.
		assertSame(q, j.getPersona());
		assertEquals("Gamma Spa", j.getAzienda().getRagioneSociale());
		assertEquals("Gamma Spa", j.getEntePagante().getNominativo());
		assertEquals("Filiale", j.getSede().getNome());
		// The text reads full name, "impiegato presso", company, "dal" and the hire date; an empty
		// employment leaves those parts blank.
		assertEquals("Sara GIALLI impiegato presso Gamma Spa dal " + MivoTro.Formats.FormatUserDate(new DateTime(2015, 3, 1)), j.toString());
		assertEquals(" impiegato presso  dal ", new CImpiegato().toString());

		CAzienda b = Aziende.GetItemById(a.getID());
		assertEquals(1, b.getImpiegati().Count());
		// Adding from the company side links the employment to that company instance and copies
		// its name and ID.
		CImpiegato k = b.getImpiegati().AddImpiegato(Persona("Ugo", "Blu"), "Magazzino", "Addetto");
		assertSame(b, k.getAzienda());
		assertEquals("Gamma Spa", k.getNomeAzienda());
		assertEquals(b.getID(), k.getIDAzienda());
		// The new person is saved before the company, and the company then counts two employees.
		k.getPersona().Save();
		b.Save();
		b.setReferente(k);
		assertSame(k, b.getReferente());
		assertEquals(2, Aziende.GetItemById(a.getID()).getImpiegati().Count());
		// Deleting the employment leaves the person with none.
		j.Delete();
		assertEquals(0, ((CPersonaFisica) Persone.GetItemById(p.getID())).getImpieghi().Count());
	}

	@Test
	public void officesUsersSourceAndChannel() throws Exception {
		CAzienda a = Azienda("Delta");
		CUfficio u = new CUfficio();
		u.setNome("Sede");
		u.setAzienda(a);
		u.getIndirizzo().setToponimoViaECivico("Via Po, 1");
		u.Save();
		CUser mario = User("mario");
		// The office read back lists exactly one user, "mario", created after the office.
		CUfficio v = Uffici.GetItemById(u.getID());
		assertEquals("Sede (Delta)", v.toString());
		// With only the street set, ToStringFormat gives just "Via Po, 1".
		assertEquals("Via Po, 1", v.getIndirizzo().ToStringFormat());
		assertEquals(a.getID(), v.getAzienda().getID());
		assertEquals(1, v.getUtenti().Count());
		assertEquals("mario", v.getUtenti().getItem(0).getUserName());
		assertNull(Uffici.GetItemById(u.getID() + 1000));

		CCanale c = new CCanale();
		c.setNome("Passaparola");
		c.Save();
		CPersonaFisica p = Persona("Ada", "Viola");
		p.setCanale(c);
		// The source type "Utenti" goes with a user as source; DBUtils.GetID on the loaded source
		// yields that user's ID.
		p.setTipoFonte("Utenti");
		p.setFonte(mario);
		p.setPuntoOperativo(v);
		p.Save();
		CPersona q = Persone.GetItemById(p.getID());
		assertEquals("Passaparola", q.getCanale().getNome());
		assertEquals(c.getID(), q.getIDCanale());
		assertEquals(mario.getID(), DBUtils.GetID(q.getFonte()));
		assertEquals("Sede", q.getPuntoOperativo().getNome());
	}
}
