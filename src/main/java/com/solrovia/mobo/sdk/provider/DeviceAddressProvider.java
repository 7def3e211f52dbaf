/*
 * Persists a device address record to the device_address table and reads one back from a JSON file
 * under SystemConst.BASE_DIR. insert is an upsert keyed by device_id and name, using a
 * caller-supplied SQLiteOpenHelper. searchDeviceAddressBean builds a DeviceAddressBean from the
 * file named by devicekey. insert returns RETURN_FAILED (-1) on failure, and the search returns
 * null when the file is missing or is not valid JSON.
 */
package com.solrovia.mobo.sdk.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solrovia.mobo.sdk.bean.DeviceAddressBean;
import com.solrovia.mobo.sdk.data.SystemConst;
import com.solrovia.mobo.sdk.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONObject;

/**
 * 手机地址服务
 */
public class DeviceAddressProvider {

    /**
     * 返回失败
     */
    public static final int RETURN_FAILED = -1;

    /**
     * 返回成功
     */
    public static final int RETURN_SUCCESS = 0;


    /**
     * 表名：设备地址
     */
    public static final String TABLE_NAME = "device_address";

    static final String tag = DeviceAddressProvider.class.getSimpleName();

    /**
     * 试图插入设备地址记录
     *
     * @param device_id 设备id
     * @param device    设备
     * @param build_id  内部号
     * @param name      名称
     * @param value     值
     * @param dh        数据库帮助对象
     * @return 插入行为状态
     */
    public static synchronized int insert(int device_id, String device, String build_id, String name, String value, SQLiteOpenHelper dh) {
        SQLiteDatabase db = null;
        int re = RETURN_FAILED;
        try {
            ContentValues values = new ContentValues();
            values.put("device_id", device_id);
            values.put("device", device);
            values.put("build_id", build_id);
            values.put("name", name);
            values.put("value", value);
            String whereClause = "device_id = ? and name=?";
            String[] whereArgs = {String.valueOf(device_id), name};
            db = dh.getWritableDatabase();
            // update returns the number of rows changed; 0 means no row with this device_id and
            // name exists yet.
            re = db.update(TABLE_NAME, values, whereClause, whereArgs);
            if (re < 1) {
                // On this path re becomes the new row id, or -1 on error. On the update path it is
                // the count of changed rows.
                re = (int) db.insert(TABLE_NAME, null, values);
            }
            LogUtil.i("device_address:", "insert()::device_id：" + device_id + "---re = " + re);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The database is closed after every call; the helper opens it again on the next
            // getWritableDatabase.
            if (db != null)
                db.close();
            db = null;
        }
        return re;
    }

    /**
     * 试图搜索 个人内部地址资料
     *
     * @param device_id 设备id
     * @param devicekey 设备的key
     * @return 设备信息
     */
    public static DeviceAddressBean searchDeviceAddressBean(int device_id, String devicekey) {
        // The file name is "deviceaddress_" plus devicekey. For example, key abc gives
        // BASE_DIR/deviceaddress_abc.
        File file = new File(SystemConst.BASE_DIR + "/deviceaddress_" + devicekey);
        byte[] buf = new byte[1024];
        DeviceAddressBean dab = null;
        StringBuffer sb = new StringBuffer();
        FileInputStream input = null;
        try {
            // A missing file skips everything and returns null.
            if (file.exists()) {
                input = new FileInputStream(file);
                int len;
                // Reads 1024-byte chunks, each decoded separately with the platform default
                // charset.
                while ((len = input.read(buf)) != -1)
                    sb.append(new String(buf, 0, len));

                JSONObject obj = new JSONObject(sb.toString());
                dab = new DeviceAddressBean();
                // A missing or mistyped key throws a JSONException here, after dab exists. The
                // method then returns a bean holding only the fields set before the failure.
                dab.setDevice_id(obj.getInt("device_id"));
                dab.setDevice(obj.getString("device"));
                dab.setBuild_id(obj.getString("build_id"));
                dab.setName(obj.getString("name"));
                dab.setValue(obj.getString("value"));

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return dab;
    }

}
