/*
 * Runs RPC calls against an in-process HttpServer on a free loopback port, which is started before
 * each test and stopped after it, with RPC.setEntryPoint aimed at it. Each reply begins with a
 * two-character code: RPC strips "00" from the payload and turns any other code into an exception
 * whose message starts "RPC: Error 0x". The tests cover synchronous and asynchronous calls,
 * XMLHttpRequest headers, methods and timeouts, and the helpers that encode values and ids for the
 * wire.
 */
package MivoTro;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** RPC against a small server on 127.0.0.1: "/echo" answers "00" and the decoded body, "/type" "00" and the Content-Type, "/fail" "01Manca", any other "00" ("/slow" after 500 ms). */
@RunWith(RobolectricTestRunner.class)
public class RPCTest {
	private HttpServer m_Server;

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, which getAddress reads back for the entry
		// point.
		m_Server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		m_Server.createContext("/", ex -> {
			InputStream is = ex.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// The body is read in full and, for /echo, URL-decoded, so the test sees the
			// parameters as RPC sent them.
			is.transferTo(body);
			String path = ex.getRequestURI().toString();
			if (path.startsWith("/slow")) try { Thread.sleep(500); } catch (InterruptedException e) { }
			String reply = path.startsWith("/fail") ? "01Manca" : "00" + (path.startsWith("/echo") ? java.net.URLDecoder.decode(body.toString("UTF-8"), "UTF-8") : path.startsWith("/type") ? ex.getRequestHeaders().getFirst("Content-Type") : "");
			byte[] b = reply.getBytes("UTF-8");
			// An empty reply is sent with length -1, which HttpServer takes as having no body.
			ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
			OutputStream os = ex.getResponseBody();
			os.write(b);
			os.close();
		});
		m_Server.start();
		RPC.setEntryPoint("http://127.0.0.1:" + m_Server.getAddress().getPort());
	}

	@After
	public void stop() {
		m_Server.stop(0);
	}

	@Test
	public void invokeMethodReturnsThePayloadAsSent() throws Exception {
		// Parameters go out as name=value pairs joined by &, encoded so that accented letters and
		// CRLF come back intact. The query on the method name is not part of the body, and the
		// leading 00 is stripped from the result.
		assertEquals("a=città&b=1\r\n", RPC.invokeMethod("/echo/?_a=X", "a", "città", "b", "1\r\n"));
		assertEquals("", RPC.invokeMethod("/empty"));
		// str2n(null) is sent as an empty value.
		assertEquals("nc=", RPC.invokeMethod("/echo", "nc", RPC.str2n(null)));
		try {
			RPC.invokeMethod("/fail");
			fail();
		} catch (Exception e) {
			// A non-zero code makes invokeMethod throw, with the code in hex in the message.
			assertTrue(e.getMessage(), e.getMessage().startsWith("RPC: Error 0x01"));
		}
	}

	/**
	 * Records callbacks under its own lock. The latch lets the test wait for the first callback,
	 * and the extra 200 ms in await gives a second callback time to show up before calls is
	 * checked.
	 */
	private static class Handler implements RPC.IRPCCallHandler {
		final CountDownLatch done = new CountDownLatch(1);
		String text;
		int calls, code;
		Thread thread;

		public synchronized void OnAsyncComplete(AsyncResult ar) { calls++; text = ar.getResponse(); thread = Thread.currentThread(); done.countDown(); }

		public synchronized void OnAsyncError(AsyncResult ar) { calls++; code = ar.getErrorCode(); text = ar.getErrorMessage(); done.countDown(); }

		void await() throws Exception {
			assertTrue(done.await(10, TimeUnit.SECONDS));
			Thread.sleep(200);
			assertEquals(1, calls);
		}
	}

	@Test
	public void invokeMethodAsyncCallsBackOnceOffTheCallersThread() throws Exception {
		Handler ok = new Handler(), ko = new Handler(), cancelled = new Handler();
		// The call runs on another thread and reports through the handler, and the returned
		// AsyncState holds the method name and the result.
		AsyncState s = RPC.invokeMethodAsync("/echo", ok, "id", "7");
		RPC.invokeMethodAsync("/fail", ko);
		ok.await();
		assertEquals("id=7", ok.text);
		assertNotSame(Thread.currentThread(), ok.thread);
		assertEquals("id=7", s.getMethodName().endsWith("/echo") ? ((AsyncResult) s.getResult()).getResponse() : null);
		ko.await();
		// A server error reaches OnAsyncError with code -3 and the server's message, and a
		// cancelled call reaches it with code -1.
		assertEquals(-3, ko.code);
		assertTrue(ko.text, ko.text.startsWith("RPC: Error 0x01"));
		RPC.invokeMethodAsync("/echo", cancelled).Cancel();
		cancelled.await();
		assertEquals(-1, cancelled.code);
	}

	@Test
	public void requestSendsItsHeadersAndKeepsItsTimeouts() throws Exception {
		XMLHttpRequest req = new XMLHttpRequest();
		// The timeouts stay in effect across later open calls. With the fourth set to 100 ms, the
		// /slow request, which waits 500 ms, fails with a SocketTimeoutException as its cause.
		req.setTimeouts(1000, 1000, 1000, 1000);
		req.open("POST", RPC.getEntryPoint() + "/type", false);
		req.setRequestHeader("Content-Type", "text/plain");
		req.send("a=1");
		// The Content-Type set by the caller reaches the server, and getResponseText keeps the 00
		// code, which only RPC strips.
		assertEquals("00text/plain", req.getResponseText());
		req.open("POST", RPC.getEntryPoint() + "/echo", false);
		req.send("a=città");
		assertEquals("00a=città", req.getResponseText());
		// With GET the body does not reach the server, so /echo answers only 00.
		req.open("GET", RPC.getEntryPoint() + "/echo", false);
		req.send("a=1");
		assertEquals("00", req.getResponseText());
		req.setTimeouts(1000, 1000, 1000, 100);
		req.open("POST", RPC.getEntryPoint() + "/slow", false);
		try {
			req.send("");
			fail();
		} catch (Exception e) {
			assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof java.net.SocketTimeoutException);
		}
	}

	@Test
	public void valuesAndIdsTakeTheirWireForms() throws Exception {
		// Each n2 reader returns null for empty text, and each value comes back equal after its 2n
		// and n2 round trip.
		String empty = new String("");
		assertEquals(Boolean.TRUE, RPC.n2bool(RPC.bool2n(true)));
		assertEquals(Boolean.FALSE, RPC.n2bool(RPC.bool2n(false)));
		assertNull(RPC.n2bool(RPC.bool2n(null)));
		assertEquals((Integer) (-42), RPC.n2int(RPC.int2n(-42)));
		assertNull(RPC.n2int(empty));
		assertEquals(1234.5, RPC.n2float(RPC.float2n(1234.5)), 0);
		assertNull(RPC.n2float(empty));
		DateTime d = new DateTime(2020, 12, 3, 14, 5, 6);
		assertEquals(0, d.compareTo(RPC.n2date(RPC.date2n(d))));
		assertNull(RPC.n2date(RPC.date2n(null)));
		assertEquals("città", RPC.n2str(RPC.str2n("città")));
		// FormatID writes an id as eight lowercase hex digits, 255 as 000000ff, and ParseID reads
		// it back.
		assertEquals("000000ff", RPC.FormatID(255));
		assertEquals((Integer) 255, RPC.ParseID(RPC.FormatID(255)));
	}
}
