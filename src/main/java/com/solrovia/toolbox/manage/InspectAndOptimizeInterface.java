package com.solrovia.toolbox.manage;

import android.os.Bundle;

/**
 * Callback for inspection and optimization tasks: progress first, then a final result.
 */
public interface InspectAndOptimizeInterface {
	/** 报告进度
	 * 
	 * @param progess 进度值
	 */
	public void onProgress(int progess);

	/** 结束
	 * 
	 * @param bundle 根据不同情况返回不同的内容 */
	public void onFinish(Bundle bundle);
}
