/*
 * STAND-IN: the discover back end (menu config server /menu/<ver>), the user-level page of the account server
 * (/wifi/userinfo/index.aspx, from AccountEndpoints' accounts and tokens), the home page (/), the error page a
 * gateway redirects failed loads to (/error.jsp) and plain web pages (/page/<name>) for the in-app browser, and
 * the connectivity probe (/generate_204) that the browser's portal check
 * (commonlib NetNeedLoginCheckUtil) asks before each load. Menus are held in memory with a version; a request that
 * already carries the current version gets an empty menu list. The probe answers 204, or, while a hotspot login is
 * pending (setPortal(true)), the hotspot's login page; so does the home page, a plain page otherwise.
 */
package com.solrovia.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class DiscoverEndpoints {

    /** One menu as the server sends it. */
    public static class Menu {
        public final int id;
        public final String name;
        public final int type;
        public final String url;

        public Menu(int id, String name, int type, String url) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.url = url;
        }
    }

    private static DiscoverEndpoints current;

    private final StubServer server;
    private String version;
    private final List<Menu> menus = new ArrayList<>();
    private volatile boolean portal;

    private DiscoverEndpoints(StubServer server) {
        this.server = server;
        publish("1", new Menu(1, "News", 1, "/page/news"), new Menu(2, "Games", 1, "/page/games"));
    }

    static void register(StubServer s) {
        final DiscoverEndpoints d = new DiscoverEndpoints(s);
        current = d;
        s.route("/menu/", d::menu);
        s.route("/wifi/userinfo/index.aspx", d::userLevel);
        s.route("/error.jsp", d::errorPage);
        s.route("/page/", d::page);
        s.route("/generate_204", d::probe);
        s.route("/", d::home);
    }

    /** The discover endpoints of the server started last. */
    public static DiscoverEndpoints current() {
        return current;
    }

    /** Replaces the menus and their version; a url starting with '/' points at this server. */
    public synchronized void publish(String version, Menu... list) {
        this.version = version;
        menus.clear();
        for (Menu m : list) {
            menus.add(m);
        }
    }

    /** While true, the network sits behind a hotspot login page. */
    public void setPortal(boolean portal) {
        this.portal = portal;
    }

    private synchronized void menu(StubServer.Request r, HttpExchange ex) throws IOException {
        String clientVer = r.path.substring("/menu/".length());
        StringBuilder sb = new StringBuilder("{\"Code\":0,\"ver\":").append(quote(version)).append(",\"menus\":[");
        if (!version.equals(clientVer)) {
            for (int i = 0; i < menus.size(); i++) {
                Menu m = menus.get(i);
                String url = m.url.startsWith("/") ? server.baseUrl() + m.url : m.url;
                sb.append(i == 0 ? "" : ",").append("{\"id\":").append(m.id)
                        .append(",\"icon\":").append(quote(server.baseUrl() + "/page/icon" + m.id + ".png"))
                        .append(",\"name\":").append(quote(m.name))
                        .append(",\"type\":").append(m.type)
                        .append(",\"url\":").append(quote(url)).append('}');
            }
        }
        StubServer.replyJson(ex, sb.append("]}").toString());
    }

    private void probe(StubServer.Request r, HttpExchange ex) throws IOException {
        if (portal) {
            html(ex, 200, "Hotspot login", "Sign in to use this network");
        } else {
            StubServer.reply(ex, 204, "text/plain", new byte[0]);
        }
    }

    /** The home page (CommonConfigURL.getHomeUrl): behind a hotspot login its login page, as the probe gets. */
    private void home(StubServer.Request r, HttpExchange ex) throws IOException {
        if (portal) {
            probe(r, ex);
        } else {
            html(ex, 200, "Home", "Home page");
        }
    }

    private void userLevel(StubServer.Request r, HttpExchange ex) throws IOException {
        AccountEndpoints.Account a = AccountEndpoints.current.session(r.query.get("account"), r.query.get("st"));
        if (a == null) {
            html(ex, 403, "Not signed in", "No account with this session");
            return;
        }
        html(ex, 200, "Level of " + a.account, "Account " + a.account + ": level " + a.lv() + ", " + a.score + " points");
    }

    private void errorPage(StubServer.Request r, HttpExchange ex) throws IOException {
        html(ex, 200, "Error", "Could not open " + r.query.getOrDefault("url", ""));
    }

    private void page(StubServer.Request r, HttpExchange ex) throws IOException {
        String name = r.path.substring("/page/".length());
        html(ex, 200, "Page " + name, "Page " + name + (r.query.isEmpty() ? "" : " " + r.query));
    }

    private static void html(HttpExchange ex, int status, String title, String body) throws IOException {
        String page = "<html><head><title>" + escape(title) + "</title></head><body>" + escape(body) + "</body></html>";
        StubServer.reply(ex, status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
