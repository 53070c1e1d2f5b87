package Databases;

import static org.junit.Assert.*;

import Office.Dispositivi;
import Office.Dispositivo;

import org.junit.Test;

import testutil.RemoteTest;

public class RemoteSaveDeleteTest extends RemoteTest {

	@Test
	public void savedObjectIsFoundUntilDeleted() throws Exception {
		Dispositivo d = new Dispositivo();
		d.setNome("Tablet");
		d.setSeriale("SN-1");
		d.Save();
		assertTrue(d.getID() > 0);
		Dispositivo back = Dispositivi.GetItemById(d.getID());
		assertEquals("Tablet", back.getNome());
		assertEquals(d.getID(), Dispositivi.GetItemBySeriale("SN-1").getID());
		d.Delete();
		assertNull(Dispositivi.GetItemById(d.getID()));
	}
}
