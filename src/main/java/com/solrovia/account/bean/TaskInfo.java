package com.solrovia.account.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Task row parsed from the server: a type code and the user's progress on it.
 */
public class TaskInfo implements Serializable {

    public static final int TASK_SHARE_SUCCESS = 10;

    public static final int TASK_CONNECT_SUCCESS = 20;

    /**任务类型 */
    public int type;

    /** 任务进度 */
    public int progress;

    public static final int TASK_SIGN_1 = 1;
    public static final int TASK_SIGN_2 = 2;
    public static final int TASK_SIGN_3 = 3;
    public static final int TASK_SIGN_4 = 4;

    public TaskInfo(JSONObject json) throws Exception {
        // A null json leaves type and progress at 0. A present json must hold both keys, or getInt
        // throws.
        if (json != null) {
            type = json.getInt("type");
            progress = json.getInt("progress");
        }
    }
}
