package com.nd.analytics.db;

/**
 * Settings the host app may give the SDK; unset values leave the SDK to find them itself.
 */
public class AnalyticsSettings {
    /**
     * -1 means unset, and the SDK then detects the platform itself.
     */
    private int platformType = -1;
    /**
     * null when unset, as is channel.
     */
    private String model;
    private String channel;

    /** 4 phone, 9 pad, 10 large pad; -1 = detect */
    public int getPlatformType() {
        return platformType;
    }

    public String getModel() {
        return model;
    }

    public String getChannel() {
        return channel;
    }
}
