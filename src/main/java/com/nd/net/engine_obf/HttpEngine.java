package com.nd.net.engine_obf;

import android.content.Context;

import com.nd.net.netengine.BufferData;
import com.nd.net.netengine.MessageHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * HTTP engine: each call queues one task on the engine's worker thread and returns the task id;
 * the task reports through the given MessageHandler (see there for the status codes).
 */
public final class HttpEngine {

	/** GETs url, following redirects, and reads the reply into data. */
	public int downloadBuffer(Context context, String url, HashMap headers, MessageHandler handler, BufferData data) {
		// Ids start at 1. The counter is static, so ids are unique across all engines.
		int taskId = nextTaskId.incrementAndGet();
		return queue(taskId, handler, new BufferDownloadTask(this, context, url, headers, taskId, handler, data));
	}

	/**
	 * GETs url, following redirects, into file (a directory takes the URL's file name); with range,
	 * the bytes already in the file are kept and only the rest is asked for.
	 */
	public int downloadFile(Context context, String url, HashMap headers, MessageHandler handler, String file, boolean range) {
		int taskId = nextTaskId.incrementAndGet();
		return queue(taskId, handler, new ResumeDownloadTask(this, context, url, headers, taskId, handler, file, range));
	}

	/** POSTs bytes and reports the response code. */
	public int uploadByteArray(Context context, String url, HashMap headers, MessageHandler handler, byte[] bytes) {
		int taskId = nextTaskId.incrementAndGet();
		return queue(taskId, handler, new ByteArrayUploadTask(this, bytes, taskId, handler, context, url, headers));
	}

	/** POSTs bytes (none when null or empty) and reads the reply into data. */
	public int uploadBuffer(Context context, String url, HashMap headers, MessageHandler handler, byte[] bytes, BufferData data) {
		int taskId = nextTaskId.incrementAndGet();
		return queue(taskId, handler, new BufferUploadTask(this, context, url, headers, taskId, handler, bytes, data));
	}

	/** POSTs the file at path with a fixed length and reports the response code. */
	public int uploadFile(Context context, String url, HashMap headers, MessageHandler handler, String path) {
		int taskId = nextTaskId.incrementAndGet();
		return queue(taskId, handler, new FileUploadTask(this, path, taskId, handler, context, url, headers));
	}

	/** POSTs the file at path in chunks and reads the reply into data. */
	public int uploadFileChunked(Context context, String url, HashMap headers, MessageHandler handler, String path, BufferData data) {
		int taskId = nextTaskId.incrementAndGet();
		return queue(taskId, handler, new ChunkedFileUploadTask(this, path, taskId, handler, context, url, headers, data));
	}

	/** POSTs bytes (none when null or empty) and saves the reply to file (a directory takes the URL's file name). */
	public int uploadThenDownload(Context context, String url, HashMap headers, MessageHandler handler, byte[] bytes, String file) {
		int taskId = nextTaskId.incrementAndGet();
		return queue(taskId, handler, new UploadThenDownloadTask(this, context, url, headers, taskId, handler, bytes, file));
	}

	/**
	 * The handler is registered before the task is queued so that saveHeaders can find it. The
	 * finally block removes it even when the task throws, so the map does not grow.
	 */
	private int queue(final int taskId, MessageHandler handler, final Runnable task) {
		if (handler != null) {
			handlers.put(taskId, handler);
		}
		// One thread per engine: tasks run one at a time in queue order, and a long download
		// delays the tasks behind it.
		worker.execute(new Runnable() {
			@Override
			public void run() {
				try {
					task.run();
				} finally {
					handlers.remove(taskId);
				}
			}
		});
		return taskId;
	}

