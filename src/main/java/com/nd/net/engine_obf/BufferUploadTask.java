/*
 * Sends a POST whose body is the given byte array, then reads the response into the supplied
 * BufferData. The body and its CONTENT-LENGTH are written only when the array has at least one
 * byte, so a null or empty array sends a POST with no body. After the body is written, the
 * connection is registered in HttpEngine.connections, the status and headers are reported, and
 * readResponseToBuffer consumes the response. The finally block passes the connection, possibly
 * null, to closeConnection.
 */
package com.nd.net.engine_obf;

import android.content.Context;

import com.nd.net.netengine.BufferData;
import com.nd.net.netengine.MessageHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.HashMap;

final class BufferUploadTask implements Runnable {

	BufferUploadTask(HttpEngine engine, Context context, String url, HashMap headers, 
					int taskId, MessageHandler handler, byte[] bytes, BufferData data) {
		_enginer = engine;
		_context = context;
		_url = url;
		_headers = headers;
		_taskId = taskId;
		_handler = handler;
		_bytes = bytes;
		
		_data = data;
	}

	@Override
	public final void run() {
		HttpURLConnection conn = null;
		try {
			conn = HttpEngine.openConnection(_enginer, _context, _url, _headers, _taskId, _handler);
			if (conn == null) return;
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);
			
			// setDoOutput is set only on this branch, so the request has no output stream unless
			// there are bytes to send.
			if (_bytes != null && _bytes.length > 0) {
				InputStream bufferInputStream = new ByteArrayInputStream(_bytes);
				long bufferSize = _bytes.length;
				conn.setRequestProperty("CONTENT-LENGTH", String.valueOf(bufferSize));
				conn.setDoOutput(true);
			
				OutputStream out = conn.getOutputStream();
				HttpEngine.writeBody(_enginer, out, bufferInputStream, _taskId, bufferSize, false, _handler);
			}
			
			// Registration comes after the body is written, so the connection is not in the map
			// while writeBody runs.
			HttpEngine.connections.put(_taskId, conn);
			
			int resCode = conn.getResponseCode();
			HttpEngine.saveHeaders(_taskId, conn.getHeaderFields());
			// Status 1 carries the HTTP response code and is reported before any of the body is
			// read.
			HttpEngine.notifyStatus(1, _taskId, resCode, null, _handler);

			// This is -1 when the response has no Content-Length; readResponseToBuffer receives it
			// as the expected size.
			long fileSize = conn.getContentLength();
			HttpEngine.readResponseToBuffer(_enginer, resCode, conn, _taskId, _data, fileSize, _handler);
		} catch (ProtocolException e) {
			HttpEngine.notifyError(_enginer, _taskId, e, -2, _handler);
		} catch (IOException e) {
			HttpEngine.notifyError(_enginer, _taskId, e, -1, _handler);
		} catch (OutOfMemoryError e) {
			// Needs its own handler because OutOfMemoryError is not an Exception; it is reported
			// as status -1 with code -3.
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
	
	private BufferData _data = null;
}
