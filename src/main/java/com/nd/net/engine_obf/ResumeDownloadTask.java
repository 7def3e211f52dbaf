/*
 * Downloads a URL into a local file with a GET, asking the server to resume after the saved bytes
 * when checkLocalFile reports any. The path is resolved from the URL and the given file name.
 * checkLocalFile returns -1 to stop, and openLocalFile returns null to stop, otherwise the
 * RandomAccessFile to write. After the status check and any redirect, saveHeaders and
 * downloadToFile finish the transfer using the same offset as the range. The finally block closes
 * the file if it was opened, then the connection.
 */
package com.nd.net.engine_obf;

import android.content.Context;

import com.nd.net.netengine.MessageHandler;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ResumeDownloadTask implements Runnable {

	ResumeDownloadTask(HttpEngine engine, Context context, String url, HashMap headers, int taskId, MessageHandler handler, String file, boolean range) {
		_enginer = engine;
		_context = context;
		_url = url;
		_headers = headers;
		_taskId = taskId;
		_handler = handler;
		_file = file;
		_range = range;
	}

	@Override
	public final void run() {
		HttpURLConnection conn = null;
		RandomAccessFile savedFile = null;
		try {
			conn = HttpEngine.openConnection(_enginer, _context, _url, _headers, _taskId, _handler);
			if (conn == null) return;
			// With automatic redirects off, a 3xx status comes back here and goes to
			// followRedirect instead of being followed inside the connection.
			conn.setInstanceFollowRedirects(false);
			String filePath = HttpEngine.resolveFilePath(_url, _file);
			// _range is passed through unchanged; -1 means the task must stop, and any other value
			// is used as the resume point below.
			long readCount = HttpEngine.checkLocalFile(_enginer, filePath, _range, _taskId, _handler);
			if (readCount == -1) return;
			savedFile = HttpEngine.openLocalFile(_enginer, filePath, _taskId, _handler);
			if (savedFile == null) return;
			conn.setRequestMethod("GET");
			if (readCount > 0) {
				// request again from the last byte already saved
				readCount--;
				// Example: a readCount of 1000 becomes 999 and the header reads bytes=999-, which
				// overlaps the last saved byte; the same 999 is passed to downloadToFile, so its
				// offset matches where the range starts.
				conn.setRequestProperty("RANGE", "bytes=" + readCount + "-");
			}
			HttpEngine.connections.put(_taskId, conn);
			// Captured before checkResponseCode because HttpURLConnection rejects this call once
			// connected; followRedirect receives these properties, RANGE included, along with the
			// method.
			Map<String, List<String>> requestProperties = conn.getRequestProperties();
			int resCode = HttpEngine.checkResponseCode(_enginer, _taskId, conn, _handler);
			// conn is replaced by the returned connection, which the headers, the download and the
			// finally block then use.
			conn = HttpEngine.followRedirect(_enginer, _context, _url, conn, resCode, _taskId, 
											_handler, "GET", requestProperties);
			HttpEngine.saveHeaders(_taskId, conn.getHeaderFields());
			HttpEngine.downloadToFile(_enginer, filePath, savedFile, conn, readCount, _taskId, _handler); 
		} catch (ProtocolException e) {
			HttpEngine.notifyError(_enginer, _taskId, e, -2, _handler);
		} catch (IOException e) {
			HttpEngine.notifyError(_enginer, _taskId, e, -1, _handler);
		} catch (Exception e) {
			HttpEngine.notifyError(_enginer, _taskId, e, -100, _handler);
		} finally {
			// Still null when the task returned before openLocalFile succeeded.
			if (savedFile != null) {
				try {
					savedFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			HttpEngine.closeConnection(_enginer, conn, _taskId);
		}
	}
	
	private HttpEngine _enginer = null;
	private Context _context = null;
	private String _url = null;
	private HashMap _headers = null;
	private int _taskId = 0;
	private MessageHandler _handler = null;
	
	private String _file = null;
	private boolean _range = false;
}
