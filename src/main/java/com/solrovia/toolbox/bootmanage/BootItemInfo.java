/*
 * Holds what a boot scan learns about one app: package, label, icon, whether it has boot-completed
 * or other trigger receivers, and whether any of them is enabled. The scanning code sets these
 * public fields directly and passes the object to listeners.
 */
package com.solrovia.toolbox.bootmanage;

import android.graphics.drawable.Drawable;

import com.solrovia.toolbox.ui.CompositeObjectAdapter;

public class BootItemInfo implements CompositeObjectAdapter.IdIndex{

    public static final String BOOT_START_ENABLED = "boot_receiver_enabled";
    /**
     * Shares its string value with BOOT_START_ENABLED.
     */
    public static final String BOOT_AUTO_ENABLED = "boot_receiver_enabled";
    public static final String APP_NAME = "app_name";
    public static final String PACKAGE_NAME = "package_name";
    public static final String SOURCE_DIR = "source_dir";
    public static final String IN_WHITE_LIST = "in_white_list";
    public static final String POSITION = "position";

    public String mAppName = "";
    public String mPackageName = "";
    public String mSourceDir = "";
    public String mComments = "";
    public Drawable mAppIcon = null;
    public boolean mInWhiteList = false;
    public boolean mHasBootStart = false;
    public boolean mHasBootAuto = false;
    public boolean mEnabled = false;

    @Override
    public long getId() {
        return 0;
    }
}
