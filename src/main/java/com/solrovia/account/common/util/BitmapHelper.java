/*
 * Static bitmap helpers: resizing a file or a bitmap to an exact size, writing a bitmap to disk,
 * recycling a source bitmap once a different one replaces it, and compressing an avatar image into
 * a size-capped JPEG byte array. bitmapZoomToSize(String, ...) decodes a subsampled bitmap and
 * hands it to the Bitmap overload. That overload recycles its input whenever it makes a new
 * bitmap, so callers must keep only the returned one.
 */
package com.solrovia.account.common.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;

import com.solrovia.mobo.sdk.util.BitmapUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapHelper {
	public static final int DEAFULT_WIDTH = 480;
	public static final int DEAFULT_HEIGHT = 800;
	public static final Bitmap.Config CONFIG = Bitmap.Config.RGB_565;
    /**
     * Byte cap for the JPEG produced by getHeadBitmapBytes; compression quality is halved until
     * the output fits or quality reaches 0.
     */
    private static final int UPLOAD_IMAGE_MAX_SIZE = 52428;
	/**
	 * 判断原始bitmap是否回收
	 * @param orgBitmap 原始bitmap
	 * @param objBitmap 目标bitmap
	 */
	@SuppressLint("NewApi")
	public static void checkRecycleBitmap(Bitmap orgBitmap , Bitmap objBitmap) {
		// The original is recycled only if it is still live and differs from the target. On API 12
		// and later sameAs compares configuration and pixels; earlier versions compare only width
		// and height. objBitmap must be non-null whenever orgBitmap is live.
		boolean isRecycle = false;
		if (orgBitmap != null && !orgBitmap.isRecycled()) {
			if(Build.VERSION.SDK_INT >= 12) {
				if (! objBitmap.sameAs(orgBitmap)) {
					isRecycle = true;
				}
			}
			else {
				if (! (orgBitmap.getWidth() == objBitmap.getWidth() && orgBitmap.getHeight() == objBitmap.getHeight())) {
					isRecycle = true;
				}
			}
		}
		if (isRecycle) {
			orgBitmap.recycle();
		}
	}

	/**
	 * bitmap缩放成指定大小 
	 * @param pathName
	 * @param height
	 * @param width
	 * @return
	 */
	public static Bitmap bitmapZoomToSize(String pathName,int height, int width){
		Bitmap destBitmap = null;
		try{
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			// With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and
			// returns null.
			opt.inJustDecodeBounds = true;
			destBitmap = BitmapFactory.decodeFile(pathName, opt);
			opt.inJustDecodeBounds = false;
			int maxIn = Math.max(height, width);
			int maxOut = Math.max(opt.outHeight,opt.outWidth);
			// Example: a 1920x1080 source for a 480x800 target gives maxOut 1920 and maxIn 800, so
			// 2.4 floors to 2 and the decoder halves each side. A source smaller than the target
			// gives 0, which the decoder treats as no subsampling.
			opt.inSampleSize = (int)Math.floor((float)maxOut/maxIn);
			destBitmap = BitmapFactory.decodeFile(pathName, opt);
			// The final resize stretches to exactly width by height and does not keep the aspect
			// ratio.
			destBitmap = bitmapZoomToSize(destBitmap, height,width);
		}catch(Exception e){
			e.printStackTrace();
		}
		return destBitmap;
	}
	
	public static Bitmap bitmapZoomToSize(Bitmap bitmap, int height, int width) {
		// 原图宽高
		int bWidth = bitmap.getWidth();
		int bHeight = bitmap.getHeight();
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		if (bHeight != height || bWidth != width) {
			Bitmap resizedBitmap = Bitmap.createBitmap(width, height,
					CONFIG);
			Canvas canvas = new Canvas(resizedBitmap);
			canvas.drawBitmap(bitmap, null, new Rect(0, 0, width, height), paint);
			bitmap.recycle();
			bitmap = resizedBitmap;
			System.gc();
		}
		return bitmap;
	}
	
	/**
	 * 保存图片至指定文件
	 * 
	 * @param bitmap
	 *            bitmap
	 * @param absFile
	 *            目标文件
	 * @param compressFormat
	 *            Bitmap.CompressFormat
	 * @return 是否保存
	 */
	public static boolean save(Bitmap bitmap, String absFile, Bitmap.CompressFormat compressFormat) {
		boolean b = false;
		if (!TextUtils.isEmpty(absFile)) {
			b = save(bitmap, new File(absFile), compressFormat);
		}
		return b;
	}

	/**
	 * 保存图片至指定文件
	 * 
	 * @param bitmap
	 *            bitmap
	 * @param file
	 *            目标文件
	 * @param compressFormat
	 *            Bitmap.CompressFormat
	 * @return 是否保存
	 */
	public static boolean save(Bitmap bitmap, File file, Bitmap.CompressFormat compressFormat) {
		boolean b = false;
		if (file != null && bitmap != null && !bitmap.isRecycled()) {
			BufferedOutputStream bos = null;
			try {
				if (!file.exists()) {
					file.getParentFile().mkdirs();
					file.createNewFile();
				}
				bos = new BufferedOutputStream(new FileOutputStream(file));
				// A null format falls back to PNG, for which the quality value of 75 has no
				// effect.
				if (compressFormat == null) {
					compressFormat = Bitmap.CompressFormat.PNG;
				}
				b = bitmap.compress(compressFormat, 75, bos);
				bos.flush();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (bos != null) {
					try {
						bos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return b;
	}

	/**
	 * 获取头像的Bytes
	 * 
	 * @param file
	 * @return
	 */
	public static byte[] getHeadBitmapBytes(File file) {
		byte[] bytes = null;
		ByteArrayOutputStream baos = null;
		Bitmap upLoadBitmap = null;
		try {
			if (file != null) {
				if (file.exists()) {
					upLoadBitmap = BitmapUtil.getBitmapFromDisk(file.getAbsolutePath(), 120, 120);
					baos = new ByteArrayOutputStream();
					// 质量最大
					int quality = 100;
					upLoadBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
					// Quality runs 100, 50, 25, 12, 6, 3, 1, 0; the loop also ends once quality
					// reaches 0, even if the output is still over the cap.
					while (baos.toByteArray().length > UPLOAD_IMAGE_MAX_SIZE && quality > 0) {
						quality /= 2;
						baos.reset();
						upLoadBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
					}
					bytes = baos.toByteArray();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (upLoadBitmap != null) {
				upLoadBitmap.recycle();
			}

		}
		return bytes;
	}
}
