/*
 * Runs one GET request on a worker thread and passes the response body to readResponseToBuffer,
 * which fills the supplied BufferData. HttpEngine.openConnection provides the connection, which is
 * registered in HttpEngine.connections under the task id. followRedirect may replace it with
 * another connection, and the finally block closes whichever connection is current at that point.
 * Each failure is reported through the MessageHandler with a code chosen by its type.
 */
package com.nd.net.engine_obf;

import android.content.Context;

import com.nd.net.netengine.BufferData;
import com.nd.net.netengine.MessageHandler;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class BufferDownloadTask implements Runnable {

	BufferDownloadTask(HttpEngine engine, Context context, String url, HashMap headers, int taskId, MessageHandler handler, BufferData data) {
		_enginer = engine;
		_context = context;
		_url = url;
		_headers = headers;
		_taskId = taskId;
		_handler = handler;
		_data = data;
	}

	@Override
	public final void run() {
		HttpURLConnection conn = null;
		try {
			conn = HttpEngine.openConnection(_enginer, _context, _url, _headers, _taskId, _handler);
			if (conn == null) return;
			// Automatic redirects are off, so a 3xx status comes back to this code and goes to
			// followRedirect instead of being followed inside the connection.
			conn.setInstanceFollowRedirects(false);
			conn.setRequestMethod("GET");
			HttpEngine.connections.put(_taskId, conn);
			// Read before checkResponseCode because HttpURLConnection refuses to report request
			// properties once it is connected; followRedirect receives them together with the
			// method.
			Map<String, List<String>> requestProperties = conn.getRequestProperties();
			int resCode = HttpEngine.checkResponseCode(_enginer, _taskId, conn, _handler);
			// The returned connection replaces conn, so the length, the headers, the body and the
			// close in finally all come from it.
			conn = HttpEngine.followRedirect(_enginer, _context, _url, conn, resCode, _taskId, 
										_handler, "GET", requestProperties);
			
			// getContentLength gives -1 when the server sends no length; the int is widened to
			// long unchanged.
			long fileSize = conn.getContentLength();
			HttpEngine.saveHeaders(_taskId, conn.getHeaderFields());
			HttpEngine.readResponseToBuffer(_enginer, resCode, conn, _taskId, _data, fileSize, _handler);
		} catch (ProtocolException e) {
			HttpEngine.notifyError(_enginer, _taskId, e, -2, _handler);
		} catch (IOException e) {
			HttpEngine.notifyError(_enginer, _taskId, e, -1, _handler);
		} catch (OutOfMemoryError e) {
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
	
	private BufferData _data = null;
}
