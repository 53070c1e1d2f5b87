package testutil;

import Anagrafica.CAzienda;

import Databases.ObjectStatus;

import MivoTro.RPC;

import Sistema.CUser;
import Sistema.Sistema_2;
import Sistema.UserStatus;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.WebService;

/**
 * Base of the tests that go through the web service: a stand-in (stubs.WebService) on a free port
 * for each test class, with RPC pointed at it, and a new application context as an app hands in;
 * and the users and companies that the tests need, saved there.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RemoteTest {
	protected static WebService server;

	@BeforeClass
	public static void StartServer() throws Exception {
		server = WebService.start(0);
		RPC.setEntryPoint(server.getEntryPoint());
		Sistema_2.SetApplicationContext(new TestApplicationContext());
	}

	@AfterClass
	public static void StopServer() {
		server.stop();
	}

	/** A valid, enabled user of that name (user name and nominativo), saved. */
	protected static CUser User(String name) throws Exception {
		CUser u = new CUser(name);
		u.setStato(ObjectStatus.OBJECT_VALID);
		u.setUserStato(UserStatus.USER_ENABLED);
		u.Save();
		return u;
	}

	/** A valid company of that name, saved. */
	protected static CAzienda Azienda(String nome) throws Exception {
		CAzienda a = new CAzienda();
		a.setRagioneSociale(nome);
		a.setStato(ObjectStatus.OBJECT_VALID);
		a.Save();
		return a;
	}
}
