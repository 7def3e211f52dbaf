package com.solrovia.toolbox.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 工具箱列表图标的来源（ImageLoader 的下载器）：没有scheme的地址中，
 * "包名@版本号" 取已安装应用的图标，以 .apk 结尾的路径取安装包的图标，其他路径按本地文件读取。
 */
public class AppIconImageDownloader extends BaseImageDownloader {

    public AppIconImageDownloader(Context context) {
        super(context);
    }

    @Override
    protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
        PackageManager pm = context.getPackageManager();
        if (imageUri.startsWith("/")) {
            // The extension check ignores case, so ".APK" also matches.
            if (imageUri.toLowerCase().endsWith(".apk")) {
                PackageInfo info = pm.getPackageArchiveInfo(imageUri, 0);
                if (info == null || info.applicationInfo == null) {
                    throw new FileNotFoundException(imageUri);
                }
                ApplicationInfo ai = info.applicationInfo;
                // With sourceDir set to the archive, loadIcon reads the icon from the file rather
                // than from an installed app.
                ai.sourceDir = imageUri;
                ai.publicSourceDir = imageUri;
                return toStream(ai.loadIcon(pm));
            }
            return new FileInputStream(new File(imageUri));
        }
        // "com.example.app@12" becomes "com.example.app". With no '@' or a leading '@', the whole
        // string is used as the package name.
        int at = imageUri.lastIndexOf('@');
        String packageName = at > 0 ? imageUri.substring(0, at) : imageUri;
        try {
            return toStream(pm.getApplicationIcon(packageName));
        } catch (PackageManager.NameNotFoundException e) {
            // An app that isn't installed is reported as a failed load, not as a different
            // exception type.
            throw new FileNotFoundException(imageUri);
        }
    }

    private static InputStream toStream(Drawable drawable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Drawables without a size report -1, so width and height are clamped to at least 1
            // for createBitmap.
            int w = Math.max(1, drawable.getIntrinsicWidth());
            int h = Math.max(1, drawable.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG keeps the alpha channel; the quality argument has no effect for PNG.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return new ByteArrayInputStream(out.toByteArray());
    }
}
