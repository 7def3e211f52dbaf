/*
 * Sends a POST, with the byte array as its body when the array is non-empty, and stores the
 * response body in a local file. The status and headers are reported once the response code
 * arrives; only after that is the target path resolved and checked, so a local-file problem shows
 * up after the request has already been made. checkLocalFile is called with resume enabled, but
 * its result only decides whether to stop, and downloadToFile receives offset 0. The finally block
 * closes the connection.
 */
package com.nd.net.engine_obf;

import android.content.Context;

import com.nd.net.netengine.MessageHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.HashMap;

final class UploadThenDownloadTask implements Runnable {

	UploadThenDownloadTask(HttpEngine engine, Context context, String url,
			HashMap headers, int taskId, MessageHandler handler, byte[] bytes, String path) {
		_enginer = engine;
		_context = context;
		_url = url;
		_headers = headers;
		_taskId = taskId;
		_handler = handler;
		_bytes = bytes;
		
		_path = path;
	}

	@Override
	public final void run() {
		HttpURLConnection conn = null;
		try {
			conn = HttpEngine.openConnection(_enginer, _context, _url, _headers, _taskId, _handler);
			if (conn == null) return;
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);
			
			// Without bytes, output is never enabled and the POST goes out with no body and no
			// CONTENT-LENGTH.
			if (_bytes != null && _bytes.length > 0) {
				InputStream bufferInputStream = new ByteArrayInputStream(_bytes);
				long bufferSize = _bytes.length;
				conn.setRequestProperty("CONTENT-LENGTH", String.valueOf(bufferSize));
				conn.setDoOutput(true);
			
				OutputStream out = conn.getOutputStream();
				HttpEngine.writeBody(_enginer, out, bufferInputStream, _taskId, bufferSize, false, _handler);
			}
			
			// Registered after the body has been written and before waiting for the response.
			HttpEngine.connections.put(_taskId, conn);
			
			int resCode = conn.getResponseCode();
			HttpEngine.saveHeaders(_taskId, conn.getHeaderFields());
			// Status 1 carries the HTTP code and is sent before any local file is touched.
			HttpEngine.notifyStatus(1, _taskId, resCode, null, _handler);

			String filePath = HttpEngine.resolveFilePath(_url, _path);
			// true enables resume in checkLocalFile; -1 ends the task, and any other count is not
			// used after this check.
			long readCount = HttpEngine.checkLocalFile(_enginer, filePath, true, _taskId, _handler);
			if (readCount == -1) return;
			
			RandomAccessFile savedFile = HttpEngine.openLocalFile(_enginer, filePath, _taskId, _handler);
			if (savedFile == null) return;
			
			// Offset 0 is passed whatever checkLocalFile returned, and the body comes from the
			// same connection whose status has already been reported.
			HttpEngine.downloadToFile(_enginer, filePath, savedFile, conn, 0, _taskId, _handler);
		} catch (ProtocolException e) {
			HttpEngine.notifyError(_enginer, _taskId, e, -2, _handler);
		} catch (IOException e) {
			HttpEngine.notifyError(_enginer, _taskId, e, -1, _handler);
		} catch (OutOfMemoryError e) {
			// OutOfMemoryError bypasses catch (Exception), so it is handled here and reported as
			// status -1 with code -3.
			e.printStackTrace();
			HttpEngine.notifyStatus(-1, _taskId, 
									-3, e, _handler);
		} catch (Exception e) {
			HttpEngine.notifyError(_enginer, _taskId, e, -100, _handler);
		} finally {
			HttpEngine.closeConnection(_enginer, conn, _taskId);
		}
	}
	
	private HttpEngine _enginer = null;
	private Context _context = null;
	private String _url = null;
	private HashMap _headers = null;
	private int _taskId = 0;
	private MessageHandler _handler = null;
	
	private byte[] _bytes = null;
	
	private String _path = null;
}
