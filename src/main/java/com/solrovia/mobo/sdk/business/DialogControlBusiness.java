/*
 * Runs dialog-like actions one at a time through a static queue whose head is the item being
 * shown. showDialog enqueues an entry and displays it only if it is the sole entry. closeDialog
 * posts a delayed handler message that drops the head and shows the next entry. Nothing is shown
 * while display is disabled or mGuideEnd is false. Showing an entry starts an activity from an
 * Intent or messages a Handler, depending on its type.
 */
package com.solrovia.mobo.sdk.business;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.LinkedList;

/**
 * 用来管理PUSH,GUIDE和 系统通知Dialog的显示顺序<br>
 * <br>
 * GUIDE类型放在队列最前面,其它类型按顺序排队<br>
 * 
 */
public class DialogControlBusiness {

	// 用来显示Dialog的Handler
	static private DialogControlHandler mHandler = null;
	// 弹出Dialog的延迟时间
	final static private int DIALOG_DELAY = 300;

	/**
	 * Raw list of Params entries. The head stays in the list while it is being shown, and only the
	 * handler removes it.
	 */
	static private LinkedList mDlgQueue = new LinkedList(); // 用来保存需要显示的dialog

	// 当前是否允许显示
	static private boolean mIsEnable = false;
	// 引导是否结束

	static private boolean mGuideEnd = true;

	public static final int DLG_TYPE_UPDATESELF = 0;
	public static final int DLG_TYPE_GUIDONEKEY = 1;
	public static final int DLG_TYPE_PUSHMESSAGE = 2;
	public static final int DLG_TYPE_NOTIFY = 5;

	/**
	 * 设置弹出dialog的时机
	 * 
	 * @param flag
	 *            false 不允许弹出; true 允许弹出,这时如果队列里面有dialog时直接显示队首的dialog
	 * 
	 */
	public static void setEnable(boolean flag) {
		if (null == mDlgQueue) {
			return;
		}

		synchronized (mDlgQueue) {
			// Only a change of state acts here: disabling clears the queue and pending messages,
			// and enabling shows the current head.
			if (flag != mIsEnable) {
				mIsEnable = flag;
				if (mGuideEnd) { // 引导结束后才显示
					if (!flag) {
						cancelAll();
					} else if (!mDlgQueue.isEmpty()) {
						showRealDialog(((Params) mDlgQueue.peek()));
					}
				}
			}
		}
	}

	/**
	 * 停止弹窗
	 */
	public static void cancelAll() {
		if (mHandler != null) {
			mHandler.removeMessages(0);
		}
		mDlgQueue.clear();
	}

	/**
	 * Dialog加入显示队列,队列中只有这一个时立即显示
	 */
	public static void showDialog(Params params) {
		if (null == mDlgQueue) {
			return;
		}
		synchronized (mDlgQueue) {
			// The handler is created on first use, so it binds to the looper of the first thread
			// that calls showDialog or closeDialog.
			if (mHandler == null) {
				mHandler = new DialogControlHandler();
			}
			// Guide dialogs jump ahead of everything queued, but behind a dialog already showing
			// at the head.
			if (DLG_TYPE_GUIDONEKEY == params.type) { // 引导放在队列前面
				if (mIsEnable && mGuideEnd && !mDlgQueue.isEmpty()) {
					// For example, with [A showing, B] the guide G gives [A, G, B]. When display
					// is disabled or the queue is empty, G goes to the front.
					mDlgQueue.add(1, params);
				} else {
					mDlgQueue.addFirst(params);
				}
			} else { // 其它放在队列最后
				mDlgQueue.offer(params);
			}

			// Only an entry that lands in an empty queue is shown here. Later entries wait until
			// closeDialog advances the queue.
			if (1 == mDlgQueue.size()) {
				showRealDialog(((Params) mDlgQueue.peek()));
			}
		}

	}

	/**
	 * 当前显示dialog关闭后，发送显示后续dialog的消息
	 */
	public static void closeDialog() {
		if (mHandler == null) {
			mHandler = new DialogControlHandler();

		}
		if (mDlgQueue == null || mDlgQueue.isEmpty()) {
			return;
		}
		// The delay spaces out consecutive dialogs, and the head is removed in the handler, not
		// here.
		mHandler.sendEmptyMessageDelayed(0, DIALOG_DELAY);
	}

	/**
	 * 各种类型的弹窗需要扩展
	 */
	private static void showRealDialog(Params params) {
		// A blocked entry stays at the head until setEnable(true) shows it.
		if (!mGuideEnd || !mIsEnable) {// 当前是否可以弹出弹窗
			return;
		}

		Object obj = params.obj;
		Context ctx = params.ctx;

		if (null != obj) {
			switch (params.type) {
			case DLG_TYPE_UPDATESELF: {
				if (obj instanceof Intent) {
					if (null != ctx) {
						ctx.startActivity((Intent) obj);
					}
				}
				break;
			}
			// Guide entries hold their place in the queue but start nothing here.
			case DLG_TYPE_GUIDONEKEY:
				break;
			case DLG_TYPE_PUSHMESSAGE: {
				if (obj instanceof Handler) {
					if (null != obj)
						((Handler) obj).sendEmptyMessage(0);
				}
				break;
			}
			case DLG_TYPE_NOTIFY: {
				if (obj instanceof Intent) {
					if (null != ctx) {
						ctx.startActivity((Intent) obj);
					}
				}
				break;
			}
			}
		}
	}

	static class DialogControlHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			if (mDlgQueue == null || mDlgQueue.isEmpty()) {
				return;
			}

			// Drops the entry that just closed, then shows the new head if there is one.
			mDlgQueue.poll();
			if (!mDlgQueue.isEmpty()) {
				showRealDialog(((Params) mDlgQueue.peek()));
			}
		}
	}

	public static class Params {
		public Object obj;
		public int type;
		public Context ctx;
	}
}
