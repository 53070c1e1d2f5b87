package Databases;

import static org.junit.Assert.*;

import Luoghi.CComune;
import Luoghi.Comuni;

import org.junit.Test;

import testutil.RemoteTest;

public class RemoteSaveDeleteTest extends RemoteTest {

	@Test
	public void savedObjectIsFoundUntilDeleted() throws Exception {
		CComune c = new CComune();
		c.setNome("Potenza");
		c.setProvincia("Potenza");
		c.Save();
		assertTrue(c.getID() > 0);
		assertEquals("Potenza", Comuni.GetItemById(c.getID()).getNome());
		assertEquals(c.getID(), Comuni.GetItemByName("potenza (Potenza)").getID());
		c.Delete();
		assertNull(Comuni.GetItemById(c.getID()));
	}
}
