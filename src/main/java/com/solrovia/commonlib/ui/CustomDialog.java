/*
 * Builds a dialog from an inflated layout holding a top panel (icon and title), a message panel, a
 * custom-view panel and up to three text buttons, and reveals each panel only when a setter gives
 * it content. The constructor must inflate the layout and look up the views before any setter
 * runs, because every setter works on those views. Builder stores settings in a
 * CustomDialogParams, and createBottomDialog builds a bottom-gravity dialog that apply() then
 * fills through the same setters. A button click either calls the caller's listener and dismisses
 * the dialog, or cancels it when no listener was given. Any touch clears the selection that
 * setDefaultButton places on a button.
 */
package com.solrovia.commonlib.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrovia.commonlib.R;

public class CustomDialog extends Dialog implements DialogInterface,
		CustomDialogInterface {
	private static final boolean DEBUG = false;
	private static final String TAG = "CustomDialog";
	/**
	 * Style codes for the set*Style methods: setNegativeStyle and setNeutralStyle act on 1, 2 and
	 * 3, and leave the button as it is for 0 or any other value.
	 */
	public static final int BTN_STYLE_WARING = 1;
	public static final int BTN_STYLE_NORMAL = 0;
	public static final int BTN_STYLE_RECOMMAND = 2;
	public static final int BTN_STYLE_INFO = 3;

	private TextView mCancelButton;
	private TextView mOkButton;
	private TextView mMidButton;
	private TextView mTitleView;
	private ImageView mIcon;
	private View mLayoutButtons;
	/**
	 * Context used for inflation and resource lookups, which is not the Dialog's own context when
	 * a second context was passed.
	 */
	private Context mContext;
	/**
	 * Button currently shown as selected by setDefaultButton; dispatchTouchEvent clears it on the
	 * next touch.
	 */
	private TextView mDefaultBtn;

	public CustomDialog(Context context) {
		this(context, null, R.style.libui_BDTheme_Dialog_Noframe,
				R.layout.custom_bottom_dialog, Gravity.CENTER);
	}

	/**
	 * The Dialog is built on activity when it is non-null, and on context otherwise, while the
	 * layout is always inflated with context. A non-null activity is treated as a plugin call,
	 * which adds dimming to bottom dialogs.
	 */
	public CustomDialog(Context context, Context activity, int theme, int layoutId,
			int gravity) {
		super(activity != null ? activity : context, theme);
		mContext = context;
		View v = LayoutInflater.from(context).inflate(layoutId, null);
		// Must come before the findViewById calls below, since they search this content view.
		super.setContentView(v);
		mLayoutButtons = findViewById(R.id.libui_buttonPanel);
		mCancelButton = (TextView) findViewById(R.id.libui_ok);
		mOkButton = (TextView) findViewById(R.id.libui_cancel);
		mMidButton = (TextView) findViewById(R.id.libui_mid_btn);
		mTitleView = (TextView) findViewById(R.id.libui_title);
		mIcon = (ImageView) findViewById(R.id.libui_icon);
		getWindow().setGravity(gravity);
		boolean calledFromPlugin = activity != null;
		// Only Gravity.BOTTOM asks for full width, so Builder dialogs always get it and the
		// one-argument constructor, which passes CENTER, never does.
		setDialogSizeAndParam(gravity == Gravity.BOTTOM, calledFromPlugin);
	}

	/**
	 * Bottom dialogs take the full display width and, for plugin calls, a 0.5 dim behind them.
	 * Other dialogs are resized only below Ice Cream Sandwich, to 95% of the display's shorter
	 * side: an 800x480 landscape display gives (int)(480 * 0.95) = 456 pixels.
	 */
	private void setDialogSizeAndParam(boolean fillParentWidth,
			boolean calledFromPlugin) {
		WindowManager m = getWindow().getWindowManager();
		Display d = m.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		d.getMetrics(dm);
		WindowManager.LayoutParams p = getWindow().getAttributes();
		if (fillParentWidth) {
			p.width = d.getWidth();
			if (calledFromPlugin) {
				p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
				p.dimAmount = 0.5f;
			}
			getWindow().setAttributes(p);
		} else {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				int width = dm.widthPixels;
				int height = dm.heightPixels;
				if (height < width) {
					p.width = (int) (d.getHeight() * 0.95);
				} else {
					p.width = (int) (d.getWidth() * 0.95);
				}
				getWindow().setAttributes(p);
			}
		}
	}

	@Override
	public void setTitle(int resId) {
		// Shows both the top panel and the title view, so this undoes an earlier setNoTitleBar.
		findViewById(R.id.libui_topPanel).setVisibility(View.VISIBLE);
		mTitleView.setVisibility(View.VISIBLE);
		mTitleView.setText(resId);
	}

	@Override
	public void setTitle(CharSequence title) {
		findViewById(R.id.libui_topPanel).setVisibility(View.VISIBLE);
		mTitleView.setVisibility(View.VISIBLE);
		mTitleView.setText(title);
	}

	@Override
	public void setIcon(int resId) {
		// Shows the top panel and the icon but leaves the title view's visibility unchanged.
		findViewById(R.id.libui_topPanel).setVisibility(View.VISIBLE);
		mIcon.setImageResource(resId);
		mIcon.setVisibility(View.VISIBLE);
	}

	@Override
	public void setIcon(Drawable icon) {
		findViewById(R.id.libui_topPanel).setVisibility(View.VISIBLE);
		mIcon.setImageDrawable(icon);
		mIcon.setVisibility(View.VISIBLE);
	}

	@Override
	public void setNoTitleBar() {
		// The hidden panel comes back on a later setTitle or setIcon call.
		findViewById(R.id.libui_topPanel).setVisibility(View.GONE);
		mTitleView.setVisibility(View.GONE);
	}

	@Override
	public void setMessage(int resId) {
		findViewById(R.id.libui_contentPanel).setVisibility(View.VISIBLE);
		TextView message = (TextView) findViewById(R.id.libui_message);
		message.setText(resId);
	}

	@Override
	public void setMessage(CharSequence msg) {
		findViewById(R.id.libui_contentPanel).setVisibility(View.VISIBLE);
		TextView message = (TextView) findViewById(R.id.libui_message);
		// The text is parsed as HTML, so markup in msg becomes styling, and a null msg throws on
		// toString; the resource-id overload sets its text without parsing.
		Spanned text = Html.fromHtml(msg.toString());
		message.setText(text);
	}

	@Override
	public void setView(View view) {
		// addView keeps earlier children, so repeated calls stack views in the FrameLayout; a null
		// view hides the whole panel, including views added before.
		if (view != null) {
			findViewById(R.id.libui_customPanel).setVisibility(View.VISIBLE);
			FrameLayout custom = (FrameLayout) findViewById(R.id.libui_custom);
			custom.addView(view, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
		} else {
			findViewById(R.id.libui_customPanel).setVisibility(View.GONE);
		}
	}

	@Override
	public void setView(View view, int height) {
		if (view != null) {
			findViewById(R.id.libui_customPanel).setVisibility(View.VISIBLE);
			FrameLayout custom = (FrameLayout) findViewById(R.id.libui_custom);
			ViewGroup.LayoutParams lp;
			// A height of zero or less means wrap content: 0 gives WRAP_CONTENT, while 300 gives a
			// view 300 pixels tall.
			if (height <= 0) {
				lp = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			} else {
				lp = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, height);
			}
			custom.addView(view, lp);
		} else {
			findViewById(R.id.libui_customPanel).setVisibility(View.GONE);
		}
	}

	@Override
	public void setPositiveButton(CharSequence text,
			DialogInterface.OnClickListener clickListener) {
		mLayoutButtons.setVisibility(View.VISIBLE);
		TextView b = mOkButton;
		b.setVisibility(View.VISIBLE);
		// A null text keeps whatever label the layout gives the button.
		if (text != null) {
			b.setText(text);
		}
		// With a listener, a click reports BUTTON_POSITIVE and then dismisses the dialog. Without
		// one, a click cancels the dialog, which also runs any OnCancelListener.
		if (clickListener != null) {
			b.setOnClickListener(new ExternalListener(clickListener, this,
					DialogInterface.BUTTON_POSITIVE));
		} else {
			b.setOnClickListener(new CloseListener());
		}
	}

	public void setPositiveStyle(int bgType) {
	}

	public void setPositiveEnable(boolean enable) {
		mOkButton.setEnabled(enable);
	}

	@Override
	public void setNegativeButton(CharSequence text,
			DialogInterface.OnClickListener clickListener) {
		mLayoutButtons.setVisibility(View.VISIBLE);
		TextView b = mCancelButton;
		b.setVisibility(View.VISIBLE);
		if (text != null) {
			b.setText(text);
		}
		if (clickListener != null) {
			b.setOnClickListener(new ExternalListener(clickListener, this,
					DialogInterface.BUTTON_NEGATIVE));
		} else {
			b.setOnClickListener(new CloseListener());
		}
	}

	/**
	 * Background and text color are only ever set here, never reset, so passing BTN_STYLE_NORMAL
	 * after another style leaves the earlier look in place.
	 */
	public void setNegativeStyle(int bgType) {
		if (bgType == BTN_STYLE_WARING) {
			mCancelButton.setBackgroundResource(R.drawable.dialog_waring_btn_bg);
			mCancelButton.setTextColor(Color.WHITE);
		} else if (bgType == BTN_STYLE_RECOMMAND) {
			mCancelButton.setBackgroundResource(R.drawable.libui_dialog_recommand_btn_bg);
			mCancelButton.setTextColor(Color.WHITE);
		} else if (bgType == BTN_STYLE_INFO) {
			mCancelButton.setBackgroundResource(R.drawable.libui_dialog_infomation_btn_bg);
			mCancelButton
					.setTextColor(mContext
							.getResources()
							.getColorStateList(R.color.libui_color_dialog_btn_info));
		}

	}

	public void setNegativeEnable(boolean enable) {
		mCancelButton.setEnabled(enable);
	}

	public void setNeutralButton(CharSequence text,
			DialogInterface.OnClickListener clickListener) {
		mLayoutButtons.setVisibility(View.VISIBLE);
		TextView b = mMidButton;
		b.setVisibility(View.VISIBLE);
		if (text != null) {
			b.setText(text);
		}
		if (clickListener != null) {
			b.setOnClickListener(new ExternalListener(clickListener, this,
					DialogInterface.BUTTON_NEUTRAL));
		} else {
			b.setOnClickListener(new CloseListener());
		}
	}

	public void setNeutralStyle(int bgType) {
		if (bgType == BTN_STYLE_WARING) {
			mMidButton.setBackgroundResource(R.drawable.dialog_waring_btn_bg);
			mMidButton.setTextColor(Color.WHITE);
		} else if (bgType == BTN_STYLE_RECOMMAND) {
			mMidButton.setBackgroundResource(R.drawable.libui_dialog_recommand_btn_bg);
			mMidButton.setTextColor(Color.WHITE);
		} else if (bgType == BTN_STYLE_INFO) {
			mMidButton.setBackgroundResource(R.drawable.libui_dialog_infomation_btn_bg);
			mMidButton
					.setTextColor(mContext
							.getResources()
							.getColorStateList(R.color.libui_color_dialog_btn_info));
		}

	}

	public void setNeutralEnable(boolean enable) {
		mMidButton.setEnabled(enable);
	}

	/**
	 * Returns null for any value other than the three DialogInterface button constants.
	 */
	public TextView getButton(int whichButton) {
		TextView b = null;
		switch (whichButton) {
		case DialogInterface.BUTTON_POSITIVE:
			b = mOkButton;
			break;

		case DialogInterface.BUTTON_NEGATIVE:
			b = mCancelButton;
			break;

		case DialogInterface.BUTTON_NEUTRAL:
			b = mMidButton;
			break;
		}
		return b;
	}

	/**
	 * Setters only write into P, so they may be called in any order, and a later call overwrites
	 * an earlier one. No dialog exists until create, createBottomDialog or show.
	 */
	public static class Builder implements CustomDialogBuilderInterface {
		private final CustomDialogParams P;

		public Builder(Context context) {
			P = new CustomDialogParams(context);
		}

		public Builder(Context context, Context activity) {
			P = new CustomDialogParams(context, activity);
		}

		public Context getContext() {
			return P.mContext;
		}

		@Override
		public Builder setTitle(int titleId) {
			// The text is resolved from the builder's context at once, not when the dialog is
			// created.
			P.mTitle = P.mContext.getText(titleId);
			return this;
		}

		@Override
		public Builder setTitle(CharSequence title) {
			P.mTitle = title;
			return this;
		}

		@Override
		public Builder setMessage(int messageId) {
			P.mMessage = P.mContext.getText(messageId);
			return this;
		}

		@Override
		public Builder setMessage(CharSequence message) {
			P.mMessage = message;
			return this;
		}

		@Override
		public Builder setIcon(int iconId) {
			P.mIconId = iconId;
			return this;
		}

		@Override
		public Builder setIcon(Drawable icon) {
			P.mIcon = icon;
			return this;
		}

		@Override
		public Builder setIconAttribute(int attrId) {
			// Resolves the theme attribute to a resource id; apply uses the id only when it is
			// greater than 0.
			TypedValue out = new TypedValue();
			P.mContext.getTheme().resolveAttribute(attrId, out, true);
			P.mIconId = out.resourceId;
			return this;
		}

		@Override
		public Builder setPositiveButton(int textId,
				DialogInterface.OnClickListener listener) {
			P.mPositiveButtonText = P.mContext.getText(textId);
			P.mPositiveButtonListener = listener;
			return this;
		}

		@Override
		public Builder setPositiveStyle(int bgType) {
			P.mPositiveType = bgType;
			return this;
		}

		@Override
		public Builder setPositiveEnabled(boolean enabled) {
			P.mPositiveEnable = enabled;
			return this;
		}

		@Override
		public Builder setPositiveButton(CharSequence text,
				DialogInterface.OnClickListener listener) {
			P.mPositiveButtonText = text;
			P.mPositiveButtonListener = listener;
			return this;
		}

		@Override
		public Builder setNegativeButton(int textId,
				DialogInterface.OnClickListener listener) {
			P.mNegativeButtonText = P.mContext.getText(textId);
			P.mNegativeButtonListener = listener;
			return this;
		}

		@Override
		public Builder setNegativeButton(CharSequence text,
				DialogInterface.OnClickListener listener) {
			P.mNegativeButtonText = text;
			P.mNegativeButtonListener = listener;
			return this;
		}

		@Override
		public Builder setNegativeStyle(int bgType) {
			P.mNegativeType = bgType;
			return this;
		}

		@Override
		public Builder setNegativeEnabled(boolean enabled) {
			P.mNegativeEnable = enabled;
			return this;
		}

		@Override
		public Builder setNeutralButton(int textId,
				DialogInterface.OnClickListener listener) {
			P.mNeutralButtonText = P.mContext.getText(textId);
			P.mNeutralButtonListener = listener;
			return this;
		}

		@Override
		public Builder setNeutralButton(CharSequence text,
				DialogInterface.OnClickListener listener) {
			P.mNeutralButtonText = text;
			P.mNeutralButtonListener = listener;
			return this;
		}

		@Override
		public Builder setNeutralStyle(int bgType) {
			P.mNeutralType = bgType;
			return this;
		}

		@Override
		public Builder setNeutralEnabled(boolean enabled) {
			P.mNeutralEnable = enabled;
			return this;
		}

		@Override
		public Builder setCancelable(boolean cancelable) {
			P.mCancelable = cancelable;
			return this;
		}

		@Override
		public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
			P.mOnCancelListener = onCancelListener;
			return this;
		}

		@Override
		public Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
			P.mOnKeyListener = onKeyListener;
			return this;
		}

		@Override
		public Builder setView(View view) {
			P.mView = view;
			return this;
		}

		@Override
		public Builder setWarning(boolean warning) {
			P.warning = warning;
			return this;
		}

		@Override
		public CustomDialog create() {
			return createBottomDialog();
		}

		@Override
		public CustomDialog createBottomDialog() {
			// Builders given a second context use the platform input-method theme, and all others
			// use the library's bottom-dialog theme.
			int theme = P.mActivity != null ? android.R.style.Theme_InputMethod
					: R.style.libui_BDTheme_Dialog_BottomDialog;
			CustomDialog dialog = new CustomDialog(P.mContext, P.mActivity,
					theme, R.layout.custom_bottom_dialog, Gravity.BOTTOM);
			P.apply(dialog);
			// apply already set this. Cancelable dialogs are also made to close on touches outside
			// the window.
			dialog.setCancelable(P.mCancelable);
			if (P.mCancelable) {
				dialog.setCanceledOnTouchOutside(true);
			}
			return dialog;
		}

		@Override
		public CustomDialog show() {
			CustomDialog dialog = create();
			dialog.show();
			return dialog;
		}
	}

	/**
	 * Holds the values Builder collects until apply copies them onto a dialog. Defaults are all
	 * three buttons enabled, cancelable true, style codes 0 and icon id 0.
	 */
	public static class CustomDialogParams {
		public final Context mContext;
		public final Context mActivity;
		public final LayoutInflater mInflater;
		public CharSequence mTitle;
		public CharSequence mMessage;
		public CharSequence mPositiveButtonText;
		public boolean mPositiveEnable = true;
		public int mPositiveType;
		public DialogInterface.OnClickListener mPositiveButtonListener;
		public CharSequence mNegativeButtonText;
		public boolean mNegativeEnable = true;
		public int mNegativeType;
		public DialogInterface.OnClickListener mNegativeButtonListener;
		public CharSequence mNeutralButtonText;
		public boolean mNeutralEnable = true;
		public int mNeutralType;
		public DialogInterface.OnClickListener mNeutralButtonListener;
		public boolean mCancelable;
		public DialogInterface.OnCancelListener mOnCancelListener;
		public DialogInterface.OnKeyListener mOnKeyListener;
		public Drawable mIcon;
		public int mIconId = 0;
		public View mView;
		public boolean warning;

		public CustomDialogParams(Context context) {
			mContext = context;
			mActivity = null;
			mCancelable = true;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public CustomDialogParams(Context context, Context activity) {
			mContext = context;
			mActivity = activity;
			mCancelable = true;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Order matters: the title is set before setWarning recolors it. When both icon forms are
		 * set, the resource id is applied last and wins. Buttons without text keep the layout's
		 * visibility, but their enabled flags are still pushed. The cancel listener is always set,
		 * so a null listener clears any earlier one.
		 */
		public void apply(CustomDialog dialog) {
			if (mTitle != null) {
				dialog.setTitle(mTitle);
			}
			if (warning) {
				dialog.setWarning(warning);
			}
			if (mIcon != null) {
				dialog.setIcon(mIcon);
			}
			if (mIconId > 0) {
				dialog.setIcon(mIconId);
			}
			if (mMessage != null) {
				dialog.setMessage(mMessage);
			}
			if (mPositiveButtonText != null) {
				dialog.setPositiveButton(mPositiveButtonText,
						mPositiveButtonListener);
				dialog.setPositiveStyle(mPositiveType);
			}
			if (mNegativeButtonText != null) {
				dialog.setNegativeButton(mNegativeButtonText,
						mNegativeButtonListener);
				dialog.setNegativeStyle(mNegativeType);
			}
			if (mNeutralButtonText != null) {
				dialog.setNeutralButton(mNeutralButtonText,
						mNeutralButtonListener);
				dialog.setNeutralStyle(mNeutralType);
			}
			dialog.setPositiveEnable(mPositiveEnable);
			dialog.setNegativeEnable(mNegativeEnable);
			dialog.setNeutralEnable(mNeutralEnable);
			if (mView != null) {
				dialog.setView(mView);
			}
			dialog.setCancelable(mCancelable);
			dialog.setOnCancelListener(mOnCancelListener);
			if (mOnKeyListener != null) {
				dialog.setOnKeyListener(mOnKeyListener);
			}
		}
	}

	/**
	 * Selects one button as the visual default. Any other value clears the field without
	 * deselecting a button chosen earlier.
	 */
	public void setDefaultButton(int whichBtn) {
		if (whichBtn == DialogInterface.BUTTON_POSITIVE) {
			mDefaultBtn = mOkButton;
		} else if (whichBtn == DialogInterface.BUTTON_NEUTRAL) {
			mDefaultBtn = mMidButton;
		} else if (whichBtn == DialogInterface.BUTTON_NEGATIVE) {
			mDefaultBtn = mCancelButton;
		} else {
			mDefaultBtn = null;
		}
		if (mDefaultBtn != null) {
			mDefaultBtn.setSelected(true);
		}
	}

	/**
	 * true gives the title a fixed ARGB color; false restores the library's normal title color
	 * resource and keeps the current color if that resource is missing.
	 */
	public void setWarning(boolean warning) {
		if (warning) {
			mTitleView.setTextColor(0xffc63c3c);
		} else {
			try {
				mTitleView.setTextColor(mContext.getResources().getColor(
						R.color.libui_dialog_title_normal_color));
			} catch (Resources.NotFoundException e) {

			}
		}
		mTitleView.setText(mTitleView.getText());
	}

	/**
	 * Used for buttons added without a listener. cancel() runs the OnCancelListener before
	 * dismissing.
	 */
	private class CloseListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			CustomDialog.this.cancel();
		}
	}

	/**
	 * The caller's listener always runs first and the dialog is then dismissed, so the listener
	 * cannot keep the dialog open. mDialog is the outer dialog, which is passed as this.
	 */
	private class ExternalListener implements View.OnClickListener {
		private DialogInterface.OnClickListener mListener;
		private DialogInterface mDialog;
		private int mWhich;

		public ExternalListener(DialogInterface.OnClickListener listener,
				DialogInterface dialog, int which) {
			mListener = listener;
			mDialog = dialog;
			mWhich = which;
		}

		@Override
		public void onClick(View v) {
			mListener.onClick(mDialog, mWhich);
			CustomDialog.this.dismiss();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mDefaultBtn != null) {
			mDefaultBtn.setSelected(false);
			mDefaultBtn = null;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Swallow the search key
		if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
			// Returning true consumes the event before super runs, so the dialog and any
			// OnKeyListener never see the search key.
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
