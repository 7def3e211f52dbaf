/*
 * Posts a byte array and reports only the outcome, the HTTP status and the response headers; the
 * response body is not read. A null array is rejected before any connection is opened, while an
 * empty one is still sent with CONTENT-LENGTH 0. The connection is registered in
 * HttpEngine.connections before the body is written. The finally block closes the array stream and
 * passes the connection to closeConnection.
 */
package com.nd.net.engine_obf;

import android.content.Context;

import com.nd.net.netengine.MessageHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.HashMap;

final class ByteArrayUploadTask implements Runnable {
	
	ByteArrayUploadTask(HttpEngine engine, byte[] bytes, int taskId, MessageHandler handler, Context context, String url, HashMap headers) {
		_enginer = engine;
		_bytes = bytes;
		_taskId = taskId;
		_handler = handler;
		
		_context = context;
		_url = url;
		_headers = headers;
	}

	@Override
	public final void run() {
		// Null input ends the task as status -1 with code -2, with no network activity.
		if (_bytes == null) {
			HttpEngine.notifyStatus(-1, _taskId, 
									-2, null, _handler);
			return;
		}
		
		// Created before the try block so that the finally block can close it without a null
		// check.
		InputStream inputStream = new ByteArrayInputStream(_bytes);
		HttpURLConnection conn = null;
		try {
			long size = _bytes.length;
			conn = HttpEngine.openConnection(_enginer, _context, _url, _headers, _taskId, _handler);
			if (conn == null) return;
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);
			conn.setRequestProperty("CONTENT-LENGTH", String.valueOf(size));
			conn.setDoOutput(true);
			// Registered before getOutputStream, so the entry already exists while writeBody runs.
			HttpEngine.connections.put(_taskId, conn);
			
			OutputStream out = conn.getOutputStream();
			HttpEngine.writeBody(_enginer, out, inputStream, _taskId, size, true, _handler);
		
			// getResponseCode waits for the server once the whole body has been written; the code
			// is then sent as status 1.
			int resCode = conn.getResponseCode();
			HttpEngine.saveHeaders(_taskId, conn.getHeaderFields());
			HttpEngine.notifyStatus(1, _taskId, resCode, null, _handler);
			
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
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			HttpEngine.closeConnection(_enginer, conn, _taskId);
		}
	}
	
	private HttpEngine _enginer = null;
	private byte[] _bytes = null;
	private int _taskId = 0;
	private MessageHandler _handler = null;
	
	private Context _context = null;
	private String _url = null;
	private HashMap _headers = null;
}
