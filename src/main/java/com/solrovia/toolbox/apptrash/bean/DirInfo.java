/*
 * Describes one cached trash directory, with separate clean-time settings for installed and
 * uninstalled apps; getState turns the setting that applies into a scan mode.
 */
package com.solrovia.toolbox.apptrash.bean;

/**
 * 详细的垃圾信息
 */
public class DirInfo {
    /**
     * 对应的ID
     */
    public long mId = -1;

    /**
     * 根目录
     */
    public String mFullDir;

    /**
     * 清理时间
     */
    public int mCleantime;

    /**
     * 软件卸载后清理时间
     */
    public int mCleantimeUninstall;

    /**
     * 描述信息ID
     */
    public int mDescId = -1;

    /**
     * 描述信息
     */
    public String mDesc;

    public int state = -1;

    public static final int NORMAL = 0;
    public static final int DEEP = 1;
    public static final int SPLIT = 2;

    /**
     * Reads mCleantime when installed, else mCleantimeUninstall: 65535 gives DEEP, 0 gives NORMAL,
     * and any other value, for example 7, gives SPLIT.
     */
    public int getState(boolean isInstalled) {
        if (isInstalled) {
            if (mCleantime == 65535) {
                return DEEP;
            }
            if (mCleantime == 0) {
                return NORMAL;
            }
        } else {
            if (mCleantimeUninstall == 65535) {
                return DEEP;
            }
            if (mCleantimeUninstall == 0) {
                return NORMAL;
            }
        }
        return SPLIT;
    };

    @Override
    public String toString() {
        return "DirInfo :mId =" + mId + " mFullDir = " + " mCleantime =" + mCleantime + " mCleantimeUninstall=" + mCleantimeUninstall + " mDescId =" + mDescId;
    }

}
