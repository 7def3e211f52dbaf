/*
 * Walks the external storage tree to size, list, filter and delete files, and to find folders that
 * hold no files. The constructor records the storage root when storage is mounted and stores an
 * optional filter word array; getWhiteList and isExistFile use that state, while the static delete
 * helpers and the size and listing methods work on any path given. getEmptyFolderPaths drives the
 * private recursive getEmptyFolders and reports progress through EmptyFolderLoadingListener, with
 * the scan taking the first half of the range and the result pass the second.
 */
package com.solrovia.toolbox.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TrashAppAnalysis {

	private Context context;
	private String[] mfilterword = null ;
	/**
	 * Stays empty when storage is not mounted; isExistFile then resolves paths against a
	 * system-dependent default directory instead of the storage root.
	 */
	private String mRootFile = "" ;
	
	public TrashAppAnalysis(Context context)
	{
		this(context , null);
	}
	public TrashAppAnalysis(Context context , String[] filterword)
	{
		this.context = context;
		// Any exception here is dropped, so construction never fails; an exception from the
		// storage lookup also leaves the filter words unset.
		try
		{
		boolean issdcardexit = isExistSdcard();
		if(issdcardexit)
		{
			File sdDir = SysMethodUtils.getExternalStorageDirectory();
		    mRootFile = sdDir.getPath();
		}
		mfilterword=filterword;
		}catch(Exception e)
		{
			
		}
		
	}
	
	public void setFilter(String[] filterword)
	{
		mfilterword = filterword;
	}
	/**
	 * Recurses through every file below the given file; files whose absolute path matches a filter
	 * word are returned, and all others go into trashlist when it is non-null. The filter array
	 * must be set before calling, since its length is read for each file.
	 */
	public List<File> getWhiteList(File file ,List<File> trashlist)//收集路径匹配mfilterword的文件，其余文件加入trashlist
	{
		List<File> List=new LinkedList<File>();	
		if(file==null||!file.exists())
			return List;
		if(file.isFile()){
			boolean isTrash=true;
			for(int i=0;i<mfilterword.length;i++){
				// String.matches needs the whole path to match, so the ".*" prefix turns each word
				// into an "ends with this pattern" test; the word "keep\\.txt" matches
				// "/sdcard/a/keep.txt" but not "/sdcard/keep.txt.bak".
				if(file.getAbsolutePath().matches(".*"+mfilterword[i])){
					List.add(file);
					isTrash=false;
					break;
				}
			}
			if(isTrash&&trashlist!=null){
				trashlist.add(file);
			}
			return List;
		}
		else if(file.isDirectory())
		{
			File[] files=file.listFiles();
			if(files!=null&&files.length!=0){
				for(File subFile:files)
				{
					List.addAll(getWhiteList(subFile,trashlist)); 
				}
			}

			return List;
		}
		return List;
	}
	/**
	 * 判断SD卡上的文件夹是否存在
	 */
	public boolean isExistFile(String aPath)
	{
		boolean result = false;

		// The path is taken relative to the storage root saved by the constructor, not relative to
		// the current storage state.
		File tFile = new File(mRootFile, aPath);
		if (tFile != null)
		{
			result = tFile.exists();
		}

		return result;
	}

	/**
	 * 根据包名路径删除文件
	 * 
	 * @param aPackagePath
	 *            应用包名路径
	 */
	public boolean deleteByPackageName(String aPackagePath)
	{
		boolean result = false;

		if (!aPackagePath.equals(""))
		{
			/* SD卡存在时才执行删除操作 */
			if (this.isExistSdcard())
			{
				File sdDir = SysMethodUtils.getExternalStorageDirectory();
				String fileString = new File(sdDir, aPackagePath)
						.getAbsolutePath();

				deleteFileByPath(fileString);
				// True means deletion was attempted, not that anything existed or was removed.
				result = true;
			}
		}

		return result;
	}

	/**
	 * 判断是否存在SD卡
	 */
	public boolean isExistSdcard()
	{
		final String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state))
			return true;
		else
			return false;
	}

	public long getFileLongSizeByPath(String aPath)
	{
		File file = new File(aPath);

		return getFileSize(file);
	}

	/**
	 * 获取指定路径文件的大小
	 */
	public String getFileSizeByPath(String aPath)
	{
		File file = new File(aPath);

		return String.valueOf(getFileSize(file));
	}

	/**
	 * 
	 * 删除文件
	 */
	public static void deleteFileByPath(String aPath)
	{
		if(TextUtils.isEmpty(aPath)){
			return;
		}

		File file = new File(aPath);
		if (file != null && file.exists())
		{
			deletedir(file);
		}
	}

	// 计算/取得文件SIZE
	public long getFileSize(File f)
	{
		long size = 0;
		if (f == null || !f.exists())
			return size;

		if (f.isDirectory())
		{
			// listFiles returns null for an unreadable directory; such a directory adds 0 to the
			// total.
			File flist[] = f.listFiles();
			if (flist == null || (flist.length == 0))
				return size;
			for (int i = 0; i < flist.length; i++)
			{
				size = size + getFileSize(flist[i]);
			}
		} else if (f.isFile())
		{
			size = size + f.length();

		}
		return size;
	}

	/**
	 * Deletes children first and the directory last, because File.delete removes only empty
	 * directories. The returned flag is set only in the file branch, through deletefile; for a
	 * directory it stays false.
	 */
	public static boolean deletedir(File file)
	{
		boolean flag = false;

		// 判断是否为目录
		if (file.isDirectory())
		{ 
			// 删除文件夹下的所有文件(包括子目录)
			File[] files = file.listFiles();
			for (int i = 0; files != null && i < files.length; i++)
			{
				deletedir(files[i]);
			}
			boolean delete = file.delete(); 
		} else
		{
			// 为文件时调用删除文件方法
			flag = deletefile(file);
		}
		return flag;
	}

	// 删除文件
	public static boolean deletefile(File file)
	{
		boolean flag = false;
		// 路径为文件时进行删除
		if (file.isFile())
		{
			file.delete();
			flag = true;
		}
		return flag;
	}

	public static boolean deletefile(String filepath){
		boolean not_delete_fail = true; 
		if(TextUtils.isEmpty(filepath)){
			return not_delete_fail;
		}
		File file_trash = new File(filepath);
		// Returns true for an empty path or a path naming a file, whatever delete itself returns;
		// a missing path or a directory gives false.
		if (file_trash.isFile())
			file_trash.delete();
		else
			not_delete_fail = false; 
		return not_delete_fail;
	}
	/*
	列出某个目录下所有文件的名称
	*/
	public List<String> getFilelist(String path)
	{
		
		List<String> Sringlist=new ArrayList<String>();
		getFile(path,Sringlist);
		return Sringlist;
	}
	
	/**
	递归获取fieldsourcepath下所有文件的名称
	*/
	public void getFile(String fieldsourcepath,List<String> fieldtargetList){
		// Collects bare file names, not paths, so files with the same name in different folders
		// each add an entry.
		File dirfile=new File(fieldsourcepath);
		File[] fields=dirfile.listFiles();
		if(fields==null)
		{
			return ;
		}
		for(int i=0;i<fields.length;i++)
		{
			if(fields[i].isFile())
			{
				fieldtargetList.add(fields[i].getName());
			}else if(fields[i].isDirectory())
			{
				getFile(fields[i].getPath(),fieldtargetList);
			}
		}
	}
	// 删除文件列表
		public static void deleteFileList(List<String> fileList)
		{
			if(fileList!=null){
				for(String filepath:fileList)
				{
					deletefile(filepath);
				}
			}
			
		}
		

		/**
		 * 获取扫描进度的回调接口,供UI层使用.<br>
		 */
		public static interface EmptyFolderLoadingListener
		{

			public void onProgressUpdate(int position, int scanProgressTotal,
					String currentScanPath);
		}
		
		/**
		 * 检查目录/文件下是否都是空文件夹
		 * 
		 * @param dir
		 *            需要检查的目录
		 * @param emptyDirs
		 *            存储空文件夹的容器
		 * @param loadingListener
		 *            进度回调接口
		 * @return true表示是空文件夹,false不是
		 */
		private boolean getEmptyFolders(File dir, ArrayList<File> emptyDirs,
				EmptyFolderLoadingListener loadingListener)
		{
			// Works bottom-up: a folder is empty only if every subfolder, at any depth, is empty
			// and it holds no files. A folder that cannot be listed counts as non-empty, so its
			// parents are never reported. Empty children are added to emptyDirs before their
			// parents.
			boolean bEmpty = true;
			File[] files = dir.listFiles();
			if (files == null)
			{
				bEmpty = false;
			} else
			{
				// 只回调一级枝节目录的进度.
				int totalCount = files.length;
				for (int i = 0; i < totalCount; i++)
				{
					File currentFile = files[i];
					
					if (currentFile != null)
					{
						// Only top-level entries report progress, scaled into 0–49; with 4 entries
						// the values are 0, 12, 25 and 37.
						if (loadingListener != null)
						{
							// 扫描进度占总进度的一半.
							loadingListener.onProgressUpdate(50 * i / totalCount,
									100, currentFile.getAbsolutePath());
						}
						
						// The recursive call comes before "&& bEmpty" so that every subfolder is
						// still scanned and recorded after a file has been seen; in the other
						// order short-circuiting would skip them.
						if (currentFile.isDirectory())
						{
							// 由于需要计算该路径下的所有空文件夹,所以递归时传入null值.
							bEmpty = getEmptyFolders(currentFile, emptyDirs, null)
									&& bEmpty;
						} else
						{
							bEmpty = false;
						}
					}
				}

				if (bEmpty)
				{
					// The folder passed in is reported too when it holds no files.
					emptyDirs.add(dir);
				}
			}
			return bEmpty;
		}
		/**
		 * 获取指定路径下的所有空文件夹的路径.
		 * 
		 * @param sDirPath
		 *            需要获取空目录的路径.
		 * @param loadingListener
		 *            获取进度
		 * @return 包含空文件夹绝对路径的ArrayList
		 */
		public ArrayList<String> getEmptyFolderPaths(String sDirPath,
				EmptyFolderLoadingListener loadingListener)
		{
			ArrayList<String> emptyFolders = new ArrayList<String>();

			if (sDirPath != null)
			{
				File dir = new File(sDirPath);
				if (dir != null && dir.exists())
				{
					ArrayList<File> emptyFilePaths = new ArrayList<File>();

					// Its boolean result is not needed here; the empty folders come back through
					// emptyFilePaths.
					getEmptyFolders(dir, emptyFilePaths, loadingListener);

					int currentPosition = 0;
					int totalCount = emptyFilePaths.size();
					for (int k = 0; k < totalCount; k++)
					{
						String path = emptyFilePaths.get(k).getAbsolutePath();

						if (loadingListener != null)
						{
							// Second half of progress, 50–99; with 2 empty folders the updates are
							// 50 and 75.
							currentPosition = 50 * k / totalCount + 50;
							loadingListener
									.onProgressUpdate(currentPosition, 100, path);
						}
						emptyFolders.add(path);
					}
				}
			}

			return emptyFolders;
		}
	
	
	

}
