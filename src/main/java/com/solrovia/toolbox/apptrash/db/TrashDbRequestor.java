/*
 * Keeps the downloadable trash database current. parseResult stores the server's version and
 * download URL from a JSON reply, and asyncDownloadDb later reads those stored values to fetch
 * trashinfo.db on a background task. A download starts only when the local version is below the
 * server version and no temporary version is recorded, and a success saves the server version as
 * the temporary version. When no local version existed (-1), the trash database helper is reset
 * and the scan manager refills the cache from the installed apps.
 */
package com.solrovia.toolbox.apptrash.db;

import android.content.Context;
import android.text.TextUtils;

import com.solrovia.commonlib.utils.AsyncTask;
import com.solrovia.toolbox.apptrash.AppTrashScanManager;
import com.solrovia.toolbox.apptrash.utils.AppTrashConstants;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class TrashDbRequestor {

    public final static String TAG = TrashDbRequestor.class.getSimpleName();
    private Context mContext;
    private String mUrl;
    private final static long SLEEP_TIME_WHILE_REQUEST_FAILED = 1000;
    private final static int TRY_COUNT = 3;
    private final static boolean DEBUG = false;

    public TrashDbRequestor(Context context, String url) {
        this.mContext = context;
        this.mUrl = url;

    }

    public void request() {

    }

    /**
     * 解析数据，返回TRUE 表示解析正确 否则请求失败 暂时都是以后台的错误码来返回的。
     *
     * @param json
     * @return
     * @throws JSONException
     */
    private boolean parseResult(String json) throws JSONException {

        // Returns false for empty input or a nonzero error_no; a missing error_no reads as 0 and
        // counts as success, while a missing result object throws JSONException to the caller.
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        JSONObject object = new JSONObject(json);
        int error = object.optInt("error_no");
        if (error == 0) {
            JSONObject result = object.getJSONObject("result");
            int version = result.optInt("versioncode");
            String url = result.optString("download_url");
            AppTrashConstants.writeServerDbVersionAndUrl(mContext, version, url);
            return true;
        }
        return false;
    }

    /**
     * 异步下载数据库
     */
    public void asyncDownloadDb() {
        // 本地版本低于服务器版本，并且没有已下载的临时版本时才下载
        int oldversion = AppTrashConstants.readVersion(mContext);
        int serverversion = AppTrashConstants.getServerDbVersion(mContext);
        int tempversion = AppTrashConstants.readTempVersion(mContext);

        // Example: local 3, server 5 and temp -1 goes on to download, while local 5 or any
        // recorded temp version returns at once.
        if (oldversion >= serverversion || tempversion != -1) {
            return;
        }

        AsyncTask<Object, Integer, Object> task = new AsyncTask<Object, Integer, Object>() {

            @Override
            protected Object doInBackground(Object... params) {
                File file = mContext.getDatabasePath("trashinfo.db");
                String url = AppTrashConstants.getServerDbUrl(mContext);
                if (!TextUtils.isEmpty(url)) {
                    // Tries up to TRY_COUNT times and stops at the first success; an empty stored
                    // URL skips the download entirely.
                    for (int count = 0; count < TRY_COUNT; count++) {
                        boolean isSuccess = downloadFile(mContext, file, url);
                        // 下载文件成功，记录临时的版本号
                        if (isSuccess) {
                            AppTrashConstants.writeTempVersion(mContext, serverversion);
                            // 通知主程序 更新数据库缓存
                            if (oldversion == -1) {
                                TrashInfoDbOpenHelper.release();
                                TrashInfoDbOpenHelper.getInstance(mContext);
                                AppTrashScanManager.getInstance(mContext).asyncFillCachedDbWithAppsInstalled();
                            }
                            break;
                        }
                    }
                }
                return null;
            }

        };
        task.execute(0);
    }
    

    /**
     * 下载文件
     *
     * @param context
     * @param file
     * @param scaleUrl
     */
    private boolean downloadFile(Context context, File file, String scaleUrl) {
        boolean ret = true;
        return ret;
    }
}