	/** A connection to url with the caller's headers; null (reported as -5) when url is no http(s) URL. */
	static HttpURLConnection openConnection(HttpEngine engine, Context context, String url, HashMap headers,
			int taskId, MessageHandler handler) throws IOException {
		URL u;
		try {
			u = new URL(url);
		} catch (MalformedURLException e) {
			// Reports -5 and returns null instead of throwing, so callers must check for null.
			notifyStatus(-1, taskId, -5, e, handler);
			return null;
		}
		// Only http and https are accepted. Any other scheme would not give an HttpURLConnection.
		if (!isHttp(u)) {
			notifyStatus(-1, taskId, -5, new MalformedURLException(url), handler);
			return null;
		}
		HttpURLConnection conn = (HttpURLConnection) u.openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		if (headers != null) {
			for (Object o : headers.entrySet()) {
				Map.Entry entry = (Map.Entry) o;
				// The map is raw, so keys and values are turned into text. A null becomes "null".
				conn.setRequestProperty(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
			}
		}
		return conn;
	}

	/** file itself, or, when file is a directory, the URL's file name in it. */
	static String resolveFilePath(String url, String file) {
		// A path ending in "/" counts as a directory even before it exists.
		if (!file.endsWith("/") && !new File(file).isDirectory()) {
			return file;
		}
		String name = url;
		int query = name.indexOf('?');
		if (query >= 0) {
			name = name.substring(0, query);
		}
		return new File(file, name.substring(name.lastIndexOf('/') + 1)).getPath();
	}

	/** Bytes to keep from the local file (0 without range), or -1 (reported as -4) when it can't be written. */
	static long checkLocalFile(HttpEngine engine, String filePath, boolean range, int taskId, MessageHandler handler) {
		File file = new File(filePath);
		// getAbsoluteFile makes a bare file name get the working directory as its parent instead
		// of null.
		File dir = file.getAbsoluteFile().getParentFile();
		if (file.isDirectory() || (dir != null && !dir.isDirectory() && !dir.mkdirs())) {
			notifyStatus(-1, taskId, -4, null, handler);
			return -1;
		}
		// Returns 0 without range or without an existing file; downloadToFile then truncates the
		// file and starts over.
		return range && file.exists() ? file.length() : 0;
	}

	static RandomAccessFile openLocalFile(HttpEngine engine, String filePath, int taskId, MessageHandler handler) {
		try {
			// "rw" creates a missing file and keeps the bytes already there. downloadToFile sets
			// the length.
			return new RandomAccessFile(filePath, "rw");
		} catch (IOException e) {
			notifyStatus(-1, taskId, -4, e, handler);
			return null;
		}
	}

	/** Reads the response code and reports it (status 1). */
	static int checkResponseCode(HttpEngine engine, int taskId, HttpURLConnection conn, MessageHandler handler) throws IOException {
		// This sends the request if it has not been sent yet. Every code, error codes too, is
		// reported as status 1.
		int code = conn.getResponseCode();
		notifyStatus(1, taskId, code, null, handler);
		return code;
	}

	/** While resCode is a redirect, sends the request again to its Location; returns the last connection. */
	static HttpURLConnection followRedirect(HttpEngine engine, Context context, String url, HttpURLConnection conn, int resCode,
			int taskId, MessageHandler handler, String method, Map<String, List<String>> requestProperties) throws IOException {
		// hops counts the redirects followed. Up to 5 are followed, and a sixth throws. A relative
		// Location resolves against the current URL.
		for (int hops = 0; isRedirect(resCode); hops++) {
			String location = conn.getHeaderField("Location");
			if (location == null || hops == MAX_REDIRECTS) {
				throw new ProtocolException("redirect " + resCode + " from " + conn.getURL() + " to " + location);
			}
			URL next = new URL(conn.getURL(), location);
			// A redirect may not lead off http or https.
			if (!isHttp(next)) {
				throw new ProtocolException("redirect to " + next);
			}
			conn.disconnect();
			// No headers are passed here. The first request's properties are copied in below, so
			// they survive every hop. The method is kept on every hop, 303 included.
			conn = openConnection(engine, context, next.toString(), null, taskId, handler);
			// Redirects are followed here one hop at a time, so every code is reported.
			conn.setInstanceFollowRedirects(false);
			conn.setRequestMethod(method);
			for (Map.Entry<String, List<String>> entry : requestProperties.entrySet()) {
				for (String value : entry.getValue()) {
					conn.addRequestProperty(entry.getKey(), value);
				}
			}
			// Registered so that closeConnection releases the latest hop; the previous hop was
			// disconnected above.
			connections.put(taskId, conn);
			resCode = checkResponseCode(engine, taskId, conn, handler);
		}
		return conn;
	}

	static void saveHeaders(int taskId, Map<String, List<String>> headers) {
		MessageHandler handler = handlers.get(taskId);
		if (handler != null) {
			handler.onHeaders(taskId, headers);
		}
	}

	/**
	 * Saves the reply to savedFile: a 206 answer continues after the readCount bytes kept, any other
	 * answer is the whole file again. Reports status 2 when done.
	 */
	static void downloadToFile(HttpEngine engine, String filePath, RandomAccessFile savedFile, HttpURLConnection conn,
			long readCount, int taskId, MessageHandler handler) throws IOException {
		try {
			int code = conn.getResponseCode();
			if (code >= 400) {
				notifyStatus(-1, taskId, code, null, handler);
				return;
			}
			// Only a 206 continues the file. A 200 to a range request carries the whole file, so
			// the kept bytes are dropped. Example: 1000 bytes kept plus a 206 with 500 more gives
			// a total of 1500.
			long done = code == HttpURLConnection.HTTP_PARTIAL ? readCount : 0;
			// setLength drops everything past the resume point, such as the tail of a longer stale
			// file.
			savedFile.setLength(done);
			savedFile.seek(done);
			long length = conn.getContentLength();
			// getContentLength is -1 when the length is unknown or does not fit in an int, and the
			// total is then -1.
			long total = length < 0 ? -1 : done + length;
			InputStream in = conn.getInputStream();
			try {
				byte[] buffer = new byte[BUFFER_SIZE];
				int n;
				// read returns -1 at the end of the stream. It cannot return 0 with a non-empty
				// buffer.
				while ((n = in.read(buffer)) > 0) {
					savedFile.write(buffer, 0, n);
					done += n;
					notifyProgress(taskId, done, total, handler);
				}
			} finally {
				in.close();
			}
			notifyStatus(2, taskId, code, null, handler);
		} finally {
			// The file is closed on every path, error answers included.
			savedFile.close();
		}
	}

	/** Reads the reply into data (fileSize -1: length unknown) and reports status 2. */
	static void readResponseToBuffer(HttpEngine engine, int resCode, HttpURLConnection conn, int taskId, BufferData data,
			long fileSize, MessageHandler handler) throws IOException {
		if (isRedirect(resCode)) {
			// followRedirect went on to another connection: its answer is the one read
			resCode = conn.getResponseCode();
		}
		// The body of an error answer is not read; only its code is reported.
		if (resCode >= 400) {
			notifyStatus(-1, taskId, resCode, null, handler);
			return;
		}
		InputStream in = conn.getInputStream();
		try {
			byte[] buffer = new byte[BUFFER_SIZE];
			long done = 0;
			int n;
			while ((n = in.read(buffer)) > 0) {
				data.append(buffer, 0, n);
				done += n;
				notifyProgress(taskId, done, fileSize, handler);
			}
		} finally {
			in.close();
		}
		notifyStatus(2, taskId, resCode, null, handler);
	}

	/** Writes size bytes of in to the request body; progress is reported only with reportProgress (upload-only tasks). */
	static void writeBody(HttpEngine engine, OutputStream out, InputStream in, int taskId, long size, boolean reportProgress,
			MessageHandler handler) throws IOException {
		// Without reportProgress, copy is given a null handler, so no progress is sent.
		copy(out, in, BUFFER_SIZE, taskId, size, reportProgress ? handler : null);
	}

	/** Writes the file to the request body in 1024-byte pieces. */
	static void writeChunked(HttpEngine engine, OutputStream out, FileInputStream in, int taskId, long fileSize,
			MessageHandler handler) throws IOException {
		copy(out, in, 1024, taskId, fileSize, handler);
	}

	private static void copy(OutputStream out, InputStream in, int pieceSize, int taskId, long size, MessageHandler handler)
			throws IOException {
		try {
			byte[] buffer = new byte[pieceSize];
			long sent = 0;
			int n;
			// Stops after size bytes even if the stream holds more, or sooner at the end of the
			// stream. The min keeps the last piece from going past size. Example: size 2500 in
			// 1024-byte pieces reads 1024, 1024, then 452.
			while (sent < size && (n = in.read(buffer, 0, (int) Math.min(pieceSize, size - sent))) > 0) {
				out.write(buffer, 0, n);
				sent += n;
				notifyProgress(taskId, sent, size, handler);
			}
		} finally {
			// Closing out ends the request body. in is left open for the caller to close.
			out.close();
		}
	}

	static void notifyStatus(int status, int taskId, int code, Throwable t, MessageHandler handler) {
		if (handler != null) {
			handler.onStatus(status, taskId, code, t);
		}
	}

	static void notifyError(HttpEngine engine, int taskId, Throwable t, int code, MessageHandler handler) {
		notifyStatus(-1, taskId, code, t, handler);
	}

	private static void notifyProgress(int taskId, long done, long total, MessageHandler handler) {
		if (handler != null) {
			handler.onProgress(taskId, done, total);
		}
	}

	/** Releases conn and the connection registered for the task. */
	static void closeConnection(HttpEngine engine, HttpURLConnection conn, int taskId) {
		// Removing first makes a second call a no-op. conn is disconnected separately only when it
		// is not the registered connection, so nothing is disconnected twice.
		HttpURLConnection registered = connections.remove(taskId);
		if (registered != null) {
			registered.disconnect();
		}
		if (conn != null && conn != registered) {
			conn.disconnect();
		}
	}

	private static boolean isHttp(URL url) {
		return "http".equals(url.getProtocol()) || "https".equals(url.getProtocol());
	}

	private static boolean isRedirect(int code) {
		// Only these codes are followed. 304 and 300 are not, and are read as ordinary answers.
		return code == 301 || code == 302 || code == 303 || code == 307 || code == 308;
	}

	/** The open connection of each running task, by task id. */
	static final Map<Integer, HttpURLConnection> connections = new ConcurrentHashMap<Integer, HttpURLConnection>();

	/**
	 * Static, so it is shared by all engines. It is keyed safely because task ids come from a
	 * static counter.
	 */
	private static final Map<Integer, MessageHandler> handlers = new ConcurrentHashMap<Integer, MessageHandler>();
	private static final AtomicInteger nextTaskId = new AtomicInteger();

	private static final int CONNECT_TIMEOUT = 15000;
	/**
	 * The read timeout limits each wait for data, not the whole transfer.
	 */
	private static final int READ_TIMEOUT = 30000;
	private static final int BUFFER_SIZE = 8192;
	private static final int MAX_REDIRECTS = 5;

	private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "HttpEngine");
			// A daemon thread: queued or running tasks do not keep the JVM alive.
			thread.setDaemon(true);
			return thread;
		}
	});
}
