/*
 * Stand-in for the app's own REST server (the API behind http/api/*Api through EasyHttp and the legacy
 * old/utils/ApiUrl URLs through OkGo), which cannot be had here. A small working replacement on the JDK's
 * HttpServer and fastjson, for 127.0.0.1 only. The app is pointed at it by the system property
 * talkmed.server (e.g. http://127.0.0.1:8089): http/CommonServer, other/AppConfig and old/utils/ApiUrl read it.
 *
 * Run:   java -cp <fastjson jar>:<Java-WebSocket and slf4j-api jars>:<classes> server.ApiServer [port]     (default port 8089)
 * Tests: ApiServer s = new ApiServer().start(0); ... s.port() ... s.stop();
 * Rooms: the same start serves the live rooms' socket (RoomSocketServer, a free port on 127.0.0.1);
 *        /api/v1/live/room/config points its ws/wss at it and refuses an unbought paid live (207 请先购买门票) unless
 *        the user is its speaker or anchor; /api/v1/videodetail asks an unsigned user for a password live's password
 *        (208 请输入直播密码) on the same terms. It answers a paid live as any other (access_type 4:
 *        the detail page sells the ticket), with speak/zhubo from the meeting's legacy "speakers"/"anchors" (mobiles)
 *        and video.has_survey. A live's share_url is a path (h5/live/{id}): SharePopupWindow puts the share host before it.
 *        Its QR picture (video.qrcode, /img/qrcode{id}.png) is the v2 detail's; setupview's is_show_reward, is_show_qrcode and
 *        qrcode_url (the sign-in code's address, a served /img/ picture) come from the meeting's legacy block (off, "" by default).
 *        Gifts (/api/v2/gifts, prices for /api/v2/record/gift) come from data.json "gifts", for a meeting or an own live alike.
 *        Surveys, push detail, slides, screen share and rewards (/api/v1/videoreward), the speaker switch and mutes (/api/v2/topicforbiduser): RoomRoutes.
 * Data:  content (departments, courses and chapters, series, specials, meetings, speakers, columns, news,
 *        banners, menus, hot words, countries, notices) comes from data.json beside this file
 *        (property talkmed.data, else stubs/server/data.json, else the class path resource server/data.json).
 *
 * Envelope: {"code":200,"message":"ok","data":...}; errors keep HTTP 200 (HTTP 404 for an unknown path; a picture route's refusal
 *        goes out as its HTTP status too, e.g. 404 or 401, so an image loader shows its error picture) and carry code 400 (bad input),
 * 401 (no or expired access token), 402 (balance too low), 403 (wrong password), 404 (unknown path or item).
 * Lists: data = {"page","page_size","total","has_more","next_page","items"} (page/page_size params), as http/model/HttpListData reads it.
 * Token: header access_token (also accesstoken, Authorization: Bearer, or param accesstoken/access_token).
 * Expiries and a course rating's created_at/updated_at (text, as CourseFeedBackAdapter reads it) are epoch seconds; ACCESS_TTL/REFRESH_TTL may be changed by tests.
 * Demo account: mobile 13800138000, password demo12345, pay password 123456, departments [11, 12],
 *        balance 100 (80 recharged + 20 gift). Buyer account (for purchase tests): 13800138001, same passwords, balance 50
 *        (30 recharged + 20 gift). Any other mobile registers itself at its first SMS-code login.
 *        Points (availablescore, totalscore): data.json "points" by mobile (others 0); a priced gift takes its price, a reward its score.
 * SMS and image codes are never sent: they are printed on this console ("[sms] ...", "[captcha] ...").
 * Devices: /api/v1/deviceregister and /api/v1/deviceunbind bind and unbind a device_id to the account, printed ("[device] ...").
 * Launch tokens (a WeChat link's launch_token): each account has its own, printed on this console when the account is made
 *        ("[launch] mobile: token"); /desktop/v1/launchlogin (LegacyRoutes) exchanges one for that account's login.
 * Password login takes the password plain or AES/ECB/PKCS5-encrypted, Base64, with the key aes_login_key of
 *        /v1/user/config (the plaintext may carry the timestamp as "password|timestamp" or "timestamp|password").
 * Actions sent in items: {"type":T,"data":{"id","module","module_id","url"}}, with util.ActionUtil's types:
 *        1 web page (news), 3 meeting, 4 speaker, 5 course, 6 series; a special sends 7 (common list) with its title and
 *        api /v1/user/special/{id}/course (its courses, served); home rows' headers carry more_action (7 course list,
 *        /v1/user/course with is_hot=1 for the hot row; 2 news list; 12 speaker list). Only a course-tab link (data.json department_links, /v2/user/department with
 *        used_location=1) carries an action in the department lists: data.router (an ARouter path) and data.parameters.
 * Meetings: live_status 0 not begun, 1 live, 2 ended on the /v1 routes (the legacy /api routes keep 1/2/3);
 *        /v1/user/live/history takes date=yyyy-MM; a meeting or course with a notice in data.json sends it.
 *        A meeting's page (/v1/user/live/{id}, its auth_url, share_info, sign, subscribe) and the history, favourites and
 *        shares answer an own live (/api/v1/live/create) too, as a meeting with its own times and no organizer.
 *        /api/v1/live/create keeps the create page's settings (jsdata) as posted; /api/v1/pushdetail (RoomRoutes) answers them.
 * Notices (/v1/user/message/system): one row each, notice_text; a notice with a cover in data.json is notice_img_text,
 *        with its image, cover and its time as desc.
 * Browse history (/v2/user/history) is grouped by local day and paged by whole days; its updated_at cursor asks for
 *        the days before the cursor's day; without a module (我's recent views) a page holds at most page_size rows.
 *        Hospital and organizer page views are kept too (tag 医院/主办方, action 20).
 *        Followed hospitals and organizers (/v1/user/favorite, module hospital/organizer) are listed as the history lists those pages, with their name.
 * Courses send their own organizer (data.json); column items redirect to their page /h5/column/{id}.
 * Wallet purchase_count is the money spent; the orders list shows the price paid as a positive t_coin with its cents (text: 19.99, 20),
 *        an order's detail as a whole number (rounded: its bean reads an int).
 * Courseware library: per-user folders and uploaded files (a courseware file is kept by its file name, no content).
 * Uploaded pictures (/v1/user/img, /v1/user/img/cert, the legacy /api/v1/uploadimg and /api/v1/certificateupload): their bytes are
 *        kept and served at each /img/ path the upload hands out; any other /img/ path is a picture drawn from the path.
 * Update check: UpdateRoutes.PATH (its own envelope, code 0) answers the latest release, "app_release" in data.json.
 * Nothing is ever paid by the server: orders stay unpaid; purchases only spend the wallet balance.
 * Legacy screens' routes (LegacyRoutes): departments, image and certificate uploads, register/bind/reset codes, WeChat grants (none: every code is refused),
 *        short videos and topics, experts, subscriptions, live lists and own lives, slides, notices, collections, score, feedback,
 *        and the /liveticket/store, /wallet/recharge, /wallet/bills/{id} pages. /api/v2/getad answers data.json's ad,
 *        /api/v2/target/getad (a short video's or live's ad) the same ad as data.ad;
 *        /api/v2/wallet/transaction sends the legacy record codes (0 recharge, 1 gift, 101 purchase, 102 withdrawal).
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class ApiServer {
    public static long ACCESS_TTL = 7200, REFRESH_TTL = 30L * 86400;
    public static final String AES_KEY = "localdemokey2024";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Map<String, Integer> ACTION = Map.of("course", 5, "live", 3, "speaker", 4, "series", 6, "hospital", 20, "organizer", 20);
    static final String[] MODULES = {"course", "live", "news", "speaker"};

    interface H { Object on(Req r) throws Exception; }
    record Route(String method, Pattern path, H h) {}
    record Token(Account acc, long exp, boolean refresh) {}
    static final class Fail extends RuntimeException {
        final int code;
        Object data;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }
    static final class Account {
        final JSONObject info = new JSONObject(true);
        String password, payPwd;
        double recharge, gift;
        final Set<String> marks = ConcurrentHashMap.newKeySet(); // fav:course:1, follow:3, sub:2, read:1, bought:course:2, livesub:3, sign:2
        final List<JSONObject> history = new ArrayList<>(), records = new ArrayList<>(), purchases = new ArrayList<>(),
                feedback = new ArrayList<>(), appraisals = new ArrayList<>(), searches = new ArrayList<>(), gifts = new ArrayList<>();
        final Map<Integer, JSONObject> progress = new LinkedHashMap<>();
        final List<JSONObject> cards = new ArrayList<>(), files = new ArrayList<>();
        final Map<String, JSONObject> orders = new LinkedHashMap<>();
        final String sharetoken = UUID.randomUUID().toString().replace("-", ""); // the legacy user_detail's, joined to shared links
        final String launchtoken = UUID.randomUUID().toString().replace("-", ""); // a WeChat link's launch_token (/desktop/v1/launchlogin)
        int id() { return info.getIntValue("user_id"); }
    }

    final class Req {
        String method, path, base, token;
        Matcher m;
        JSONObject p = new JSONObject();
        final Map<String, byte[]> files = new HashMap<>(); // a multipart form's file parts, by field name: their bytes
        Account user;
        boolean picture; // a route that answers a picture's bytes (picture()): its refusals go out as the HTTP status
        int id(int g) { return Integer.parseInt(m.group(g)); }
        int i(String k, int d) { try { String v = p.getString(k); return v == null || v.isEmpty() ? d : (int) Double.parseDouble(v); } catch (NumberFormatException e) { return d; } }
        String s(String k) { String v = p.getString(k); return v == null ? "" : v.trim(); }
        Account auth() {
            if (user == null) throw new Fail(401, token == null || token.isEmpty() ? "请先登录" : "登录已过期，请重新登录");
            return user;
        }
        /** Keeps the uploaded picture (file part img) under the path handed out for it, where /img/ and image() serve it. */
        String keep(String path) { if (files.containsKey("img")) images.put(path, files.get("img")); return path; }
        void auth0() { if (user == null) throw new Fail(token == null || token.isEmpty() ? 201 : 202, "请先登录"); }
        boolean has(String mark) { return user != null && user.marks.contains(mark); }
    }

    final JSONObject db;
    final Map<String, Account> accounts = new ConcurrentHashMap<>();
    final Map<String, Token> tokens = new ConcurrentHashMap<>();
    final Map<String, String[]> codes = new ConcurrentHashMap<>();
    final List<Route> routes = new ArrayList<>();
    final Map<String, byte[]> images = new ConcurrentHashMap<>();
    final AtomicInteger seq = new AtomicInteger(1000);
    final SecureRandom random = new SecureRandom();
    HttpServer http;
    RoomSocketServer roomSocket;
    final List<JSONObject> legacyLives = new ArrayList<>();

    public ApiServer() {
        db = JSON.parseObject(readData(), com.alibaba.fastjson.parser.Feature.OrderedField);
        Account demo = newAccount("13800138000", "86");
        demo.info.fluentPut("nickname", "演示医生").fluentPut("hospital_name", "北城第一医院").fluentPut("hospital_id", 1)
                .fluentPut("role_type", 1).fluentPut("department_ids", new JSONArray(List.of(11, 12)))
                .fluentPut("province_name", "北京市").fluentPut("province_id", 110000).fluentPut("city_name", "北京城区").fluentPut("city_id", 110100).fluentPut("introduce", "心血管内科住院医师");
        demo.password = "demo12345";
        demo.payPwd = "123456";
        record(demo, 1, "充值", 0, 80, 0, "2026-12-01 10:00:00");
        record(demo, 2, "赠送", 0, 0, 20, "2026-12-01 10:00:01");
        Account buyer = newAccount("13800138001", "86");
        buyer.info.fluentPut("role_type", 1).fluentPut("department_ids", new JSONArray(List.of(11)));
        buyer.password = "demo12345";
        buyer.payPwd = "123456";
        record(buyer, 1, "充值", 0, 30, 0, "2026-12-02 10:00:00");
        record(buyer, 2, "赠送", 0, 0, 20, "2026-12-02 10:00:01");
        db.getJSONObject("points").forEach((mobile, p) -> accounts.get(mobile).info.fluentPut("availablescore", p).fluentPut("totalscore", p));
        routes();
    }

    static String readData() {
        try {
            Path f = Path.of(System.getProperty("talkmed.data", "stubs/server/data.json"));
            if (Files.exists(f)) return Files.readString(f);
            try (InputStream in = ApiServer.class.getResourceAsStream("data.json")) {
                if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) { throw new IllegalStateException(e); }
        throw new IllegalStateException("data.json not found (set -Dtalkmed.data=<path>)");
    }

    public ApiServer start(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        http.start();
        roomSocket = new RoomSocketServer(this, 0).begin();
        System.out.println("[server] ApiServer on http://127.0.0.1:" + port());
        return this;
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        if (http != null) http.stop(0);
        try {
            if (roomSocket != null) roomSocket.stop();
        } catch (java.io.IOException | InterruptedException e) { throw new IllegalStateException(e); }
    }

    public static void main(String[] args) throws Exception {
        new ApiServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
    }

    // ---------------------------------------------------------------- plumbing
    static JSONObject J(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }
    static long now() { return System.currentTimeMillis() / 1000; }
    static String stamp() { return LocalDateTime.now().format(TIME); }
    List<JSONObject> all(String kind) { return db.getJSONArray(kind).toJavaList(JSONObject.class); }
    JSONObject find(String kind, int id) {
        return all(kind).stream().filter(o -> o.getIntValue("id") == id).findFirst().orElseThrow(() -> new Fail(404, "内容不存在"));
    }
    void on(String method, String regex, H h) { routes.add(new Route(method, Pattern.compile(regex), h)); }
    void on(String regex, H h) { on(null, regex, h); }
    void picture(String regex, H h) { on(regex, r -> { r.picture = true; return h.on(r); }); }

    void handle(HttpExchange ex) {
        String body;
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        Req r = new Req();
        r.base = "http://127.0.0.1:" + port();
        try {
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath().trim();
            r.base = "http://" + Optional.ofNullable(ex.getRequestHeaders().getFirst("Host")).orElse("127.0.0.1:" + port());
            if (r.path.startsWith("/img/") || r.path.startsWith("/cdn/")) {
                sendPicture(ex, image(r.path));
                return;
            }
            if (r.path.startsWith(UpdateRoutes.DOWNLOAD) && UpdateRoutes.download(this, r.path, ex)) return;
            form(ex.getRequestURI().getRawQuery(), r.p);
            String ct = Optional.ofNullable(ex.getRequestHeaders().getFirst("Content-Type")).orElse("");
            byte[] bytes = ex.getRequestBody().readAllBytes();
            String raw = new String(bytes, StandardCharsets.UTF_8).trim();
            if (raw.startsWith("{")) r.p.putAll(JSON.parseObject(raw));
            else if (raw.startsWith("[")) r.p.put("ids", JSON.parseArray(raw));
            else if (ct.contains("multipart")) multipart(new String(bytes, StandardCharsets.ISO_8859_1), ct, r.p, r.files);
            else form(raw, r.p);
            for (String k : new String[]{"access_token", "accesstoken", "Authorization"})
                if (r.token == null) r.token = ex.getRequestHeaders().getFirst(k);
            if (r.token == null) r.token = r.p.getString("accesstoken") != null ? r.p.getString("accesstoken") : r.p.getString("access_token");
            if (r.token != null) r.token = r.token.replaceFirst("^Bearer ", "").trim();
            Token t = r.token == null ? null : tokens.get(r.token);
            if (t != null && !t.refresh && t.exp > now()) r.user = t.acc;
            Object data = null;
            boolean found = false;
            for (Route route : routes) {
                if (route.method != null && !route.method.equalsIgnoreCase(r.method)) continue;
                r.m = route.path.matcher(r.path);
                if (!r.m.matches()) continue;
                found = true;
                data = route.h.on(r);
                break;
            }
            if (!found) { status = 404; throw new Fail(404, "接口不存在: " + r.path); }
            if (data instanceof byte[] picture) {
                sendPicture(ex, picture);
                return;
            }
            if (data instanceof String s && s.startsWith("<")) { type = "text/html; charset=utf-8"; body = s; }
            else if (data instanceof LegacyRoutes.Raw whole) body = whole.json();
            else body = JSON.toJSONString(J("code", 200, "message", "ok", "data", data),
                    SerializerFeature.DisableCircularReferenceDetect, SerializerFeature.WriteMapNullValue);
        } catch (Fail f) {
            if (r.picture) status = f.code;
            body = JSON.toJSONString(J("code", f.code, "message", f.getMessage(), "error_msg", f.getMessage(), "data", f.data), SerializerFeature.WriteMapNullValue);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = JSON.toJSONString(J("code", 500, "message", String.valueOf(e), "data", null), SerializerFeature.WriteMapNullValue);
        }
        try {
            out = body.replace("\"/img/", "\"" + r.base + "/img/").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    static void form(String s, JSONObject into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
            if (k.endsWith("[]")) {
                k = k.substring(0, k.length() - 2);
                if (!(into.get(k) instanceof JSONArray)) into.put(k, new JSONArray());
                into.getJSONArray(k).add(v);
            } else into.put(k, v);
        }
    }

    /** A multipart form's fields (s: the body's bytes as ISO-8859-1): text parts by value, file parts by their file name, their bytes into files. */
    static void multipart(String s, String ct, JSONObject into, Map<String, byte[]> files) {
        for (String part : s.split("--" + Pattern.quote(ct.replaceFirst(".*boundary=", "")))) {
            Matcher m = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?.*?\r\n\r\n(.*)\r\n", Pattern.DOTALL).matcher(part);
            if (!m.find()) continue;
            into.put(m.group(1), new String((m.group(2) != null ? m.group(2) : m.group(3)).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            if (m.group(2) != null) files.put(m.group(1), m.group(3).getBytes(StandardCharsets.ISO_8859_1));
        }
    }

    /** Answers a picture's PNG bytes: a served /img/ path, or a route that answers bytes. */
    static void sendPicture(HttpExchange ex, byte[] png) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.length);
        ex.getResponseBody().write(png);
        ex.close();
    }

    byte[] image(String name) {
        return images.computeIfAbsent(name, n -> {
            BufferedImage img = new BufferedImage(360, 200, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.getHSBColor((n.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
            g.fillRect(0, 0, 360, 200);
            g.setColor(new Color(255, 255, 255, 90));
            g.fillRect(0, 140, 360, 60);
            g.dispose();
            return png(img);
        });
    }

    /** The departments' sub-departments (the legacy screens' "diseases"), in data order. */
    List<JSONObject> diseases() {
        return all("departments").stream().flatMap(d -> d.getJSONArray("items").toJavaList(JSONObject.class).stream()).toList();
    }

    static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            ImageIO.write(img, "png", b);
            return b.toByteArray();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    // ---------------------------------------------------------------- accounts
    Account newAccount(String mobile, String country) {
        Account a = new Account();
        a.info.fluentPut("user_id", seq.incrementAndGet()).fluentPut("mobile", mobile).fluentPut("country_code", country)
                .fluentPut("nickname", "医生" + mobile.substring(Math.max(0, mobile.length() - 4))).fluentPut("avatar", "/img/avatar.png")
                .fluentPut("birthday_type", 1).fluentPut("gender", "0").fluentPut("introduce", "")
                .fluentPut("hospital_name", "").fluentPut("hospital_id", 0).fluentPut("role_id", 1).fluentPut("role_type", 0)
                .fluentPut("province_name", "").fluentPut("province_id", 0).fluentPut("city_name", "").fluentPut("city_id", 0)
                .fluentPut("department_ids", new JSONArray());
        accounts.put(mobile, a);
        System.out.println("[launch] " + mobile + ": " + a.launchtoken);
        return a;
    }

    JSONObject info(Account a) {
        JSONObject o = new JSONObject(true);
        o.putAll(a.info);
        return o.fluentPut("avatar_url", a.info.getString("avatar")).fluentPut("uasid", a.id())
                .fluentPut("has_password", a.password != null ? 1 : 0).fluentPut("has_pay_password", a.payPwd != null ? 1 : 0)
                .fluentPut("course_count", a.purchases.size()).fluentPut("read_time_count", a.progress.size())
                .fluentPut("join_meeting_count", a.marks.stream().filter(m -> m.startsWith("sign:")).count());
    }

    JSONObject login(Account a) {
        String at = UUID.randomUUID().toString().replace("-", ""), rt = UUID.randomUUID().toString().replace("-", "");
        long n = now();
        tokens.put(at, new Token(a, n + ACCESS_TTL, false));
        tokens.put(rt, new Token(a, n + REFRESH_TTL, true));
        return J("user_info", info(a), "user_access_token", at, "user_refresh_token", rt,
                "user_access_token_expire", n + ACCESS_TTL, "user_refresh_token_expire", n + REFRESH_TTL);
    }

    boolean passwordOk(Account a, String given, String timestamp) {
        if (a.password == null || given.isEmpty()) return false;
        if (given.equals(a.password)) return true;
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            String plain = new String(c.doFinal(Base64.getDecoder().decode(given)), StandardCharsets.UTF_8);
            return plain.equals(a.password) || plain.equals(a.password + "|" + timestamp) || plain.equals(timestamp + "|" + a.password);
        } catch (Exception e) { return false; }
    }

    String sendCode(String mobile, String type) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(mobile + "|" + type, new String[]{code, String.valueOf(now() + 300)});
        System.out.println("[sms] to " + mobile + " (" + type + "): " + code);
        return code;
    }

    void checkCode(String mobile, String type, String code) {
        String[] c = codes.get(mobile + "|" + type);
        if (c == null || Long.parseLong(c[1]) < now() || !c[0].equals(code)) throw new Fail(400, "验证码错误或已过期");
        codes.remove(mobile + "|" + type);
    }

    void setPassword(Account a, String pw, String confirm) {
        if (pw.length() < 6) throw new Fail(400, "密码至少 6 位");
        if (!pw.equals(confirm)) throw new Fail(400, "两次输入的密码不一致");
        a.password = pw;
    }

    JSONObject record(Account a, int model, String des, int relation, double recharge, double gift, String at) {
        a.recharge += recharge;
        a.gift += gift;
        JSONObject rec = J("id", seq.incrementAndGet(), "uasid", a.id(), "model", model, "model_des", des, "relation_id", relation,
                "recharge_available_change", Math.round(recharge), "gift_available_change", Math.round(gift), "income_available_change", 0,
                "t_coin", Math.round(recharge + gift), "money", recharge + gift, "created_at", at, "updated_at", at);
        a.records.add(0, rec);
        return rec;
    }

    JSONObject wallet(Account a) {
        double spent = a.records.stream().filter(x -> x.getIntValue("model") == 3).mapToDouble(x -> -x.getDoubleValue("money")).sum();
        return J("id", a.id(), "uasid", a.id(), "available", a.recharge + a.gift, "recharge_available", a.recharge,
                "gift_available", a.gift, "income_available", 0.0, "recharge", a.recharge + spent, "gift", a.gift, "income", 0.0,
                "withdrawal", 0.0, "withdrawal_available", 0.0, "purchase", spent, "purchase_count", spent,
                "total", a.recharge + a.gift);
    }

    // ---------------------------------------------------------------- content shapes
    static JSONObject action(String module, int id, String url) {
        return J("type", ACTION.getOrDefault(module, 1),
                "data", J("id", id, "module", module, "module_id", id, "url", url));
    }

    JSONObject page(List<?> items, Req r) {
        int page = Math.max(1, r.i("page", r.i("number", 1))), size = Math.max(1, r.i("page_size", r.i("limit", 10)));
        int from = Math.min(items.size(), (page - 1) * size), to = Math.min(items.size(), from + size);
        List<?> sub = new ArrayList<>(items.subList(from, to));
        boolean more = to < items.size();
        return J("page", page, "page_size", size, "total", items.size(), "has_more", more, "next_page", more ? page + 1 : 0,
                "items", sub);
    }

    /** A row whose header offers "更多" with the given action. */
    static JSONObject row(String layout, String title, List<?> items, JSONObject more) {
        JSONObject o = row(layout, title, items);
        o.getJSONObject("header").put("more_action", more);
        return o;
    }

    JSONObject courseRows(List<JSONObject> cs, Req r) {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < cs.size(); i += 4) rows.add(row("course", i == 0 ? "课程" : null, cs.subList(i, Math.min(cs.size(), i + 4))));
        return page(rows, r);
    }

    static JSONObject row(String layout, String title, List<?> items) {
        return J("layout", layout, "header", J("title", title, "hide", title == null),
                "data", J("count", items.size(), "title", title, "items", items));
    }

    String names(JSONArray speakerIds) {
        return speakerIds.stream().map(i -> find("speakers", (Integer) i).getString("name")).collect(Collectors.joining(" "));
    }

    JSONObject speaker(JSONObject s, Req r) {
        JSONObject o = new JSONObject(true);
        o.putAll(s);
        int id = s.getIntValue("id");
        return o.fluentPut("avatar_url", s.getString("avatar")).fluentPut("cover", s.getString("avatar")).fluentPut("title", s.getString("name"))
                .fluentPut("summary", s.getString("intro")).fluentPut("hospital_id", s.getJSONObject("hospital").getString("id"))
                .fluentPut("is_follow", r.has("follow:" + id) ? 1 : 0).fluentPut("action", action("speaker", id, null));
    }

    JSONObject course(JSONObject c, Req r) {
        JSONObject o = new JSONObject(true);
        o.putAll(c);
        o.remove("chapters");
        int id = c.getIntValue("id");
        return o.fluentPut("speaker", names(c.getJSONArray("speaker_ids")))
                .fluentPut("speakers", c.getJSONArray("speaker_ids").stream().map(i -> speaker(find("speakers", (Integer) i), r)).toList())
                .fluentPut("course_count", c.getJSONArray("chapters").size()).fluentPut("course_updated_count", c.getJSONArray("chapters").size())
                .fluentPut("learn_count_show", 1)
                .fluentPut("has_bought", r.has("bought:course:" + id) ? 1 : 0).fluentPut("action", action("course", id, null));
    }

    /** A meeting in the legacy shape; an own live (LegacyRoutes.own) keeps its own start_at and end_at ("yyyy-MM-dd HH:mm[:ss]"). */
    JSONObject live(JSONObject m, Req r) {
        boolean own = !m.containsKey("days");
        LocalDateTime start = own ? at(m.getString("start_at")) : LocalDate.now().plusDays(m.getIntValue("days")).atTime(LocalTime.parse(m.getString("start")));
        LocalDateTime end = own ? at(m.getString("end_at")) : start.plusHours(m.getIntValue("hours")), n = LocalDateTime.now();
        int status = n.isBefore(start) ? 1 : n.isBefore(end) ? 2 : 3;
        int id = m.getIntValue("id");
        JSONObject o = new JSONObject(true);
        o.putAll(m);
        return o.fluentPut("cover", m.getString("banner")).fluentPut("preview", m.getString("banner"))
                .fluentPut("start_at", start.format(TIME)).fluentPut("end_at", end.format(TIME)).fluentPut("start_time", start.format(TIME))
                .fluentPut("live_status", status).fluentPut("live_status_text", status == 1 ? "预告" : status == 2 ? "直播中" : "回放")
                .fluentPut("status", status == 1 ? "预告" : status == 2 ? "直播中" : "回放").fluentPut("mark", status == 1 ? "预告" : status == 2 ? "直播中" : "回放")
                .fluentPut("mark_color", status == 2 ? "#FF5A4D" : "#2F7BFF").fluentPut("time", start.format(DateTimeFormatter.ofPattern("HH:mm")) + "-" + end.format(DateTimeFormatter.ofPattern("HH:mm")))
                .fluentPut("address", m.getJSONArray("organizer") == null || m.getJSONArray("organizer").isEmpty() ? "线上" : m.getJSONArray("organizer").getJSONObject(0).getString("title"))
                .fluentPut("is_live", status == 2 ? 1 : 0).fluentPut("speaker", names(m.getJSONArray("speaker_ids")))
                .fluentPut("speakers", m.getJSONArray("speaker_ids").stream().map(i -> speaker(find("speakers", (Integer) i), r)).toList())
                .fluentPut("is_collect", r.has("fav:live:" + id) ? 1 : 0)
                .fluentPut("sign_type", 1).fluentPut("sign_status", !r.has("livesub:" + id) ? 1 : status == 2 ? 3 : 2)
                .fluentPut("btn_status", status == 3 ? 2 : status == 2 ? 1 : 0).fluentPut("keywords", new JSONArray())
                .fluentPut("action", action("live", id, null));
    }

    static LocalDateTime at(String time) {
        return LocalDateTime.parse(time.length() == 16 ? time + ":00" : time, TIME);
    }

    /** The meeting of the id: one of data.json's, or an own live (LegacyRoutes.own). */
    JSONObject anyMeeting(int id) {
        JSONObject own = LegacyRoutes.own(this, id);
        return own != null ? own : find("meetings", id);
    }

    /** A meeting as the /v1 screens read it: live_status 0 not begun, 1 live, 2 ended (live() keeps the legacy 1/2/3). */
    JSONObject meeting(JSONObject m, Req r) {
        JSONObject o = live(m, r);
        return o.fluentPut("live_status", o.getIntValue("live_status") - 1);
    }

    JSONObject news(JSONObject n, Req r) {
        JSONObject o = new JSONObject(true);
        o.putAll(n);
        int id = n.getIntValue("id");
        String url = r.base + "/h5/news/" + id;
        return o.fluentPut("description", n.getString("intro")).fluentPut("content", n.getString("intro")).fluentPut("link", url).fluentPut("url", url)
                .fluentPut("action", action("news", id, url));
    }

    JSONObject special(JSONObject s, Req r) {
        JSONObject o = new JSONObject(true);
        o.putAll(s);
        int id = s.getIntValue("id");
        boolean sub = r.has("sub:" + id);
        return o.fluentPut("cover", s.getString("subscribe_logo")).fluentPut("sub_total", s.getIntValue("sub_total") + (sub ? 1 : 0))
                .fluentPut("is_follow", sub ? 1 : 0).fluentPut("action", J("type", 7, "data", J("id", id, "api", "/v1/user/special/" + id + "/course", "title", s.getString("title"))));
    }

    JSONObject column(JSONObject c, Req r) {
        JSONObject o = new JSONObject(true);
        o.putAll(c);
        return o.fluentPut("redirect", r.base + "/h5/column/" + c.getIntValue("id")).fluentPut("action", action("speaker", c.getIntValue("speaker_id"), null));
    }

    JSONObject item(String module, int id, Req r) {
        return switch (module) {
            case "course" -> course(find("courses", id), r);
            case "live" -> meeting(anyMeeting(id), r);
            case "news" -> news(find("news", id), r);
            case "speaker" -> speaker(find("speakers", id), r);
            case "special" -> special(find("specials", id), r);
            default -> throw new Fail(400, "未知模块: " + module);
        };
    }

    /** A viewed item as the history lists show it: a hospital or organizer page (ModuleDetailActivity) by its name, reopened by action 20. */
    JSONObject viewed(String module, int id, Req r) {
        if (!Set.of("hospital", "organizer").contains(module)) return item(module, id, r);
        String name = moduleName(module, id);
        return J("id", id, "title", name, "cover", "/img/" + module + id + ".png", "action", action(module, id, null));
    }

    static JSONObject named(JSONObject viewed) { return viewed.fluentPut("name", viewed.get("title")); }

    List<JSONObject> items(String module, Predicate<JSONObject> filter, Req r) {
        String kind = switch (module) { case "course" -> "courses"; case "live" -> "meetings"; case "speaker" -> "speakers"; case "news" -> "news"; default -> "specials"; };
        return all(kind).stream().filter(filter).map(o -> item(module, o.getIntValue("id"), r)).collect(Collectors.toList());
    }

    static boolean matches(JSONObject o, String word) {
        return word.isEmpty() || (o.getString("title") + o.getString("name") + o.getString("intro") + o.getString("desc")).contains(word);
    }

    static String layoutOf(String module) {
        return switch (module) { case "live" -> "meeting"; case "speaker" -> "speaker"; case "news" -> "news"; default -> "course"; };
    }

    /** The local day of an updated_at in seconds, as the history groups its rows. */
    static String day(long seconds) {
        return java.time.Instant.ofEpochSecond(seconds).atZone(java.time.ZoneId.systemDefault()).toLocalDate().toString();
    }

    static String tagOf(String module) {
        return switch (module) { case "live" -> "会议"; case "speaker" -> "讲者"; case "news" -> "资讯"; case "hospital" -> "医院"; case "organizer" -> "主办方"; default -> "课程"; };
    }

    List<JSONObject> coursesIn(Collection<Integer> ids, Req r) {
        return ids.stream().map(i -> course(find("courses", i), r)).collect(Collectors.toList());
    }

    List<Integer> departmentsOf(Req r) {
        return r.user == null ? List.of() : r.user.info.getJSONArray("department_ids").toJavaList(Integer.class);
    }

    JSONObject detail(JSONObject c, Req r) {
        JSONObject o = course(c, r);
        int id = c.getIntValue("id");
        int done = (int) c.getJSONArray("chapters").stream().filter(ch -> r.user != null && r.user.progress.containsKey(((JSONObject) ch).getIntValue("id"))
                && r.user.progress.get(((JSONObject) ch).getIntValue("id")).getIntValue("is_complete") == 1).count();
        List<JSONObject> menu = new ArrayList<>(List.of(J("title", "介绍", "type", "intro_menu", "selected", 0), J("title", "目录", "type", "chapter_menu", "selected", 1),
                J("title", "评价", "type", "appraise_menu", "selected", 0)));
        if (c.getIntValue("series_id") > 0) menu.add(J("title", "系列", "type", "series_menu", "selected", 0));
        return o.fluentPut("speaker", o.get("speakers"))
                .fluentPut("menu", menu).fluentPut("favorite", r.has("fav:course:" + id)).fluentPut("allow_comment", 1).fluentPut("allow_share", 1)
                .fluentPut("learn_progress", 100 * done / Math.max(1, c.getJSONArray("chapters").size())).fluentPut("url", r.base + "/h5/course/" + id)
                .fluentPut("online_service_im", "");
    }

    String moduleName(String module, int id) {
        return switch (module) {
            case "hospital" -> all("hospitals").stream().filter(h -> h.getIntValue("id") == id).map(h -> h.getString("name")).findFirst().orElseThrow(() -> new Fail(404, "内容不存在"));
            case "organizer" -> java.util.stream.Stream.concat(all("courses").stream(), all("meetings").stream()).flatMap(m -> m.getJSONArray("organizer").toJavaList(JSONObject.class).stream()).filter(o -> o.getIntValue("id") == id)
                    .map(o -> o.getString("title")).findFirst().orElseThrow(() -> new Fail(404, "内容不存在"));
            default -> all("courses").stream().flatMap(c -> c.getJSONArray("keywords").toJavaList(JSONObject.class).stream()).filter(k -> k.getIntValue("id") == id)
                    .map(k -> k.getString("name")).findFirst().orElseThrow(() -> new Fail(404, "内容不存在"));
        };
    }

    JSONObject chapter(JSONObject c, JSONObject ch, Req r) {
        int id = ch.getIntValue("id");
        boolean open = c.getIntValue("price_type") != 2 || r.has("bought:course:" + c.getIntValue("id")), trial = !open && ch.getIntValue("free_duration") > 0;
        JSONObject watch = J("right_txt", open ? "" : trial ? "试看" : "付费", "right_color", open ? "" : "#FF6A00", "after_action", null,
                "before_action", open || trial ? null : J("type", 15, "data", J("message", "购买课程后即可观看")));
        return J("is_free", open || trial ? 1 : 0, "watch_strategy_action", watch, "id", id, "title", ch.getString("title"), "intro", ch.getString("title"), "duration", ch.getIntValue("duration"),
                "free_duration", ch.getIntValue("free_duration"), "is_subtitle", 0, "chapter_group_id", c.getIntValue("id"), "course_id", c.getIntValue("id"),
                "video_id", id, "allow_fast_forward", 1, "watch_strategy", 0, "allow_share", 1, "subtitle_file", "", "speaker", List.of(),
                "video", J("id", id, "path", "/img/video" + id + ".mp4", "cover", c.getString("cover"), "duration", ch.getIntValue("duration"), "size", 0));
    }

    JSONObject progress(Account a, int chapterId, long at, long duration, boolean last) {
        return J("id", chapterId, "chapter_id", chapterId, "learn_at", at, "duration", duration, "is_complete", at >= duration * 9 / 10 ? 1 : 0, "last_learn", last);
    }

    JSONObject purchase(Account a, String module, int id, String payPwd) {
        JSONObject c = module.equals("course") ? find("courses", id) : null;
        if (c == null || c.getIntValue("price_type") != 2) throw new Fail(400, "该内容无需购买");
        if (a.marks.contains("bought:course:" + id)) throw new Fail(400, "已购买");
        if (a.payPwd == null) throw new Fail(400, "请先设置支付密码");
        if (!a.payPwd.equals(payPwd)) throw new Fail(403, "支付密码错误");
        return spend(a, "course", id, c.getDoubleValue("price"), "购买课程", c.getString("cover"), c.getString("title"), 100);
    }

    /** Spends price from the wallet (recharge first, then gift), records it, marks the item bought and lists the order. */
    JSONObject spend(Account a, String module, int id, double price, String des, String banner, String title, int model) {
        if (a.recharge + a.gift < price) throw new Fail(402, "余额不足");
        double fromRecharge = Math.min(a.recharge, price);
        JSONObject rec = record(a, 3, des, id, -fromRecharge, -(price - fromRecharge), stamp());
        a.marks.add("bought:" + module + ":" + id);
        JSONObject p = J("id", rec.getIntValue("id"), "order_num", "TM" + rec.getIntValue("id"), "banner", banner, "banner_url", banner,
                "title", title, "t_coin", -price, "model", model, "pay_status", "已支付", "relation_id", id,
                "created_at", rec.getString("created_at"), "action", action(module, id, null));
        a.purchases.add(0, p);
        return p;
    }

    // ---------------------------------------------------------------- routes
    void routes() {
        // login, codes, tokens
        on("/v1/user/verify_code_image", r -> {
            String code = String.format("%04d", random.nextInt(10000)), uid = UUID.randomUUID().toString();
            codes.put(uid + "|image", new String[]{code, String.valueOf(now() + 300)});
            System.out.println("[captcha] " + uid + ": " + code);
            BufferedImage img = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(235, 240, 250));
            g.fillRect(0, 0, 120, 44);
            g.setColor(new Color(40, 60, 140));
            try { g.setFont(g.getFont().deriveFont(28f)); g.drawString(code, 22, 32); } catch (Throwable ignored) { }
            g.dispose();
            return J("image", "data:image/png;base64," + Base64.getEncoder().encodeToString(png(img)), "image_uniqueid", uid);
        });
        on("/v1/user/send/sms", r -> {
            String mobile = r.s("mobile");
            if (!mobile.matches("\\d{6,15}")) throw new Fail(400, "手机号格式错误");
            if (!r.s("image_uniqueid").isEmpty()) checkCode(r.s("image_uniqueid"), "image", r.s("image_code"));
            sendCode(mobile, r.s("type").isEmpty() ? "login" : r.s("type"));
            return null;
        });
        on("/v1/user/login", r -> {
            switch (r.s("type")) {
                case "talkmed" -> {
                    Account a = accounts.get(r.s("account"));
                    if (a == null || !passwordOk(a, r.s("password"), r.s("timestamp"))) throw new Fail(403, "账号或密码错误");
                    return login(a);
                }
                case "mobile" -> {
                    checkCode(r.s("mobile"), "login", r.s("code"));
                    Account a = accounts.get(r.s("mobile"));
                    return login(a != null ? a : newAccount(r.s("mobile"), r.s("country_code").isEmpty() ? "86" : r.s("country_code")));
                }
                default -> throw new Fail(400, "不支持的登录方式: " + r.s("type"));
            }
        });
        on("/v1/user/refresh/token", r -> {
            Token t = tokens.get(r.s("refresh_token"));
            if (t == null || !t.refresh || t.exp < now()) throw new Fail(401, "登录已过期，请重新登录");
            tokens.remove(r.s("refresh_token"));
            return login(t.acc);
        });
        on("/v1/user/logout", r -> { Account a = r.auth(); tokens.values().removeIf(t -> t.acc == a); return null; });
        on("/v1/user/forget_password", r -> {
            Account a = accounts.get(r.s("account"));
            if (a == null) throw new Fail(404, "账号不存在");
            checkCode(r.s("account"), "forget_password", r.s("sms_verified_token"));
            setPassword(a, r.s("password"), r.s("password_confirm"));
            tokens.values().removeIf(t -> t.acc == a);
            return null;
        });
        on("/v1/user/password", r -> {
            Account a = r.auth();
            if (a.password != null) throw new Fail(400, "已设置过密码");
            setPassword(a, r.s("password"), r.s("password_confirm"));
            return null;
        });
        on("/v1/user/reset_password", r -> {
            Account a = r.auth();
            if (!passwordOk(a, r.s("old_password"), "")) throw new Fail(403, "原密码错误");
            setPassword(a, r.s("password"), r.s("password_confirm"));
            return null;
        });
        on("/v1/user/pay/has_pay_password", r -> J("has_pay_pwd", r.auth().payPwd != null ? 1 : 0));
        on("/v1/user/pay/password", r -> {
            Account a = r.auth();
            String pw = r.p.containsKey("pay_pwd") ? r.s("pay_pwd") : r.s("password");
            if (a.payPwd != null && !a.payPwd.equals(r.s("old_pay_pwd"))) throw new Fail(403, "原支付密码错误");
            if (!pw.matches("\\d{6}")) throw new Fail(400, "支付密码为 6 位数字");
            a.payPwd = pw;
            return null;
        });
        on("/v1/user/country_phone_code", r -> all("countries"));
        on("/v1/user/config", r -> J("meeting_quick_entry", 1, "apple_ios_sh_only", 0, "apple_ios_noLogin_buy_product_id", "", "wallet_takeout", 0,
                "ali_secret", "", "ali_secret_two", "", "gray_mode", JSON.toJSONString(J("start", 0, "expired_at", 0)), "aes_login_key", AES_KEY));
        on("/v1/user/ad", r -> { JSONObject ad = db.getJSONObject("ad"); return J("id", ad.get("id"), "title", ad.get("title"), "cover", ad.get("cover"),
                "type", ad.get("type"), "duration", ad.get("duration"), "action", action(ad.getString("module"), ad.getIntValue("module_id"), null)); });
        on("/v1/user/app_menu", r -> all("menus"));
        on("/v1/user/(user_)?device", r -> null);

        // profile
        on("GET", "/v1/user/personal_info", r -> info(r.auth()));
        on("/v1/user/personal_info", r -> {
            Account a = r.auth();
            for (String k : new String[]{"avatar", "nickname", "introduce", "hospital_id", "hospital_name", "province_name", "province_id", "city_name", "city_id",
                    "birthday", "gender", "role_type", "department_ids", "birthday_type"})
                if (r.p.get(k) != null) a.info.put(k, k.equals("department_ids") ? JSON.parseArray(JSON.toJSONString(r.p.get(k)))
                        : k.endsWith("_id") || k.endsWith("_type") ? (Object) r.i(k, 0) : r.p.get(k));
            if (r.p.containsKey("department_ids") && a.info.getIntValue("role_type") == 0) a.info.put("role_type", 1);
            return info(a);
        });
        on("/v1/user/img(/cert)?", r -> {
            Account a = r.auth();
            String img = r.keep("/img/upload_" + a.id() + "_" + seq.incrementAndGet() + ".png");
            return J("img", img, "img_url", img);
        });
        on("/v1/user/cert/image", r -> {
            Account a = r.auth();
            int type = r.i("type", 0);
            if (type < 1 || type > 3 || r.s("img_front").isEmpty()) throw new Fail(400, "请上传证件图片");
            JSONObject c = a.info.getJSONObject("cert");
            if (c == null) a.info.put("cert", c = new JSONObject(true));
            c.put(String.valueOf(type), J("img_front", r.s("img_front"), "img_back", r.s("img_back"), "img", r.s("img_front"), "cert_status", 1, "error", ""));
            return null;
        });
        on("/v1/user/cert", r -> {
            JSONObject c = r.auth().info.getJSONObject("cert"), o = new JSONObject(true);
            for (int t = 1; t <= 3; t++) o.put(String.valueOf(t), c != null && c.containsKey(String.valueOf(t)) ? c.get(String.valueOf(t))
                    : J("img_front", "", "img_back", "", "img", "", "cert_status", 0, "error", ""));
            return o;
        });
        on("/v1/user/region", r -> all("regions").stream().filter(o -> o.getIntValue("parent_id") == r.i("pid", 0)).toList());
        on("/v1/user/hospital", r -> all("hospitals").stream().filter(o -> r.i("pid", 0) == 0 || o.getIntValue("region_id") == r.i("pid", 0)).toList());
        on("/v1/user/personal_company", r -> List.of());
        on("/v1/user/personal_layout", r -> List.of(row("course", "为你推荐", items("course", c -> c.getIntValue("is_hot") == 1, r))));

        // departments
        on("/v1/department", r -> all("departments").stream().map(d -> J("id", d.get("id"), "title", d.get("title"), "parent_id", 0,
                "items", d.getJSONArray("items").toJavaList(JSONObject.class).stream().filter(i -> r.i("remove_my_dep", 0) == 0 || !departmentsOf(r).contains(i.getIntValue("id")))
                        .map(i -> J("id", i.get("id"), "title", i.get("title"), "parent_id", d.get("id"))).toList())).toList());
        on("/v(1|2)/user/department", r -> {
            List<Integer> mine = departmentsOf(r);
            List<JSONObject> deps = all("departments").stream().flatMap(d -> d.getJSONArray("items").toJavaList(JSONObject.class).stream()
                    .filter(i -> r.m.group(1).equals("2") || mine.isEmpty() || mine.contains(i.getIntValue("id")))
                    .map(i -> J("id", i.get("id"), "title", i.get("title"), "parent_id", d.get("id"), "selected", mine.contains(i.getIntValue("id")) ? 1 : 0, "action", null)))
                    .collect(Collectors.toCollection(ArrayList::new));
            if (r.i("used_location", 0) == 1) all("department_links").forEach(l -> deps.add(J("id", l.get("id"), "title", l.get("title"), "parent_id", 0, "selected", 0, "action", l.get("action"))));
            return deps;
        });
        on("/v2/user/personal_department", r -> all("departments").stream().map(d -> J("id", d.get("id"), "title", d.get("title"),
                "items", d.getJSONArray("items").toJavaList(JSONObject.class).stream().map(i -> J("id", i.get("id"), "title", i.get("title"), "group_id", d.get("id"),
                        "is_checked", departmentsOf(r).contains(i.getIntValue("id")) ? 1 : 0, "is_disable", false)).toList())).toList());
        on("/v1/user/check_department", r -> { r.auth(); return J("user_department_exist", !departmentsOf(r).isEmpty(), "default_department", List.of(11)); });

        // wallet, purchases, orders
        on("/v1/user/wallet/info", r -> wallet(r.auth()));
        on("/v1/user/wallet/transaction", r -> page(r.auth().records, r));
        // the list shows the price paid with its cents, as text (19.99, 20); the order's detail reads a whole number
        on("/v1/user/wallet/purchase_record", r -> page(r.auth().purchases.stream().map(p -> p.clone()
                .fluentPut("t_coin", BigDecimal.valueOf(-p.getDoubleValue("t_coin")).stripTrailingZeros().toPlainString())).toList(), r));
        on("/v1/user/wallet_transaction/(\\d+)", r -> {
            JSONObject p = r.auth().purchases.stream().filter(o -> o.getIntValue("id") == r.id(1)).findFirst().orElseThrow(() -> new Fail(404, "记录不存在"));
            return J("title", p.get("title"), "pay_status", p.get("pay_status"), "order_num", p.get("order_num"), "pay_way", "余额", "banner", p.get("banner"),
                    "t_coin", Math.round(-p.getDoubleValue("t_coin")), "model", p.get("model"), "model_text", "课程", "created_at", p.get("created_at"), "des", "购买课程", "action", p.get("action"));
        });
        on("/v1/user/wallet/purchase", r -> {
            String model = r.s("model").isEmpty() ? r.s("module_type") : r.s("model");
            String id = r.s("relation_id").isEmpty() ? r.s("module_id") : r.s("relation_id");
            String pwd = r.p.containsKey("pay_pwd") ? r.s("pay_pwd") : r.s("pay_password");
            Account a = r.auth();
            synchronized (a) { return purchase(a, Set.of("1", "3", "100").contains(model) ? "course" : model, Integer.parseInt(id.matches("\\d+") ? id : "0"), pwd); }
        });
        on("/v1/user/create_order", r -> {
            Account a = r.auth();
            String no = "TM" + System.currentTimeMillis() + seq.incrementAndGet();
            JSONObject o = J("id", seq.get(), "good_uniqueid", r.s("goods_uniqueid"), "out_trade_no", no, "status", 0, "is_refund", 0,
                    "payway", r.i("payway", 0), "total_fee", 0, "created_at", stamp(), "wxstr", "", "alistr", "", "uas_id", a.id());
            a.orders.put(no, o);
            return o;
        });
        on("/v1/user/order/info", r -> Optional.ofNullable(r.auth().orders.get(r.s("out_trade_no"))).orElseThrow(() -> new Fail(404, "订单不存在")));

        // favourites, history, subscriptions, follows
        on("/v1/user/favorite_menu", r -> List.of(J("module_title", "课程", "module_name", "course", "layout", "course"),
                J("module_title", "会议", "module_name", "live", "layout", "meeting"), J("module_title", "资讯", "module_name", "news", "layout", "news")));
        on("GET", "/v1/user/favorite(/(course|live|news))?", r -> {
            Account a = r.auth();
            String module = r.m.group(2) != null ? r.m.group(2) : r.s("module");
            // a followed hospital or organizer (关注's 医院 and 主办方 tabs) is its page as the history lists it, by its name
            return page(a.marks.stream().filter(m -> m.startsWith("fav:" + module + ":")).map(m -> Integer.parseInt(m.substring(m.lastIndexOf(':') + 1)))
                    .map(id -> (Set.of("hospital", "organizer").contains(module) ? named(viewed(module, id, r)) : item(module, id, r)).fluentPut("is_favorite", 1)).toList(), r);
        });
        on("/v1/user/favorite", r -> { if (Set.of("hospital", "organizer", "keywords").contains(r.s("module"))) moduleName(r.s("module"), r.i("module_id", 0)); else item(r.s("module"), r.i("module_id", 0), r); return toggle(r.auth(), "fav:" + r.s("module") + ":" + r.i("module_id", 0), r.i("status", 1) == 1); });
        on("/v1/user/course/favorites/(\\d+)", r -> toggle(r.auth(), "fav:course:" + r.id(1), r.i("status", 1) == 1));
        on("/v1/user/live/(\\d+)/collect", r -> J("collect", toggle(r.auth(), "fav:live:" + r.id(1), !r.has("fav:live:" + r.id(1))) ? 1 : 0));
        on("/v1/user/history/menu", r -> List.of(J("module_name", "course", "module_title", "课程"), J("module_name", "live", "module_title", "会议"),
                J("module_name", "speaker", "module_title", "讲者"), J("module_name", "news", "module_title", "资讯")));
        on("DELETE", "/v1/user/history", r -> { Set<Long> ids = r.p.getJSONArray("ids").stream().map(o -> Long.parseLong(o.toString())).collect(Collectors.toSet());
            r.auth().history.removeIf(h -> ids.contains(h.getLongValue("item_id"))); return null; });
        on("/v1/user/history/all", r -> { r.auth().history.removeIf(h -> r.s("module").isEmpty() || h.getString("module").equals(r.s("module"))); return null; });
        on("/v1/user/history", r -> {
            Account a = r.auth();
            String module = r.s("module").isEmpty() ? r.s("module_name") : r.s("module");
            int id = r.i("module_id", 0);
            JSONObject it = viewed(module, id, r);
            synchronized (a) {
                a.history.removeIf(h -> h.getString("module").equals(module) && h.getIntValue("module_id") == id);
                a.history.add(0, J("item_id", (long) seq.incrementAndGet(), "module", module, "module_id", id, "updated_at", System.currentTimeMillis() / 1000));
            }
            return J("id", id, "title", it.getString(module.equals("speaker") ? "name" : "title"), "module", module, "module_id", id, "cover", it.getString("cover"));
        });
        on("/v2/user/history", r -> {
            Account a = r.auth();
            String module = r.s("module");
            // the history screen (it always sends a module) pages by day: a page holds whole days, and a cursor asks for the days
            // before its own; without a module (我's recent views) a page holds at most page_size rows
            String cursor = r.s("updated_at").isEmpty() ? null : day(Long.parseLong(r.s("updated_at")));
            int size = r.i("page_size", 10);
            List<JSONObject> hs;
            synchronized (a) {
                hs = a.history.stream().filter(h -> (module.isEmpty() || module.equals("all") || h.getString("module").equals(module))
                        && (cursor == null || day(h.getLongValue("updated_at")).compareTo(cursor) < 0))
                        .skip(cursor == null ? (long) (Math.max(1, r.i("page", 1)) - 1) * size : 0).toList();
            }
            int n = Math.min(size, hs.size());
            while (!module.isEmpty() && n < hs.size() && day(hs.get(n).getLongValue("updated_at")).equals(day(hs.get(n - 1).getLongValue("updated_at")))) n++;
            Map<String, List<JSONObject>> days = new LinkedHashMap<>();
            for (JSONObject h : hs.subList(0, n)) {
                JSONObject it = viewed(h.getString("module"), h.getIntValue("module_id"), r);
                days.computeIfAbsent(day(h.getLongValue("updated_at")), d -> new ArrayList<>()).add(J("id", h.get("module_id"), "item_id", h.get("item_id"), "title", it.getString(h.getString("module").equals("speaker") ? "name" : "title"),
                        "cover", it.getString("cover"), "name", it.getString("name"), "avatar", it.getString("avatar"), "hospital", it.get("hospital"), "department", it.get("department"),
                        "is_follow", it.getIntValue("is_follow"), "tag", tagOf(h.getString("module")), "tag_bg_color", "#2F6BFF",
                        "updated_at", String.valueOf(h.getLongValue("updated_at")), "action", it.get("action")));
            }
            List<JSONObject> rows = days.entrySet().stream().map(e -> row("history", e.getKey(), e.getValue())).toList();
            return J("page", r.i("page", 1), "page_size", size, "total", a.history.size(), "has_more", hs.size() > n, "next_page", r.i("page", 1) + 1, "items", rows);
        });
        on("/v1/user/subscribe", r -> page(all("specials").stream().map(s -> special(s, r)).toList(), r));
        on("/v1/user/my/subscribe", r -> { Account a = r.auth(); return page(all("specials").stream().filter(s -> a.marks.contains("sub:" + s.getIntValue("id"))).map(s -> special(s, r)).toList(), r); });
        on("/v1/user/add/subscribe", r -> { find("specials", r.i("sub_id", 0)); return toggle(r.auth(), "sub:" + r.i("sub_id", 0), true); });
        on("/v1/user/del/subscribe", r -> toggle(r.auth(), "sub:" + r.i("sub_id", 0), false));
        on("/v1/user/speaker/(\\d+)/follow", r -> { find("speakers", r.id(1)); return toggle(r.auth(), "follow:" + r.id(1), r.i("status", 1) == 1); });
        on("/v1/user/follow", r -> { Account a = r.auth(); return page(all("speakers").stream().filter(s -> a.marks.contains("follow:" + s.getIntValue("id"))).map(s -> speaker(s, r)).toList(), r); });

        // notices, feedback
        // a notice with a picture (cover) comes in the picture style, with the fields NoticeTextImgAdapter reads: image (its sender's icon), cover, desc (its time)
        on("/v1/user/message/system", r -> page(all("notices").stream().sorted((x, y) -> y.getString("created_at").compareTo(x.getString("created_at")))
                .map(n -> { JSONObject it = J("id", n.get("id"), "title", n.get("title"), "content", n.get("content"), "text", n.get("content"),
                        "created_at", n.get("created_at"), "is_read", r.has("read:" + n.getIntValue("id")));
                    return n.containsKey("cover") ? row("notice_img_text", null, List.of(it.fluentPut("image", n.get("image")).fluentPut("cover", n.get("cover")).fluentPut("desc", n.get("created_at"))))
                            : row("notice_text", null, List.of(it)); }).toList(), r));
        on("/v1/user/message/unread_count", r -> J("unread_count", r.user == null ? 0 : all("notices").stream().filter(n -> !r.has("read:" + n.getIntValue("id"))).count()));
        on("/v1/user/message/read", r -> {
            Account a = r.auth();
            all("notices").stream().filter(n -> r.s("message_id").isEmpty() || r.s("message_id").equals("all") || Arrays.asList(r.s("message_id").split(",")).contains(n.getString("id")))
                    .forEach(n -> a.marks.add("read:" + n.getIntValue("id")));
            return null;
        });
        on("/v1/user/feedback", r -> {
            Account a = r.auth();
            if (r.s("content").isEmpty()) throw new Fail(400, "请填写反馈内容");
            a.feedback.add(J("id", seq.incrementAndGet(), "content", r.s("content"), "name", r.s("name"), "tel", r.s("tel"), "type", r.i("type", 0), "created_at", stamp()));
            System.out.println("[feedback] " + a.info.getString("mobile") + ": " + r.s("content"));
            return null;
        });

        // home and courses
        on("/v1/user/banner", r -> all("banners").stream().map(b -> J("id", b.get("id"), "title", b.get("title"), "cover", b.get("cover"), "image", b.get("cover"),
                "action", action(b.getString("module"), b.getIntValue("module_id"), null))).toList());
        on("/v1/index", r -> {
            List<JSONObject> rows = new ArrayList<>();
            rows.add(row("banner", null, all("banners").stream().map(b -> J("id", b.get("id"), "title", b.get("title"), "cover", b.get("cover"), "image", b.get("cover"),
                    "action", action(b.getString("module"), b.getIntValue("module_id"), null))).toList()));
            rows.add(row("course", "热门课程", items("course", c -> c.getIntValue("is_hot") == 1, r), J("type", 7, "data", J("api", "/v1/user/course?is_hot=1", "title", "热门课程"))));
            rows.add(row("today_live", "今日会议", items("live", m -> m.getIntValue("days") == 0, r)));
            rows.add(row("user_horizontal", "推荐讲者", items("speaker", s -> true, r), J("type", 12, "data", J("title", "推荐讲者"))));
            rows.add(row("news", "学术资讯", items("news", n -> true, r), J("type", 2, "data", J("category_id", 0, "title", "学术资讯"))));
            rows.add(row("course_big", "全部课程", items("course", c -> true, r), J("type", 7, "data", J("api", "/v1/user/course", "title", "全部课程"))));
            rows.add(row("meeting", "近期会议", items("live", m -> m.getIntValue("days") >= 0, r)));
            rows.add(row("special_topic", "专题", all("specials").stream().map(s -> special(s, r)).toList()));
            return page(rows, r);
        });
        on("/v1/user/(course|more_course)", r -> {
            String dep = r.s("department_id").isEmpty() || r.s("department_id").equals("0") ? r.s("dep_val") : r.s("department_id");
            List<JSONObject> cs = r.path.endsWith("more_course") ? coursesIn(find("series", r.i("dep_val", 0)).getJSONArray("course_ids").toJavaList(Integer.class), r)
                    : items("course", c -> (dep.isEmpty() || dep.equals("0") || Arrays.asList(dep.split(",")).contains(c.getString("department_id")))
                            && (r.s("is_hot").isEmpty() || c.getString("is_hot").equals(r.s("is_hot"))), r);
            return courseRows(cs, r);
        });
        on("/v1/user/special/(\\d+)/course", r -> courseRows(coursesIn(find("specials", r.id(1)).getJSONArray("course_ids").toJavaList(Integer.class), r), r));
        on("/v1/user/course/appraise_tag", r -> { String[] t = {"很差", "较差", "一般", "满意", "非常满意"};
            JSONObject m = new JSONObject(true);
            for (int s = 1; s <= 5; s++) m.put(String.valueOf(s), J("star", s, "title", t[s - 1], "content", db.getJSONArray("appraise_tags")));
            return m; });
        on("/v1/user/course/(\\d+)", r -> detail(find("courses", r.id(1)), r));
        on("/v1/user/course/(\\d+)/config", r -> { JSONObject c = find("courses", r.id(1));
            return J("allow_share", 1, "allow_collect", 1, "allow_comment", 1, "price_type", c.get("price_type"), "main_color", "#2F6BFF", "learn_count_show", 1); });
        on("/v2/user/course/(\\d+)/chapter", r -> { JSONObject c = find("courses", r.id(1));
            return List.of(J("id", c.get("id"), "title", c.get("title"), "chapter", c.getJSONArray("chapters").stream().map(ch -> chapter(c, (JSONObject) ch, r)).toList())); });
        on("/v1/user/course/(\\d+)/chapter/(\\d+)", r -> { JSONObject c = find("courses", r.id(1));
            return chapter(c, c.getJSONArray("chapters").toJavaList(JSONObject.class).stream().filter(ch -> ch.getIntValue("id") == r.id(2)).findFirst().orElseThrow(() -> new Fail(404, "章节不存在")), r); });
        on("/v1/user/course/(\\d+)/series", r -> { JSONObject c = find("courses", r.id(1));
            return c.getIntValue("series_id") == 0 ? List.of() : coursesIn(find("series", c.getIntValue("series_id")).getJSONArray("course_ids").toJavaList(Integer.class), r); });
        on("/v1/user/course/(\\d+)/learn_log", r -> {
            Account a = r.auth();
            JSONObject c = find("courses", r.id(1));
            JSONObject ch = c.getJSONArray("chapters").toJavaList(JSONObject.class).stream().filter(x -> x.getIntValue("id") == r.i("chapter_id", 0)).findFirst().orElseThrow(() -> new Fail(404, "章节不存在"));
            JSONObject old = a.progress.get(ch.getIntValue("id"));
            long at = Math.max(r.i("learn_at", 0), old == null ? 0 : old.getLongValue("learn_at"));
            a.progress.put(ch.getIntValue("id"), progress(a, ch.getIntValue("id"), at, ch.getLongValue("duration"), true).fluentPut("course_id", c.get("id")));
            return null;
        });
        on("/v1/user/course/(\\d+)/chapter_learn_progress", r -> { Account a = r.auth();
            return a.progress.values().stream().filter(p -> p.getIntValue("course_id") == r.id(1)).toList(); });
        on("/v1/user/course/(\\d+)/learn_progress", r -> {
            Account a = r.auth();
            JSONObject c = find("courses", r.id(1));
            long total = c.getJSONArray("chapters").stream().mapToLong(ch -> ((JSONObject) ch).getLongValue("duration")).sum();
            List<JSONObject> ps = a.progress.values().stream().filter(p -> p.getIntValue("course_id") == r.id(1)).toList();
            long learned = ps.stream().mapToLong(p -> Math.min(p.getLongValue("learn_at"), p.getLongValue("duration"))).sum();
            return J("course_id", c.get("id"), "duration", total, "learn_duration", learned, "is_complete", ps.size() == c.getJSONArray("chapters").size() && ps.stream().allMatch(p -> p.getIntValue("is_complete") == 1) ? 1 : 0);
        });
        on("GET", "/v1/user/course/(\\d+)/appraise", r -> { find("courses", r.id(1));
            List<JSONObject> all = new ArrayList<>();
            accounts.values().forEach(a -> a.appraisals.stream().filter(x -> x.getIntValue("module_id") == r.id(1)).forEach(all::add));
            all.sort((x, y) -> Long.compare(y.getLongValue("created_at"), x.getLongValue("created_at")));
            return page(all, r);
        });
        on("/v1/user/course/(\\d+)/appraise", r -> {
            Account a = r.auth();
            find("courses", r.id(1));
            if (r.i("star", 0) < 1 || r.i("star", 0) > 5) throw new Fail(400, "请选择评分");
            a.appraisals.removeIf(x -> x.getIntValue("module_id") == r.id(1));
            String at = String.valueOf(now());
            a.appraisals.add(J("id", seq.incrementAndGet(), "comment_id", seq.get(), "customer_id", a.id(), "nickname", a.info.get("nickname"), "avatar", a.info.get("avatar"),
                    "module", 1, "module_id", r.id(1), "star", r.i("star", 0), "content", r.s("content"), "tag", r.p.getJSONArray("tag") == null ? List.of() : r.p.getJSONArray("tag"),
                    "created_at", at, "updated_at", at));
            return null;
        });

        // meetings
        on("/v1/user/live/live_date", r -> all("meetings").stream().map(m -> LocalDate.now().plusDays(m.getIntValue("days"))).distinct().sorted()
                .map(d -> J("date", d.toString(), "day", String.valueOf(d.getDayOfMonth()), "month", d.getMonthValue() + "月")).toList());
        on("/v1/user/live/date_lives", r -> page(items("live", m -> r.s("date").isEmpty() ? m.getIntValue("days") >= 0 : LocalDate.now().plusDays(m.getIntValue("days")).toString().equals(r.s("date")), r), r));
        on("/v1/user/live/live_date_speakers", r -> items("live", m -> r.s("date").isEmpty() || LocalDate.now().plusDays(m.getIntValue("days")).toString().equals(r.s("date")), r).stream()
                .flatMap(m -> m.getJSONArray("speakers").toJavaList(JSONObject.class).stream().map(s -> J("id", s.get("id"), "name", s.get("name"), "avatar", s.get("avatar"), "is_live", m.getIntValue("is_live") == 1))).toList());
        on("/v1/user/live/history", r -> page(items("live", m -> (m.getIntValue("days") < 0 || (m.getIntValue("days") == 0 && m.getIntValue("hours") == 0))
                && LocalDate.now().plusDays(m.getIntValue("days")).toString().startsWith(r.s("date")), r), r));
        on("/v1/user/live_top_layout", r -> row("banner", null, items("live", m -> m.getIntValue("days") >= 0, r).stream()
                .map(m -> J("id", m.get("id"), "title", m.get("title"), "cover", m.get("banner"), "image", m.get("banner"), "action", m.get("action"))).toList()));
        // a meeting's page and what it calls next answer own lives too (anyMeeting)
        on("/v1/user/live/(\\d+)", r -> meeting(anyMeeting(r.id(1)), r).fluentPut("url", r.base + "/h5/live/" + r.id(1)));
        on("/v1/user/live/(\\d+)/auth_url", r -> { r.auth(); anyMeeting(r.id(1)); return J("url", r.base + "/h5/live/" + r.id(1) + "?accesstoken=" + r.token); });
        on("/v1/user/live/(\\d+)/share_info", r -> { JSONObject m = anyMeeting(r.id(1));
            return J("title", m.get("title"), "sub_title", m.get("sub_title"), "url", r.base + "/h5/live/" + r.id(1), "share_img", m.get("banner")); });
        on("/v1/user/live/(\\d+)/sign", r -> { anyMeeting(r.id(1));
            return accounts.values().stream().filter(x -> x.marks.contains("livesub:" + r.id(1))).map(x -> J("user_id", x.id(), "avatar", x.info.get("avatar"), "avatar_url", x.info.get("avatar"))).toList(); });
        on("/v1/user/live/(\\d+)/subscribe", r -> { anyMeeting(r.id(1));
            return J("subscribe", toggle(r.auth(), "livesub:" + r.id(1), true) ? 1 : 0); });

        // speakers, columns, modules, news
        on("/v1/user/speaker", r -> page(items("speaker", s -> r.i("department_id", 0) == 0 || s.getIntValue("department_id") == r.i("department_id", 0), r), r));
        on("/v1/user/speaker/(\\d+)", r -> speaker(find("speakers", r.id(1)), r));
        on("/v1/user/speaker/(\\d+)/course", r -> page(items("course", c -> c.getJSONArray("speaker_ids").contains(r.id(1)), r), r));
        on("/v1/user/speaker/(\\d+)/live", r -> page(items("live", m -> m.getJSONArray("speaker_ids").contains(r.id(1)), r).stream()
                .filter(m -> r.s("year").isEmpty() || m.getString("start_at").startsWith(r.s("year"))).toList(), r));
        on("/v1/user/speaker/(\\d+)/live_years", r -> items("live", m -> m.getJSONArray("speaker_ids").contains(r.id(1)), r).stream()
                .map(m -> m.getString("start_at").substring(0, 4)).distinct().map(y -> J("year", y, "default_show", 1)).toList());
        on("/v1/user/speaker/(\\d+)/news", r -> page(items("news", n -> n.getIntValue("speaker_id") == r.id(1), r), r));
        on("/v1/user/speaker/(\\d+)/column", r -> page(all("columns").stream().filter(c -> c.getIntValue("speaker_id") == r.id(1)).map(c -> column(c, r)).toList(), r));
        on("/v1/user/column", r -> page(all("columns").stream().map(c -> column(c, r)).toList(), r));
        on("/h5/column/(\\d+)", r -> { JSONObject c = find("columns", r.id(1));
            return html(c.getString("title"), "<p>" + c.getString("desc") + "</p>"); });
        on("/v1/user/module", r -> {
            String module = r.s("module");
            int id = r.i("module_id", 0);
            String name = moduleName(module, id);
            String api = "/v1/user/module/" + module + "/" + id + "/";
            return J("id", id, "name", name, "cover", "/img/" + module + id + ".png", "intro", name, "is_favorite", r.has("fav:" + module + ":" + id) ? 1 : 0,
                    "menu", List.of(J("title", "课程", "api", api + "course", "type", "course", "selected", 1), J("title", "会议", "api", api + "live", "type", "live", "selected", 0)));
        });
        on("/v1/user/module/(\\w+)/(\\d+)/(course|live)", r -> {
            String module = r.m.group(1), kind = r.m.group(3);
            int id = r.id(2);
            Predicate<JSONObject> f = switch (module) {
                case "hospital" -> o -> o.getJSONArray("speaker_ids").stream().anyMatch(s -> find("speakers", (Integer) s).getJSONObject("hospital").getIntValue("id") == id);
                case "organizer" -> o -> o.containsKey("organizer") && o.getJSONArray("organizer").stream().anyMatch(x -> ((JSONObject) x).getIntValue("id") == id);
                default -> o -> o.containsKey("keywords") && o.getJSONArray("keywords").stream().anyMatch(x -> ((JSONObject) x).getIntValue("id") == id);
            };
            List<JSONObject> its = items(kind, f, r);
            return page(its.isEmpty() ? List.of() : List.of(row(layoutOf(kind), null, its)), r);
        });
        on("/v1/user/news/category", r -> all("news_categories"));
        on("/v1/user/news", r -> {
            List<JSONObject> ns = items("news", n -> r.s("category_id").isEmpty() || r.s("category_id").equals("0") || n.getString("category_id").equals(r.s("category_id")), r);
            JSONObject p = page(ns, r);
            List<JSONObject> rows = p.getJSONArray("items").isEmpty() ? List.of() : List.of(row("news", null, p.getJSONArray("items")));
            return p.fluentPut("items", rows);
        });
        on("/v2/user/share_info", r -> {
            String module = r.s("module");
            long id = r.i("module_id", 0);
            String title = ACTION.containsKey(module) && module.matches("course|live|news|speaker") ? item(module, (int) id, r).getString(module.equals("speaker") ? "name" : "title") : "医学教育";
            String url = r.base + "/h5/" + module + "/" + id;
            return List.of(J("type", 1, "share_type", 1, "platform_type", 1, "title", title, "share_title", title, "sub_title", "来自医学教育平台", "url", url, "path", url,
                    "share_img", "/img/share.png", "thumb_share_img", "/img/share.png", "share_icon", "/img/share.png", "user_name", "", "with_share_ticket", false));
        });

        // search
        on("/v1/user/search_type", r -> all("search_types"));
        on("/v1/user/hot_search_word", r -> { List<String> w = db.getJSONArray("hot_words").toJavaList(String.class);
            return java.util.stream.IntStream.range(0, w.size()).mapToObj(i -> J("id", i + 1, "word", w.get(i))).toList(); });
        on("/v1/user/search_word_remind", r -> page(search(r.s("type"), r.s("word"), r).stream().map(o -> J("id", o.get("id"), "word", o.getString("title"))).toList(), r));
        on("/v1/user/search", r -> {
            String word = r.s("word");
            if (r.user != null && !word.isEmpty() && r.i("page", 1) == 1) synchronized (r.user) {
                r.user.searches.removeIf(s -> s.getString("word").equals(word));
                r.user.searches.add(0, J("id", seq.incrementAndGet(), "word", word));
            }
            return r.i("page", 1) > 1 ? page(List.of(), r) : page(searchRows(r.s("type"), word, r), r);
        });
        on("/v1/user/search_recommend", r -> r.i("page", 1) > 1 ? page(List.of(), r) : page(searchRows(r.s("type"), "", r), r));
        on("GET", "/v1/user/search_log", r -> page(r.auth().searches, r));
        on("/v1/user/search_log", r -> {
            Account a = r.auth();
            List<Integer> ids = r.p.getJSONArray("delete_ids") == null ? List.of() : r.p.getJSONArray("delete_ids").toJavaList(Integer.class);
            synchronized (a) { a.searches.removeIf(s -> r.i("delete_all", 0) == 1 || ids.contains(s.getIntValue("id"))); }
            return null;
        });

        // legacy OkGo URLs (old/utils/ApiUrl, BASE_* = talkmed.server + /api/v1, /api/v2, /desktop/v1)
        on("/api/v1/server/timestamp", r -> now());
        on("/api/v1/appconfig", r -> J("share_wechat_small", 0));
        on("/api/v1/devices", r -> null);
        on("/api/v1/device(register|unbind)", r -> { Account a = r.auth();
            System.out.println("[device] " + a.info.getString("mobile") + " " + r.m.group(1) + ": " + r.s("device_id"));
            toggle(a, "device:" + r.s("device_id"), r.m.group(1).equals("register"));
            return null; });
        on("/api/v(1|2)/cdnhostkey", r -> {
            String t = Base64.getEncoder().encodeToString(("localcdnkey||" + now()).getBytes(StandardCharsets.UTF_8));
            String s = t.substring(13, 16) + t.substring(0, 3) + t.substring(16) + t.substring(3, 13);
            return J("url", r.base + "/cdn", "host", r.base + "/cdn", "key", Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8)));
        });
        // legacy live rooms (old/utils/LiveOpenUtil, LivedetailActivity): meeting "legacy" holds access_type (1 open, 2 password, 4 paid), live_price, pushlivetype,
        // rtc_type, speakers and anchors (mobiles), ppt_visible, files; details, sign, room config and ticket serve own lives too (LegacyRoutes.anyLive),
        // introduction and gifts too (anyMeeting: they read only the meeting's des or that it exists)
        on("/api/v1/videodetail", r -> {
            r.auth0();
            JSONObject m = LegacyRoutes.anyLive(this, r.i("video_id", 0), r), l = legacy(m);
            int id = m.getIntValue("id"), status = m.getIntValue("live_status");
            if (l.getIntValue("access_type") == 2 && !r.has("sign:" + id) && !RoomRoutes.onStage(this, m, r.user)) { Fail f = new Fail(208, "请输入直播密码"); f.data = J("access_type", 2, "live_status", status); throw f; }
            return J("video", J("id", id, "title", m.get("title"), "start_time", m.get("start_at"), "end_time", m.get("end_at"), "live_status", status,
                            "img_thumb", m.get("banner"), "share_url", "h5/live/" + id, "introduction_url", "/introduction",
                            "access_type", l.get("access_type"), "pushlivetype", l.get("pushlivetype"), "room_id", 10000 + id, "introduction", m.get("des"), "is_show_gift", 1,
                            "has_survey", RoomRoutes.hasSurvey(this, id) ? 1 : 0, "qrcode", qrcode(id)),
                    "record_video_info", J("zip_url", "", "record_file", status == 3 ? "/h5/record/" + id : "", "lvb_record", null),
                    "setupview", J("is_trtc", 1, "rtc_type", l.getIntValue("rtc_type"), "is_allow_app", 1, "is_show_comment", 1, "is_show_reward", l.getIntValue("is_show_reward"),
                            "is_show_qrcode", l.getIntValue("is_show_qrcode"), "qrcode_url", l.getString("qrcode_url")),
                    "video_sign", r.has("sign:" + id) ? 1 : 0, "speak", RoomRoutes.speak(this, m), "zhubo", RoomRoutes.zhubo(this, m), "zhuchiren", List.of(),
                    "liveline", J("playrtmpurls", J("2d", List.of(J("hd", "rtmp://" + r.base.substring(7) + "/live/" + (10000 + id) + "_hd")))), "file", RoomRoutes.files(m));
        });
        on("/api/v2/videodetail", r -> {
            JSONObject m = LegacyRoutes.anyLive(this, r.i("video_id", 0), r), l = legacy(m);
            int id = m.getIntValue("id");
            return J("id", id, "title", m.get("title"), "img_thumb", m.get("banner"), "start_time", m.get("start_at"), "end_time", m.get("end_at"),
                    "live_status", m.get("live_status"), "access_type", l.get("access_type"), "live_price", l.get("live_price"),
                    "pay", J("pay_live", r.has("bought:live:" + id) ? 1 : 0), "introduction_url", "/introduction", "introduction", m.get("des"),
                    "share_url", "h5/live/" + id, "qrcode", qrcode(id), "invitation_model", false,
                    "setupview", J("is_allow_app", 1, "is_trtc", 1));
        });
        on("/api/v1/videosign", r -> {
            Account a = r.auth();
            JSONObject m = LegacyRoutes.anyLive(this, r.i("video_id", 0), r), l = legacy(m);
            if (l.getIntValue("access_type") == 2 && !l.getString("live_password").equals(r.s("live_password"))) throw new Fail(400, "直播密码错误");
            a.marks.add("sign:" + m.getIntValue("id"));
            return null;
        });
        on("/api/v2/gifts", r -> { r.auth(); anyMeeting(r.i("liveid", 0)); return all("gifts"); });
        on("/api/v2/record/gift", r -> {
            Account a = r.auth();
            anyMeeting(r.i("liveid", 0));
            int price = find("gifts", r.i("gift_id", 0)).getIntValue("price");
            synchronized (a) {
                if (a.info.getIntValue("availablescore") < price) throw new Fail(402, "积分不足");
                a.info.put("availablescore", a.info.getIntValue("availablescore") - price);
                JSONObject g = J("id", seq.incrementAndGet(), "liveid", r.i("liveid", 0), "gift_id", r.i("gift_id", 0), "price", price, "created_at", stamp());
                a.gifts.add(0, g);
                return g;
            }
        });
        on("/api/v1/live/channel/config", r -> {
            Account a = r.auth();
            return J("appid", "local-alirtc", "token", Base64.getEncoder().encodeToString((a.id() + ":" + r.s("channel_id") + ":" + now()).getBytes(StandardCharsets.UTF_8)),
                    "nonce", "AK-" + UUID.randomUUID(), "timestamp", now() + 86400, "userid", String.valueOf(a.id()), "gslb", List.of(r.base + "/gslb"));
        });
        on("/api/v1/introduction", r -> "<html><body>" + anyMeeting(r.i("live_id", 0)).getString("des") + "</body></html>");
        on("/api/v1/live/room/config", r -> {
            Account a = r.auth();
            JSONObject m = LegacyRoutes.anyLive(this, r.i("room_id", 0) - 10000, r);
            if (legacy(m).getIntValue("access_type") == 4 && !r.has("bought:live:" + m.getIntValue("id")) && !RoomRoutes.onStage(this, m, a)) throw new Fail(207, "请先购买门票");
            String ws = "ws://127.0.0.1:" + roomSocket.getPort() + "/ws/" + r.i("room_id", 0);
            return J("sdk", J("sdkappid", 1400000001, "type", "trtc", "account_type", 0), "websocket", J("ws", ws, "wss", ws),
                    "sig", Base64.getEncoder().encodeToString((a.id() + ":" + r.i("room_id", 0) + ":" + now()).getBytes(StandardCharsets.UTF_8)), "privMapEncrypt", "");
        });
        on("/api/v2/wallet/info", r -> { JSONObject w = wallet(r.auth()); for (String k : List.of("available", "recharge_available", "gift_available", "total")) w.put(k, Math.round(w.getDoubleValue(k) * 100)); return w; });
        on("/api/v2/wallet/purchase", r -> {
            Account a = r.auth();
            if (r.i("model", 0) != 101) throw new Fail(400, "不支持的购买类型");
            JSONObject m = LegacyRoutes.anyLive(this, r.i("relation_id", 0), r);
            int id = m.getIntValue("id");
            double price = legacy(m).getDoubleValue("live_price");
            synchronized (a) {
                if (legacy(m).getIntValue("access_type") != 4) throw new Fail(400, "该直播无需购买");
                if (a.marks.contains("bought:live:" + id)) throw new Fail(400, "已购买");
                return spend(a, "live", id, price, "购买直播门票", m.getString("banner"), m.getString("title"), 101);
            }
        });
        // legacy account, wallet (amounts in cents), own lives and news (part-7 screens; envelope code/error_msg/data)
        on("/api/v1/userview", r -> legacyUser(r.auth()));
        on("/api/v1/refreshtoken", r -> {
            Token t = tokens.get(r.s("user_refresh_token"));
            if (t == null || !t.refresh || t.exp < now()) throw new Fail(205, "登录已过期，请重新登录");
            tokens.remove(r.s("user_refresh_token"));
            return login(t.acc);
        });
        on("/api/v1/userupdate", r -> {
            Account a = r.auth();
            if (r.p.containsKey("hospital_id")) {
                JSONObject h = all("hospitals").stream().filter(x -> x.getString("id").equals(r.s("hospital_id"))).findFirst().orElseThrow(() -> new Fail(400, "请选择医院"));
                if (r.p.containsKey("city_id") && !h.getString("region_id").equals(r.s("city_id"))) throw new Fail(400, "医院不在所选城市");
            }
            for (String k : List.of("nickname", "introduce", "avatar", "hospital_id", "hospital_name", "city_id", "city_name", "province_id", "province_name", "disease_insterest", "email"))
                if (r.p.containsKey(k)) {
                    if (k.equals("nickname") && (r.s(k).isEmpty() || r.s(k).length() > 20)) throw new Fail(400, "昵称须为 1 到 20 个字");
                    a.info.put(k, r.s(k));
                }
            if (r.p.containsKey("hospital_id")) all("hospitals").stream().filter(h -> h.getString("id").equals(r.s("hospital_id"))).findFirst()
                    .ifPresent(h -> a.info.put("hospital_name", h.getString("name")));
            return J("user_detail", legacyUser(a)).fluentPut("avatar", a.info.get("avatar")).fluentPut("totalscore", a.info.getIntValue("totalscore")).fluentPut("availablescore", a.info.getIntValue("availablescore"));
        });
        on("/api/v2/wallet/info", r -> { Account a = r.auth();
            return J("id", a.id(), "uasid", a.id(), "available", cents(a.recharge + a.gift), "recharge_available", cents(a.recharge), "gift_available", cents(a.gift),
                    "income_available", 0, "recharge", cents(a.recharge), "gift", cents(a.gift), "income", 0, "withdrawal", 0, "total", cents(a.recharge + a.gift)); });
        on("/api/v2/wallet/transaction", r -> { Account a = r.auth();
            int limit = Math.max(1, r.i("limit", 10)), from = Math.min(a.records.size(), (Math.max(1, r.i("page", 1)) - 1) * limit);
            return J("data", a.records.subList(from, Math.min(a.records.size(), from + limit)).stream().map(x -> J("id", x.get("id"), "model", Map.of(1, 0, 2, 1, 3, 101, 4, 102).getOrDefault(x.getIntValue("model"), x.getIntValue("model")),
                    "model_des", x.get("model_des"), "t_coin", Math.round(x.getDoubleValue("money") * 100), "created_at", x.get("created_at"))).toList()); });
        on("/api/v1/cardlist", r -> r.auth().cards);
        on("/api/v1/card(add|edit)", r -> {
            Account a = r.auth();
            String type = Map.of("1", "alipay", "2", "bank").getOrDefault(r.s("type"), r.s("type"));
            if (!type.matches("alipay|bank")) throw new Fail(400, "账户类型错误");
            if (r.s("real_name").isEmpty() || r.s("account").isEmpty()) throw new Fail(400, "请填写姓名和账号");
            if (type.equals("bank") && !r.s("account").matches("\\d{12,19}")) throw new Fail(400, "卡号格式错误");
            synchronized (a) {
                JSONObject c = r.m.group(1).equals("add") ? J("id", seq.incrementAndGet()) : card(a, r.i("id", 0));
                if (r.m.group(1).equals("add")) a.cards.add(c);
                return c.fluentPut("type", type).fluentPut("real_name", r.s("real_name")).fluentPut("account", r.s("account"));
            }
        });
        on("/api/v1/carddel", r -> { Account a = r.auth(); synchronized (a) { a.cards.remove(card(a, r.i("id", 0))); } return null; });
        on("/api/v2/wallet/cashwithdrawal", r -> {
            Account a = r.auth();
            card(a, r.i("card_id", 0));
            long money = r.i("money", 0);
            synchronized (a) {
                if (money <= 0) throw new Fail(400, "请输入提现金额");
                if (money > cents(a.recharge)) throw new Fail(402, "超出可提现金额");
                return record(a, 4, "提现", r.i("card_id", 0), -money / 100.0, 0, stamp());
            }
        });
        // live tickets bought (wallet purchase, model 101), unused (status 0), as product type 2 of their live
        on("/api/v2/livetickets/mytickets", r -> { Account a = r.auth(); int type = r.i("product_type_id", 0), live = r.i("live_id", 0);
            synchronized (a) { return a.purchases.stream().filter(p -> p.getIntValue("model") == 101 && r.i("status", 0) == 0 && (type == 0 || type == 2)
                    && (live == 0 || live == p.getIntValue("relation_id"))).map(p -> J("id", p.get("id"), "order_id", p.get("id"), "uas_id", a.id(), "name", p.get("title"),
                    "product_type_id", 2, "relation_id", p.getString("relation_id"), "status", 0, "created_at", p.get("created_at"),
                    "expire_at", LegacyRoutes.anyLive(this, p.getIntValue("relation_id"), r).get("end_at"))).toList(); } });
        on("/api/v1/live/create", r -> {
            Account a = r.auth();
            if (r.s("title").isEmpty()) throw new Fail(400, "请输入直播标题");
            if (r.s("start_time").isEmpty() || r.s("end_time").isEmpty() || r.s("end_time").compareTo(r.s("start_time")) <= 0) throw new Fail(400, "请选择正确的直播时间");
            JSONObject l = J("id", seq.incrementAndGet(), "uasid", a.id(), "created_at", stamp(), "release", 0);
            for (String k : List.of("title", "introduction", "start_time", "end_time", "access_type", "zs_watch_password", "live_price", "img", "img_thumb", "disease_ids", "speak_ids", "pushlivetype", "slide", "jsdata"))
                l.put(k, r.s(k));
            synchronized (legacyLives) { legacyLives.add(0, l); }
            return J("id", l.get("id"));
        });
        on("/api/v1/live/mycreate", r -> { Account a = r.auth(); int last = r.i("last_id", 0), type = r.i("type", 0);
            synchronized (legacyLives) {
                return legacyLives.stream().filter(l -> l.getIntValue("uasid") == a.id() && (last <= 0 || l.getIntValue("id") < last))
                        .map(l -> { JSONObject o = new JSONObject(true); o.putAll(l); int st = stamp().compareTo(l.getString("start_time")) < 0 ? 1 : stamp().compareTo(l.getString("end_time")) < 0 ? 2 : 3;
                            return o.fluentPut("live_status", st).fluentPut("img_thumb", l.getString("img_thumb").isEmpty() ? "/img/live" + l.get("id") + ".png" : l.get("img_thumb")); })
                        .filter(l -> type <= 0 || l.getIntValue("live_status") == type).limit(Math.max(1, r.i("count", 10))).toList();
            } });
        on("/api/v2/indexrecommand", r -> {
            List<JSONObject> out = new ArrayList<>(List.of(J("type", "ItemTitle", "title", "近期会议", "action", J("model", "livelist", "id", ""))));
            all("meetings").stream().filter(m -> m.getIntValue("days") >= 0).forEach(m -> out.add(J("type", "LiveSingle", "title", m.get("title"), "pic", m.get("banner"),
                    "url", r.base + "/h5/live/" + m.get("id"), "action", J("model", "live", "id", String.valueOf(m.get("id"))), "data", live(m, r))));
            return out;
        });
        on("/api/v(1|2)/city", r -> all("regions").stream().filter(x -> x.getString("parent_id").equals(r.s("region_id").isEmpty() ? "0" : r.s("region_id")))
                .map(x -> J("id", x.getString("id"), "name", x.get("name"))).toList());
        on("/api/v(1|2)/hospital", r -> all("hospitals").stream().filter(x -> x.getString("region_id").equals(r.s("region_id")))
                .map(x -> J("id", x.getString("id"), "name", x.get("name"))).toList());
        // legacy courseware library: per-user folders (filetype 3) and files, by parent id and department
        on("/api/v2/get/diseaselist", r -> { r.auth(); return java.util.stream.Stream.concat(java.util.stream.Stream.of(J("disease_id", "0", "title", "我的文件")),
                diseases().stream().map(i -> J("disease_id", i.getString("id"), "title", i.get("title")))).toList(); });
        on("/api/v2/get/filelist", r -> { Account a = r.auth(); String pid = r.s("pid").isEmpty() ? "0" : r.s("pid"), dis = r.s("disease_id");
            synchronized (a) { return a.files.stream().filter(f -> f.getString("pid").equals(pid) && (dis.isEmpty() || dis.equals("0") || f.getString("disease_id").equals("0")
                    || f.getString("disease_id").equals(dis))).toList(); } });
        on("/api/v2/create/folder", r -> { Account a = r.auth(); String pid = r.s("pid").isEmpty() ? "0" : r.s("pid");
            if (r.s("name").isEmpty()) throw new Fail(400, "文件夹名不能为空");
            synchronized (a) {
                if (!pid.equals("0")) file(a, pid);
                if (a.files.stream().anyMatch(f -> f.getString("pid").equals(pid) && f.getString("name").equals(r.s("name")))) throw new Fail(400, "文件夹已存在");
                JSONObject f = J("id", seq.incrementAndGet(), "name", r.s("name"), "filetype", 3, "originpath", "", "pid", pid, "disease_id", r.s("disease_id").isEmpty() ? "0" : r.s("disease_id"), "created_at", stamp());
                a.files.add(f);
                return f;
            } });
        on("/api/v2/move/file", r -> { Account a = r.auth(); String pid = r.s("pid").isEmpty() ? "0" : r.s("pid");
            synchronized (a) { List<JSONObject> moved = Arrays.stream(r.s("filesystem_id").split(",")).filter(id -> !id.isBlank()).map(id -> file(a, id.trim())).toList();
                for (JSONObject f : moved)
                    for (String p = pid; !p.equals("0"); p = file(a, p).getString("pid")) if (p.equals(f.getString("id"))) throw new Fail(400, "不能移动到自身或子文件夹");
                moved.forEach(f -> f.put("pid", pid));
                return moved; } });
        on("/desktop/v1/uploadfile", r -> { Account a = r.auth(); String name = r.s("file");
            if (name.isEmpty()) throw new Fail(400, "请选择文件");
            JSONObject f = J("id", seq.incrementAndGet(), "name", name, "filetype", name.toLowerCase().endsWith(".pdf") ? 2 : 1, "originpath", "/h5/file/" + name,
                    "pid", "0", "disease_id", "0", "created_at", stamp());
            synchronized (a) { a.files.add(f); }
            return f; });
        on("/desktop/v1/filedelete", r -> { Account a = r.auth();
            synchronized (a) { for (String id : r.s("fileid").split(",")) { JSONObject f = file(a, id.trim()); removeTree(a, f.getString("id")); } }
            return null; });
        on("/api/v2/getad", r -> { JSONObject ad = legacyAd(r);
            return J("open", J("url", ad.get("url"), "ad_model", ad.get("ad_model"), "value", ad.get("value"), "timer", db.getJSONObject("ad").get("duration")), "index", ad); });
        on("/api/v2/target/getad", r -> J("ad", legacyAd(r)));
        on("/api/v1/newstype", r -> all("news_categories").stream().map(c -> J("id", c.get("id"), "title", c.get("title"))).toList());
        on("/api/v1/newsitem", r -> { int last = r.i("last_id", 0);
            return all("news").stream().filter(n -> r.s("type_id").isEmpty() || n.getString("category_id").equals(r.s("type_id"))).filter(n -> last <= 0 || n.getIntValue("id") < last)
                    .sorted((x, y) -> y.getIntValue("id") - x.getIntValue("id")).limit(Math.max(1, r.i("limit", 10))).map(n -> news(n, r)).toList(); });
        new LegacyRoutes(this).routes();
        RoomRoutes.register(this);
        UpdateRoutes.serve(this);
        on("/h5/.*", r -> h5(r.path));
    }

    /** The page served at a path under /h5/ that no other route serves. */
    static String h5(String path) {
        return "<html><head><meta charset=\"utf-8\"><title>Page</title></head><body><h3>" + path + "</h3></body></html>";
    }

    /** A live's share QR picture (the detail's, the room's and the push detail's). */
    static String qrcode(int id) {
        return "/img/qrcode" + id + ".png";
    }

    static JSONObject legacy(JSONObject m) {
        JSONObject l = J("access_type", 1, "live_price", 0, "pushlivetype", 2, "rtc_type", 0, "is_show_reward", 0, "is_show_qrcode", 0, "qrcode_url", "");
        if (m.getJSONObject("legacy") != null) l.putAll(m.getJSONObject("legacy"));
        return l;
    }

    /** data.json's ad as the legacy ads read it (LiveAdBean): its cover as url, its target as ad_model and value, repeat 0 (shown once). */
    JSONObject legacyAd(Req r) {
        JSONObject ad = db.getJSONObject("ad"); String model = Map.of("live", "live", "news", "news", "speaker", "expert").getOrDefault(ad.getString("module"), "webview");
        String value = model.equals("webview") ? r.base + "/h5/" + ad.getString("module") + "/" + ad.get("module_id") : ad.getString("module_id");
        return J("id", ad.get("id"), "url", ad.get("cover"), "ad_model", model, "value", value, "repeat", 0);
    }

    JSONObject file(Account a, String id) {
        return a.files.stream().filter(f -> f.getString("id").equals(id)).findFirst().orElseThrow(() -> new Fail(404, "文件不存在"));
    }

    void removeTree(Account a, String id) {
        a.files.removeIf(f -> f.getString("id").equals(id));
        a.files.stream().filter(f -> f.getString("pid").equals(id)).map(f -> f.getString("id")).toList().forEach(c -> removeTree(a, c));
    }

    static long cents(double yuan) { return Math.round(yuan * 100); }

    JSONObject card(Account a, int id) {
        return a.cards.stream().filter(c -> c.getIntValue("id") == id).findFirst().orElseThrow(() -> new Fail(404, "账户不存在"));
    }

    JSONObject legacyUser(Account a) {
        return J("id", a.id(), "mobile", a.info.get("mobile"), "email", a.info.getOrDefault("email", ""), "nickname", a.info.get("nickname"), "avatar", a.info.get("avatar"),
                "introduce", a.info.get("introduce"), "hospital_id", a.info.get("hospital_id"), "hospital_name", a.info.get("hospital_name"),
                "city_id", a.info.get("city_id"), "city_name", a.info.get("city_name"), "province_id", a.info.get("province_id"), "province_name", a.info.get("province_name"),
                "disease_insterest", a.info.getOrDefault("disease_insterest", ""), "auth_level", 0, "totalscore", a.info.getIntValue("totalscore"), "availablescore", a.info.getIntValue("availablescore"), "sharetoken", a.sharetoken);
    }

    boolean toggle(Account a, String mark, boolean on) {
        if (on) a.marks.add(mark); else a.marks.remove(mark);
        return on;
    }

    List<JSONObject> search(String type, String word, Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (String m : MODULES) if (type.isEmpty() || type.equals("all") || type.equals(m)) out.addAll(items(m, o -> matches(o, word), r));
        return out.stream().peek(o -> o.putIfAbsent("title", o.getString("name"))).toList();
    }

    List<JSONObject> searchRows(String type, String word, Req r) {
        List<JSONObject> rows = new ArrayList<>();
        for (String m : MODULES) {
            if (!(type.isEmpty() || type.equals("all") || type.equals(m))) continue;
            List<JSONObject> its = items(m, o -> matches(o, word), r).stream()
                    .peek(o -> o.fluentPut("tag", tagOf(m)).fluentPut("tag_bg_color", "#2F6BFF").putIfAbsent("title", o.getString("name"))).toList();
            if (!its.isEmpty()) rows.add(row(layoutOf(m), tagOf(m), its));
        }
        return rows;
    }
}
