package com.solrovia.mobo.sdk.fetchimage;

import android.graphics.Bitmap;

import com.solrovia.mobo.sdk.util.BitmapUtil;

/**
 * 从磁盘读取缓存图片
 */
class BitmapFetchHelper {

	static Bitmap getBitmapFromDisk(String path, float width, float height) {
		return BitmapUtil.getBitmapFromDisk(path, width, height);
	}
}
