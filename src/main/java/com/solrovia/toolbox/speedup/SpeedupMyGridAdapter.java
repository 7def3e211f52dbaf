package com.solrovia.toolbox.speedup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrovia.commonlib.utils.PreferenceUtil;
import com.solrovia.toolbox.R;

/**
 * 工具箱格子：清理、加速、个人热点。未点过的格子显示“新”标记（偏好 IS_FIRST_CLICK+位置 不为 "no"）。
 */
public class SpeedupMyGridAdapter extends BaseAdapter {

	/**
	 * mImages and mTexts are indexed by the same position and must keep the same length and order.
	 * getCount reads only mImages.
	 */
	private final int[] mImages = { R.drawable.toolbox_cleanup, R.drawable.toolbox_speedup,
			R.drawable.toolbox_hotspot };
	private final int[] mTexts = { R.string.toolbox_clearup, R.string.toolbox_speedup,
			R.string.toolbox_person_hotspot };
	private Context mContext;
	private LayoutInflater mInflater;

	public SpeedupMyGridAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public int[] getImages() {
		return mImages;
	}

	@Override
	public int getCount() {
		return mImages.length;
	}

	@Override
	public Object getItem(int position) {
		return mImages[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views keep the old badge state, so visibility is set again on every bind.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.toolbox_item, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.itemImage)).setImageResource(mImages[position]);
		((TextView) convertView.findViewById(R.id.itemText)).setText(mTexts[position]);
		// The key is "IS_FIRST_CLICK" plus the position, e.g. "IS_FIRST_CLICK1" for the second
		// cell. The badge hides only when the stored value is exactly "no". Reordering the arrays
		// moves the stored state to another cell.
		boolean clicked = "no".equals(PreferenceUtil.getString(mContext, "IS_FIRST_CLICK" + position));
		convertView.findViewById(R.id.once_onclick).setVisibility(clicked ? View.GONE : View.VISIBLE);
		return convertView;
	}
}
