/*
 * Uploads a file as a fixed-length POST body and reports the HTTP status and response headers; the
 * response body is not read. The file is opened first, and a failure there ends the task with
 * status -1 and code -4 before any connection exists. Otherwise the connection is configured,
 * registered in HttpEngine.connections and filled by writeBody, and then its status and headers
 * are reported. The finally block closes the file and passes the connection to closeConnection.
 */
package com.nd.net.engine_obf;

import android.content.Context;

import com.nd.net.netengine.MessageHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.HashMap;

final class FileUploadTask implements Runnable {
	
	FileUploadTask(HttpEngine engine, String path, int taskId, MessageHandler handler, Context context, String url, HashMap headers) {
		_enginer = engine;
		_path = path;
		_taskId = taskId;
		_handler = handler;
		_context = context;
		_url = url;
		_headers = headers;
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
			// Read after the stream has opened, so this is the size of a file that exists; the
			// CONTENT-LENGTH header below repeats it.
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
			// Registered before the body is written, so the entry exists while writeBody runs.
			HttpEngine.connections.put(_taskId, conn);
			
			OutputStream out = conn.getOutputStream();
			HttpEngine.writeBody(_enginer, out, fileInputStream, _taskId, fileSize, true, _handler);
		
			// Blocks until the server answers the completed body.
			int resCode = conn.getResponseCode();
			HttpEngine.saveHeaders(_taskId, conn.getHeaderFields());
			HttpEngine.notifyStatus(1, _taskId, resCode, null, _handler);
			
		} catch (ProtocolException e) {
			// Caught ahead of IOException, its superclass, so protocol errors report -2 rather
			// than -1.
			HttpEngine.notifyError(_enginer, _taskId, e, -2, _handler);
		} catch (IOException e) {
			HttpEngine.notifyError(_enginer, _taskId, e, -1, _handler);
		} catch (Exception e) {
			HttpEngine.notifyError(_enginer, _taskId, e, -100, _handler);
		} finally {
			try {
				// Not null here, because a failed open returned before this try block.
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
}
