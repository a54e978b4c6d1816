/*
 * Part of the server stand-in (see ApiServer): the legacy old/utils/ApiUrl routes that the old screens call through OkGo,
 * registered by ApiServer.routes(). Envelope code/error_msg/data as the other legacy routes; state is ApiServer's
 * (accounts, tokens, SMS codes, own lives, files, marks), plus short-video visits and topic posts kept here. WeChat's sign-in
 * isn't rebuilt: no WeChat code is granted, so /api/v1/wechatlogin and /api/v1/bindwechat always refuse.
 * /desktop/v1/launchlogin (a WeChat live link's launch_token, both starts) answers the account's login with its user_detail; an unknown token 401.
 * /api/v1/live/update: an own live (/api/v1/live/create) is edited by its creator only; a data.json meeting by its anchors,
 * never its start_time/end_time ("会议时间以主办方安排为准").
 * Short videos and topics come from data.json (short_videos, topics); a "company" is a meeting organizer: a department's live list
 * (no company_id) opens with a LayoutCompany banner for each organizer of its lives, whose page is the list by company_id.
 * A live's price (live_price) is in whole T币, cents kept as typed ("19.99"); only /api/v1/pushdetail answers it in fen.
 * /api/v1/strorageimgshow answers a stored certificate's picture (as its /img/ path serves it: the uploaded bytes) to its own account only;
 * a missing picture or a refused token by its HTTP status (404, 401), as an image loader reads it.
 */
package server;

import static server.ApiServer.J;
import static server.ApiServer.html;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.math.BigDecimal;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Registers the legacy routes on ApiServer through routes(); the handlers read the request through
 * Req and throw ApiServer.Fail with a status and message to refuse. Mutable state kept here has
 * three parts: per-video visit counters, which are added to data.json's visit_total; per-topic
 * post lists; and register tokens, which /api/v1/verfiycode issues and /api/v1/currency/register
 * consumes. Own lives in ApiServer.legacyLives are read and changed under a lock on that list, and
 * certificates, feedback and score under a lock on the account.
 */
final class LegacyRoutes {
    /** An answer sent as it is, outside the envelope (WeChat's own shape, lists with has_more beside code). */
    record Raw(String json) {}

    static final int PAGE = 10;
    final ApiServer s;
    final Map<Integer, AtomicInteger> visits = new ConcurrentHashMap<>();
    final Map<Integer, List<JSONObject>> posts = new ConcurrentHashMap<>();
    final Map<String, String> registering = new ConcurrentHashMap<>(); // user_register_token -> mobile or email

    LegacyRoutes(ApiServer s) { this.s = s; }

    static Raw raw(Object... kv) {
        return new Raw(JSON.toJSONString(J(kv), SerializerFeature.DisableCircularReferenceDetect, SerializerFeature.WriteMapNullValue));
    }

    long count(String mark) {
        return s.accounts.values().stream().distinct().filter(a -> a.marks.contains(mark)).count();
    }

    ApiServer.Account byTarget(String target) {
        return s.accounts.values().stream().filter(a -> target.equals(a.info.getString("mobile")) || target.equals(a.info.getString("email"))).findFirst().orElse(null);
    }

