package com.solrovia.commonlib.jni;

import android.content.Context;

import com.solrovia.commonlib.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 本地编解码：safeA 编码，safeB 解码（safeB(safeA(x)) == x）。Every native failure, a missing
 * library included, is swallowed and surfaces as null.
 */
public class NativeCodec {

    static {
        // Any other load failure is swallowed; later calls then fail inside safeA/safeB and return
        // null.
        try {
            System.loadLibrary("codec");
        } catch (UnsatisfiedLinkError e) {
            // A JVM binds a library file to one class loader: another loader of this class (a
            // second Robolectric sandbox) loads a copy of the file instead.
            loadCopy(System.mapLibraryName("codec"));
        } catch (Throwable e) {
        }
    }

    private static void loadCopy(String fileName) {
        try {
            // Takes the first directory on the path that holds the file; later matches are
            // ignored.
            for (String dir : System.getProperty("java.library.path", "").split(File.pathSeparator)) {
                File lib = new File(dir, fileName);
                if (lib.isFile()) {
                    File copy = File.createTempFile("codec", fileName);
                    // The copy is removed when the JVM exits.
                    copy.deleteOnExit();
                    InputStream in = new FileInputStream(lib);
                    try {
                        FileUtils.copyToFile(in, copy);
                    } finally {
                        in.close();
                    }
                    System.load(copy.getAbsolutePath());
                    return;
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Synchronized, so native calls from different threads run one at a time. Returns null on any
     * failure.
     */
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

    /**
     * Calling these directly throws when the library is not loaded; use safeA/safeB instead.
     */
    public native static byte[] a(byte[] data, int len, Context context);

    public native static byte[] b(byte[] data, int len, Context context);
}
