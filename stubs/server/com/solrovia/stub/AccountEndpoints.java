/*
 * STAND-IN: the account back end (/wifi/user.ashx?act=1001..1014 and the avatar and level-badge images it
 * hands out; its user-level page is in DiscoverEndpoints) can't be had here.
 * Accounts live in memory: an auto login by device id creates a device account (no password), a normal
 * login checks account + password and binds the "devid" it sends to that account (auto login by that device
 * id then answers it), and "st" is the token issued at login. Each change the app sends is
 * applied (password, email, nickname, sex, avatar, daily sign-in, rewards, reset mails). Request bodies
 * come through the app's codec (NativeCodec.safeA); the login reply is Base64 of the codec-encoded JSON,
 * the other replies plain JSON {"code":..,"data":..}.
 */
package com.solrovia.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class AccountEndpoints {

    /** Result codes the app tells apart (account/sessionmanage/action/ActionResult). */
    public static final int FAILURE = 1;
    public static final int LOGIN_FAILURE = 100101;
    public static final int OLD_PASSWORD_WRONG = 100102;
    public static final int EMAIL_BOUND_TO_OTHER = 100201;
    public static final int AVATAR_FAILURE = 100501;
    public static final int TASK_FAILURE = 101301;
    public static final int RESET_MAIL_FAILURE = 101401;

    /** Points: a day's first login, the streak bonus at 3/7/15 days in a row, a share, a WiFi connection. */
    public static final int LOGIN_POINTS = 5;
    public static final int SHARE_POINTS = 10;
    public static final int CONNECT_POINTS = 2;
    public static final int POINTS_PER_LEVEL = 100;

    /** The sign-in calendar's day is the phone's GMT+8 day (SignDetailsActivity.getPhoneTime). */
    static final ZoneId ZONE = ZoneId.of("GMT+8");

    public static class Account {
        public final String account;
        public String password;
        public String nick = "";
        public int sex;
        public String email = "";
        public String headurl = "";
        public int score;
        public int signinScore;
        public int signinDaysScore;
        /** yyyyMM -> bit (d-1) set when day d was signed (a login that day). */
        public final Map<Integer, Integer> signedDays = new HashMap<>();
        /** yyyyMMdd -> reward type -> times granted that day. */
        public final Map<Integer, Map<Integer, Integer>> rewards = new HashMap<>();

        Account(String account, String password) {
            this.account = account;
            this.password = password;
        }

        public boolean signed(LocalDate day) {
            Integer bits = signedDays.get(yyyyMM(day));
            return bits != null && (bits & (1 << (day.getDayOfMonth() - 1))) != 0;
        }

        public int lv() {
            return 1 + score / POINTS_PER_LEVEL;
        }
    }

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, String> deviceAccounts = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, byte[]> avatars = new HashMap<>();
    /** Reset mails sent by act 1014: account -> address. */
    public final List<String[]> resetMails = new ArrayList<>();
    /** The server's today; a test may move it. */
    public LocalDate today = LocalDate.now(ZONE);

    /** The endpoints of the last server started (tests read and seed its accounts). */
    public static AccountEndpoints current;

    private final StubServer server;

    AccountEndpoints(StubServer server) {
        this.server = server;
    }

    static void register(StubServer s) {
        AccountEndpoints a = new AccountEndpoints(s);
        current = a;
        s.route("/wifi/user.ashx", a::user);
        s.route("/avatar/", a::avatar);
        s.route("/lv/", a::levelBadge);
    }

    /** Adds an account with a password (as a registration elsewhere would). */
    public synchronized Account add(String account, String password) {
        Account a = new Account(account, password);
        accounts.put(account, a);
        return a;
    }

    private synchronized void user(StubServer.Request r, HttpExchange ex) throws IOException {
        int act = Integer.parseInt(r.query.getOrDefault("act", "0"));
        JSONObject in = r.body.length == 0 ? new JSONObject() : JSON.parseObject(new String(Codec.decode(r.body), StandardCharsets.UTF_8));
        if (act == 1001) {
            JSONObject reply = login(in);
            byte[] coded = Codec.encode(reply.toJSONString().getBytes(StandardCharsets.UTF_8));
            StubServer.reply(ex, 200, "text/plain; charset=utf-8", Base64.getEncoder().encode(coded));
            return;
        }
        JSONObject reply = new JSONObject();
        Account a = sessionAccount(in);
        if (a == null && act != 1014) {
            reply.put("code", FAILURE);
        } else {
            reply.put("code", 0);
            switch (act) {
                case 1002: bindEmail(a, in, reply); break;
                case 1003: changePassword(a, in, reply); break;
                case 1004: nick(a, in, reply); break;
                case 1005: avatar(a, in, reply); break;
                case 1006: sex(a, in, reply); break;
                case 1011: signMonth(a, in, reply); break;
                case 1012: reward(a, in, reply); break;
                case 1013: tasks(a, in, reply); break;
                case 1014: resetMail(a, in, reply); break;
                default: reply.put("code", FAILURE);
            }
        }
        StubServer.replyJson(ex, reply.toJSONString());
    }

    private Account sessionAccount(JSONObject in) {
        return session(in.getString("account"), in.getString("st"));
    }

    /** The account when st is the token issued to it, else null (the user-level page asks too). */
    synchronized Account session(String account, String st) {
        return account != null && st != null && account.equals(tokens.get(st)) ? accounts.get(account) : null;
    }

    private JSONObject login(JSONObject in) {
        JSONObject reply = new JSONObject();
        Account a = null;
        if (in.containsKey("pws")) {
            Account known = accounts.get(in.getString("account"));
            if (known != null && known.password != null && known.password.equals(in.getString("pws"))) {
                a = known;
                if (in.containsKey("devid")) {
                    deviceAccounts.put(in.getString("devid"), a.account);
                }
            }
        } else if (in.containsKey("st")) {
            a = sessionAccount(in);
        } else if (in.containsKey("devid")) {
            String devid = in.getString("devid");
            String name = deviceAccounts.get(devid);
            if (name == null) {
                name = "wifi" + (100000 + accounts.size() + 1);
                deviceAccounts.put(devid, name);
                accounts.put(name, new Account(name, null));
            }
            a = accounts.get(name);
        }
        if (a == null) {
            reply.put("code", LOGIN_FAILURE);
            return reply;
        }
        signIn(a);
        String st = UUID.randomUUID().toString().replace("-", "");
        tokens.put(st, a.account);
        JSONObject data = new JSONObject();
        data.put("st", st);
        data.put("account", a.account);
        data.put("nick", a.nick);
        data.put("sex", a.sex);
        data.put("email", a.email);
        data.put("boundmail", a.email.isEmpty() ? 0 : 1);
        data.put("headurl", a.headurl);
        data.put("haspws", a.password == null ? 0 : 1);
        data.put("lv", a.lv());
        JSONArray lvImg = new JSONArray();
        lvImg.add(server.baseUrl() + "/lv/" + a.lv() + ".png");
        data.put("lvImg", lvImg);
        data.put("score", a.score);
        data.put("signinScore", a.signinScore);
        data.put("signinDays", streak(a));
        data.put("signinDaysScore", a.signinDaysScore);
        reply.put("code", 0);
        reply.put("data", data);
        return reply;
    }

    /** The day's first login signs the day and earns points; a streak of 3, 7 or 15 days adds a bonus. */
    private void signIn(Account a) {
        if (a.signed(today)) {
            a.signinScore = 0;
            a.signinDaysScore = 0;
            return;
        }
        a.signedDays.merge(yyyyMM(today), 1 << (today.getDayOfMonth() - 1), (x, y) -> x | y);
        int streak = streak(a);
        a.signinScore = LOGIN_POINTS;
        a.signinDaysScore = streak == 3 || streak == 7 || streak == 15 ? streak * LOGIN_POINTS : 0;
        a.score += a.signinScore + a.signinDaysScore;
    }

    /** Days in a row signed, ending today. */
    int streak(Account a) {
        int n = 0;
        for (LocalDate d = today; a.signed(d); d = d.minusDays(1)) {
            n++;
        }
        return n;
    }

    private void bindEmail(Account a, JSONObject in, JSONObject reply) {
        String email = in.getString("email");
        for (Account other : accounts.values()) {
            if (other != a && email.equalsIgnoreCase(other.email)) {
                reply.put("code", EMAIL_BOUND_TO_OTHER);
                return;
            }
        }
        a.email = email;
    }

    private void changePassword(Account a, JSONObject in, JSONObject reply) {
        String pws = in.getString("pws");
        if (a.password != null && !a.password.equals(in.getString("pws_old"))) {
            reply.put("code", OLD_PASSWORD_WRONG);
        } else if (pws == null || pws.isEmpty()) {
            reply.put("code", FAILURE);
        } else {
            a.password = pws;
        }
    }

    private void nick(Account a, JSONObject in, JSONObject reply) {
        String nick = in.getString("nick");
        if (nick == null || nick.trim().isEmpty()) {
            reply.put("code", FAILURE);
        } else {
            a.nick = nick;
        }
    }

    private void avatar(Account a, JSONObject in, JSONObject reply) {
        String img = in.getString("img");
        byte[] image = null;
        try {
            image = img == null ? null : Base64.getMimeDecoder().decode(img);
        } catch (IllegalArgumentException e) {
            image = null;
        }
        if (image == null || image.length == 0) {
            reply.put("code", AVATAR_FAILURE);
            return;
        }
        String id = a.account + "-" + (avatars.size() + 1);
        avatars.put(id, image);
        a.headurl = server.baseUrl() + "/avatar/" + id + ".jpg";
        reply.put("data", a.headurl);
    }

    private void sex(Account a, JSONObject in, JSONObject reply) {
        int sex = in.getIntValue("sex");
        if (sex == 1 || sex == 2) {
            a.sex = sex;
        } else {
            reply.put("code", FAILURE);
        }
    }

    private void signMonth(Account a, JSONObject in, JSONObject reply) {
        int month = in.getIntValue("month");
        if (month == 0) {
            month = yyyyMM(today);
        }
        JSONObject data = new JSONObject();
        data.put("month", month);
        data.put("today", today.getYear() * 10000 + today.getMonthValue() * 100 + today.getDayOfMonth());
        data.put("days", a.signedDays.getOrDefault(month, 0));
        reply.put("data", data);
    }

    /** Type 1: a share, type 2: a WiFi connection; the reply's data is the points granted. */
    private void reward(Account a, JSONObject in, JSONObject reply) {
        int type = in.getIntValue("type");
        if (type != 1 && type != 2) {
            reply.put("code", TASK_FAILURE);
            return;
        }
        int points = type == 1 ? SHARE_POINTS : CONNECT_POINTS;
        a.rewards.computeIfAbsent(yyyyMMdd(today), k -> new HashMap<>()).merge(type, 1, Integer::sum);
        a.score += points;
        reply.put("data", points);
    }

    /** Progress of the day's tasks: signed in (TaskInfo.TASK_SIGN_1), shares (10), WiFi connections (20). */
    private void tasks(Account a, JSONObject in, JSONObject reply) {
        String digits = String.valueOf(in.getString("date")).replaceAll("[^0-9]", "");
        LocalDate day = digits.length() == 8
                ? LocalDate.of(Integer.parseInt(digits.substring(0, 4)), Integer.parseInt(digits.substring(4, 6)),
                        Integer.parseInt(digits.substring(6)))
                : today;
        Map<Integer, Integer> granted = a.rewards.getOrDefault(yyyyMMdd(day), new HashMap<>());
        JSONArray list = new JSONArray();
        list.add(task(1, a.signed(day) ? 1 : 0));
        list.add(task(10, granted.getOrDefault(1, 0)));
        list.add(task(20, granted.getOrDefault(2, 0)));
        reply.put("data", list);
    }

    private static JSONObject task(int type, int progress) {
        JSONObject t = new JSONObject();
        t.put("type", type);
        t.put("progress", progress);
        return t;
    }

    /** The mail goes to an address bound to an account: the session's own, or, logged out, the one typed. */
    private void resetMail(Account a, JSONObject in, JSONObject reply) {
        String email = in.getString("email");
        Account owner = null;
        for (Account each : accounts.values()) {
            if (email != null && !email.isEmpty() && email.equalsIgnoreCase(each.email)) {
                owner = each;
            }
        }
        if (owner == null || (a != null && owner != a)) {
            reply.put("code", RESET_MAIL_FAILURE);
        } else {
            resetMails.add(new String[] {owner.account, email});
        }
    }

    private synchronized void avatar(StubServer.Request r, HttpExchange ex) throws IOException {
        String id = r.path.substring("/avatar/".length()).replaceFirst("\\.jpg$", "");
        byte[] image = avatars.get(id);
        if (image == null) {
            StubServer.reply(ex, 404, "text/plain", new byte[0]);
        } else {
            StubServer.reply(ex, 200, "image/jpeg", image);
        }
    }

    /** A level badge: a 20x20 PNG whose colour follows the level. */
    private void levelBadge(StubServer.Request r, HttpExchange ex) throws IOException {
        int lv = Integer.parseInt(r.path.replaceAll("[^0-9]", ""));
        StubServer.reply(ex, 200, "image/png", png(20, 255 - (lv * 40) % 200, 160, (lv * 40) % 200));
    }

    static byte[] png(int size, int r, int g, int b) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(r);
                raw.write(g);
                raw.write(b);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[] {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(int32(data.length));
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(int32((int) crc.getValue()));
    }

    private static byte[] int32(int v) {
        return new byte[] {(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }

    static int yyyyMM(LocalDate d) {
        return d.getYear() * 100 + d.getMonthValue();
    }

    static int yyyyMMdd(LocalDate d) {
        return yyyyMM(d) * 100 + d.getDayOfMonth();
    }
}
