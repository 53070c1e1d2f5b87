/*
 * Tests CIndirizzo, an address made of toponym, street, number, CAP, comune and province, both
 * parsed from text and built through setters. Parsed text is read as lines: a street line split at
 * its last comma, and a comune line of optional CAP, dash, name and province in parentheses.
 * toString and ToStringFormat join the parts back and leave out empty ones. The Luoghi_2 helpers
 * for comune, province and toponyms are checked, and MergeWith, which fills only empty fields, is
 * compared with CopyFrom, which takes them all.
 */
package Luoghi;

import static org.junit.Assert.*;

import org.junit.Test;

public class CIndirizzoTest {

	@Test
	public void parseReadsEachLineShape() {
		// The double space in "Via  Roma" is collapsed, and toString rebuilds the two lines joined
		// by CRLF.
		CIndirizzo a = new CIndirizzo("Via  Roma, 12\r\n00100 - Roma (RM)");
		assertEquals("Via Roma", a.getVia());
		assertEquals("12", a.getCivico());
		assertEquals("00100", a.getCAP());
		assertEquals("Roma", a.getCitta());
		assertEquals("RM", a.getProvincia());
		assertEquals("Via Roma, 12\r\n00100 - Roma (RM)", a.toString());

		// comune with province on its own line, street without number, blank lines
		a = new CIndirizzo("Corso Italia\r\n\r\n  \r\nMilano (MI)");
		assertEquals("Corso Italia", a.getVia());
		assertEquals("", a.getCivico());
		assertEquals("", a.getCAP());
		assertEquals("Milano", a.getCitta());
		assertEquals("MI", a.getProvincia());

		// number after the last comma; CAP alone
		a = new CIndirizzo("Via X, 3, int 2\r\n20100");
		assertEquals("Via X, 3", a.getVia());
		assertEquals("int 2", a.getCivico());
		assertEquals("20100", a.getCAP());
		assertEquals("", a.getCitta());

		// a hyphen in the comune's name
		a = new CIndirizzo("47854 - Montescudo-Monte Colombo (RN)");
		assertEquals("47854", a.getCAP());
		assertEquals("Montescudo-Monte Colombo", a.getCitta());
		assertEquals("RN", a.getProvincia());

		// Empty and whitespace-only input both give an empty string.
		assertEquals("", new CIndirizzo("").toString());
		assertEquals("", new CIndirizzo("   ").toString());
	}

	@Test
	public void toStringSkipsEmptyParts() {
		CIndirizzo a = new CIndirizzo();
		// Parts left empty are dropped together with their separators: a number alone gives "5",
		// and a province alone gives "(RM)".
		a.setCivico("5");
		assertEquals("5", a.toString());
		assertEquals("5", a.ToStringFormat());
		a = new CIndirizzo();
		a.setProvincia("RM");
		assertEquals("(RM)", a.toString());
		a.setCitta("Roma");
		assertEquals("Roma (RM)", a.toString());
		assertEquals("Roma (RM)", a.getNomeComune());
		a.setToponimo("Via");
		a.setVia("Appia");
		a.setCivico("7");
		assertEquals("Via Appia, 7", a.ToStringFormat());
		a.setCAP("00100");
		// Example: toponym Via, street Appia, number 7, CAP 00100, Roma and RM join as "Via Appia,
		// 7", CRLF, then "00100 - Roma (RM)".
		assertEquals("Via Appia, 7\r\n00100 - Roma (RM)", a.toString());
	}

	@Test
	public void toponymStreetAndNumber() {
		CIndirizzo a = new CIndirizzo();
		// A leading word from the supported toponyms becomes the toponym, and extra spaces are
		// dropped. "Roma" alone has no toponym.
		a.setToponimoEVia("viale  Europa");
		assertEquals("viale", a.getToponimo());
		assertEquals("Europa", a.getVia());
		assertEquals("viale Europa", a.getToponimoEVia());
		a.setToponimoEVia("Roma");
		assertEquals("", a.getToponimo());
		assertEquals("Roma", a.getVia());
		// a toponym only as a whole word
		a.setToponimoEVia("Vialetto dei Tigli");
		assertEquals("", a.getToponimo());
		assertEquals("Vialetto dei Tigli", a.getVia());
		a.setToponimoViaECivico("Piazza Garibaldi, 3/A");
		assertEquals("Piazza", a.getToponimo());
		assertEquals("Garibaldi", a.getVia());
		assertEquals("3/A", a.getCivico());
		assertEquals("Piazza Garibaldi, 3/A", a.getToponimoViaECivico());

		// setNomeComune takes the province from the trailing parentheses. Without them, the
		// province is cleared.
		a.setNomeComune("Reggio nell'Emilia (RE)");
		assertEquals("Reggio nell'Emilia", a.getCitta());
		assertEquals("RE", a.getProvincia());
		a.setNomeComune("Bologna");
		assertEquals("Bologna", a.getCitta());
		assertEquals("", a.getProvincia());

		assertEquals("Roma", Luoghi_2.GetComune(" Roma (RM) "));
		assertEquals("RM", Luoghi_2.GetProvincia("Roma (RM)"));
		assertEquals("", Luoghi_2.GetProvincia("Roma"));
		// The supported toponyms come longest first, which is checked pair by pair.
		String[] t = Luoghi_2.GetToponimiSupportati();
		for (int i = 1; i < t.length; i++)
			assertTrue(t[i - 1].length() >= t[i].length());
	}

	@Test
	public void mergeKeepsFilledFieldsAndCopyTakesAll() {
		CIndirizzo a = new CIndirizzo("Via Roma, 1");
		CIndirizzo b = new CIndirizzo("Via Milano, 2\r\n40100 - Bologna (BO)");
		b.setLatitude(44.5);
		// MergeWith fills only a's empty fields from b: street and number stay a's, while CAP,
		// comune and latitude come from b.
		a.MergeWith(b);
		assertEquals("Via Roma", a.getVia());
		assertEquals("1", a.getCivico());
		assertEquals("40100", a.getCAP());
		assertEquals("Bologna (BO)", a.getNomeComune());
		assertEquals(44.5, a.getLatitude(), 0);
		// an empty field read at run time, as from a record, is filled too
		CIndirizzo r = new CIndirizzo();
		// Emptiness is judged by content, because new String("") is a different object from the
		// literal.
		r.setCAP(new String(""));
		r.MergeWith(b);
		assertEquals("40100", r.getCAP());
		Anagrafica.CPersonaFisica p = new Anagrafica.CPersonaFisica();
		p.SetID(5);
		a.setPersona(p);
		// CopyFrom overwrites every field with b's, including the person link, so the PersonaID of
		// 5 becomes 0, since b has no person.
		a.CopyFrom(b);
		assertEquals("Via Milano", a.getVia());
		assertEquals("2", a.getCivico());
		assertEquals(0, a.getPersonaID());
	}
}
