package testutil;

import MivoTro.RPC;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.WebService;

/**
 * Base of the tests that go through the web service: a stand-in (stubs.WebService) on a free port
 * for each test class, with RPC pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RemoteTest {
	protected static WebService server;

	@BeforeClass
	public static void StartServer() throws Exception {
		server = WebService.start(0);
		RPC.setEntryPoint(server.getEntryPoint());
	}

	@AfterClass
	public static void StopServer() {
		server.stop();
	}
}
