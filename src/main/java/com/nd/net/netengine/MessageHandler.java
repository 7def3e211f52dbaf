package com.nd.net.netengine;

import java.util.List;
import java.util.Map;

/**
 * Receives what HttpEngine reports about its tasks, on the engine's worker thread.
 * <p>
 * Status 1: a response arrived, code is its HTTP code (a redirect reports each hop).
 * Status 2: the reply was read into the BufferData or saved to the file, code is the HTTP code.
 * Status -1: the task failed; code is the HTTP code of an error answer (400 and up), or
 * -1 I/O error, -2 no bytes to send or protocol error, -3 out of memory, -4 local file failed,
 * -5 bad URL, -100 other; the Throwable, when there is one, tells more.
 */
public abstract class MessageHandler {

	/**
	 * Called on the engine's worker thread, so UI work must be posted elsewhere. Status 1 can
	 * arrive several times for one task, once for each redirect hop.
	 */
	public abstract void onStatus(int status, int taskId, int code, Throwable t);

	/** Bytes sent or received so far; total is -1 when unknown. */
	public void onProgress(int taskId, long done, long total) {
	}

	/** Response headers of the task. */
	public void onHeaders(int taskId, Map<String, List<String>> headers) {
	}
}
