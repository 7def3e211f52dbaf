package com.solrovia.commonlib.data;

import java.io.Serializable;

/**
 * 一条WiFi密码；以 ArrayList&lt;Password&gt; 的序列化形式存入 wifi_info.pwds。
 */
public class Password implements Serializable {
    /**
     * A fixed id: changing it stops lists already stored in wifi_info.pwds from reading back.
     */
    private static final long serialVersionUID = 1L;

    private String pwd;

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