    static String target(ApiServer.Req r) {
        String t = r.s("target");
        if (!t.matches("1\\d{10}") && !t.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiServer.Fail(400, "请输入正确的手机号或邮箱");
        return t;
    }

    JSONObject detail(ApiServer.Account a) {
        return s.legacyUser(a).fluentPut("openid", a.info.getString("openid")).fluentPut("unionid", a.info.getString("unionid"));
    }

    List<JSONObject> companyMeetings(int company) {
        List<JSONObject> ms = s.all("meetings").stream().filter(m -> m.getJSONArray("organizer").toJavaList(JSONObject.class).stream()
                .anyMatch(o -> o.getIntValue("id") == company)).toList();
        if (ms.isEmpty()) throw new ApiServer.Fail(404, "机构不存在");
        return ms;
    }

    List<JSONObject> companyDiseases(int company) {
        Set<Integer> ids = companyMeetings(company).stream().map(m -> m.getIntValue("department_id")).collect(Collectors.toSet());
        return s.diseases().stream().filter(d -> ids.contains(d.getIntValue("id"))).toList();
    }

    JSONObject liveItem(JSONObject m, ApiServer.Req r) {
        JSONObject v = s.live(m, r), l = ApiServer.legacy(m);
        int id = m.getIntValue("id");
        return J("id", id, "live_id", id, "type", "live", "title", m.get("title"), "start_time", v.get("start_at"), "end_time", v.get("end_at"),
                "img_thumb", m.get("banner"), "img_big", m.get("banner"), "banner_url", m.get("banner"), "introduction", m.get("des"),
                "introduction_url", "/introduction", "live_status", v.get("live_status"), "access_type", l.get("access_type"),
                "pushlivetype", l.get("pushlivetype"), "createsource", 1, "share_url", "h5/live/" + id, "detail_url", r.base + "/h5/live/" + id,
                "created_at", v.get("start_at"), "video_sign", r.has("sign:" + id) ? 1 : 0);
    }

    /** Lives of the department (disease_id) and company (company_id) asked for; group 1 upcoming and on air, else past ones, latest first. */
    List<JSONObject> lives(ApiServer.Req r, int group) {
        int dis = r.i("disease_id", 0), company = r.i("company_id", 0);
        Stream<JSONObject> ms = (company > 0 ? companyMeetings(company) : s.all("meetings")).stream()
                .filter(m -> dis == 0 || m.getIntValue("department_id") == dis).map(m -> liveItem(m, r))
                .filter(l -> (l.getIntValue("live_status") < 3) == (group == 1));
        Comparator<JSONObject> byStart = Comparator.comparing(l -> l.getString("start_time"));
        return ms.sorted(group == 1 ? byStart : byStart.reversed()).toList();
    }

    static JSONObject group(int id, String title, int lives, int records) {
        return J("id", id, "title", title, "type", "live", "right_button_title", "更多", "icon", "/img/group" + id + ".png", "logo", "/img/group" + id + ".png",
                "banner", "/img/group" + id + ".png", "banner_title", title, "titlecolor", "#333333", "titlebgcolor", "#FFFFFF",
                "livecount", String.valueOf(lives), "recordcount", String.valueOf(records));
    }

    /** The organizer's banner on a department's live list: its lives upcoming and on air, and past, counted over all its meetings. */
    JSONObject company(JSONObject o, ApiServer.Req r) {
        int id = o.getIntValue("id");
        List<JSONObject> all = companyMeetings(id).stream().map(m -> liveItem(m, r)).toList();
        long lives = all.stream().filter(l -> l.getIntValue("live_status") < 3).count();
        String img = "/img/organizer" + id + ".png";
        return J("layout_type", "LayoutCompany", "group", group(id, o.getString("title"), (int) lives, (int) (all.size() - lives))
                .fluentPut("right_button_title", "机构主页").fluentPut("icon", img).fluentPut("logo", img).fluentPut("banner", img), "data", List.of());
    }

    /** A live's price in whole T币 as typed or stored (80, "19.99"); 0 when it is no number. */
    static BigDecimal price(Object typed) {
        try {
            return new BigDecimal(String.valueOf(typed).trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    static <T> List<T> slice(List<T> items, int page, int size) {
        int from = Math.min(items.size(), (Math.max(1, page) - 1) * Math.max(1, size));
        return items.subList(from, Math.min(items.size(), from + Math.max(1, size)));
    }

    /** Items by id after the cursor last_id (ascending ids) or before it (descending), at most limit of them. */
    static List<JSONObject> after(List<JSONObject> items, ApiServer.Req r, boolean descending, String limitKey) {
        int last = r.i("last_id", 0);
        return items.stream().sorted(Comparator.comparingInt((JSONObject o) -> (descending ? -1 : 1) * o.getIntValue("id")))
                .filter(o -> last <= 0 || (descending ? o.getIntValue("id") < last : o.getIntValue("id") > last))
                .limit(Math.max(1, r.i(limitKey, PAGE))).toList();
    }

    JSONObject ownLive(ApiServer.Account a, int id) {
        synchronized (s.legacyLives) {
            return s.legacyLives.stream().filter(l -> l.getIntValue("id") == id && l.getIntValue("uasid") == a.id()).findFirst()
                    .orElseThrow(() -> new ApiServer.Fail(404, "直播不存在"));
        }
    }

    /** The live of the id as the detail routes read a meeting (its fields, start_at, end_at and live_status): one of data.json's
     *  meetings, or an own live (own). */
    static JSONObject anyLive(ApiServer s, int id, ApiServer.Req r) {
        JSONObject own = own(s, id);
        return own != null ? own : s.live(s.find("meetings", id), r);
    }

    /** The own live of the id made by /api/v1/live/create as a meeting, or null: its creator is its anchor, its speak_ids are its
     *  speaker_ids, its first disease id its department_id, no organizer, its slide switch its ppt_visible, the create page's settings
     *  as posted its jsdata, the slides picked for it (/api/v2/select/file) its files, and the speakers its anchor named (/api/v1/changespeaker). */
    static JSONObject own(ApiServer s, int id) {
        synchronized (s.legacyLives) {
            for (JSONObject l : s.legacyLives) {
                if (l.getIntValue("id") != id) continue;
                String anchor = s.accounts.values().stream().filter(a -> a.id() == l.getIntValue("uasid")).findFirst().map(a -> a.info.getString("mobile")).orElse("");
                List<Integer> departments = ids(l.getString("disease_ids"));
                return J("id", id, "title", l.get("title"), "des", l.get("introduction"), "banner", l.getString("img_thumb").isEmpty() ? "/img/live" + id + ".png" : l.get("img_thumb"),
                        "speaker_ids", ids(l.getString("speak_ids")), "department_id", departments.isEmpty() ? 0 : departments.get(0), "organizer", new JSONArray(),
                        "start_at", l.get("start_time"), "end_at", l.get("end_time"), "live_status", status(l), "legacy", J("access_type", l.getString("access_type").isEmpty() ? 1 : l.getIntValue("access_type"),
                                "live_password", l.get("zs_watch_password"), "live_price", price(l.get("live_price")), "pushlivetype", l.getIntValue("pushlivetype"), "anchors", List.of(anchor), "speakers", l.get("speakers"),
                                "ppt_visible", l.getIntValue("slide"), "jsdata", l.get("jsdata"), "files", l.get("files")));
            }
        }
        return null;
    }

    /** The numbers of a comma-separated list of ids. */
    static List<Integer> ids(String csv) {
        return Arrays.stream(csv.split(",")).filter(x -> x.matches("\\d+")).map(Integer::valueOf).toList();
    }

    /** A meeting as /api/v1/live/update edits an own live (the fields it takes, and the times it checks them against). */
    JSONObject asOwnLive(JSONObject m, ApiServer.Req r) {
        JSONObject l = ApiServer.legacy(m), v = s.live(m, r);
        return J("title", m.get("title"), "introduction", m.get("des"), "img_thumb", m.get("banner"), "access_type", l.getString("access_type"),
                "zs_watch_password", l.getOrDefault("live_password", ""), "live_price", l.get("live_price"), "disease_ids", m.getString("department_id"),
                "speak_ids", m.getJSONArray("speaker_ids").stream().map(String::valueOf).collect(Collectors.joining(",")), "slide", l.getIntValue("ppt_visible"),
                "start_time", v.get("start_at"), "end_time", v.get("end_at"));
    }

    static int status(JSONObject l) {
        String now = ApiServer.stamp();
        return now.compareTo(l.getString("start_time")) < 0 ? 1 : now.compareTo(l.getString("end_time")) < 0 ? 2 : 3;
    }

    JSONObject operation(JSONObject l, ApiServer.Req r) {
        JSONObject d = new JSONObject(true);
        d.putAll(l);
        List<String> ids = Arrays.asList(l.getString("disease_ids").split(","));
        return J("layout_type", "LayoutLive", "group", null, "data", d.fluentPut("live_status", status(l)).fluentPut("topics_id", l.get("id"))
                .fluentPut("room_id", 10000 + l.getIntValue("id")).fluentPut("share_url", "h5/live/" + l.get("id")).fluentPut("type", "live")
                .fluentPut("createsource", 2).fluentPut("disease", s.diseases().stream().filter(x -> ids.contains(x.getString("id"))).toList())
                .fluentPut("img_thumb", l.getString("img_thumb").isEmpty() ? "/img/live" + l.get("id") + ".png" : l.get("img_thumb")));
    }

    JSONObject topic(int id) {
        for (JSONObject t : s.all("topics")) if (t.getIntValue("id") == id) return t;
        synchronized (s.legacyLives) {
            return s.legacyLives.stream().filter(l -> l.getIntValue("id") == id).findFirst()
                    .map(l -> J("id", id, "title", l.get("title"), "topicimg", l.getString("img_thumb").isEmpty() ? "/img/live" + id + ".png" : l.get("img_thumb")))
                    .orElseThrow(() -> new ApiServer.Fail(404, "话题不存在"));
        }
    }

    JSONObject shortVideo(int id, ApiServer.Req r) {
        JSONObject v = s.find("short_videos", id);
        return J("id", id, "topic_id", v.get("topic_id"), "title", v.get("title"), "summary", v.get("summary"), "thumb_img", v.get("thumb_img"),
                "url", v.get("url"), "is_laud", r.has("laud:" + id) ? 1 : 0, "laud_total", count("laud:" + id),
                "commentTotal", posts.getOrDefault(v.getIntValue("topic_id"), List.of()).size(),
                "visit_total", v.getIntValue("visit_total") + visits.computeIfAbsent(id, k -> new AtomicInteger()).get());
    }

    List<JSONObject> speakerLives(int speaker, ApiServer.Req r) {
        return s.all("meetings").stream().filter(m -> m.getJSONArray("speaker_ids").contains(speaker)).map(m -> liveItem(m, r))
                .map(l -> J("id", l.get("id"), "live_id", l.get("id"), "title", l.get("title"), "img_thumb", l.get("img_thumb"),
                        "time", l.get("start_time"), "viewmember", count("sign:" + l.get("id")))).toList();
    }

    void routes() {
        // departments
        s.on("/api/v1/disease", r -> s.diseases().stream().map(d -> J("id", d.get("id"), "title", d.get("title"),
                "selected", r.user != null && r.user.info.getJSONArray("department_ids").contains(d.getIntValue("id")))).toList());
        s.on("/api/v1/companydisease", r -> companyDiseases(r.i("company_id", 0)));
        s.on("/api/v1/companyseeting", r -> { r.auth(); int company = r.i("company_id", 0);
            return J("company_id", company, "disease_ids", (company == 0 ? s.diseases() : companyDiseases(company)).stream().map(d -> d.getString("id")).collect(Collectors.joining(",")),
                    "disease", J("select", 1, "visible", 1), "speak", J("visible", 1, "menu", List.of(J("title", "我关注的", "type", 1), J("title", "全部讲者", "type", 0))),
                    "accesstype", J("type", 1, "visible", 1),
                    "pushlivetype", 2, "ppt", J("visible", 1, "enabled", 0)); });

        // images and certificates (multipart; the file part gives its name, its bytes are kept under each path handed out)
        s.on("/api/v1/uploadimg", r -> { ApiServer.Account a = r.auth();
            if (r.s("img").isEmpty()) throw new ApiServer.Fail(400, "请选择图片");
            String file = r.keep("/img/upload_" + a.id() + "_" + s.seq.incrementAndGet() + ".png");
            JSONObject thumb = new JSONObject(true);
            for (String k : r.p.keySet()) if (k.matches("thumb\\[\\d+]")) thumb.put(r.s(k), r.keep(file.replace(".png", "_" + r.s(k).replace(',', 'x') + ".png")));
            return J("file", file, "thumb", thumb); });
        s.on("/api/v1/certificatelist", r -> { JSONObject c = r.auth().info.getJSONObject("certificates"), o = new JSONObject(true);
            for (String k : List.of("idcard_front", "idcard_back", "cyzs", "yszgz")) o.put(k, c == null ? "" : c.getOrDefault(k, ""));
            for (String k : List.of("idcard", "cyzs", "yszgz")) o.fluentPut(k + "_status", c == null ? 0 : c.getIntValue(k + "_status")).put(k + "_error", "");
            return o; });
        s.on("/api/v1/certificateupload", r -> { ApiServer.Account a = r.auth();
            if (!Set.of("idcard_front", "idcard_back", "cyzs", "yszgz").contains(r.s("type"))) throw new ApiServer.Fail(400, "证件类型错误");
            if (r.s("img").isEmpty()) throw new ApiServer.Fail(400, "请选择图片");
            String file = r.keep("/img/cert_" + a.id() + "_" + s.seq.incrementAndGet() + ".png");
            synchronized (a) {
                JSONObject c = a.info.getJSONObject("certificates");
                if (c == null) a.info.put("certificates", c = new JSONObject(true));
                c.fluentPut(r.s("type"), file).put(r.s("type").replace("_front", "").replace("_back", "") + "_status", 1);
            }
            return J("file", file); });

        // a stored certificate (its path as /api/v1/certificatelist answers it, with or without this host) for its own account: the path's picture
        s.picture("/api/v1/strorageimgshow", r -> { JSONObject c = r.auth().info.getJSONObject("certificates"); String path = r.s("path").replaceFirst("^https?://[^/]+", "");
            if (path.isEmpty() || c == null || !c.containsValue(path)) throw new ApiServer.Fail(404, "图片不存在");
            return s.image(path); });

        // register, bind, reset: codes are printed as /v1/user/send/sms prints them
        s.on("/api/v1/registercode", r -> { String t = target(r), type = r.s("type");
            ApiServer.Account owner = byTarget(t);
            if (!Set.of("register", "bind", "forget").contains(type)) throw new ApiServer.Fail(400, "验证码类型错误");
            if (!type.equals("forget") && owner != null) throw new ApiServer.Fail(400, type.equals("bind") ? "该账号已被绑定" : "该账号已注册");
            if (type.equals("forget") && owner == null) throw new ApiServer.Fail(404, "账号不存在");
            s.sendCode(t, type);
            return null; });
        s.on("/api/v1/verfiycode", r -> { String t = target(r);
            if (byTarget(t) != null) throw new ApiServer.Fail(400, "该账号已注册");
            s.checkCode(t, r.s("type"), r.s("code"));
            String token = UUID.randomUUID().toString().replace("-", "");
            registering.put(token, t);
            return J("user_register_token", token, "bind_public_disease", s.diseases().get(0).get("id")); });
        s.on("/api/v1/currency/register", r -> {
            String t = registering.get(r.s("user_register_token"));
            if (t == null || !t.equals(r.s("target"))) throw new ApiServer.Fail(400, "请重新获取验证码");
            if (r.s("nickname").isEmpty() || r.s("nickname").length() > 20) throw new ApiServer.Fail(400, "昵称须为 1 到 20 个字");
            synchronized (s.accounts) {
                if (byTarget(t) != null) throw new ApiServer.Fail(400, "该账号已注册");
                ApiServer.Account a = new ApiServer.Account();
                s.setPassword(a, r.s("password"), r.s("password_confirmation"));
                a = s.newAccount(t, "86");
                a.password = r.s("password");
                if (t.contains("@")) a.info.fluentPut("email", t).put("mobile", "");
                a.info.put("nickname", r.s("nickname"));
                for (String k : List.of("hospital_id", "hospital_name", "province_id", "province_name", "city_id", "city_name"))
                    if (!r.s(k).isEmpty()) a.info.put(k, r.s(k));
                for (String d : r.s("disease_id").split(",")) if (d.matches("\\d+")) a.info.getJSONArray("department_ids").add(Integer.parseInt(d));
                registering.remove(r.s("user_register_token"));
                return J("user_detail", detail(a));
            } });
        s.on("/api/v1/bind(mobile|mail)", r -> { ApiServer.Account a = r.auth(); String t = target(r), key = r.m.group(1).equals("mail") ? "email" : "mobile";
            if (key.equals("email") != t.contains("@")) throw new ApiServer.Fail(400, key.equals("email") ? "请输入正确的邮箱" : "请输入正确的手机号");
            synchronized (s.accounts) {
                ApiServer.Account owner = byTarget(t);
                if (owner != null && owner != a) throw new ApiServer.Fail(400, "该账号已被绑定");
                s.checkCode(t, "bind", r.s("code"));
                if (!r.s("password").isEmpty()) s.setPassword(a, r.s("password"), r.s("password"));
                if (key.equals("mobile")) { s.accounts.values().remove(a); s.accounts.put(t, a); }
                a.info.put(key, t);
            }
            return J("user_detail", detail(a)); });
        s.on("/api/v1/currency/forget_password", r -> { String t = target(r); ApiServer.Account a = byTarget(t);
            if (a == null) throw new ApiServer.Fail(404, "账号不存在");
            s.checkCode(t, "forget", r.s("code"));
            s.setPassword(a, r.s("password"), r.s("password"));
            return null; });

        // WeChat, server side: WeChat's sign-in isn't rebuilt, so no code is ever granted (and no grant signs in or binds)
        s.on("/api/v1/wechat_access_token", r -> raw("errcode", 40029, "errmsg", "invalid code"));
        s.on("/api/v1/(wechatlogin|bindwechat)", r -> { throw new ApiServer.Fail(400, "微信授权已失效，请重新授权"); });
        // a WeChat link's launch_token (form or JSON body): both starts read the legacy LoginBean, tokens and user_detail
        s.on("/desktop/v1/launchlogin", r -> { ApiServer.Account a = s.accounts.values().stream().filter(x -> x.launchtoken.equals(r.s("launch_token"))).findFirst()
                .orElseThrow(() -> new ApiServer.Fail(401, "登录链接已失效，请重新登录"));
            return s.login(a).fluentPut("user_detail", detail(a)); });

        // short videos and their topics
        s.on("/api/v2/getshortvideos", r -> after(s.all("short_videos"), r, true, "limit").stream()
                .map(v -> J("id", v.get("id"), "title", v.get("title"), "journal", v.get("journal"), "thumb_img", v.get("thumb_img"), "created_at", v.get("created_at"))).toList());
        s.on("/api/v2/shortvideoinfo", r -> { s.find("short_videos", r.i("id", 0)); visits.computeIfAbsent(r.i("id", 0), k -> new AtomicInteger()).incrementAndGet();
            return shortVideo(r.i("id", 0), r); });
        s.on("/api/v2/laud", r -> { ApiServer.Account a = r.auth(); s.find("short_videos", r.i("id", 0));
            s.toggle(a, "laud:" + r.i("id", 0), r.i("is_laud", 1) == 1);
            return J("is_laud", r.has("laud:" + r.i("id", 0)) ? 1 : 0, "laud_total", count("laud:" + r.i("id", 0))); });
        s.on("/api/v1/topicinfo", r -> topic(r.i("topicid", 0)));
        s.on("/api/v1/topiclist", r -> { topic(r.i("topic_id", 0));
            List<JSONObject> all = posts.getOrDefault(r.i("topic_id", 0), List.of());
            synchronized (all) { return r.i("prev", 0) == 1 ? List.of() : List.copyOf(all.subList(Math.max(0, all.size() - Math.max(1, r.i("page_count", PAGE))), all.size())); } });
        s.on("/api/v1/topicstore", r -> { ApiServer.Account a = r.auth(); topic(r.i("topic_id", 0));
            if (r.s("info").isEmpty() && r.s("filepath").isEmpty()) throw new ApiServer.Fail(400, "请输入内容");
            JSONObject p = J("id", s.seq.incrementAndGet(), "topic_id", r.i("topic_id", 0), "parent_id", r.i("parent_id", 0), "uasid", a.id(),
                    "content", r.s("info"), "filepath", r.s("filepath"), "thumb_img", r.s("filepath"), "nickname", a.info.get("nickname"),
                    "avatar", a.info.get("avatar"), "updated_at", ApiServer.stamp());
            List<JSONObject> all = posts.computeIfAbsent(r.i("topic_id", 0), k -> Collections.synchronizedList(new ArrayList<>()));
            all.add(p);
            return p; });

        // experts (speakers), subscriptions, news
        s.on("/api/v2/speakinfo", r -> { JSONObject sp = s.find("speakers", r.i("speakinfo_id", 0)); int id = sp.getIntValue("id");
            List<JSONObject> lives = speakerLives(id, r);
            return J("islike", r.has("speaklike:" + id) ? 1 : 0, "speakerinfo", J("nickname", sp.get("name"), "joptitle", sp.get("job_title"),
                            "introduce", sp.get("intro"), "liketotal", count("speaklike:" + id), "header_img", sp.get("avatar"), "qrcode_url", "/img/qrcode_speaker" + id + ".png"),
                    "lives", J("total", lives.size(), "list", after(lives, r, true, "limit"))); });
        s.on("/api/v2/speak/like", r -> { ApiServer.Account a = r.auth(); int id = s.find("speakers", r.i("id", 0)).getIntValue("id");
            s.toggle(a, "speaklike:" + id, r.i("action", 1) == 1);
            return J("liketotal", count("speaklike:" + id)); });
        s.on("/api/v2/speaklive/more", r -> { int id = s.find("speakers", r.i("speakinfo_id", 0)).getIntValue("id");
            return J("list", after(speakerLives(id, r), r, true, "limit")); });
        s.on("/api/v2/getmoresubscribes", r -> after(s.all("specials"), r, false, "limit").stream().map(sp -> J("id", sp.get("id"), "title", sp.get("title"),
                "summary", sp.get("summary"), "pic", sp.get("subscribe_logo"), "is_follow", r.has("sub:" + sp.get("id")) ? 1 : 0,
                "action", J("model", "subscribe", "id", String.valueOf(sp.get("id")), "subscribe_id", String.valueOf(sp.get("id"))))).toList());
        s.on("/api/v2/subscribe/info", r -> { JSONObject sp = s.find("specials", r.i("id", 0));
            return J("id", sp.get("id"), "title", sp.get("title"), "action", J("model", "webview", "data", J("path", r.base + "/h5/subscribe/" + sp.get("id"), "title", sp.get("title")))); });
        s.on("/h5/subscribe/(\\d+)", r -> { JSONObject sp = s.find("specials", r.id(1));
            return html(sp.getString("title"), sp.getJSONArray("course_ids").stream().map(id -> "<li>" + s.find("courses", (Integer) id).get("title") + "</li>")
                    .collect(Collectors.joining("", "<p>" + sp.get("summary") + "</p><ul>", "</ul>"))); });
        s.on("/api/v2/subscribe/like", r -> { ApiServer.Account a = r.auth(); int id = s.find("specials", r.i("id", 0)).getIntValue("id");
            if (r.i("action", 0) != 1 && r.i("action", 0) != 2) throw new ApiServer.Fail(400, "操作类型错误");
            return J("is_follow", s.toggle(a, "sub:" + id, r.i("action", 0) == 1) ? 1 : 0); });
        s.on("/api/v1/newsdetaillink", r -> { int id = s.find("news", r.i("news_id", 0)).getIntValue("id");
            return J("id", id, "detail_url", "newsdetail"); });
        s.on("/api/v(1|2)/newsdetail", r -> { JSONObject n = s.find("news", r.i("id", 0));
            return html(n.getString("title"), "<p>" + n.get("intro") + "</p><small>" + n.get("created_at") + "</small>"); });

        // legacy live lists: department (disease_id) and company pages, more pages, own and attended lives
        s.on("/api/v(1|2)/livevideo", r -> { List<JSONObject> coming = lives(r, 1), past = lives(r, 2), out = new ArrayList<>();
            if (r.i("company_id", 0) <= 0) Stream.concat(coming.stream(), past.stream()).flatMap(l -> s.find("meetings", l.getIntValue("id")).getJSONArray("organizer")
                    .toJavaList(JSONObject.class).stream()).collect(Collectors.toMap(o -> o.getIntValue("id"), o -> o, (x, y) -> x, LinkedHashMap::new))
                    .values().forEach(o -> out.add(company(o, r)));
            if (!coming.isEmpty()) out.addAll(List.of(J("layout_type", "LayoutTitle", "group", group(1, "近期直播", coming.size(), past.size()), "data", List.of()),
                    J("layout_type", "LayoutColTwo", "group", group(1, "近期直播", coming.size(), past.size()), "data", coming)));
            if (!past.isEmpty()) out.addAll(List.of(J("layout_type", "LayoutTitle", "group", group(2, "历史直播", coming.size(), past.size()), "data", List.of()),
                    J("layout_type", "LayoutColTwo", "group", group(2, "历史直播", coming.size(), past.size()), "data", slice(past, 1, PAGE))));
            return out; });
        s.on("/api/v(1|2)/morevideo", r -> { List<JSONObject> all = lives(r, r.i("group_id", 2) == 1 ? 1 : 2), page = slice(all, r.i("page", 1), r.i("page_count", PAGE));
            Map<String, List<JSONObject>> days = page.stream().collect(Collectors.groupingBy(l -> l.getString("start_time").substring(0, 10), LinkedHashMap::new, Collectors.toList()));
            return raw("code", 200, "error_msg", "", "has_more", r.i("page", 1) * r.i("page_count", PAGE) < all.size(), "data", days.entrySet().stream()
                    .map(e -> J("layout_type", "LayoutColTwo", "group", J("title", e.getKey()), "data", e.getValue())).toList()); });
        s.on("/api/v1/mylive", r -> { ApiServer.Account a = r.auth();
            return after(s.all("meetings").stream().filter(m -> a.marks.contains("sign:" + m.get("id")) || a.marks.contains("livesub:" + m.get("id")))
                    .map(m -> liveItem(m, r)).toList(), r, true, "count"); });
        s.on("/api/v2/liveoperation", r -> { ApiServer.Account a = r.auth();
            synchronized (s.legacyLives) {
                List<JSONObject> own = s.legacyLives.stream().filter(l -> l.getIntValue("uasid") == a.id() && (r.i("unfinished", 0) != 1 || status(l) < 3))
                        .map(l -> operation(l, r)).toList();
                return slice(own, r.i("page", 1), r.i("page_count", PAGE));
            } });
        s.on("/api/v1/live/update", r -> { ApiServer.Account a = r.auth(); int id = r.i("id", 0);
            JSONObject m = s.all("meetings").stream().filter(x -> x.getIntValue("id") == id).findFirst().orElse(null);
            if (m != null && !RoomRoutes.role(s, m, "anchors").contains(a)) throw new ApiServer.Fail(403, "只有主播可以修改直播");
            if (m != null && (r.p.containsKey("start_time") || r.p.containsKey("end_time"))) throw new ApiServer.Fail(400, "会议时间以主办方安排为准");
            synchronized (s.legacyLives) {
                JSONObject l = m == null ? ownLive(a, id) : asOwnLive(m, r), next = new JSONObject(true);
                next.putAll(l);
                for (String k : List.of("title", "introduction", "access_type", "zs_watch_password", "live_price", "disease_ids", "speak_ids", "img", "img_thumb", "slide", "end_time"))
                    if (r.p.containsKey(k)) next.put(k, r.s(k));
                if (next.getString("title").isEmpty()) throw new ApiServer.Fail(400, "请输入直播标题");
                if ("2".equals(next.getString("access_type")) && next.getString("zs_watch_password").isEmpty()) throw new ApiServer.Fail(400, "请输入访问密码");
                if ("4".equals(next.getString("access_type")) && price(next.get("live_price")).signum() <= 0) throw new ApiServer.Fail(400, "请输入正确的定价");
                if (next.getString("end_time").compareTo(next.getString("start_time")) <= 0) throw new ApiServer.Fail(400, "请选择正确的直播时间");
                l.putAll(next);
                if (m == null) return operation(l, r).get("data");
                JSONObject legacy = m.getJSONObject("legacy") != null ? m.getJSONObject("legacy") : new JSONObject(true);
                List<Integer> speakers = ids(l.getString("speak_ids"));
                speakers.forEach(x -> s.find("speakers", x));
                String[] departments = l.getString("disease_ids").split(",");
                if (departments[0].matches("\\d+")) m.put("department_id", Integer.valueOf(departments[0]));
                m.fluentPut("title", l.get("title")).fluentPut("des", l.get("introduction")).fluentPut("banner", l.get("img_thumb")).fluentPut("speaker_ids", speakers)
                        .put("legacy", legacy.fluentPut("access_type", l.getIntValue("access_type")).fluentPut("live_password", l.get("zs_watch_password"))
                                .fluentPut("live_price", price(l.get("live_price"))).fluentPut("ppt_visible", l.getIntValue("slide")));
                return s.live(m, r);
            } });
        s.on("/api/v1/userrelations", r -> { ApiServer.Account a = r.auth();
            return s.all("speakers").stream().filter(sp -> !r.s("type").equals("1") || a.marks.contains("follow:" + sp.get("id")))
                    .map(sp -> J("uasid", sp.get("id"), "nickname", sp.get("name"), "avatar", sp.get("avatar"))).toList(); });

        // slides chosen for an own live from the courseware library
        s.on("/api/v2/select/file", r -> { ApiServer.Account a = r.auth(); JSONObject l = ownLive(a, r.i("live_id", 0));
            JSONArray files = new JSONArray();
            synchronized (a) { for (String id : r.s("filesystem_id").split(",")) if (!id.trim().isEmpty()) { JSONObject f = s.file(a, id.trim()); String n = f.getString("name");
                files.add(RoomRoutes.file(f.getIntValue("id"), n, n.substring(n.lastIndexOf('.') + 1).toLowerCase(), f.getString("originpath"))); } }
            if (files.isEmpty()) throw new ApiServer.Fail(400, "至少选择一套幻灯片");
            synchronized (s.legacyLives) { l.put("files", files); }
            return null; });
        s.on("/api/v2/checked/filelist", r -> { JSONObject l = ownLive(r.auth(), r.i("liveid", 0));
            synchronized (s.legacyLives) { return l.getJSONArray("files") == null ? List.of() : l.getJSONArray("files").stream().map(f -> J("id", ((JSONObject) f).get("id"))).toList(); } });

        // notices, collections, score, feedback
        s.on("/api/v1/systemnotice", r -> { ApiServer.Account a = r.auth();
            return html("系统消息", s.all("notices").stream().sorted((x, y) -> y.getString("created_at").compareTo(x.getString("created_at")))
                    .map(n -> "<div><b>" + n.get("title") + (a.marks.add("read:" + n.get("id")) ? " (新)" : "") + "</b><p>" + n.get("content") + "</p><small>" + n.get("created_at") + "</small></div>")
                    .collect(Collectors.joining())); });
        s.on("/api/v1/systemnoticedetail", r -> { ApiServer.Account a = r.auth(); JSONObject n = s.find("notices", r.i("id", 0));
            a.marks.add("read:" + n.get("id"));
            return html(n.getString("title"), "<p>" + n.get("content") + "</p><small>" + n.get("created_at") + "</small>"); });
        s.on("/api/v1/collectlist", r -> { ApiServer.Account a = r.auth(); List<JSONObject> out = new ArrayList<>();
            for (String module : List.of("live", "course", "news"))
                a.marks.stream().filter(m -> m.startsWith("fav:" + module + ":")).map(m -> Integer.parseInt(m.substring(5 + module.length()))).sorted().forEach(id -> {
                    JSONObject o = s.item(module, id, r);
                    out.add(J("id", out.size() + 1, "date", o.getString(module.equals("live") ? "start_at" : "created_at"), "type", module, "substance", null,
                            "detail", J("id", id, "title", o.get("title"), "img", o.get("cover"), "desc", o.getString(module.equals("news") ? "intro" : "desc"))));
                });
            return after(out, r, false, "count").stream().map(o -> J("layout_type", "LayoutCollect", "group", null, "data", o)).toList(); });
        s.on("/api/v1/scoredetail", r -> { ApiServer.Account a = r.auth();
            synchronized (a) {
                return J("customerscore", J("availablescore", a.info.getIntValue("availablescore"), "totalscore", a.info.getIntValue("totalscore")),
                        "scorelist", after(a.gifts.stream().filter(g -> g.getIntValue("price") > 0).map(g -> J("id", g.get("id"), "note", "赠送礼物",
                                "score", -g.getIntValue("price"), "created_at", g.get("created_at"))).toList(), r, true, "count"));
            } });
        s.on("/api/v1/feedback", r -> { ApiServer.Account a = r.auth();
            if (r.s("substance").isEmpty()) throw new ApiServer.Fail(400, "请填写反馈内容");
            synchronized (a) { a.feedback.add(J("id", s.seq.incrementAndGet(), "content", r.s("substance"), "created_at", ApiServer.stamp(), "notice", 1)); }
            return null; });
        s.on("/api/v1/feedback/notice", r -> { ApiServer.Account a = r.auth();
            synchronized (a) { return J("count", a.feedback.stream().filter(f -> f.getIntValue("notice") == 1).count()); } });
        s.on("/api/v1/cancel/feedback/notice", r -> { ApiServer.Account a = r.auth();
            synchronized (a) { a.feedback.forEach(f -> f.remove("notice")); }
            return null; });

        // pages the old screens open in a web view
        s.on("/liveticket/store", r -> r.user == null ? html("直播门票", "<p>请先登录</p>") : html("直播门票", s.all("meetings").stream()
                .filter(m -> ApiServer.legacy(m).getIntValue("access_type") == 4).map(m -> "<li>" + m.get("title") + " " + ApiServer.legacy(m).get("live_price") + " T币 "
                        + (r.has("bought:live:" + m.get("id")) ? "已购买" : "未购买") + "</li>").collect(Collectors.joining("", "<ul>", "</ul>"))));
        s.on("/wallet/recharge", r -> r.user == null ? html("充值", "<p>请先登录</p>")
                : html("充值", "<p>当前余额 " + (r.user.recharge + r.user.gift) + " T币</p><p>请在应用内选择充值金额</p>"));
        s.on("/wallet/bills/(\\d+)", r -> r.user == null ? html("账单详情", "<p>请先登录</p>") : r.user.records.stream().filter(x -> x.getIntValue("id") == r.id(1)).findFirst()
                .map(x -> html("账单详情", "<p>" + x.get("model_des") + "</p><p>" + x.get("t_coin") + " T币</p><p>" + x.get("created_at") + "</p>"))
                .orElse(html("账单详情", "<p>账单不存在</p>")));
    }
}
