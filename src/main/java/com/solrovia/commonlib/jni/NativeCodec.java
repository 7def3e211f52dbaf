package com.solrovia.commonlib.jni;

import android.content.Context;

/**
 * 本地编解码：safeA 编码，safeB 解码（safeB(safeA(x)) == x）。Every native failure, a missing
 * library included, is swallowed and surfaces as null.
 */
public class NativeCodec {

    static {
        try {
            System.loadLibrary("codec");
        } catch (Throwable e) {
        }
    }

    public synchronized static byte[] safeA(byte[] data, int len, Context context) {
        try {
            return a(data, len, context);
        } catch (Throwable e) {
            return null;
        }
    }

    public synchronized static byte[] safeB(byte[] data, int len, Context context) {
        try {
            return b(data, len, context);
        } catch (Throwable e) {
            return null;
        }
    }

    public native static byte[] a(byte[] data, int len, Context context);

    public native static byte[] b(byte[] data, int len, Context context);
}
