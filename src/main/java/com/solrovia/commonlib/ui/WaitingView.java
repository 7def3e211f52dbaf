package com.solrovia.commonlib.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.solrovia.commonlib.R;

/**
 * 模态的等待框（layout wait_dialog）。
 */
public class WaitingView {

    private final Activity mActivity;
    private Dialog mDialog;

    public WaitingView(Activity activity) {
        this.mActivity = activity;
    }

    public void showWaiting() {
        // Showing a dialog for a finishing activity can fail, so the call is ignored.
        if (mActivity.isFinishing()) {
            return;
        }
        // Built once and reused, so repeated calls show a single dialog.
        if (mDialog == null) {
            mDialog = new Dialog(mActivity);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.wait_dialog);
            // Not cancelable: only cancleWaiting removes it.
            mDialog.setCancelable(false);
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /** Safe to call when nothing is showing. */
    public void cancleWaiting() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
