package com.solrovia.resmodule;

public class CommonConfigURL {
    public static String getServerAddress() {
        return "http://tools.appservice.example/wifi/api.ashx";
    }

    /**
     * Separate endpoint from getServerAddress; both sit on the same host but callers must not swap
     * them.
     */
    public static String getConfigServerAddress() {
        return "http://tools.appservice.example/user.ashx";
    }
    /** 发现tab的配置服务器 */
    public static String getDiscoverTabUrl() {
        return "http://dis.appservice.example/menu/";
    }
    /**
     * A bare host name with no scheme or path, unlike the other methods here which return full
     * URLs.
     */
    public static String getDNSCheckUrl(){
        return "cctools.appservice.example";
    }

    public static String getAccountAddress(){
        return "http://tools.appservice.example/wifi/user.ashx";
    }
    public static String getAccountUserLevel(){
        return "http://tools.appservice.example/wifi/userinfo/index.aspx";
    }
    public static String getHomeUrl(){
        return "http://www.homepage.example";
    }

}
