/*
 * Declares the operations for filling in a dialog after it is built: title, icon, message, custom
 * view and positive or negative buttons. CustomDialog implements it, and Dialog.show satisfies
 * show.
 */
package com.solrovia.commonlib.ui;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

public interface CustomDialogInterface {

	/*
	 * ==========================================================================
	 * ======================
	 * 
	 * set custom dialog apis;
	 */
	public void setTitle(int resId);

	public void setTitle(CharSequence title);

	public void setIcon(int resId);

	public void setIcon(Drawable icon);

	public void setMessage(int resId);

	public void setMessage(CharSequence msg);

	/**
	 * CustomDialog adds the view to a frame that keeps earlier views, and a null view hides the
	 * custom panel.
	 */
	public void setView(View view);

	public void setPositiveButton(CharSequence text,
			DialogInterface.OnClickListener clickListener);

	public void setNegativeButton(CharSequence text,
			DialogInterface.OnClickListener clickListener);

	public void setNoTitleBar();

	/**
	 * In CustomDialog, a height of zero or less means wrap content, and a positive height is used
	 * in pixels.
	 */
	public void setView(View view, int height);

	public void show();
}
