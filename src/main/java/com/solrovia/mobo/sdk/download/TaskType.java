package com.solrovia.mobo.sdk.download;

/**
 * 任务类型，标示可以给人下载类型使用
 */
public enum TaskType {
	/**普通应用下载*/
	APP_NORMAL,
	/**增量应用下载*/
	APP_INCREASE,
	/**NPK应用下载*/
	APP_NPK
}
