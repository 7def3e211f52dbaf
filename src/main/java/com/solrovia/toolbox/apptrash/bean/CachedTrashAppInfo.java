/*
 * Plain holder for one cached package row: package name, scan name, directory ids, database id (-1
 * until set) and scan time; toString prints them for logging.
 */
package com.solrovia.toolbox.apptrash.bean;

public class CachedTrashAppInfo {

    /** 缓存到数据库中所对应的软件包名*/
    public String mPackageName = "";

    /** 被 扫描时所需要的软件名字*/
    public String mSname = "";

    /** 该缓存所对应的文件路径ID， 如果是深层扫描，将会有很多个*/
    public String mDirids = "";

    /** 缓存到数据库中所对应的PKGID 数据库唯一*/
    public int mPkgid = -1;

    /** 扫描时间*/
    public long mScantime;

    @Override
    public String toString() {

        return "CachedTrashAppInfo : mPackageName =" + mPackageName + " mSname = " + mSname + " mDirids = " + mDirids + " mPid = " + mPkgid + " mScantime=" + mScantime;
    }

}
