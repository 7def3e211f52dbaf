/*
 * Posts runnables through one shared Handler that init() binds to the calling thread's Looper.
 * runOnUiThread drops them silently until init() has run.
 */
package com.solrovia.commonlib.utils;

import android.os.Handler;

public class RunOnUiThreadUtils {

    private static Handler runOnUiThreadHandler;

    public static void init() {
        runOnUiThreadHandler = new Handler();
    }

    public static void runOnUiThread(Runnable r) {
        try {
            if (runOnUiThreadHandler != null) {
                runOnUiThreadHandler.post(r);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
