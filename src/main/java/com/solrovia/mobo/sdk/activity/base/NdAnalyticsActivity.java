package com.solrovia.mobo.sdk.activity.base;

import android.app.Activity;

/**
 * 统计基类: onResume/onPause 报告给统计会话
 */
public class NdAnalyticsActivity extends Activity {
}
