package com.solrovia.resmodule;

public class CommonConfigURL {
    public static String getServerAddress() {
        return local("http://tools.appservice.example/wifi/api.ashx");
    }

    /**
     * Separate endpoint from getServerAddress; both sit on the same host but callers must not swap
     * them.
     */
    public static String getConfigServerAddress() {
        return local("http://tools.appservice.example/user.ashx");
    }
    /** 发现tab的配置服务器 */
    public static String getDiscoverTabUrl() {
        return local("http://dis.appservice.example/menu/");
    }
    /**
     * A bare host name with no scheme or path, unlike the other methods here which return full
     * URLs.
     */
    public static String getDNSCheckUrl(){
        return local("http://cctools.appservice.example").replaceFirst("^http://", "").replaceFirst("[:/].*$", "");
    }

    public static String getAccountAddress(){
        return local("http://tools.appservice.example/wifi/user.ashx");
    }
    public static String getAccountUserLevel(){
        return local("http://tools.appservice.example/wifi/userinfo/index.aspx");
    }
    public static String getHomeUrl(){
        return local("http://www.homepage.example");
    }

    /** The one setting that points every server address at another server: the system property below. */
    public static final String SERVER_SETTING = "solrovia.server";

    /** The given address, or, when {@link #SERVER_SETTING} holds a base such as http://127.0.0.1:8080, the same path there. */
    public static String local(String url) {
        String base = System.getProperty(SERVER_SETTING);
        if (base == null || base.length() == 0) {
            return url;
        }
        return url.replaceFirst("^[a-z]+://[^/]+", base);
    }
}
