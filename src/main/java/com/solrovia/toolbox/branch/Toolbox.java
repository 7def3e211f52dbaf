package com.solrovia.toolbox.branch;

import android.content.Context;

import com.solrovia.toolbox.utils.ShortcutUtil;

/**
 * Entry point for the speedup feature; createSpeedup puts the speed-up shortcut on the home
 * screen, as the account tab does after starting the speed-up screen.
 */
public class Toolbox {

    public static void createSpeedup(Context ctx) {
        ShortcutUtil.createSpeedupShortcut(ctx);
    }

}
