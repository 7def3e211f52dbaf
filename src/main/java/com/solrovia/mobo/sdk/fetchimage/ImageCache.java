/*
 * Caches decoded images in two pixel-limited in-memory LRU caches and reads cached files from a
 * disk directory. Every entry is keyed by the decimal hash code of the image URL, and the same key
 * names the disk file. Callers get the one shared instance through getImageCache. Bitmaps are
 * sorted by pixel count on insert, and lookups check the small-image cache first, then the big
 * one.
 */
package com.solrovia.mobo.sdk.fetchimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.solrovia.mobo.sdk.data.SystemConst;
import com.solrovia.mobo.sdk.util.StringUtil;

import java.io.File;

/**
 * 图片本地缓存及内存缓存
 * 
 * 
 */
public class ImageCache {

	/**
	 * Static, so it persists across instances and is filled from SystemConst.IMAGE_DIR only when
	 * still empty.
	 */
	private static String diskCachePath = "";
	private static ImageCache instance;
	private boolean diskCacheEnabled = false;

	/**
	 * Sizes are counted in pixels (width times height), not bytes, because sizeOf below returns
	 * getBitmapPixels.
	 */
	private int MAX_BIG_PIXELS = (int) (1.6 * 1000 * 1000);// 允许内存缓存的最大的图片像素

	/**
	 * Images of at most 14400 pixels, e.g. 120x120, go to the small cache; 200x200 (40000) goes to
	 * the big one.
	 */
	private int MAX_SMALL_PIXELS = 10 * 1440;

	private int TOTAL_PIXELS_BIG = 1 * 1000 * 1000;// 大图内存缓存的总像素

	private int TOTAL_PIXELS_SMALL = 250 * 1000;// 小图内存缓存的总像素

	/**
	 * Capacity is a pixel total, so evictions start once the summed width*height of stored bitmaps
	 * exceeds TOTAL_PIXELS_BIG.
	 */
	private LruCache<String, Bitmap> memoryBigCache = new LruCache<String, Bitmap>(
			TOTAL_PIXELS_BIG) {
		protected int sizeOf(String key, Bitmap value) {
			return getBitmapPixels(value);
		};
	};

	private LruCache<String, Bitmap> memorySmallCache = new LruCache<String, Bitmap>(
			TOTAL_PIXELS_SMALL) {
		protected int sizeOf(String key, Bitmap value) {
			return getBitmapPixels(value);
		};
	};

	/**
	 * 获取ImageChache对象
	 */
	public static ImageCache getImageCache(Context context) {
		// Created lazily on first call; later calls ignore their context and return the same
		// object.
		if (instance == null) {
			instance = new ImageCache(context);
		}
		return instance;
	}

	private ImageCache(Context context) {
		if (StringUtil.isNullOrEmpty(diskCachePath)) {
			diskCachePath = SystemConst.IMAGE_DIR;
		}
		File f = new File(diskCachePath);
		f.mkdirs();
		// Disk reads are allowed only if the directory exists after mkdirs, whether it was just
		// created or already there.
		diskCacheEnabled = f.exists();
	}

	/**
	 * 删除图片缓存
	 */
	public void remove(String key) {
		if (key == null) {
			return;
		}
		// Both caches are cleared because the caller cannot know which one the bitmap was sorted
		// into.
		memoryBigCache.remove(getKeyByUrl(key));
		memorySmallCache.remove(getKeyByUrl(key));
	}

	/**
	 * 清除内存图片缓存（仅第一级）。<br>
	 */
	public void clearMemory() {
		memoryBigCache.evictAll();
		memorySmallCache.evictAll();
	}

	/**
	 * 缓存图片到内存。<br>
	 * 
	 * @param url
	 * @param bm
	 */
	public void cacheBitmapToMemory(String url, Bitmap bm) {
		String key = getKeyByUrl(url);
		if (key == null || bm == null) {
			return;
		}
		// A 1300x1300 bitmap (1,690,000 pixels) exceeds 1,600,000 and is not cached at all.
		if (getBitmapPixels(bm) > MAX_BIG_PIXELS) {
			return;
		}
		if (getBitmapPixels(bm) > MAX_SMALL_PIXELS) {
			memoryBigCache.put(key, bm);
		} else {
			memorySmallCache.put(key, bm);
		}
	}

	/**
	 * 从内存中读取图片（如果有）
	 * 
	 * @param url
	 * @return
	 */
	public Bitmap getBitmapFromMemory(String url) {
		Bitmap bm;
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		String key = getKeyByUrl(url);
		// Small cache first, then big; a bitmap is only ever put in one of them.
		bm = memorySmallCache.get(key);
		if (bm == null) {
			bm = memoryBigCache.get(key);
		}
		if (bm == null) {
			bm = null;
		}
		return bm;
	}

	/**
	 * 从磁盘缓存中读取图片（如果有）
	 * 
	 * @param Path
	 * @return
	 */
	public Bitmap getBitmapFromDisk(String Path, float width, float height) {
		return getBitmapFromDisk(Path, width, height, true);
	}

	/**
	 * 
	 * @param Path
	 *            图片url或实际存储路径
	 * @param useCache
	 *            true：Path为url，读取其缓存文件 false：Path即是实际存储路径
	 */
	public Bitmap getBitmapFromDisk(String Path, float width, float height,
			boolean useCache) {
		Bitmap bm = null;
		if (!diskCacheEnabled) {
			return null;
		}
		String realpath;
		// With useCache the path is treated as a URL and mapped to diskCachePath plus its hash
		// key; otherwise it is used as a file path directly.
		if (useCache) {
			realpath = getCachePath(Path);
		} else {
			realpath = Path;
		}
		File f = new File(realpath);
		if (f.exists()) {
			bm = BitmapFetchHelper.getBitmapFromDisk(realpath, width, height);
		}
		return bm;
	}

	private String getCachePath(String url) {
		String localPath = null;
		localPath = diskCachePath + getKeyByUrl(url);
		return localPath;
	}

	public static String getKeyByUrl(String imgUrl) {
		if (TextUtils.isEmpty(imgUrl)) {
			return null;
		}
		// String.hashCode can be negative, so keys may start with a minus sign, e.g. "-1234".
		return String.valueOf(imgUrl.hashCode());
	}

	private int getBitmapPixels(Bitmap bm) {
		if (bm == null) {
			return 0;
		}
		return bm.getWidth() * bm.getHeight();
	}

}
