/*
 * Resolves stored directory specs into real paths and totals the files beneath them.
 * transferDirInIdIntoRealDir splits a "+"-separated spec with splitpaths, swaps digit-only parts
 * for names looked up through TrashInfoDbAdapter, and joins the parts with "/". When the spec
 * contains "//", the part after it is split off by splitDirWithReg and appended as is. The two
 * size walkers recurse through a directory tree and pass each qualifying regular file's absolute
 * path and length to the TrashDir they are given. One of them counts every file, and the other
 * keeps only files that pass an age test against that TrashDir's mCleantime in days.
 */
package com.solrovia.toolbox.apptrash.utils;

import android.content.Context;
import android.text.TextUtils;

import com.solrovia.toolbox.apptrash.bean.TrashDir;
import com.solrovia.toolbox.apptrash.db.TrashInfoDbAdapter;
import com.solrovia.toolbox.utils.SysMethodUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DirUtils {

    private static final String TAG = DirUtils.class.getSimpleName();

    private DirUtils() {
    }

    private static final boolean DEBUG = false;

    /**
     * Transfers a dir whose "+"-separated parts may be ids into the real dir,
     * looking each numeric part up in the trash info database.
     */
    public static String transferDirInIdIntoRealDir(String dir, Context context) {
        // Null or empty input yields null rather than an empty path.
        if (dir == null || dir.length() == 0)
            return null;
        String[] dirs = null;
        ArrayList<String> retlist = new ArrayList<String>();
        // A new adapter is built on each call and is consulted only for digit-only parts.
        TrashInfoDbAdapter trashinfodb = new TrashInfoDbAdapter(context);
        // For "12+cache//tmp", dirs becomes {"12+cache", "/tmp"}. The 12 is replaced by
        // getDirPartNameById("12"), and the join gives name/cache//tmp, because dirs[1] keeps its
        // leading slash.
        if (isDirContainsRegString(dir)) {
            dirs = splitDirWithReg(dir);
            ArrayList<String> splits = splitpaths(dirs[0], "+");
            if (splits != null)
            for (String s : splits) {
                if (isNumeric(s)) {
                    String path = trashinfodb.getDirPartNameById(s);
                    retlist.add(path);
                } else {
                    retlist.add(s);
                }
            }
            retlist.add(dirs[1]);
        } else {
            ArrayList<String> splits = splitpaths(dir, "+");
            for (String s : splits) {
                if (isNumeric(s)) {
                    String path = trashinfodb.getDirPartNameById(s);
                    retlist.add(path);
                } else {
                    retlist.add(s);
                }
            }
        }
        // Parts are joined in their original order, with "/" before every part except the first.
        int num = retlist.size();
        StringBuilder sb = new StringBuilder();
        sb.append(retlist.get(0));
        for (int i = 1; i < num; i++) {
            sb.append("/");
            sb.append(retlist.get(i));
        }
        return sb.toString();
    }

    /**
     * StringTokenizer treats each character of tokenizer as a delimiter and drops empty tokens, so
     * "a++b" with "+" gives [a, b]. Null or empty input returns null, not an empty list.
     */
    public static ArrayList<String> splitpaths(String paths, String tokenizer) {
        if (paths == null || paths.equals(""))
            return null;
        StringTokenizer st = new StringTokenizer(paths, tokenizer);
        ArrayList<String> pathlist = new ArrayList<String>();
        while (st.hasMoreElements()) {
            String s = st.nextToken();
            if (s != null)
                pathlist.add(s);
        }
        return pathlist;
    }

    /**
     * Whether the string consists only of digits; an empty string also matches.
     */
    public static boolean isNumeric(String str) {
        // matches() must cover the whole string, so "12" is true and "12a" is false; tokens from
        // splitpaths are never empty.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    public static String[] splitDirWithReg(String dir) {
        String[] ss = null;
        if (dir == null)
            return ss;
        ss = new String[2];
        // Splits at the first "//": ss[0] holds everything before it and ss[1] starts at the
        // second slash, so "a//b" gives {"a", "/b"}.
        int index = dir.indexOf("//");
        ss[0] = dir.substring(0, index);
        ss[1] = dir.substring(index + 1);
        return ss;
    }

    /**
     * judge dir contains "//"
     */
    public static boolean isDirContainsRegString(String dir) {
        if (dir != null && dir.contains("//"))
            return true;
        return false;
    }

    /**
     * 50 * 1024 is 51,200 characters.
     */
    private static final int MAX_DIR_TOGETHER_LEN = 50 * 1024;

    /**
     * Joins dirs with ";" in iteration order. The length check runs only after a later dir is
     * appended, so the first dir is never checked and the result can pass the limit by one dir. An
     * empty collection gives an empty string.
     */
    public static String gatherDirsTogether(Collection<String> dirs) {
        int i = 0;
        StringBuilder sb = new StringBuilder();
        for (String dir : dirs) {
            if (i == 0) {
                sb.append(dir);
            } else {
                sb.append(";");
                sb.append(dir);
                if (sb.length() > MAX_DIR_TOGETHER_LEN) {
                    break;
                }
            }
            i++;
        }
        return sb.toString();
    }

    /**
     * Whether the given path, relative to the external storage root, exists.
     */
    public static boolean isSdcardFileExist(String path) {
        // Null or empty paths return false without touching storage.
        if (!TextUtils.isEmpty(path)) {
            String sdcard = SysMethodUtils.getExternalStorageDirectory()
                    .getAbsolutePath();
            // The path is appended after "/", so "Android/data" resolves to <external storage
            // root>/Android/data.
            File f = new File(sdcard + "/" + path);
            if (f.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first walk that adds every regular file below f, or f itself when it is a file; a
     * missing f adds nothing.
     */
    public static void calculateFileSizeInSdcard(File f, TrashDir trashdir) {
        if (!f.exists())
            return;
        if (f.isDirectory()) {
            File[] flist = f.listFiles();
            // listFiles returns null when a directory cannot be listed, and that directory then
            // contributes nothing.
            if (flist != null)
                for (File ft : flist) {
                    // An entry can vanish between listing and checking; such entries are skipped.
                    if (!ft.exists())
                        continue;
                    if (ft.isFile()) {
                        trashdir.addOneTrashFile(ft.getAbsolutePath(),
                                ft.length());
                    } else
                        calculateFileSizeInSdcard(ft, trashdir);
                }
        } else {
            trashdir.addOneTrashFile(f.getAbsolutePath(), f.length());
        }
    }

    /**
     * Follows the same walk as calculateFileSizeInSdcard, but a file is added only if its age
     * passes the mCleantime test: lessthan keeps recent files, otherwise stale ones are kept.
     */
    public static void calculateFileSizeAccordingToTime(File f,
            TrashDir trashdir, boolean lessthan) {
        if (!f.exists())
            return;
        if (f.isDirectory()) {
            File[] flist = f.listFiles();
            if (flist != null)
                for (File ft : flist) {
                    if (!ft.exists())
                        continue;
                    if (ft.isFile()) {
                        // Age is the current time minus lastModified, and lastModified gives 0 for
                        // a file it cannot read, which makes that file look very old. With
                        // mCleantime 3 the cutoff is 3 * 86,400,000 = 259,200,000 ms. The 24L
                        // makes the product long, so large day counts do not overflow int.
                        long lastmodify = ft.lastModified();
                        if (lessthan) {
                            // include files modified within the last cleantime days
                            if (System.currentTimeMillis() - lastmodify < trashdir.mCleantime
                                    * 24L * 60 * 60 * 1000) {
                                trashdir.addOneTrashFile(ft.getAbsolutePath(),
                                        ft.length());
                            }
                        } else {
                            // include files not modified for at least cleantime days
                            if (System.currentTimeMillis() - lastmodify >= trashdir.mCleantime
                                    * 24L * 60 * 60 * 1000) {
                                trashdir.addOneTrashFile(ft.getAbsolutePath(),
                                        ft.length());
                            }
                        }
                    } else {
                        // Subfolders are filtered by the same age rule.
                        calculateFileSizeAccordingToTime(ft, trashdir, lessthan);
                    }
                }
        } else {
            // A plain file passed in as f gets the same age test as a file found inside a
            // directory.
            long lastmodify = f.lastModified();
            if (lessthan) {
                if (System.currentTimeMillis() - lastmodify < trashdir.mCleantime * 24L * 60 * 60 * 1000) {
                    trashdir.addOneTrashFile(f.getAbsolutePath(), f.length());
                }
            } else {
                if (System.currentTimeMillis() - lastmodify >= trashdir.mCleantime * 24L * 60 * 60 * 1000) {
                    trashdir.addOneTrashFile(f.getAbsolutePath(), f.length());
                }
            } 
        }
    }
}
