/*
 * Declares the fluent builder contract for the custom dialog: each setter returns the builder so
 * calls can be chained, and create, createBottomDialog or show end the chain with a
 * CustomDialogInterface. CustomDialog.Builder implements it with covariant returns, stores every
 * value and applies it only when the dialog is built.
 */
package com.solrovia.commonlib.ui;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

public interface CustomDialogBuilderInterface {

	public CustomDialogBuilderInterface setTitle(int titleId);

	public CustomDialogBuilderInterface setTitle(CharSequence title);

	public CustomDialogBuilderInterface setMessage(int messageId);

	public CustomDialogBuilderInterface setMessage(CharSequence message);

	public CustomDialogBuilderInterface setIcon(int iconId);

	public CustomDialogBuilderInterface setIcon(Drawable icon);

	/**
	 * attrId names a theme attribute, which the implementation resolves against its context's
	 * theme to get an icon resource id.
	 */
	public CustomDialogBuilderInterface setIconAttribute(int attrId);

	public CustomDialogBuilderInterface setPositiveButton(int textId,
			DialogInterface.OnClickListener listener);

	/**
	 * bgType takes one of the CustomDialog.BTN_STYLE_* codes.
	 */
	public CustomDialogBuilderInterface setPositiveStyle(int bgType);

	public CustomDialogBuilderInterface setPositiveEnabled(boolean enabled);

	public CustomDialogBuilderInterface setPositiveButton(CharSequence text,
			DialogInterface.OnClickListener listener);

	public CustomDialogBuilderInterface setNegativeButton(int textId,
			DialogInterface.OnClickListener listener);

	public CustomDialogBuilderInterface setNegativeButton(CharSequence text,
			DialogInterface.OnClickListener listener);

	public CustomDialogBuilderInterface setNegativeStyle(int bgType);

	public CustomDialogBuilderInterface setNegativeEnabled(boolean enabled);

	/**
	 * In CustomDialog.Builder, true also makes touches outside the dialog close it.
	 */
	public CustomDialogBuilderInterface setCancelable(boolean cancelable);

	public CustomDialogBuilderInterface setOnCancelListener(
			DialogInterface.OnCancelListener onCancelListener);

	public CustomDialogBuilderInterface setOnKeyListener(
			DialogInterface.OnKeyListener onKeyListener);

	public CustomDialogBuilderInterface setView(View view);

	public CustomDialogBuilderInterface setWarning(boolean warning);

	/**
	 * In CustomDialog.Builder, create returns the same bottom dialog as createBottomDialog, and
	 * show builds that dialog and displays it.
	 */
	public CustomDialogInterface create();

	public CustomDialogInterface createBottomDialog();

	public CustomDialogInterface show();

	public CustomDialogBuilderInterface setNeutralStyle(int bgType);

	public CustomDialogBuilderInterface setNeutralButton(int textId,
			DialogInterface.OnClickListener listener);

	public CustomDialogBuilderInterface setNeutralButton(CharSequence text,
			DialogInterface.OnClickListener listener);

	public CustomDialogBuilderInterface setNeutralEnabled(boolean enabled);
}
