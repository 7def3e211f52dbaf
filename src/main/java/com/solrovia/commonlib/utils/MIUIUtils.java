package com.solrovia.commonlib.utils;

import java.lang.reflect.Method;

/**
 * MIUI 系统判断
 */
public class MIUIUtils {

    /** True on MIUI V5 or V6 (system property ro.miui.ui.version.name). */
    public static boolean isMIUIV5OrV6() {
        try {
            // A hidden API, reached by reflection. Any failure, like a value other than V5 or V6,
            // returns false.
            Class<?> sp = Class.forName("android.os.SystemProperties");
            Method get = sp.getMethod("get", String.class);
            String name = (String) get.invoke(null, "ro.miui.ui.version.name");
            return "V5".equals(name) || "V6".equals(name);
        } catch (Exception e) {
            return false;
        }
    }
}
