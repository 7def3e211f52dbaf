/*
 * Static java.io file helpers for copying, moving, creating, deleting trees, sizing files,
 * measuring free space and finding the newest versioned APK. move builds on copyFile, which builds
 * on copyToFile. deleteDirectory recurses through itself and deleteFile. getApk builds on
 * getFiles, which wraps the recursive filePattern search. Most failures come back as return
 * values, not exceptions.
 */
package com.solrovia.commonlib.utils;

import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtils {
	/**
	 * Codes returned boxed by createFileWithCode. They are Integer so they can share its Object
	 * return with a caught IOException.
	 */
	public static Integer FILE_CREATE_SUCCESS = 0;
	public static Integer FILE_CREATE_FAILED = 1;
	public static Integer FILE_CREATE_EXCEPTION = 2;
	public static Integer DIR_CREATE_FAILED = 3;
	
	/**
     * Copy file from srcFile to destFile, return true if succeed, return false if fail
     */
    public static boolean copyFile(File srcFile, File destFile) {
        boolean result = false;
        try {
            // A missing source throws FileNotFoundException, an IOException, so the method returns
            // false. The finally closes the input even when copying fails.
            InputStream in = new FileInputStream(srcFile);
            try {
                result = copyToFile(in, destFile);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            result = false;
        }
        return result;
    }
    
    
    /**
     * Copy data from a source stream to destFile.
     * Return true if succeed, return false if failed.
     */
    public static boolean copyToFile(InputStream inputStream, File destFile) {
        try {
            // An existing destination is deleted first, and a failed delete is not reported.
            if (destFile.exists()) {
                destFile.delete();
            }
            
            OutputStream out = new FileOutputStream(destFile);
            try {
                byte[] buffer = new byte[4096];
                int bytesRead;
                // read returns -1 only at end of stream, so a zero-byte read writes nothing and
                // loops. The caller's stream is left open because the caller owns it.
                while ((bytesRead = inputStream.read(buffer)) >= 0) {
                    out.write(buffer, 0, bytesRead);
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return false;
        }
        return true;
    }
    /**
     * 创建文件夹或者文件
     * @param file
     * @return 新建文件成功返回true
     */
    public static boolean createFile(File file) {
        // The file needs a parent path. getParentFile() is null for a bare name such as a.txt, and
        // this call then throws NullPointerException.
        if(!file.getParentFile().exists()){
            if (file.getParentFile().mkdirs()) {
                try {
                    // createNewFile returns false when the file already exists. An IOException is
                    // printed and falls through to the final false.
                    return file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                return false;
            }
        } else {
            try {
                return file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
    
    
    /**
     * 带code的文件创建
     * @param file
     * @return
     */
    public static Object createFileWithCode(File file){
        // Result is FILE_CREATE_SUCCESS, FILE_CREATE_FAILED (file already existed),
        // DIR_CREATE_FAILED, or the IOException itself, so callers must check its type before
        // comparing codes.
        Object result = null;
        if(!file.getParentFile().exists()){
            if (file.getParentFile().mkdirs()) {
                try {
                    result = file.createNewFile()? FILE_CREATE_SUCCESS : FILE_CREATE_FAILED;
                } catch (IOException e) {
                    result = e;
                }
            } else {
                result = (Object) DIR_CREATE_FAILED;
            }
        } else {
            try {
                result = file.createNewFile()? FILE_CREATE_SUCCESS : FILE_CREATE_FAILED;
            } catch (IOException e) {
                result = e;
            }
        }
        return result;
    }
    
    /**
     * Move src to des. Return true if succeed.
     * @param src
     * @param des
     * @return
     */
    public static boolean move(File src, File des) {
        boolean result = false;
        // Copy then delete. The result is true once the copy succeeds, whatever the source delete
        // returns.
        if (copyFile(src, des)) {
            src.delete();
            result = true;
        }
        return result;
    }
    
	/** 
     * 根据路径删除指定的目录
     * @param sPath 要删除的目录路径名
     * @return 删除目录是否成功；如果目录不存在，返回 false
     */
    public static boolean deleteDirectory(String sPath) {
    	try {
	        //如果sPath不以文件分隔符结尾，自动添加文件分隔符
	        if (!sPath.endsWith(File.separator)) {
	            sPath = sPath + File.separator;
	        }
	        File dirFile = new File(sPath);
	        //如果dir对应的文件不存在，或者不是一个目录，则退出
	        if (!dirFile.exists() || !dirFile.isDirectory()) {
	            return false;
	        }
	        boolean flag = true;
	        //删除文件夹下的所有文件(包括子目录)
	        File[] files = dirFile.listFiles();
	        // listFiles can return null on an I/O error. The resulting NullPointerException is
	        // caught below and reported as false.
	        for (int i = 0; i < files.length; i++) {
	            //删除子文件
	            if (files[i].isFile()) {
	                flag = deleteFile(files[i].getAbsolutePath());
	                // Stops at the first child that fails, leaving the remaining entries and the
	                // directory in place.
	                if (!flag) break;
	            } //删除子目录
	            else {
	                flag = deleteDirectory(files[i].getAbsolutePath());
	                if (!flag) break;
	            }
	        }
	        // The directory itself goes last because File.delete fails on a non-empty directory.
	        if (!flag) return false;
	        //删除当前目录
	        if (dirFile.delete()) {
	            return true;
	        } else {
	            return false;
	        }
    	} catch (Exception e) {
    		return false;
    	}
    }

    
    /** 
     * 删除单个文件
     * @param   sPath    被删除文件的文件名
     * @return 单个文件删除成功返回true，否则返回false
     */
    public static boolean deleteFile(String sPath) {
         boolean flag = false;
        File file = new File(sPath);
        // 路径为文件且不为空则进行删除
        if (file.isFile() && file.exists()) {
         file.delete();
         flag = true;
        }
        return flag;
    }
    
    
    
    public static boolean exist(File file){
    	return file != null && file.exists();
    }
    
    public static void createEmptyFile(File file, long size) throws IOException {
    	RandomAccessFile access = null;
    	
    	try {
	    	// createNewFile's result is ignored, so an existing file is reused. setLength then
	    	// truncates or extends it to exactly size bytes.
	    	file.createNewFile();
	    	access = new RandomAccessFile(file, "rw");
	    	
	    	access.setLength(size);
    	}
    	finally {
    		if (access != null)
    			access.close();
    	}
    }
    
    public static long getAvailableSpace(String path) {
    	StatFs sf = new StatFs(path);
    	long blockSize = sf.getBlockSize();
        // Both int counts are widened to long before multiplying, so 1,000,000 blocks of 4096
        // bytes give 4,096,000,000 without int overflow.
        long availCount = sf.getAvailableBlocks();
        
        return availCount * blockSize;
    }
        
    /**
     * Matches the whole file name, not the path, recursing into directories. The result is null
     * for a non-matching file, a missing path, or an empty or unlistable directory, and a possibly
     * empty list for a directory with entries.
     */
    private static ArrayList<File> filePattern(File file, Pattern pattern) {
		ArrayList<File> list = null;
		if (file != null) {
			if (file.isFile()) {
				Matcher fMatcher = pattern.matcher(file.getName());
				
				if (fMatcher.matches()) {
					list = new ArrayList<File>();
					list.add(file);
				}
			} 
			else if (file.isDirectory()) {
				File[] files = file.listFiles();
				
				if (files != null && files.length > 0) {
					list = new ArrayList<File>();
					
					for (int i=0; i<files.length; i++) {
						ArrayList<File> rlist = filePattern(files[i], pattern);
						
						if (rlist != null) {
							list.addAll(rlist);
						}
					}
				}
			}
		}
		
		return list;
	}
    
    public static File[] getFiles(String dir, String fileName) {
		File file = new File(dir);
		// fileName is compiled as a regular expression, so a dot in it matches any character.
		Pattern p = Pattern.compile(fileName);
		ArrayList<File> list = filePattern(file, p);
		File[] fileList = null;
		
		// null when filePattern returned null. An empty array when a non-empty directory held no
		// match.
		if (list != null) {
			fileList = new File[list.size()];
			list.toArray(fileList);
		}
		
		return fileList;
	}
    
    public static File getApk(String packageName, String path){
    	File file = null;
    	File[] files = null;
    	
    	files = getFiles(path, packageName + "_.*.apk");
    	
    	if (files == null)
    		file = null;
    	else if (files.length > 0) {
    		// Starting at 0 means a file whose version text is 000 is never chosen.
    		int maxVersion = 0;
    		
    		for (int i=0; i<files.length; i++) {
    			// Takes the three characters before the four-character .apk suffix, so
    			// pkg_v1_123.apk gives 123. Non-numeric text is printed and skipped.
    			String versionText = files[i].getPath().substring(files[i].getPath().length() - 7, files[i].getPath().length() - 4);
    			
    			try {
	    			int version = Integer.parseInt(versionText);
	    			
	    			if (version > maxVersion) {
	    				file = files[i];
	    				maxVersion = version;
	    			}
    			} catch (NumberFormatException e) {
					e.printStackTrace();
				}
    		}
    	} 
    	
    	return file;
    }
	
}
