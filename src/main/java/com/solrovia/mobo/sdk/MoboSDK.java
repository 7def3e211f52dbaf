package com.solrovia.mobo.sdk;

import android.app.Application;
import android.content.Context;

import com.solrovia.mobo.sdk.business.ConfigParamsBusiness;
import com.solrovia.mobo.sdk.data.SystemVal;
import com.solrovia.mobo.sdk.event.MoboEvent;

/**
 * SDK入口：Application 启动时 init，主界面起来后 requestTask
 */
public class MoboSDK {

	/** requestTask 所开线程的名字 */
	static final String TASK_THREAD_NAME = "MoboSDK-requestTask";

	/**
	 * 初始化设备信息和目录、读取本地保存的服务端配置、初始化统计。须在主界面读取配置（如参数102）之前调用。
	 * 
	 * @param pid
	 *            产品号，作为公共参数 pid 上报
	 * @param projectId
	 *            统计项目号
	 */
	public static void init(Application application, String pid, int projectId) {
		SystemVal.init(application, pid);
		ConfigParamsBusiness.readLocal(application);
		MoboEvent.init(application, projectId);
	}

	/**
	 * 在后台线程向服务器同步配置参数（可在主线程调用）
	 */
	public static void requestTask(Context context) {
		final Context appContext = context.getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				ConfigParamsBusiness.requestSync(appContext);
			}
		}, TASK_THREAD_NAME).start();
	}
}
