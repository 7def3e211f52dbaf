/*
 * Uploads a file with a chunked POST and reads the server's reply into the supplied BufferData.
 * Opening the file is a separate first step: if it fails, status -1 with code -4 is reported and
 * no connection is opened. Otherwise the connection is configured, registered in
 * HttpEngine.connections and streamed to by writeChunked. The response code, the headers and then
 * the body are reported, in that order. The finally block closes the file stream and hands the
 * connection to closeConnection.
 */
package com.nd.net.engine_obf;

import android.content.Context;

import com.nd.net.netengine.BufferData;
import com.nd.net.netengine.MessageHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.HashMap;

final class ChunkedFileUploadTask implements Runnable {

	ChunkedFileUploadTask(HttpEngine engine, String path, int taskId,
			MessageHandler handler, Context context, String url, HashMap headers, BufferData data) {
		_enginer = engine;
		_path = path;
		_taskId = taskId;
		_handler = handler;
		_context = context;
		_url = url;
		_headers = headers;
		_data = data;
	}

	@Override
	public final void run() {
		File file = null;
		FileInputStream fileInputStream = null;
		HttpURLConnection conn = null;
		long fileSize = 0;
		try {
			file = new File(_path);
			fileInputStream = new FileInputStream(file);
			// The length is taken after the stream has opened, so a missing file has already
			// failed by this point; parsing its string form gives the same value as file.length().
			fileSize = Long.parseLong(String.valueOf(file.length()));
		} catch (IOException e) {
			e.printStackTrace();
			HttpEngine.notifyStatus(-1, _taskId, 
									-4, e, _handler);
			return;
		}
		
		try {
			conn = HttpEngine.openConnection(_enginer, _context, _url, _headers, _taskId, _handler);
			if (conn == null) return;
			conn.setRequestMethod("POST");
			conn.setRequestProperty("CONTENT-LENGTH", String.valueOf(fileSize));
			conn.setUseCaches(false);
			conn.setDoOutput(true);
			HttpEngine.connections.put(_taskId, conn);
			
			// This must be set before getOutputStream; the body then goes out in 1024-byte chunks
			// instead of being buffered to work out its length.
			conn.setChunkedStreamingMode(1024);
			OutputStream out = conn.getOutputStream();
			HttpEngine.writeChunked(_enginer, out, fileInputStream, _taskId, fileSize, _handler);
		
			int resCode = conn.getResponseCode();
			HttpEngine.saveHeaders(_taskId, conn.getHeaderFields());
			HttpEngine.notifyStatus(1, _taskId, resCode, null, _handler);
			
			// -1 is passed as the expected size in place of a Content-Length value.
			HttpEngine.readResponseToBuffer(_enginer, resCode, conn, _taskId, _data, -1, _handler);
			
		} catch (ProtocolException e) {
			HttpEngine.notifyError(_enginer, _taskId, e, -2, _handler);
		} catch (IOException e) {
			HttpEngine.notifyError(_enginer, _taskId, e, -1, _handler);
		} catch (Exception e) {
			HttpEngine.notifyError(_enginer, _taskId, e, -100, _handler);
		} finally {
			try {
				// Not null here, because a failed open returned before this try block started.
				fileInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			HttpEngine.closeConnection(_enginer, conn, _taskId);
		}
	}
	
	private HttpEngine _enginer = null;
	private String _path = null;
	private int _taskId = 0;
	private MessageHandler _handler = null;
	
	private Context _context = null;
	private String _url = null;
	private HashMap _headers = null;
	private BufferData _data = null;
}
