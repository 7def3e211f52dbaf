package com.solrovia.commonlib.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一个WiFi热点（扫描结果或已保存的记录）。The key is derived from ssid and bssid, so items read
 * back from the database carry the same key they were stored under.
 */
public class ConnectItem implements Serializable {
    /**
     * A fixed id: changing it makes instances serialized earlier fail to read back.
     */
    private static final long serialVersionUID = 1L;

    private String bssid;
    private String ssid;
    private int keyStatus;
    private int from;
    private String securityLevel;
    /** 0 开放/未知, 1 服务器有密码, 3 已保存在系统配置中 */
    private int type;
    /** 0..4, 3 = 新发现 */
    private int pwdState;
    private ArrayList<Password> passwordList;
    private long timeMillis;
    private int rssi;
    private String capabilities;
    /** -1 = 系统中没有配置 */
    private int networkId = -1;

    /**
     * For example ssid "Home" and bssid "aa:bb" give "Home@aa:bb"; a null part appears as the text
     * "null".
     */
    public String getKey() {
        return ssid + "@" + bssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getKeyStatus() {
        return keyStatus;
    }

    public void setKeyStatus(int keyStatus) {
        this.keyStatus = keyStatus;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getSecurityLevel() {
        return securityLevel;
    }

    public void setSecurityLevel(String securityLevel) {
        this.securityLevel = securityLevel;
    }

    /** The security level as a number, 0 when it is not one. */
    public int getIntSecurityLevel() {
        // Null or non-numeric text gives 0, the same result as an explicit "0".
        try {
            return Integer.parseInt(securityLevel);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPwdState() {
        return pwdState;
    }

    public void setPwdState(int pwdState) {
        this.pwdState = pwdState;
    }

    /**
     * Returns the list itself, not a copy; null until a list is set.
     */
    public ArrayList<Password> getPasswordList() {
        return passwordList;
    }

    public void setPasswordList(ArrayList<Password> passwordList) {
        this.passwordList = passwordList;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public int getNetworkId() {
        return networkId;
    }

    public void setNetworkId(int networkId) {
        this.networkId = networkId;
    }
}
