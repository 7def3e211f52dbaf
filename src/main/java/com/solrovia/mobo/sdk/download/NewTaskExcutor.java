/*
 * Fixed-size thread pool that also lets callers see which tasks are queued and which are running.
 * Pending tasks sit in waitWorkQueue, which is the pool's own work queue. The pool's hooks hold
 * each task in doingWorkQueue while it runs, so the query methods read these two queues rather
 * than the executor.
 */
package com.solrovia.mobo.sdk.download;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NewTaskExcutor {
	ThreadFactory factory = null;
	ThreadPoolExecutor theadPool = null;
	BlockingQueue<Runnable> waitWorkQueue = null;
	BlockingQueue<Runnable> doingWorkQueue = null;
	private String tag;

	public NewTaskExcutor(ThreadFactory factory, String tag, int maxUsed) {
		this.factory = factory;
		this.tag = tag;
		waitWorkQueue = new LinkedBlockingQueue<Runnable>();
		// doingWorkQueue gains a task in beforeExecute and loses it in afterExecute, so isExcuted
		// and fetchExecutingTask see the tasks currently running.
		doingWorkQueue = new ArrayBlockingQueue<Runnable>(maxUsed);
		theadPool = new ThreadPoolExecutor(maxUsed, maxUsed, 0L,
				TimeUnit.MILLISECONDS, waitWorkQueue, factory) {
			@Override
			protected void beforeExecute(Thread t, Runnable r) {
				super.beforeExecute(t, r);
				doingWorkQueue.offer(r);
			}

			@Override
			protected void afterExecute(Runnable r, Throwable t) {
				super.afterExecute(r, t);
				doingWorkQueue.remove(r);
			}
		};

	}

	/**
	 * ThreadPoolExecutor.remove only drops a task that is still queued; a running task keeps
	 * running and this returns false.
	 */
	public boolean remove(Runnable r) {
		return theadPool.remove(r);
	}

	public void add(Runnable t) {
		try {
			// Rejection after destroy, or any other exception from execute, is swallowed, so the
			// task is dropped without notice.
			theadPool.execute(t);
		} catch (Exception e) {
		}
	}

	public boolean contain(Runnable t) {
		return fetchAll().contains(t);
	}

	public boolean isWaiting(Runnable t) {
		return waitWorkQueue.contains(t);
	}

	public boolean isExcuted(Runnable t) {
		return doingWorkQueue.contains(t);
	}

	public ArrayList<Runnable> fetchAll() {
		ArrayList<Runnable> ret = new ArrayList<Runnable>();
		ret.addAll(waitWorkQueue);
		ret.addAll(doingWorkQueue);
		return ret;
	}

	public ArrayList<Runnable> fetchExecutingTask() {
		ArrayList<Runnable> ret = new ArrayList<Runnable>();
		ret.addAll(doingWorkQueue);
		return ret;
	}

	public ArrayList<Runnable> fetchWaitingTask() {
		ArrayList<Runnable> ret = new ArrayList<Runnable>();
		ret.addAll(waitWorkQueue);
		return ret;
	}

	/**
	 * Returns the stored instance that equals r, searching waiting tasks before running ones, or
	 * null when r is null or absent.
	 */
	public Runnable fetch(Runnable r) {
		ArrayList<Runnable> ret = new ArrayList<Runnable>();
		ret.addAll(this.waitWorkQueue);
		ret.addAll(this.doingWorkQueue);

		Iterator<Runnable> it = ret.iterator();
		if (null != r) {
			while (it.hasNext()) {
				Runnable temp = it.next();
				if (r.equals(temp)) {
					return temp;
				}
			}
		}
		return null;
	}

	public void clear() {
		// Clearing waitWorkQueue drops pending tasks from the pool itself, while running tasks
		// continue even though they leave doingWorkQueue.
		this.doingWorkQueue.clear();
		this.waitWorkQueue.clear();
	}

	public void destroy() {
		theadPool.shutdownNow();
		this.doingWorkQueue.clear();
		this.waitWorkQueue.clear();
	}
}
