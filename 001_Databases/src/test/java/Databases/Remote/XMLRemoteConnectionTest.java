/*
 * Saves, updates and deletes a LuogoDaVisitare through an XMLRemoteConnection, against the server
 * that RemoteTest provides, and checks that null objects are refused.
 */
package Databases.Remote;

import static org.junit.Assert.*;

import MivoTro.ArgumentNullException;
import MivoTro.Types;

import Office.LuoghiDaVisitare;
import Office.LuogoDaVisitare;

import org.junit.Test;

import testutil.RemoteTest;

public class XMLRemoteConnectionTest extends RemoteTest {

	@Test
	public void savesAndDeletesThroughTheWebService() throws Exception {
		// The Office and Luoghi packages are added to Types.Imports before anything is saved.
		Types.Imports().Add("Office");
		Types.Imports().Add("Luoghi");
		XMLRemoteConnection conn = new XMLRemoteConnection();
		LuogoDaVisitare l = new LuogoDaVisitare();
		l.setEtichetta("Cliente");
		conn.SaveObject(l, false);
		int id = l.getID();
		assertTrue(id > 0);
		l.setEtichetta("Fornitore");
		// The second Save keeps the same ID, and the new label is read back through
		// LuoghiDaVisitare, so the existing record was updated.
		conn.Save(l);
		assertEquals(id, l.getID());
		assertEquals("Fornitore", LuoghiDaVisitare.GetItemById(id).getEtichetta());
		conn.DeleteObject(l, false);
		assertNull(LuoghiDaVisitare.GetItemById(id));
		// null is refused as by any connection
		try { conn.SaveObject(null, false); fail(); } catch (ArgumentNullException e) { }
		try { conn.DeleteObject(null, false); fail(); } catch (ArgumentNullException e) { }
	}
}
