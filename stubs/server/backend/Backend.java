// Stand-in for the app's backend, which can't be had (what it does: the class comment below).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.SSLContext;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend (https://service.example/api, called by Home, and https://app-server.example/api/Redpackge,
 * called by MainActivity), which can't be had. A small working server on the JDK's HttpServer: state in memory, seeded
 * from stubs/server/data.json ("{host}" there stands for {@link #HOST}). Endpoints are named after the Home methods.
 * Stand-ins inside it: the SMS gateway writes "SMS to &lt;phone&gt;: &lt;code&gt;" to the server's log; the WeChat
 * sign-in service maps any non-empty auth code to its one WeChat account; WeChat Pay leaves every order unpaid
 * (only a test's own call of {@link #markPaid} pays one).
 */
public class Backend implements HttpHandler {
    public static final String HOST = "http://service.example/api";
    private static final String KEY = "backend.Backend";
    private static final List<String> CATES = Arrays.asList("pic", "video", "joke", "topic", "question", "chat");
    private static final String[] AD_EVENTS = {"show", "click", "start_down", "down_done", "start_install", "install_done",
            "active_app", "open_app_success", "open_app_false"};
    private static final Set<String> LOGIN = new HashSet<>(Arrays.asList("getfavoList", "getvideosfavoList", "gethisory",
            "delete_dadan", "fabu_dadan", "addfavo", "Cancelcollect", "comment", "getDianzan", "CancelDianzan", "getRead",
            "HOME_Sharearticle", "HOME_SHAREAPP", "reson_jiangli", "getTask", "getIncome", "getUseinfo", "getGETTASKAWDD",
            "getSignin", "getSignin_today", "getSignin_Bu", "getGuyPKG", "getCash", "HOME_BandWX", "HOME_UnBandWX",
            "HOME_HOME_GETQRCODE", "Mine_submit_code", "getLogout", "upload_head"));
    private static final int POSTS_PAGE = 5;

    private final JSONObject data;
    private final JSONArray articles;
    private final JSONArray posts;
    private final JSONArray comments;
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    /** des: "uid|type|id", oldest first */
    private final List<String> favos = new ArrayList<>();
    /** des: "uid|yyyy-MM-dd" → made up later */
    private final Map<String, Boolean> signs = new HashMap<>();
    /** des: rewards and tasks taken, "uid|what" */
    private final Set<String> claimed = new HashSet<>();
    private final List<JSONObject> ledger = new ArrayList<>();
    private final Map<String, JSONObject> orders = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<String> log = new ArrayList<>();
    private final Random random = new Random();
    private int nextUid = 1;
    private int next = 1000;

    Backend(String json) {
        data = JSON.parseObject(json.replace("{host}", HOST), Feature.OrderedField);
        articles = data.getJSONArray("articles");
        posts = data.getJSONArray("posts");
        comments = data.getJSONArray("comments");
        for (Object o : articles) {
            JSONObject a = (JSONObject) o;
            if (!a.getString("type").startsWith("ad_")) {
                a.putIfAbsent("adType", "0");
            }
            a.putIfAbsent("link", url("article?id=" + a.getString("id")));
        }
        for (Object o : posts) {
            norm((JSONObject) o);
        }
        for (Object o : data.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            users.put(u.getString("uid"), u);
            nextUid = Math.max(nextUid, u.getIntValue("uid") + 1);
        }
        for (Object o : data.getJSONArray("ledger")) {
            JSONObject e = (JSONObject) o;
            e.put("date", LocalDate.now().minusDays(e.getIntValue("ago")).toString());
            ledger.add(e);
        }
    }

    /** des: starts the server once per JVM, on the loopback address: plain HTTP on the port (the data's links), TLS on 443 (the app's calls) */
    public static synchronized void start(int port) throws IOException, NoSuchAlgorithmException {
        if (System.getProperties().get(KEY) != null) {
            return;
        }
        String file = System.getProperty("sx.server.data", "stubs/server/data.json");
        Backend backend = new Backend(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        InetAddress address = InetAddress.getByName("service.example");
        HttpsServer tls = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        for (HttpServer server : new HttpServer[] {HttpServer.create(new InetSocketAddress(address, port), 0), tls}) {
            server.createContext("/api/", backend);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
        System.getProperties().put(KEY, backend);
        backend.log("listening on ports " + port + " and 443 with " + file);
    }

    /** des: the last SMS code the gateway stand-in logged for the phone, or null */
    public static String smsCode(String phone) {
        return (String) live("sms", phone);
    }

    /** des: billing stand-in: marks the order paid and credits its package's gold; false if unknown or paid */
    public static boolean markPaid(String prepayId) {
        return (Boolean) live("pay", prepayId);
    }

    /** des: a copy of the server's log lines (SMS, ad pings, orders, withdrawals, posts) */
    @SuppressWarnings("unchecked")
    public static List<String> log() {
        return (List<String>) live("lines");
    }

    /** des: operator's switch: sets "advertiser", an is_show_* ad switch or the red packet's "url" for the app's next start */
    public static void setting(String key, String value) {
        live("set", key, value);
    }

    /** des: ad network's side: the slot's ad acts by this interaction type (0 link, 1 download, 2 deeplink) from now on */
    public static void serveAd(String slot, String interactionType, String deeplink) {
        live("serve", slot, interactionType, deeplink);
    }

    /** des: the running server may live in another class loader (Robolectric's), so it is reached by reflection */
    private static Object live(String method, String... args) {
        Object backend = System.getProperties().get(KEY);
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        try {
            return backend.getClass().getMethod(method, types).invoke(backend, (Object[]) args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("server not running", e);
        }
    }

    public synchronized String sms(String phone) {
        String prefix = "SMS to " + phone + ": ";
        for (int i = log.size() - 1; i >= 0; i--) {
            if (log.get(i).startsWith(prefix)) {
                return log.get(i).substring(prefix.length());
            }
        }
        return null;
    }

    public synchronized boolean pay(String prepayId) {
        JSONObject order = orders.get(prepayId);
        JSONObject u = order == null ? null : users.get(order.getString("uid"));
        if (u == null || order.getBooleanValue("paid")) {
            return false;
        }
        order.put("paid", true);
        u.put("gold", u.getIntValue("gold") + order.getIntValue("gold"));
        log("PAID " + prepayId + " uid " + u.getString("uid") + " gold +" + order.getIntValue("gold"));
        return true;
    }

    public synchronized void set(String key, String value) {
        JSONObject setting = data.getJSONObject("setting");
        JSONObject red = data.getJSONObject("redpackge");
        (setting.containsKey(key) ? setting : red.containsKey(key) ? red : setting.getJSONObject("show_ad")).put(key, value);
    }

    public synchronized void serve(String slot, String interactionType, String deeplink) {
        data.getJSONObject("ads").getJSONObject(slot).fluentPut("interaction_type", Integer.parseInt(interactionType)).put("deeplink", deeplink);
    }

    public synchronized List<String> lines() {
        return new ArrayList<>(log);
    }

    private void log(String line) {
        log.add(line);
        System.out.println("[server] " + line);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String[] seg = ex.getRequestURI().getPath().split("/");
        Map<String, String> p = form(ex.getRequestURI().getRawQuery());
        p.putAll(form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
        String api = seg.length > 2 ? seg[2] : "";
        String arg = seg.length > 3 ? seg[3] : "";
        Object answer;
        try {
            synchronized (this) {
                answer = answer(api, arg, p);
            }
        } catch (RuntimeException e) {
            log("ERROR " + api + ": " + e);
            ex.sendResponseHeaders(500, -1);
            ex.close();
            return;
        }
        byte[] body;
        String type;
        if (answer instanceof JSONObject) {
            if (p.containsKey("host")) {
                ((JSONObject) answer).put("host", num(p.get("host"), 0));
            }
            body = JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
            type = "application/json;charset=utf-8";
        } else if (answer instanceof String) {
            body = ((String) answer).getBytes(StandardCharsets.UTF_8);
            type = "text/html;charset=utf-8";
        } else {
            body = answer == null ? "not found".getBytes(StandardCharsets.UTF_8) : (byte[]) answer;
            type = URLConnection.guessContentTypeFromName(arg);
            type = answer == null ? "text/plain" : type != null ? type : arg.endsWith(".mp4") ? "video/mp4" : "image/png";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Object answer(String api, String arg, Map<String, String> p) throws IOException {
        JSONObject me = users.get(sessions.get(p.get("ssid")));
        if (LOGIN.contains(api) && me == null) {
            return fail("请先登录");
        }
        String uid = me == null ? null : me.getString("uid");
        String id = str(p, "id");
        switch (api) {
            case "getInitDate": {
                JSONArray cols = new JSONArray();
                for (Object o : data.getJSONArray("columns")) {
                    JSONObject c = (JSONObject) o;
                    cols.add(new JSONObject(true).fluentPut("id", c.get("id")).fluentPut("name", c.get("name"))
                            .fluentPut("icon", c.get("icon")).fluentPut("touch_icon", c.get("touch_icon")));
                }
                return ok("").fluentPut("verify", 0).fluentPut("start_ad", data.get("start_ad")).fluentPut("collist", cols)
                        .fluentPut("default_col_id", num(cols.getJSONObject(0).getString("id"), 0)).fluentPut("setting", data.get("setting"));
            }
            case "getColumn": {
                JSONObject c = find(data.getJSONArray("columns"), "id", p.get("col"));
                return c == null ? fail("栏目不存在") : ok("").fluentPut("top", c.get("top")).fluentPut("cate", c.get("cate"));
            }
            case "getCSJAd":
                return ad(str(p, "adid"));
            case "adtrack":
                log("AD " + p.get("ev") + " slot " + p.get("slot") + " " + p.get("unique"));
                return ok("");
            case "getHome_title_news": {
                List<JSONObject> list = new ArrayList<>();
                for (Object o : articles) {
                    if (str(p, "cate").equals(((JSONObject) o).getString("cate"))) {
                        list.add(article((JSONObject) o, uid));
                    }
                }
                JSONObject r = page(list, p, num(p.get("pagesize"), 10));
                return r.getIntValue("pg") == 1 ? r.fluentPut("banner", data.getJSONObject("banners").get(p.get("cate"))) : r;
            }
            case "getfavoList":
            case "getvideosfavoList": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject a : favourites(uid, "con")) {
                    if ("video".equals(a.getString("type")) == api.equals("getvideosfavoList")) {
                        list.add(article(a, uid));
                    }
                }
                return page(list, p, num(p.get("pagesize"), 10));
            }
            case "getDadan":
            case "gethisory": {
                List<JSONObject> list = new ArrayList<>();
                for (int i = posts.size() - 1; i >= 0; i--) {
                    JSONObject post = posts.getJSONObject(i);
                    boolean mine = post.getString("uid").equals(uid);
                    if (api.equals("getDadan") ? str(p, "cate").equals(post.getString("cate")) && (mine || "2".equals(post.getString("status")))
                            : mine && (str(p, "cate").isEmpty() || str(p, "cate").equals(post.getString("cate")))) {
                        list.add(post(post, uid));
                    }
                }
                return page(list, p, POSTS_PAGE).fluentPut("eachNums", POSTS_PAGE);
            }
            case "delete_dadan": {
                JSONObject post = find(posts, "id", id);
                if (post == null) {
                    return fail("内容不存在");
                }
                if (!post.getString("uid").equals(uid)) {
                    return fail("只能删除自己发布的内容");
                }
                posts.remove(post);
                return ok("删除成功");
            }
            case "fabu_dadan":
                return publish(me, p);
            case "addfavo":
            case "Cancelcollect": {
                String type = str(p, "type");
                if (!type.equals("con") && !type.equals("no")) {
                    return fail("类型错误");
                }
                String key = uid + "|" + type + "|" + id;
                if (api.equals("Cancelcollect")) {
                    return favos.remove(key) ? ok("取消成功!") : fail("还没有收藏");
                }
                if (target(type, id) == null) {
                    return fail("内容不存在");
                }
                if (favos.contains(key)) {
                    return fail("已经收藏过了");
                }
                favos.add(key);
                return ok("收藏成功!");
            }
            case "Checkcollect":
                return ok("").fluentPut("isfavo", favos.contains(uid + "|con|" + id) ? 1 : 0);
            case "comment": {
                String type = "no".equals(p.get("type")) ? "no" : "con";
                if (target(type, id) == null) {
                    return fail("内容不存在");
                }
                if (str(p, "con").trim().isEmpty()) {
                    return fail("评论内容不能为空");
                }
                comments.add(new JSONObject(true).fluentPut("id", String.valueOf(next++)).fluentPut("type", type).fluentPut("conid", id)
                        .fluentPut("uid", uid).fluentPut("con", p.get("con").trim()).fluentPut("timeline", now()).fluentPut("likes", new JSONArray()));
                return ok("评论成功");
            }
            case "get_comment": {
                String type = "no".equals(p.get("type")) ? "no" : "con";
                List<JSONObject> list = new ArrayList<>();
                for (int i = comments.size() - 1; i >= 0; i--) {
                    JSONObject c = comments.getJSONObject(i);
                    if (type.equals(c.getString("type")) && id.equals(c.getString("conid"))) {
                        JSONObject u = users.get(c.getString("uid"));
                        JSONArray likes = c.getJSONArray("likes");
                        list.add(new JSONObject(true).fluentPut("id", c.get("id")).fluentPut("uid", c.get("uid")).fluentPut("conid", id)
                                .fluentPut("name", name(u)).fluentPut("head", head(u)).fluentPut("con", c.get("con"))
                                .fluentPut("timeline", c.get("timeline")).fluentPut("zan", String.valueOf(likes.size()))
                                .fluentPut("iszan", likes.contains(uid) ? 1 : 0));
                    }
                }
                return page(list, p, num(p.get("pagesize"), 10));
            }
            case "getDianzan":
            case "CancelDianzan": {
                JSONObject c = find(comments, "id", id);
                if (c == null) {
                    return fail("评论不存在");
                }
                JSONArray likes = c.getJSONArray("likes");
                if (api.equals("CancelDianzan")) {
                    return likes.remove(uid) ? ok("已取消点赞") : fail("还没有点赞");
                }
                if (likes.contains(uid)) {
                    return fail("已经赞过了");
                }
                likes.add(uid);
                return ok("点赞成功");
            }
            case "getRead":
                return find(articles, "id", id) == null ? fail("内容不存在") : reward(me, api, api + "|" + id);
            case "HOME_Sharearticle":
            case "HOME_SHAREAPP":
            case "reson_jiangli":
                return reward(me, api, api);
            case "getTask": {
                JSONObject list = new JSONObject(true);
                for (String kind : new String[]{"new", "day"}) {
                    JSONArray items = new JSONArray();
                    int done = 0;
                    for (Object o : data.getJSONObject("tasks").getJSONArray(kind)) {
                        JSONObject t = ((JSONObject) o).clone();
                        int status = claimed.contains(task(uid, kind, t.getString("id"))) ? 1 : 0;
                        done += status;
                        items.add(t.fluentPut("cate", kind).fluentPut("status", status));
                    }
                    list.fluentPut(kind, items).fluentPut(kind + "_progress_now", done).fluentPut(kind + "_progress_all", items.size());
                }
                return ok("").fluentPut("list", list);
            }
            case "getGETTASKAWDD":
                for (String kind : new String[]{"new", "day"}) {
                    JSONObject t = find(data.getJSONObject("tasks").getJSONArray(kind), "id", id);
                    if (t != null) {
                        if (!done(me, t.getString("k"))) {
                            return fail("任务未完成");
                        }
                        if (!claimed.add(task(uid, kind, id))) {
                            return fail("已经领取过了");
                        }
                        credit(me, t.getIntValue("gold"), t.getDoubleValue("coin"));
                        return ok("领取成功," + got(t.getIntValue("gold"), t.getDoubleValue("coin")));
                    }
                }
                return fail("任务不存在");
            case "getIncome":
                return income(me);
            case "getUseinfo":
                return ok("获取成功").fluentPut("ssid", p.get("ssid")).fluentPut("info", info(me))
                        .fluentPut("bindphone", str(me, "phone").isEmpty() ? 0 : 1);
            case "getSignin":
                return signList(uid);
            case "getSignin_today":
                return signs.containsKey(uid + "|" + LocalDate.now()) ? fail("今天已经签到过了") : sign(me, LocalDate.now(), false);
            case "getSignin_Bu": {
                LocalDate today = LocalDate.now();
                int day = num(p.get("day"), 0);
                if (day < 1 || day >= today.getDayOfMonth()) {
                    return fail("只能补签本月今天以前的日期");
                }
                if (signs.containsKey(uid + "|" + today.withDayOfMonth(day))) {
                    return fail("这一天已经签到过了");
                }
                if (madeUp(uid) >= data.getJSONObject("sign").getIntValue("resign")) {
                    return fail("本月补签次数已用完");
                }
                return sign(me, today.withDayOfMonth(day), true);
            }
            case "getGETPKG":
                return ok("").fluentPut("list", data.get("packages"));
            case "getGuyPKG": {
                JSONObject pkg = find(data.getJSONArray("packages"), "goodsid", p.get("goodsid"));
                if (pkg == null) {
                    return fail("套餐不存在");
                }
                JSONObject wx = data.getJSONObject("wechat");
                String prepay = "wx" + hex(12);
                orders.put(prepay, new JSONObject().fluentPut("uid", uid).fluentPut("gold", pkg.getIntValue("gold")).fluentPut("paid", false));
                log("ORDER " + prepay + " uid " + uid + " goods " + pkg.getString("goodsid"));
                return ok("").fluentPut("orderinfo", new JSONObject(true).fluentPut("orderno", "DD" + next++).fluentPut("appid", wx.get("appid"))
                        .fluentPut("mch_id", wx.get("mch_id")).fluentPut("prepay_id", prepay).fluentPut("nonce_str", hex(16))
                        .fluentPut("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).fluentPut("trade_type", "APP")
                        .fluentPut("result_code", "SUCCESS").fluentPut("name", pkg.get("name")).fluentPut("money", pkg.get("price")));
            }
            case "getCash": {
                double money;
                try {
                    money = Double.parseDouble(p.get("money"));
                } catch (RuntimeException e) {
                    money = 0;
                }
                if (money <= 0) {
                    return fail("请输入正确的金额");
                }
                if (str(me, "openid").isEmpty()) {
                    return fail("请先绑定微信");
                }
                if (money > me.getDoubleValue("coin")) {
                    return fail("零钱不足");
                }
                me.put("coin", round(me.getDoubleValue("coin") - money));
                log("WITHDRAW uid " + uid + " " + money(money) + " to " + me.getString("openid"));
                return ok("提现申请成功,将转入您的微信");
            }
            case "HOME_BandWX": {
                if (str(p, "code").isEmpty()) {
                    return fail("微信授权失败");
                }
                JSONObject owner = byField("openid", data.getJSONObject("wechat").getString("openid"));
                if (owner != null) {
                    return fail(owner == me ? "已经绑定过微信了" : "该微信已绑定其他账号");
                }
                me.put("openid", data.getJSONObject("wechat").getString("openid"));
                return ok("绑定成功");
            }
            case "HOME_UnBandWX":
                if (str(me, "openid").isEmpty()) {
                    return fail("还没有绑定微信");
                }
                me.put("openid", "");
                return ok("解绑成功");
            case "WXLogin": {
                if (str(p, "code").isEmpty()) {
                    return fail("微信授权失败");
                }
                String openid = data.getJSONObject("wechat").getString("openid");
                JSONObject owner = byField("openid", openid);
                return login(owner != null ? owner : newUser("", "", "微信用户", openid), "登录成功");
            }
            case "HOME_HOME_GETQRCODE":
                return new JSONObject(true).fluentPut("msg", "获取成功").fluentPut("code", url("qrcode?code=" + me.getString("invite_code")));
            case "qrcode":
                return png(new Color(str(p, "code").hashCode() & 0xffffff));
            case "Mine_submit_code": {
                JSONObject inviter = str(p, "code").isEmpty() ? null : byField("invite_code", p.get("code"));
                if (inviter == null) {
                    return fail(str(p, "code").isEmpty() ? "请输入邀请码" : "邀请码不存在");
                }
                if (inviter == me) {
                    return fail("不能填写自己的邀请码");
                }
                if (!str(me, "pid").isEmpty()) {
                    return fail("已经填写过邀请码了");
                }
                me.put("pid", inviter.getString("uid"));
                credit(inviter, 0, data.getDoubleValue("invite_coin"));
                return ok("提交成功,好友获得" + money(data.getDoubleValue("invite_coin")) + "元奖励");
            }
            case "getvcode": {
                String phone = str(p, "phone");
                if (!phone.matches("1\\d{10}")) {
                    return fail("手机号格式错误");
                }
                String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
                codes.put(phone, code);
                log("SMS to " + phone + ": " + code);
                return ok("验证码已发送");
            }
            case "Register":
            case "for_get_pwd": {
                String phone = str(p, "phone");
                JSONObject u = byField("phone", phone);
                boolean register = api.equals("Register");
                if (!phone.matches("1\\d{10}")) {
                    return fail("手机号格式错误");
                }
                if (register == (u != null)) {
                    return fail(register ? "该手机号已注册" : "该手机号未注册");
                }
                if (!str(p, "code").equals(codes.get(phone))) {
                    return fail("验证码错误");
                }
                if (str(p, "pwd").isEmpty()) {
                    return fail("密码不能为空");
                }
                codes.remove(phone);
                if (register) {
                    newUser(phone, p.get("pwd"), "用户" + phone.substring(phone.length() - 4), "");
                    return ok("注册成功");
                }
                u.put("pwd", p.get("pwd"));
                return ok("密码修改成功");
            }
            case "Login": {
                JSONObject u = byField("phone", str(p, "phone"));
                if (u == null || str(p, "phone").isEmpty()) {
                    return fail("该手机号未注册");
                }
                if (str(u, "pwd").isEmpty() || !md5(u.getString("pwd")).equalsIgnoreCase(str(p, "pwd"))) {
                    return fail("密码错误");
                }
                return login(u, "登录成功");
            }
            case "get_out":
                return sessions.remove(p.get("ssid")) != null ? ok("退出成功") : fail("未登录");
            case "getLogout":
                users.remove(uid);
                sessions.values().removeIf(uid::equals);
                posts.removeIf(o -> uid.equals(((JSONObject) o).getString("uid")));
                favos.removeIf(f -> f.startsWith(uid + "|"));
                return ok("账号已注销");
            case "upload_head": {
                String head = str(p, "head");
                String name = str(p, "name").trim();
                if (head.isEmpty() && name.isEmpty()) {
                    return fail("没有要修改的内容");
                }
                if (!head.isEmpty()) {
                    me.put("head", store("head" + uid + "_" + next++ + ".png", Base64.getMimeDecoder().decode(head)));
                }
                if (!name.isEmpty()) {
                    me.put("name", name);
                }
                return ok("修改成功").fluentPut("head", me.getString("head"));
            }
            case "get_my_info": {
                JSONObject guest = data.getJSONObject("guest");
                return ok("").fluentPut("info", new JSONObject(true).fluentPut("uid", me == null ? "0" : uid)
                        .fluentPut("name", me == null ? guest.get("name") : me.get("name")).fluentPut("head", me == null ? guest.get("head") : head(me)));
            }
            case "Redpackge": {
                JSONObject red = data.getJSONObject("redpackge");
                return ok("").fluentPut("title", red.get("title")).fluentPut("img", red.get("img")).fluentPut("type", "1")
                        .fluentPut("url", red.get("url"));
            }
            case "redpage":
                return html("现金红包", me == null ? "<p>登录后领取红包</p>"
                        : "<p>" + esc(name(me)) + "，你的大胆币：" + me.getIntValue("gold") + "，零钱：" + money(me.getDoubleValue("coin")) + "元</p>");
            case "article":
                return webPage(find(articles, "id", id), "pic", "des");
            case "post":
                return webPage(find(posts, "id", id), "piclist", null);
            case "ad": {
                JSONObject ad = data.getJSONObject("ads").getJSONObject(str(p, "slot"));
                return ad == null ? null : html(ad.getString("title"), "<p>" + esc(ad.getString("desc")) + "</p>" + imgs(ad.getJSONArray("imgs")));
            }
            case "img":
                return arg.matches("[0-9a-fA-F]{6}\\.png") ? png(new Color(Integer.parseInt(arg.substring(0, 6), 16))) : null;
            case "file":
                return files.get(arg);
            default:
                return null;
        }
    }

    private JSONObject ad(String slot) {
        JSONObject ad = data.getJSONObject("ads").getJSONObject(slot);
        if (ad == null) {
            return new JSONObject().fluentPut("code", 1).fluentPut("msg", "无广告");
        }
        String unique = hex(16);
        JSONObject event = new JSONObject(true);
        for (String ev : AD_EVENTS) {
            event.put(ev, Collections.singletonList(url("adtrack?slot=" + slot + "&ev=" + ev + "&unique=" + unique)));
        }
        return new JSONObject(true).fluentPut("code", 0).fluentPut("msg", "OK").fluentPut("unique", unique).fluentPut("data", ad.clone()
                .fluentPut("clk", url("ad?slot=" + slot)).fluentPut("ad_type", 1).fluentPut("event", event));
    }

    private JSONObject publish(JSONObject me, Map<String, String> p) {
        String cate = str(p, "cate");
        String title = str(p, "title");
        String des = str(p, "des");
        String video = str(p, "video");
        JSONArray pics = JSON.parseArray(str(p, "pics").isEmpty() ? "[]" : p.get("pics"));
        if (!CATES.contains(cate)) {
            return fail("分类错误");
        }
        if (cate.equals("pic") && pics.isEmpty() || cate.equals("video") && video.isEmpty()) {
            return fail(cate.equals("pic") ? "请选择图片" : "请选择视频");
        }
        if (!cate.equals("pic") && !cate.equals("video") && des.isEmpty() && title.isEmpty()) {
            return fail("内容不能为空");
        }
        String id = String.valueOf(next++);
        JSONArray piclist = new JSONArray();
        JSONArray isgif = new JSONArray();
        for (int i = 0; i < pics.size(); i++) {
            byte[] bytes = Base64.getMimeDecoder().decode(pics.getString(i));
            boolean gif = bytes.length > 3 && bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F';
            piclist.add(store("post" + id + "_" + i + (gif ? ".gif" : ".png"), bytes));
            isgif.add(gif ? "1" : "0");
        }
        JSONObject post = new JSONObject(true).fluentPut("id", id).fluentPut("uid", me.getString("uid")).fluentPut("cate", cate)
                .fluentPut("title", title).fluentPut("msg", des.isEmpty() ? title : des).fluentPut("piclist", piclist)
                .fluentPut("isgif", isgif).fluentPut("status", "0").fluentPut("timeline", now());
        if (!video.isEmpty()) {
            post.fluentPut("video", store("post" + id + ".mp4", Base64.getMimeDecoder().decode(video)))
                    .fluentPut("cover", piclist.isEmpty() ? "" : piclist.get(0));
        }
        posts.add(norm(post));
        log("POST " + id + " " + cate + " uid " + me.getString("uid"));
        return ok("发布成功,等待审核");
    }

    private JSONObject income(JSONObject me) {
        JSONArray gold = new JSONArray();
        JSONArray coin = new JSONArray();
        for (int i = 6; i >= 0; i--) {
            LocalDate day = LocalDate.now().minusDays(i);
            int g = 0;
            double c = 0;
            for (JSONObject e : ledger) {
                if (e.getString("uid").equals(me.getString("uid")) && e.getString("date").equals(day.toString())) {
                    g += e.getIntValue("gold");
                    c += e.getDoubleValue("coin");
                }
            }
            String date = day.format(DateTimeFormatter.ofPattern("MM-dd"));
            gold.add(new JSONObject(true).fluentPut("date", date).fluentPut("value", g));
            coin.add(new JSONObject(true).fluentPut("date", date).fluentPut("value", round(c)));
        }
        JSONObject income = data.getJSONObject("income");
        return ok("").fluentPut("list", new JSONObject(true).fluentPut("gold", gold).fluentPut("coin", coin))
                .fluentPut("yestodayGold", gold.getJSONObject(5).get("value")).fluentPut("yestodayCoin", coin.getJSONObject(5).get("value"))
                .fluentPut("notice", income.get("notice")).fluentPut("adlink", income.get("adlink")).fluentPut("ad", income.get("ad"));
    }

    private JSONObject signList(String uid) {
        JSONObject rule = data.getJSONObject("sign");
        LocalDate today = LocalDate.now();
        JSONArray list = new JSONArray();
        int total = 0;
        for (String key : signs.keySet()) {
            total += key.startsWith(uid + "|") ? 1 : 0;
        }
        for (int d = 1; d <= today.lengthOfMonth(); d++) {
            LocalDate day = today.withDayOfMonth(d);
            int signed = signs.containsKey(uid + "|" + day) ? 1 : 0;
            boolean coinDay = d % rule.getIntValue("coin_every") == 0;
            list.add(new JSONObject(true).fluentPut("month", String.format(Locale.ROOT, "%02d", day.getMonthValue())).fluentPut("day", d)
                    .fluentPut("week", day.getDayOfWeek().getValue() % 7).fluentPut("sign", signed).fluentPut("status", signed)
                    .fluentPut("ext", coinDay ? "coin" : "gold")
                    .fluentPut("nums", coinDay ? money(rule.getDoubleValue("coin")) : rule.getString("gold"))
                    .fluentPut("can", signed == 0 && day.isBefore(today) ? 1 : 0));
        }
        return ok("").fluentPut("totalSign", String.valueOf(total)).fluentPut("todaySign", signs.containsKey(uid + "|" + today) ? "1" : "0")
                .fluentPut("reSign", String.valueOf(rule.getIntValue("resign") - madeUp(uid))).fluentPut("list", list);
    }

    private JSONObject sign(JSONObject me, LocalDate day, boolean makeUp) {
        JSONObject rule = data.getJSONObject("sign");
        signs.put(me.getString("uid") + "|" + day, makeUp);
        boolean coinDay = day.getDayOfMonth() % rule.getIntValue("coin_every") == 0;
        int gold = coinDay ? 0 : rule.getIntValue("gold");
        double coin = coinDay ? rule.getDoubleValue("coin") : 0;
        credit(me, gold, coin);
        return ok((makeUp ? "补签成功," : "签到成功,") + got(gold, coin)).fluentPut("status", 1)
                .fluentPut("coin", coinDay ? money(coin) : String.valueOf(gold)).fluentPut("luck", 0);
    }

    /** des: make-up sign-ins of this month */
    private int madeUp(String uid) {
        int n = 0;
        String month = uid + "|" + LocalDate.now().toString().substring(0, 7);
        for (Map.Entry<String, Boolean> e : signs.entrySet()) {
            n += e.getValue() && e.getKey().startsWith(month) ? 1 : 0;
        }
        return n;
    }

    private JSONObject reward(JSONObject me, String api, String what) {
        JSONObject r = data.getJSONObject("rewards").getJSONObject(api);
        if (!claimed.add(me.getString("uid") + "|" + what + "|" + LocalDate.now())) {
            return fail("今天已经领取过了");
        }
        credit(me, r.getIntValue("gold"), 0);
        return ok(r.getString("name") + "," + got(r.getIntValue("gold"), 0));
    }

    private String task(String uid, String kind, String id) {
        return uid + "|task|" + id + (kind.equals("day") ? "|" + LocalDate.now() : "");
    }

    /** des: whether the server has on record the action the task asks for (the daily ones today); others it can't see */
    private boolean done(JSONObject me, String k) {
        String uid = me.getString("uid");
        String today = LocalDate.now().toString();
        switch (k) {
            case "invite":
                return users.values().stream().anyMatch(u -> uid.equals(u.getString("pid")));
            case "code":
                return !str(me, "pid").isEmpty();
            case "post":
                return posts.stream().map(o -> (JSONObject) o).anyMatch(o -> uid.equals(o.getString("uid")) && o.getString("timeline").startsWith(today));
            case "share":
                return claimed.contains(uid + "|HOME_SHAREAPP|" + today);
            case "read":
                return claimed.stream().anyMatch(c -> c.startsWith(uid + "|getRead|") && c.endsWith("|" + today));
            default:
                return false;
        }
    }

    private void credit(JSONObject u, int gold, double coin) {
        u.put("gold", u.getIntValue("gold") + gold);
        u.put("coin", round(u.getDoubleValue("coin") + coin));
        ledger.add(new JSONObject().fluentPut("uid", u.getString("uid")).fluentPut("date", LocalDate.now().toString())
                .fluentPut("gold", gold).fluentPut("coin", coin));
    }

    private JSONObject newUser(String phone, String pwd, String name, String openid) {
        String uid = String.valueOf(nextUid++);
        JSONObject u = new JSONObject(true).fluentPut("uid", uid).fluentPut("phone", phone).fluentPut("pwd", pwd).fluentPut("name", name)
                .fluentPut("head", data.getString("default_head")).fluentPut("gold", 0).fluentPut("coin", 0.0)
                .fluentPut("invite_code", "DD" + (1000 + nextUid - 1)).fluentPut("openid", openid).fluentPut("pid", "");
        users.put(uid, u);
        return u;
    }

    private JSONObject login(JSONObject u, String msg) {
        String ssid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(ssid, u.getString("uid"));
        return ok(msg).fluentPut("ssid", ssid).fluentPut("info", info(u)).fluentPut("bindphone", str(u, "phone").isEmpty() ? 0 : 1);
    }

    private JSONObject info(JSONObject u) {
        return new JSONObject(true).fluentPut("uid", u.get("uid")).fluentPut("name", u.get("name")).fluentPut("phone", u.get("phone"))
                .fluentPut("head", head(u)).fluentPut("gold", String.valueOf(u.getIntValue("gold")))
                .fluentPut("coin", money(u.getDoubleValue("coin"))).fluentPut("invite_code", u.get("invite_code"))
                .fluentPut("openid", str(u, "openid")).fluentPut("pid", str(u, "pid"));
    }

    private JSONObject article(JSONObject a, String uid) {
        return a.clone().fluentPut("isfavo", favos.contains(uid + "|con|" + a.getString("id")) ? 1 : 0)
                .fluentPut("cv", String.valueOf(count("con", a.getString("id"))));
    }

    private JSONObject post(JSONObject post, String uid) {
        String id = post.getString("id");
        JSONObject u = users.get(post.getString("uid"));
        int fv = 0;
        for (String f : favos) {
            fv += f.endsWith("|no|" + id) ? 1 : 0;
        }
        return post.clone().fluentPut("des", Collections.singletonList(post.getString("msg"))).fluentPut("link", url("post?id=" + id))
                .fluentPut("name", name(u)).fluentPut("head", head(u)).fluentPut("cv", count("no", id)).fluentPut("fv", fv)
                .fluentPut("isfavo", favos.contains(uid + "|no|" + id) ? 1 : 0).fluentPut("ismy", post.getString("uid").equals(uid) ? 1 : 0);
    }

    private JSONObject norm(JSONObject post) {
        for (String key : new String[]{"title", "msg", "video", "cover", "ans"}) {
            post.putIfAbsent(key, "");
        }
        post.putIfAbsent("piclist", new JSONArray());
        post.putIfAbsent("isgif", new JSONArray());
        post.putIfAbsent("pv", 0);
        post.putIfAbsent("sv", 0);
        return post;
    }

    /** des: favourite articles ("con") or posts ("no") of the user, newest first */
    private List<JSONObject> favourites(String uid, String type) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = favos.size() - 1; i >= 0; i--) {
            String[] f = favos.get(i).split("\\|");
            JSONObject t = f[0].equals(uid) && f[1].equals(type) ? target(type, f[2]) : null;
            if (t != null) {
                list.add(t);
            }
        }
        return list;
    }

    private JSONObject target(String type, String id) {
        return find(type.equals("no") ? posts : articles, "id", id);
    }

    private int count(String type, String id) {
        int n = 0;
        for (Object o : comments) {
            n += type.equals(((JSONObject) o).getString("type")) && id.equals(((JSONObject) o).getString("conid")) ? 1 : 0;
        }
        return n;
    }

    private static JSONObject find(JSONArray list, String key, String value) {
        for (Object o : list) {
            if (((JSONObject) o).getString(key).equals(value)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private JSONObject byField(String key, String value) {
        for (JSONObject u : users.values()) {
            if (value.equals(u.getString(key))) {
                return u;
            }
        }
        return null;
    }

    private String name(JSONObject u) {
        return u == null ? "已注销用户" : u.getString("name");
    }

    private String head(JSONObject u) {
        return u == null || str(u, "head").isEmpty() ? data.getString("default_head") : u.getString("head");
    }

    private String store(String name, byte[] bytes) {
        files.put(name, bytes);
        return url("file/" + name);
    }

    private static JSONObject page(List<JSONObject> all, Map<String, String> p, int size) {
        int pg = Math.max(1, num(p.get("page"), 1));
        int total = all.size();
        size = Math.max(1, size);
        return ok("").fluentPut("pg", pg).fluentPut("totalpg", (total + size - 1) / size).fluentPut("total", total)
                .fluentPut("list", new ArrayList<>(all.subList(Math.min((pg - 1) * size, total), Math.min(pg * size, total))));
    }

    /** des: the web page of an article or a post (the link the app opens and shares) */
    private static String webPage(JSONObject item, String pics, String texts) {
        if (item == null) {
            return null;
        }
        StringBuilder body = new StringBuilder();
        JSONArray pic = item.getJSONArray(pics);
        JSONArray des = texts == null ? new JSONArray(Collections.singletonList(item.get("msg"))) : item.getJSONArray(texts);
        for (int i = 0; i < Math.max(pic.size(), des.size()); i++) {
            body.append(i < pic.size() ? "<img src=\"" + pic.getString(i) + "\" width=\"300\">" : "")
                    .append(i < des.size() ? "<p>" + esc(des.getString(i)) + "</p>" : "");
        }
        body.append("<a href=\"comment?id=").append(item.getString("id")).append("\">评论</a>");
        return html(item.getString("title").isEmpty() ? item.getString("msg") : item.getString("title"), body.toString());
    }

    private static String imgs(JSONArray urls) {
        StringBuilder s = new StringBuilder();
        for (Object u : urls) {
            s.append("<img src=\"").append(u).append("\" width=\"300\">");
        }
        return s.toString();
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h2>"
                + esc(title) + "</h2>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** des: a plain solid picture (placeholder art) */
    private static byte[] png(Color color) throws IOException {
        BufferedImage image = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 96, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static JSONObject ok(String msg) {
        return new JSONObject(true).fluentPut("result", 0).fluentPut("msg", msg);
    }

    private static JSONObject fail(String msg) {
        return new JSONObject(true).fluentPut("result", 1).fluentPut("msg", msg);
    }

    private static String got(int gold, double coin) {
        return gold > 0 ? "获得" + gold + "大胆币" : "获得" + money(coin) + "元零钱";
    }

    private static String url(String path) {
        return HOST + "/" + path;
    }

    private static String str(Map<String, ?> map, String key) {
        Object v = map.get(key);
        return v == null ? "" : v.toString();
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    private String hex(int chars) {
        return String.format("%0" + chars + "x", new BigInteger(chars * 4, random)).substring(0, chars);
    }

    private static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> form(String s) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
