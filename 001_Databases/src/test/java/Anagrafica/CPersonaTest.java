/*
 * Checks in-memory behaviour of persons, companies and contacts without any database. This covers
 * text normalisation, age computation, OnlyChars, how phone numbers fill the fixed contact slots,
 * and merging, copying and ordering of contacts.
 */
package Anagrafica;

import static org.junit.Assert.*;

import MivoTro.DateTime;

import org.junit.Test;

public class CPersonaTest {

	@Test
	public void personFieldsAndTexts() throws Exception {
		CPersonaFisica p = new CPersonaFisica();
		// The name is trimmed with its first letter raised, and the surname is put in upper case.
		p.setNome(" mario ");
		p.setCognome("rossi");
		assertEquals("Mario ROSSI", p.getNominativo());
		// Sex keeps only its first letter in upper case, and an empty value stays empty.
		p.setSesso(" maschio");
		assertEquals("M", p.getSesso());
		p.setSesso("");
		assertEquals("", p.getSesso());
		// The fiscal code loses its spaces and dashes and is put in upper case.
		p.setCodiceFiscale("rss-mra 80");
		assertEquals("RSSMRA80", p.getCodiceFiscale());
		p.setDataNascita(new DateTime(1980, 6, 15));
		// Age counts whole years: from 15 June 1980 to 14 June 2020 gives 39, and the birthday
		// itself gives 40. No birth date gives 0.
		assertEquals(39f, p.getEta(new DateTime(2020, 6, 14)), 0);
		assertEquals(40f, p.getEta(new DateTime(2020, 6, 15, 10, 0, 0)), 0);
		assertEquals(0f, new CPersonaFisica().getEta(), 0);
		CAzienda a = new CAzienda();
		a.setRagioneSociale(" ACME spa ");
		assertEquals("ACME spa", a.getNominativo());
	}

	@Test
	public void onlyCharsKeepsLettersOfEveryCase() {
		// Only letters are kept, with accents stripped (ò→o, é→e). Spaces, apostrophes and digits
		// are dropped.
		assertEquals("MarioRossi", CPersona.OnlyChars("Mario Rossi"));
		assertEquals("NiccoloDeAndre", CPersona.OnlyChars("Niccolò De André"));
		assertEquals("OBrien", CPersona.OnlyChars("O'Brien 2"));
		assertEquals("", CPersona.OnlyChars(""));
	}

	@Test
	public void addPhoneNumberFillsSlotsOnce() throws Exception {
		CPersonaFisica p = new CPersonaFisica();
		p.AddPhoneNumber("Telefono Ufficio 1", "02 123-456");
		assertEquals("02123456", p.getTelefonoUfficio(0).getValore());
		// the same number under the same label takes no second slot
		p.AddPhoneNumber(new String("Telefono Ufficio 1"), new String("02123456"));
		assertEquals("", p.getTelefonoCasa(0).getValore());
		// a label that matches no slot takes the first free one and renames it
		p.AddPhoneNumber("Studio", "06 555");
		assertEquals("Studio", p.getTelefonoCasa(0).getNome());
		assertEquals("06555", p.getTelefonoCasa(0).getValore());
		// A blank number takes no slot.
		p.AddPhoneNumber("Nessuno", "  ");
		assertEquals("", p.getCellulare(0).getValore());
		// The four numbers fill the last free slots, making six phone contacts in all, so a
		// seventh throws.
		for (int i = 0; i < 4; i++)
			p.AddPhoneNumber("X" + i, "33" + i);
		try {
			p.AddPhoneNumber("Troppi", "999");
			fail();
		} catch (MivoTro.InvalidOperationException e) {
			assertEquals("Spazio esaurito per i contatti telefonici", e.getMessage());
		}
		assertEquals(6, p.Contatti().Count());
		// The home phone slot comes first in Contatti, and the email slot comes first in
		// ContattiWeb, ahead of "sito 1".
		assertSame(p.getTelefonoCasa(0), p.Contatti().getItem(0));
		assertSame(p.geteMail(0), p.ContattiWeb().getItem(0));
		assertEquals("sito 1", p.ContattiWeb().getItem(1).getNome());
	}

	@Test
	public void contactMergeCopyAndOrder() throws Exception {
		CPersonaFisica p = new CPersonaFisica();
		CContatto a = new CContatto(p, "Cellulare", "");
		CContatto b = new CContatto(p, "", "Personale");
		b.setValore("333");
		b.setValidated(true);
		// A merge fills the empty type or name from the other contact and takes its value and
		// validated flag, while keeping the owner. A name made with new String("") also counts as
		// empty.
		a.MergeWith(b);
		assertEquals("Cellulare", a.getTipo());
		assertEquals("Personale", a.getNome());
		assertEquals("333", a.getValore());
		assertTrue(a.getValidated());
		assertSame(p, a.getPersona());
		CContatto e = new CContatto(p, "Cellulare", new String(""));
		e.MergeWith(b);
		assertEquals("Personale", e.getNome());
		CContatto c = new CContatto();
		c.CopyFrom(a);
		assertEquals("333", c.getValore());
		assertSame(p, c.getPersona());
		CContatto empty = new CContatto();
		b.setValore("444");
		// A filled contact sorts before an empty one, and value "333" sorts before "444".
		assertTrue(a.compareTo(empty) < 0);
		assertTrue(empty.compareTo(a) > 0);
		assertTrue(a.compareTo(b) < 0);
	}
}
