package com.solrovia.commonlib.data;

import android.content.Intent;

/**
 * 系统事件监听
 */
public interface SystemEventListener {
    /**
     * Always called on the main thread. data is whatever the firer passed.
     */
    void onEvent(SystemEventConst eventType, Intent data);
}
