/*
 * Stand-in for the app's backend (the game's server, which is not rebuilt): a small HTTP server on
 * 127.0.0.1 that answers every endpoint app.net.api.* calls, computed from the request and the
 * state it keeps in memory (devices, access keys "<userId>_<secret>", users, balances, tasks done,
 * the lucky wheel), in the envelope BaseResponse reads: {"code":200,"message":"...","result":...}.
 * Models read "raw" get their fields at the top level of the same object. A missing or unknown
 * access key gets {"code":401,...} wherever the app needs one. It also serves the H5 game page at
 * /game/index.html, / (HomeGame in production) and /demo/app/web/index.html (in test). Run alone: see main().
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;

public class BackendStandIn {
    /** The salt AwardApi signs credit reports with. */
    static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";
    static final int DAILY_TASK_REWARD = 100, LUCKY_TASK_REWARD = 30, COMFORT_AWARD = 20, WATER_PER_VIDEO = 50,
            INVITE_REWARD = 1000, WHEEL_TIMES = 5;
    /** The wheel's six prizes: id, type (1 coins, 0 cash), value, rate (weight), winStyle (1 = a prize). */
    static final int[][] WHEEL = {{1, 1, 10, 30, 1}, {2, 1, 50, 20, 1}, {3, 0, 1, 5, 1}, {4, 1, 100, 10, 1},
            {5, 0, 0, 25, 0}, {6, 1, 200, 10, 1}};

    static class User {
        String id, secret, deviceId, wxCode, masterId;
        float gold;
        int today, water, videosLooked, wheelLeft = WHEEL_TIMES;
        long wheelReadyAt;
        int[] pendingPrize;
        final Set<String> tasksDone = new HashSet<>(), messagesOpen = new HashSet<>();

        String key() { return id + "_" + secret; }
        void credit(int amount) { gold += amount; today += amount; }
    }

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Random random = new SecureRandom();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> deviceUsers = new HashMap<>(), wxUsers = new HashMap<>();
    private final List<String> channelClicks = new ArrayList<>();
    private int nextUserId = 10001;
    /** Version settings: the newest version, and the oldest one still allowed (older must update). */
    public volatile String latestVersion = "1.0.0", minVersion = "1.0.0";
    public volatile boolean marketReview, restricted;
    public volatile String qq = "800000000";
    /** The wait between two spins of the lucky wheel. */
    public volatile long wheelCooldownMs = 60_000;

    public BackendStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-standin");
            t.setDaemon(true);
            return t;
        }));
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. */
    public static BackendStandIn start(int port) throws IOException {
        BackendStandIn s = new BackendStandIn(port);
        s.server.start();
        return s;
    }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() { server.stop(0); }

    /** The user registered from a device, or null. */
    public synchronized String userIdOfDevice(String deviceId) { return deviceUsers.get(deviceId); }

    /** Runs the stand-in alone: port as the first argument (default 8080, the app's default base). */
    public static void main(String[] args) throws IOException {
        BackendStandIn s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in on " + s.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            if (path.startsWith("/download/")) {
                send(ex, 200, "application/vnd.android.package-archive", apk(path));
                return;
            }
            if (path.equals("/game/index.html") || path.equals("/") || path.equals("/demo/app/web/index.html")) {
                send(ex, 200, "text/html; charset=utf-8", page(p));
                return;
            }
            Object answer;
            synchronized (this) {
                answer = answer(path, ex, p);
            }
            if (answer == null) send(ex, 404, "text/plain", "not found: " + path);
            else send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private Object answer(String path, HttpExchange ex, Map<String, String> p) {
        String deviceId = ex.getRequestHeaders().getFirst("deviceId");
        switch (path) {
            case "/shua-lovegn/user/register": {
                if (deviceId == null) return fail(400, "缺少设备信息");
                String id = deviceUsers.get(deviceId);
                User u = id == null ? newUser(deviceId) : users.get(id);
                deviceUsers.put(deviceId, u.id);
                return ok(obj("accessKey", u.key()));
            }
            case "/shua-lovegn/user/login/wechat": {
                String code = p.get("code");
                if (code == null || code.isEmpty()) return fail(400, "微信授权失败");
                String id = wxUsers.get(code);
                User u = id == null ? newUser(deviceId) : users.get(id);
                u.wxCode = code;
                wxUsers.put(code, u.id);
                return ok(obj("accessKey", u.key()));
            }
            case "/shua-lovegn/version/check": {
                String v = ex.getRequestHeaders().getFirst("appVersion");
                int force = compare(v, minVersion) < 0 ? 1 : compare(v, latestVersion) < 0 ? 0 : -1;
                JsonObject o = obj("force", force);
                o.addProperty("version", latestVersion);
                o.addProperty("downloadUrl", "http://127.0.0.1:" + port() + "/download/app-" + latestVersion + ".apk");
                o.addProperty("desc", "新版本 " + latestVersion);
                return ok(o);
            }
            case "/shua-lovegn/app/common": {
                JsonObject o = obj("hotTime", 150);
                o.addProperty("adSkipTimes", 1);
                o.addProperty("insertSkipTimes", 2);
                o.addProperty("splashAdTimeOut", 2200);
                o.addProperty("marketReview", marketReview);
                o.addProperty("articleReward", 50);
                return ok(o);
            }
        }
        if (!path.startsWith("/shua-lovegn/") && !path.startsWith("/dragon/") && !path.startsWith("/walk/")) return null;
        User u = userOf(ex.getRequestHeaders().getFirst("accessKey"));
        if (u == null) return fail(401, "账号已在其他设备登录，请重新登录");
        switch (path) {
            case "/shua-lovegn/user/message": {
                JsonObject d = obj("photoUrl", "");
                if (u.wxCode != null) d.addProperty("nickName", nickName(u)); // a guest has no WeChat name
                d.addProperty("userId", u.id);
                d.addProperty("qQCode", qq);
                d.addProperty("goldAmount", u.gold);
                d.addProperty("todayAmount", u.today);
                d.addProperty("showInvite", u.wxCode != null);
                d.addProperty("anonymousUser", u.wxCode == null);
                d.addProperty("isRestricted", restricted);
                JsonObject o = obj("inviteReward", INVITE_REWARD * apprentices(u));
                o.add("userData", d);
                return ok(o);
            }
            case "/shua-lovegn/invite/shareUrl": {
                JsonObject o = obj("url", "http://127.0.0.1:" + port() + "/game/index.html?inviter=" + u.id);
                o.addProperty("content", nickName(u) + " 邀请你一起种果园");
                return ok(o);
            }
            case "/shua-lovegn/friend/submitBound": {
                User m = users.get(p.get("masterId"));
                if (m == null) return fail(404, "邀请码不存在");
                JsonObject o = obj("nickName", nickName(m));
                o.addProperty("photoUrl", "");
                return ok(o);
            }
            case "/shua-lovegn/frined/bound":
            case "/shua-lovegn/friend/boundFriend": {
                User m = users.get(p.get("masterId"));
                if (m == null || m == u) return fail(404, "邀请码不存在");
                if (u.masterId != null) return fail(400, "已绑定过邀请人");
                u.masterId = m.id;
                m.credit(INVITE_REWARD);
                return ok("绑定成功");
            }
            case "/shua-lovegn/task/finish/dailyV2": {
                if (!u.tasksDone.add("daily:" + p.get("taskId"))) return fail(400, "任务已完成");
                u.credit(DAILY_TASK_REWARD);
                JsonObject o = ok(null);
                o.addProperty("rateReward", DAILY_TASK_REWARD);
                o.addProperty("ppbReward", DAILY_TASK_REWARD / 10);
                return o;
            }
            case "/shua-lovegn/task/daily/getReward": {
                String t = p.get("taskId");
                if (!u.tasksDone.contains("daily:" + t) && !u.tasksDone.contains("lucky:" + t)) return fail(400, "任务未完成");
                if (!u.tasksDone.add("reward:" + t)) return fail(400, "奖励已领取");
                u.credit(DAILY_TASK_REWARD);
                return ok(String.valueOf(DAILY_TASK_REWARD));
            }
            case "/shua-lovegn/task/lucky/finish": {
                if (!u.tasksDone.add("lucky:" + p.get("taskId"))) return fail(400, "任务已完成");
                u.credit(LUCKY_TASK_REWARD);
                return ok(LUCKY_TASK_REWARD);
            }
            case "/shua-lovegn/task/business/finish": {
                u.tasksDone.add("business:" + p.get("taskId"));
                return ok("完成");
            }
            case "/shua-lovegn/get/video/water":
                u.water += WATER_PER_VIDEO;
                return ok(WATER_PER_VIDEO);
            case "/shua-lovegn/look/ad/video":
                return ok(String.valueOf(++u.videosLooked));
            case "/shua-lovegn/inner/channel/click":
                channelClicks.add(p.get("dsp") + ":" + p.get("product"));
                return ok(String.valueOf(channelClicks.size()));
            case "/walk/task/open/systemMessage":
                return ok(u.messagesOpen.add(p.get("type")));
            case "/dragon/ad/award/comfort":
                u.credit(COMFORT_AWARD);
                return ok(COMFORT_AWARD);
            case "/dragon/ad/award/reportV2": {
                int amount = Integer.parseInt(p.getOrDefault("amount", "0"));
                String sign = md5(u.id + ex.getRequestHeaders().getFirst("appId") + p.get("pkgId") + amount + SIGN_SALT
                        + p.get("type") + p.get("subtype"));
                if (!sign.equals(p.get("sign"))) return fail(403, "签名错误");
                u.credit(amount);
                return ok(amount);
            }
            case "/shua-lovegn/turntable/index":
                return ok(wheel(u, null));
            case "/shua-lovegn/turntable/begin": {
                if (u.pendingPrize != null) return fail(400, "请先领取奖励");
                if (u.wheelLeft <= 0) return fail(400, "今日次数已用完");
                if (System.currentTimeMillis() < u.wheelReadyAt) return fail(400, "转盘冷却中，请稍后再来");
                int[] prize = draw();
                u.wheelLeft--;
                u.wheelReadyAt = System.currentTimeMillis() + wheelCooldownMs;
                u.pendingPrize = prize;
                return ok(wheel(u, prize));
            }
            case "/shua-lovegn/turntable/reward": {
                int[] prize = u.pendingPrize;
                if (prize == null) return fail(400, "没有可领取的奖励");
                u.pendingPrize = null;
                if (prize[1] == 1) u.credit(prize[2]);
                JsonObject o = obj("type", prize[1]);
                o.addProperty("reward", prize[2]);
                return ok(o);
            }
        }
        return null;
    }

    private User newUser(String deviceId) {
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        byte[] b = new byte[8];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        u.secret = sb.toString();
        u.deviceId = deviceId;
        users.put(u.id, u);
        return u;
    }

    private User userOf(String accessKey) {
        if (accessKey == null) return null;
        int i = accessKey.indexOf('_');
        User u = i < 0 ? null : users.get(accessKey.substring(0, i));
        return u != null && u.key().equals(accessKey) ? u : null;
    }

    private int apprentices(User m) {
        int n = 0;
        for (User u : users.values()) if (m.id.equals(u.masterId)) n++;
        return n;
    }

    private static String nickName(User u) { return "果友" + u.id; }

    private int[] draw() {
        int total = 0;
        for (int[] w : WHEEL) total += w[3];
        int r = random.nextInt(total);
        for (int[] w : WHEEL) if ((r -= w[3]) < 0) return w;
        return WHEEL[WHEEL.length - 1];
    }

    /** While the wheel cools down no spin is left; after the first spin each one needs a video. */
    private JsonObject wheel(User u, int[] prize) {
        long wait = Math.max(0, u.wheelReadyAt - System.currentTimeMillis());
        JsonObject o = obj("countdown", wait);
        o.addProperty("leftTimes", wait > 0 ? 0 : u.wheelLeft);
        o.addProperty("needVideo", wait == 0 && u.wheelLeft > 0 && u.wheelLeft < WHEEL_TIMES);
        if (prize == null) o.add("tables", gson.toJsonTree(prizes()));
        else o.add("turnReward", gson.toJsonTree(prize(prize)));
        return o;
    }

    private List<Map<String, Integer>> prizes() {
        List<Map<String, Integer>> list = new ArrayList<>();
        for (int[] w : WHEEL) list.add(prize(w));
        return list;
    }

    private static Map<String, Integer> prize(int[] w) {
        Map<String, Integer> m = new LinkedHashMap<>();
        m.put("id", w[0]);
        m.put("type", w[1]);
        m.put("value", w[2]);
        m.put("rate", w[3]);
        m.put("winStyle", w[4]);
        return m;
    }

    private String page(Map<String, String> p) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>爱上果园</title></head><body>"
                + "<h1>爱上果园</h1><p>用户 " + escape(p.getOrDefault("userId", "")) + "</p></body></html>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private JsonObject ok(Object result) {
        JsonObject o = obj("code", 200);
        o.addProperty("message", "success");
        if (result != null) o.add("result", gson.toJsonTree(result));
        return o;
    }

    private JsonObject fail(int code, String message) {
        JsonObject o = obj("code", code);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof Number) o.addProperty(key, (Number) value);
        else if (value instanceof Boolean) o.addProperty(key, (Boolean) value);
        else o.addProperty(key, String.valueOf(value));
        return o;
    }

    /** Compares dotted versions numerically; a missing version counts as the oldest. */
    static int compare(String a, String b) {
        if (a == null) return -1;
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = num(x, i) - num(y, i);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int num(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Query parameters and a form body, decoded. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        decode(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            decode(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void decode(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The user id of the user's inviter, or null. */
    public synchronized String masterOf(String userId) {
        User u = users.get(userId);
        return u == null ? null : u.masterId;
    }

    /** The bytes served as the version's APK: a stand-in package named after the version. */
    private static String apk(String path) {
        StringBuilder b = new StringBuilder();
        // The body is 2000 text lines that repeat the request path, not a ZIP archive as a real
        // APK is, so the download arrives with the package-archive type but Android's package
        // installer cannot install it.
        for (int i = 0; i < 2000; i++) b.append("APK ").append(path).append('\n');
        return b.toString();
    }

    /** The user's gold balance. */
    public synchronized float goldOf(String userId) {
        return users.get(userId).gold;
    }

    /** Whether the user has reported the system-message setting of this type (1 notifications, 2 battery) on. */
    public synchronized boolean messageOpen(String userId, int type) {
        return users.get(userId).messagesOpen.contains(String.valueOf(type));
    }
}
