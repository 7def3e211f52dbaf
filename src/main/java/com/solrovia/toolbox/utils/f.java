package com.solrovia.toolbox.utils;

import java.util.ArrayList;

/**
 * 文件扫描类，调用底层
 */
public final class f
{
	private static final String TAG = "f";

	/**
	 * A failed load is only logged; every native method below will then throw UnsatisfiedLinkError
	 * when called.
	 */
	static
	{
		try
		{
			System.loadLibrary("ff");
		} catch (Exception e)
		{
			e.printStackTrace();
		} catch (UnsatisfiedLinkError e)
		{
			e.printStackTrace();
		}
	}

	private f()
	{

	}

	/**
	 * 初始化底层库
	 */
	public static native String init();

	/**
	 * 获取指定目录下的子目录列表
	 * 
	 * @param path
	 *            要扫描的路径
	 * @return 路径信息列表
	 */
	public static native ArrayList<FileScanner.FileItem> getDirList(String path);

	/**
	 * 获取指定目录下的文件列表
	 */
	public static native ArrayList<FileScanner.FileItem> getFileList(String path);

	/**
	 * 获取指定目录的总大小
	 */
	public static native int getTotalSize(String path);

	/**
	 * 获取指定目录和后缀文件列表
	 */
	public static native ArrayList<FileScanner.FileItem> getFileListSuffixFilter(
			String path, String suffixfilter);

	/**
	 * 获取指定目录下按文件大小过滤文件
	 * 
	 * @param path
	 *            要扫描的路径
	 * @param filter
	 *            文件大小阈值
	 */
	public static native ArrayList<FileScanner.FileItem> getFileListSizeLarger(
			String path, int filter);

	/**
	 * 获取指定目录下按后缀和路径过滤文件
	 * 
	 * @param path
	 *            要扫描的路径
	 * @param suffix_filter
	 *            文件后缀过滤规则
	 * @param path_filter
	 *            文件路径过滤规则
	 */
	public static native ArrayList<FileScanner.FileItem> getFileListSuffixPathFilter(
			String path, String suffix_filter, String path_filter);

}
