package testutil;

import MivoTro.RPC;

import Sistema.Sistema_2;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.WebService;

/**
 * Base of the tests that go through the web service: a stand-in (stubs.WebService) on a free port
 * for each test class, with RPC pointed at it, and a new application context as an app hands in.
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
}
