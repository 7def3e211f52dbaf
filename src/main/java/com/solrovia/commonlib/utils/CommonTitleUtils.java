/*
 * Configures a title bar that the activity's layout must contain, with views titleTV, back and
 * rightBtn. It sets the title text and makes the back view finish the activity. It can also show
 * the right button with a background and a listener.
 */
package com.solrovia.commonlib.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrovia.commonlib.R;

public class CommonTitleUtils {
	public static void setTitle(final Activity activity,
			String title, int rightBtnBgId,
			android.view.View.OnClickListener rightBtnListener) {
		TextView titleTV = (TextView) activity.findViewById(R.id.titleTV);
		ImageView back = (ImageView) activity.findViewById(R.id.back);
		Button rightBtn = (Button) activity.findViewById(R.id.rightBtn);

		if (!TextUtils.isEmpty(title)) {
			titleTV.setText(title);
		}
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});

		// -1 means no right button. The two-argument overload passes -1, so the button keeps the
		// visibility its layout gives it.
		if (rightBtnBgId != -1) {
			rightBtn.setBackgroundResource(rightBtnBgId);
			rightBtn.setVisibility(View.VISIBLE);
			if (rightBtnListener != null) {
				rightBtn.setOnClickListener(rightBtnListener);
			}
		}
	}

	public static void setTitle(Activity activity, String title) {
	    setTitle(activity, title, -1, null);
	}
}
