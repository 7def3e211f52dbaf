package com.nd.net.engine_obf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nd.net.netengine.BufferData;
import com.nd.net.netengine.MessageHandler;
import com.solrovia.stub.StubServer;
import com.solrovia.stub.TransferEndpoints;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The engine's tasks against the stand-in server's /transfer endpoints. */
@RunWith(RobolectricTestRunner.class)
public class HttpEngineTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A new engine and handler for every test, so no statuses leak between tests.
	 */
	private final HttpEngine engine = new HttpEngine();
	private final Recorder handler = new Recorder();
	private Context context;
	private StubServer server;
	private String base;

	@Before
	public void setUp() throws IOException {
		context = RuntimeEnvironment.getApplication();
		server = StubServer.start();
		// Each test has its own server, stopped in tearDown.
		base = server.baseUrl() + "/transfer/";
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void downloadsIntoBufferFollowingRedirectWithTheSameHeaders() throws Exception {
		byte[] page = bytes(20000);
		TransferEndpoints.files.put("page.bin", page);
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("X-Token", "t1");
		BufferData data = new BufferData();

		// moved/ answers with a redirect to files/page.bin.
		int id = engine.downloadBuffer(context, base + "moved/page.bin", headers, handler, data);

		// Status 1 is reported for each response's headers (the 302, then the 200 it leads to);
		// status 2 comes once the body is complete.
		handler.expect(id, 1, 302);
		handler.expect(id, 1, 200);
		handler.expect(id, 2, 200);
		assertArrayEquals(page, data.getData());
		// The redirected request carries the same caller headers.
		assertEquals("t1", last("/transfer/files/page.bin").headers.get("X-Token").get(0));
		// The null key holds the status line, as in HttpURLConnection's header map.
		assertEquals("HTTP/1.1 200 OK", handler.headers.get(null).get(0));
		assertEquals(page.length, handler.progress);
	}

	@Test
	public void resumesPartialFileWithRangeAndRestartsWithoutIt() throws Exception {
		byte[] remote = bytes(5000);
		TransferEndpoints.files.put("big.bin", remote);
		File file = tmp.newFile("big.bin");
		// Locally there are the first 2000 of the 5000 remote bytes.
		Files.write(file.toPath(), java.util.Arrays.copyOf(remote, 2000));

		int id = engine.downloadFile(context, base + "files/big.bin", null, handler, file.getPath(), true);
		handler.expect(id, 1, 206);
		handler.expect(id, 2, 206);
		// The range starts at 1999, one before the local length of 2000, so the last local byte is
		// fetched again.
		assertEquals("bytes=1999-", last("/transfer/files/big.bin").headers.get("Range").get(0));
		assertArrayEquals(remote, Files.readAllBytes(file.toPath()));

		// without range a longer stale file is replaced by the whole file
		Files.write(file.toPath(), bytes(9000));
		id = engine.downloadFile(context, base + "files/big.bin", null, handler, file.getPath(), false);
		// Without resume the answer is a plain 200, and the 9000-byte file is cut down to the 5000
		// remote bytes.
		handler.expect(id, 1, 200);
		handler.expect(id, 2, 200);
		assertEquals(null, last("/transfer/files/big.bin").headers.get("Range"));
		assertArrayEquals(remote, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void uploadsByteArrayAndReadsTheReply() throws Exception {
		byte[] body = bytes(3000);
		// uploadByteArray reports only status 1; uploadBuffer also reads the reply and then
		// reports 2.
		int id = engine.uploadByteArray(context, base + "files/a.bin", null, handler, body);
		handler.expect(id, 1, 200);
		assertArrayEquals(body, TransferEndpoints.files.get("a.bin"));
		assertEquals(body.length, handler.progress);

		BufferData reply = new BufferData();
		id = engine.uploadBuffer(context, base + "files/b.bin", null, handler, body, reply);
		handler.expect(id, 1, 200);
		handler.expect(id, 2, 200);
		// The server answers an upload with its length, CRC-32 and chunked flag, in the form
		// summary() builds.
		assertEquals(summary(body, false), new String(reply.getData(), StandardCharsets.UTF_8));
	}

	@Test
	public void uploadsFileWithFixedLengthAndChunked() throws Exception {
		byte[] body = bytes(5000);
		File file = tmp.newFile("up.bin");
		Files.write(file.toPath(), body);

		int id = engine.uploadFile(context, base + "files/fixed.bin", null, handler, file.getPath());
		handler.expect(id, 1, 200);
		assertArrayEquals(body, TransferEndpoints.files.get("fixed.bin"));
		// A fixed-length upload sends Content-Length equal to the file size, here 5000.
		assertEquals(String.valueOf(body.length), last("/transfer/files/fixed.bin").headers.get("Content-Length").get(0));

		BufferData reply = new BufferData();
		id = engine.uploadFileChunked(context, base + "files/chunked.bin", null, handler, file.getPath(), reply);
		handler.expect(id, 1, 200);
		handler.expect(id, 2, 200);
		// chunked=true shows the body went with chunked transfer encoding.
		assertEquals(summary(body, true), new String(reply.getData(), StandardCharsets.UTF_8));
		assertArrayEquals(body, TransferEndpoints.files.get("chunked.bin"));
	}

	@Test
	public void uploadsThenSavesTheReplyInFileNamedAfterUrl() throws Exception {
		byte[] body = bytes(4000);
		File dir = tmp.newFolder("replies");

		// The reply is saved in dir under the last URL segment, "report".
		int id = engine.uploadThenDownload(context, base + "files/report", null, handler, body, dir.getPath());
		handler.expect(id, 1, 200);
		handler.expect(id, 2, 200);
		assertEquals(summary(body, false), new String(Files.readAllBytes(new File(dir, "report").toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void failuresReachTheHandlerWithTheirCodes() throws Exception {
		// An unparsable URL fails at once with -5 and no status 1.
		int id = engine.downloadBuffer(context, "no url", null, handler, new BufferData());
		handler.expect(id, -1, -5);

		id = engine.downloadBuffer(context, base + "files/never-uploaded", null, handler, new BufferData());
		// An HTTP error reports its headers as status 1, then fails with -1 and the same HTTP
		// code.
		handler.expect(id, 1, 404);
		handler.expect(id, -1, 404);
		id = engine.uploadBuffer(context, base + "status/500", null, handler, bytes(10), new BufferData());
		handler.expect(id, 1, 500);
		handler.expect(id, -1, 500);

		// a partial file is kept when the server refuses to resume it
		File partial = tmp.newFile("partial.bin");
		Files.write(partial.toPath(), bytes(100));
		TransferEndpoints.files.put("short.bin", bytes(10));
		// 100 local bytes exceed the 10 remote ones, so resuming gets 416 and the partial file is
		// left untouched.
		id = engine.downloadFile(context, base + "files/short.bin", null, handler, partial.getPath(), true);
		handler.expect(id, 1, 416);
		handler.expect(id, -1, 416);
		assertEquals(100, partial.length());

		int closedPort;
		// Port 0 binds a free port; once the socket is closed nothing listens there, so the
		// connect is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		id = engine.uploadByteArray(context, "http://127.0.0.1:" + closedPort + "/x", null, handler, bytes(10));
		// Connection failures use code -1 and carry the exception.
		assertTrue(handler.expect(id, -1, -1) instanceof ConnectException);

		// A null body fails with -2, a missing upload file with -4.
		id = engine.uploadByteArray(context, base + "files/x", null, handler, null);
		handler.expect(id, -1, -2);
		id = engine.uploadFile(context, base + "files/x", null, handler, new File(tmp.getRoot(), "missing").getPath());
		handler.expect(id, -1, -4);
	}

	private StubServer.Request last(String path) {
		List<StubServer.Request> matching = new ArrayList<StubServer.Request>();
		// The server thread adds to this list, so it is read under the list's lock.
		synchronized (server.requests) {
			for (StubServer.Request r : server.requests) {
				if (r.path.equals(path)) {
					matching.add(r);
				}
			}
		}
		// The latest request to the path; throws if there was none.
		return matching.get(matching.size() - 1);
	}

	private static String summary(byte[] body, boolean chunked) {
		CRC32 crc = new CRC32();
		crc.update(body);
		// toHexString drops leading zeros, so the reply must do the same.
		return "length=" + body.length + " crc32=" + Long.toHexString(crc.getValue()) + " chunked=" + chunked;
	}

	private static byte[] bytes(int n) {
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++) {
			// Content depends on n as well as i, so buffers of different lengths differ from the
			// first byte; the cast wraps modulo 256.
			b[i] = (byte) (i * 31 + n);
		}
		return b;
	}

	/** Keeps what the engine reports; expect() waits for the next status of the worker. */
	private static class Recorder extends MessageHandler {
		/**
		 * Filled from the engine's threads, hence a blocking queue and volatile fields.
		 */
		final BlockingQueue<Object[]> statuses = new LinkedBlockingQueue<Object[]>();
		volatile Map<String, List<String>> headers;
		volatile long progress;

		@Override
		public void onStatus(int status, int taskId, int code, Throwable t) {
			statuses.add(new Object[] {status, taskId, code, t});
		}

		@Override
		public void onProgress(int taskId, long done, long total) {
			progress = done;
		}

		@Override
		public void onHeaders(int taskId, Map<String, List<String>> headers) {
			this.headers = headers;
		}

		Throwable expect(int taskId, int status, int code) throws InterruptedException {
			// Each call takes the next status in arrival order, waiting at most 20 seconds.
			Object[] s = statuses.poll(20, TimeUnit.SECONDS);
			assertNotNull("no status for task " + taskId, s);
			// Status, task id and code are compared as one string so a mismatch shows all three,
			// plus the throwable.
			assertEquals("task " + taskId + " " + s[3], status + "/" + taskId + "/" + code, s[0] + "/" + s[1] + "/" + s[2]);
			return (Throwable) s[3];
		}
	}
}
