/*
 * Saves a LuogoDaVisitare with its own Save against the RemoteTest server and checks that it is
 * found by ID with its label. It then deletes it and checks that the lookup returns null.
 */
package Databases;

import static org.junit.Assert.*;

import Office.LuoghiDaVisitare;
import Office.LuogoDaVisitare;

import org.junit.Test;

import testutil.RemoteTest;

public class RemoteSaveDeleteTest extends RemoteTest {

	@Test
	public void savedObjectIsFoundUntilDeleted() throws Exception {
		LuogoDaVisitare l = new LuogoDaVisitare();
		l.setEtichetta("Cliente");
		l.Save();
		assertTrue(l.getID() > 0);
		assertEquals("Cliente", LuoghiDaVisitare.GetItemById(l.getID()).getEtichetta());
		l.Delete();
		assertNull(LuoghiDaVisitare.GetItemById(l.getID()));
	}
}
