/*
 * Checks comuni and their CAP ranges against the server provided by RemoteTest. One test saves a
 * comune by raw RPC without ranges, then adds and saves one. The other saves a comune with two
 * ranges and checks lookup by ID, by name and from an address, the text forms, the loading of
 * ranges for a comune known only by its ID, and that InitializeFrom leaves ranges out.
 */
package Luoghi;

import static org.junit.Assert.*;

import org.junit.Test;

import testutil.RemoteTest;

public class ComuniTest extends RemoteTest {

	/**
	 * Builds a range with both ends set. A range whose two ends are equal prints as the single
	 * CAP.
	 */
	private static CIntervalloCAP Range(int da, int a) {
		CIntervalloCAP r = new CIntervalloCAP();
		r.setDa(da);
		r.setA(a);
		return r;
	}

	@Test
	public void capRangesOfAComuneSentWithoutThemAndANewRangeSaved() throws Exception {
		// Saves through the web service's SaveObject with an XML CComune that has no ranges.
		// ParseID turns the returned text into the ID.
		String id = MivoTro.RPC.invokeMethod("/websvc/?_m=Sistema&_a=SaveObject", "type", "CComune", "value", "<CComune Nome=\"Senza\"/>");
		CComune c = Comuni.GetItemById(MivoTro.RPC.ParseID(id));
		assertEquals(0, c.IntervalliCAP().Count());
		assertFalse(c.IsChanged());
		c.IntervalliCAP().Add(Range(47854, 47854));
		// Adding a range marks the comune as changed, and Save clears the flag.
		assertTrue(c.IsChanged());
		c.Save();
		assertFalse(c.IsChanged());
		assertEquals("47854", Comuni.GetItemById(c.getID()).IntervalliCAP().getItem(0).toString());
	}

	@Test
	public void comuneSaveLookupTextsAndCapRanges() throws Exception {
		CComune c = new CComune();
		c.setNome("Roma");
		c.setProvincia("Roma");
		c.setSigla("RM");
		c.setCodiceISTAT("058091");
		// Ranges keep insertion order. 118 to 199 prints as "[118 - 199]" and 100 to 100 as "100",
		// the ints printed without leading zeros.
		c.IntervalliCAP().Add(Range(118, 199));
		c.IntervalliCAP().Add(Range(100, 100));
		assertSame(c, c.IntervalliCAP().getItem(0).getComune());
		c.Save();
		int id = c.getID();

		CComune r = Comuni.GetItemById(id);
		assertEquals("Roma (RM)", r.getCittaEProvincia());
		// getCittaEProvincia uses the sigla, while toString uses the province name.
		assertEquals("Roma (Roma)", r.toString());
		assertEquals(2, r.IntervalliCAP().Count());
		assertEquals("[118 - 199]", r.IntervalliCAP().getItem(0).toString());
		assertEquals("100", r.IntervalliCAP().getItem(1).toString());
		assertEquals(id, r.IntervalliCAP().getItem(1).getIDComune());
		// Lookup by name ignores surrounding spaces, case and a "(RM)" suffix. Unknown or empty
		// names and ID 0 all give null.
		assertEquals(id, Comuni.GetItemByName(" Roma (RM) ").getID());
		assertEquals(id, Comuni.GetItemByName("roma").getID());
		// CIndirizzo finds its comune from the parsed comune line, and an empty address has none.
		assertEquals(id, new CIndirizzo("Via Appia, 1\r\n00100 - Roma (RM)").getComune().getID());
		assertNull(Comuni.GetItemByName("Atlantide"));
		assertNull(Comuni.GetItemByName(""));
		assertNull(Comuni.GetItemById(0));
		assertNull(new CIndirizzo().getComune());

		// ranges of a comune known only by its ID are loaded from the server
		CComune byId = new CComune();
		byId.SetID(id);
		assertEquals(2, byId.IntervalliCAP().Count());
		assertSame(byId, byId.IntervalliCAP().getItem(0).getComune());

		CComune copy = new CComune();
		copy.InitializeFrom(r);
		assertEquals("Roma (RM)", copy.getCittaEProvincia());
		assertEquals("058091", copy.getCodiceISTAT());
		assertEquals(0, copy.IntervalliCAP().Count());

		CComune empty = new CComune();
		empty.setNome("Vuoto");
		empty.Save();
		assertEquals(0, Comuni.GetItemById(empty.getID()).IntervalliCAP().Count());
	}
}
