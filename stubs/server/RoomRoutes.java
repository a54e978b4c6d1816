/*
 * Part of the REST server stand-in (ApiServer): what the legacy live rooms read besides the detail and the room
 * config. Registered by ApiServer.routes(); the rules are listed in ApiServer's header.
 *
 * Roles: a meeting's "legacy" block names its speakers ("speakers") and anchors ("anchors") by account mobile.
 * Surveys: data.json "surveys" (live_id, title, is_show, questions with options); the anchors of the live show or
 *          hide them, each account answers each survey once, answers are counted per option.
 * Room statistics (GET /?type=live_setup,wechat_online,wechat_online_users&room_id=): members online, distinct
 *          visitors and hours open from the room socket; nobody comes through WeChat here (wechat_online 0).
 * Push detail, files and screen share are worked out from the live (legacy "ppt_visible": the speaker still has
 *          to upload slides, the push detail's slide; "jsdata": an own live's create-page settings as posted, the push
 *          detail's jsdata, else {"ppt":{"visible":ppt_visible}}; "files": the slides with their size and print_status, an own live's those picked from its
 *          creator's courseware library by /api/v2/select/file; else one converted PDF named after the meeting,
 *          /h5/file/{id}; a file's size is that of the page served at its originpath). The push detail's one 2D push
 *          line publishes to and plays from the stream that /api/v1/videodetail's liveline plays; its speak lists the
 *          live's speaker accounts, then its speaker_ids speakers, and its disease the live's department. Its live_price is
 *          in fen (UpdateLiveActivity shows it / 100): the live's whole-T币 price times 100.
 * Files (/api/v1/filedirlist/{live}): all the live's files, release 1 on the released one. A room releases one of
 *          them (/api/v1/filerelease/{live}, fileid; a file the live doesn't have is refused, 404 文件不存在); until
 *          then its first file counts as released. /api/v1/filelist/{live} answers {"list": files} with the same
 *          fields (id, name, type, originpath, size), only the released one when release=1.
 * Reward (/api/v1/videoreward, live_id, score): only in a live whose legacy "is_show_reward" is 1; takes the score from the
 *          user's points (kept with the gifts, listed by /api/v1/scoredetail), answers data.availablescore, refuses more than held (402).
 * Speaker switch (/api/v1/changespeaker, live_id, speaker_uasid, is_speaker 1/0): an anchor of the live adds the account to its
 *          speakers or takes it off (a meeting's legacy "speakers", an own live's record's), so /api/v1/videodetail's speak and
 *          the room follow; answers the live's speak. An unknown live (404 内容不存在) or account (404 用户不存在), or a caller
 *          who is not its anchor (403), is refused.
 * Mute (/api/v2/topicforbiduser, topic_id, forbid_uasid, status 1/0, forbid_time): a signed-in caller adds the account to the topic's
 *          muted set or takes it off, kept per topic_id as sent; each change prints "[forbid] topic <topic_id>: <muted ids, sorted>" on
 *          this console. An unknown account (404 用户不存在) or a status other than 1 or 0 (400) is refused.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

final class RoomRoutes {
    private final ApiServer s;
    /** survey id -> is_show set by an anchor; survey id -> account id -> answers. */
    private final Map<Integer, Integer> shown = new ConcurrentHashMap<>();
    private final Map<Integer, Map<Integer, JSONArray>> answers = new ConcurrentHashMap<>();
    /** live id -> the id of the file its room released last. */
    private final Map<Integer, Integer> released = new ConcurrentHashMap<>();
    /** topic_id as sent -> the ids of the accounts muted in it. */
    private final Map<String, Set<Integer>> muted = new ConcurrentHashMap<>();

    private RoomRoutes(ApiServer s) { this.s = s; }

    static void register(ApiServer s) { new RoomRoutes(s).routes(); }

    /** Accounts named by mobile under key ("speakers", "anchors") of the meeting's legacy block. */
    static List<ApiServer.Account> role(ApiServer s, JSONObject m, String key) {
        JSONArray mobiles = ApiServer.legacy(m).getJSONArray(key);
        if (mobiles == null) return List.of();
        return mobiles.stream().map(x -> s.accounts.get(String.valueOf(x))).filter(Objects::nonNull).toList();
    }

    /** The stored speaker mobiles of live id, made when absent: an own live's record's (LegacyRoutes.own hands them on in its
     *  legacy block), else the data.json meeting's legacy block's. */
    static JSONArray speakers(ApiServer s, int id) {
        JSONObject holder = null;
        synchronized (s.legacyLives) {
            for (JSONObject l : s.legacyLives) if (l.getIntValue("id") == id) holder = l;
        }
        if (holder == null) {
            JSONObject m = s.find("meetings", id);
            synchronized (m) { holder = m.getJSONObject("legacy") != null ? m.getJSONObject("legacy") : m.fluentPut("legacy", new JSONObject()).getJSONObject("legacy"); }
        }
        synchronized (holder) {
            return holder.getJSONArray("speakers") != null ? holder.getJSONArray("speakers") : holder.fluentPut("speakers", new JSONArray()).getJSONArray("speakers");
        }
    }

    /** Whether the account speaks or anchors in the meeting: let past its ticket and password checks. */
    static boolean onStage(ApiServer s, JSONObject m, ApiServer.Account a) {
        return role(s, m, "speakers").contains(a) || role(s, m, "anchors").contains(a);
    }

    static boolean anchorOf(ApiServer s, int meetingId, ApiServer.Account a) {
        return s.all("meetings").stream().anyMatch(m -> m.getIntValue("id") == meetingId && role(s, m, "anchors").contains(a));
    }

    static List<JSONObject> speak(ApiServer s, JSONObject m) {
        return role(s, m, "speakers").stream().map(a -> ApiServer.J("id", a.id(), "uasid", a.id(), "nickname", a.info.get("nickname"), "username", a.info.get("nickname"),
                "header_img", a.info.get("avatar"), "header_img_thum", a.info.get("avatar"), "header_img_small", a.info.get("avatar"), "joptitle", a.info.getOrDefault("introduce", ""))).toList();
    }

    /** The live's speaker_ids speakers in the form of speak, by their speaker id (as /api/v1/userrelations lists them). */
    static List<JSONObject> listed(ApiServer s, JSONObject m) {
        return s.all("speakers").stream().filter(p -> m.getJSONArray("speaker_ids").contains(p.getIntValue("id"))).map(p -> ApiServer.J("id", p.get("id"),
                "uasid", p.get("id"), "nickname", p.get("name"), "username", p.get("name"), "header_img", p.get("avatar"), "header_img_thum", p.get("avatar"),
                "header_img_small", p.get("avatar"), "joptitle", p.get("job_title"))).toList();
    }

    static List<JSONObject> zhubo(ApiServer s, JSONObject m) {
        return role(s, m, "anchors").stream().map(a -> ApiServer.J("id", a.id(), "nickname", a.info.get("nickname"), "header_img", a.info.get("avatar"))).toList();
    }

    /** The meeting's slides: legacy "files", else one PDF named after it. */
    static List<JSONObject> files(JSONObject m) {
        JSONArray f = ApiServer.legacy(m).getJSONArray("files");
        int id = m.getIntValue("id");
        return f != null ? f.toJavaList(JSONObject.class) : List.of(file(id * 100 + 1, m.get("title") + ".pdf", "pdf", "/h5/file/" + id));
    }

    /** A converted slide set served at path, sized as the page served there. */
    static JSONObject file(int id, String name, String type, String path) {
        return ApiServer.J("id", id, "name", name, "type", type, "originpath", path, "size", ApiServer.h5(path).getBytes(StandardCharsets.UTF_8).length, "print_status", "finished");
    }

    /** Live m's files as the rooms read them, release 1 on the one released (until a release: the first). */
    List<JSONObject> roomFiles(JSONObject m) {
        List<JSONObject> fs = files(m);
        int shown = released.getOrDefault(m.getIntValue("id"), fs.get(0).getIntValue("id"));
        return fs.stream().map(f -> ApiServer.J("id", f.get("id"), "name", f.get("name"), "type", f.get("type"), "originpath", f.get("originpath"),
                "release", f.getIntValue("id") == shown ? 1 : 0, "print_status", f.get("print_status"), "sha1val", RoomSocketServer.md5(f.getString("originpath")),
                "size", f.get("size"), "is_print", 0, "live_id", m.get("id"))).toList();
    }

    List<JSONObject> surveys(int liveId) {
        return s.all("surveys").stream().filter(v -> v.getIntValue("live_id") == liveId).toList();
    }

    static boolean hasSurvey(ApiServer s, int liveId) {
        return s.db.getJSONArray("surveys") != null && s.all("surveys").stream().anyMatch(v -> v.getIntValue("live_id") == liveId);
    }

    int isShow(JSONObject v) { return shown.getOrDefault(v.getIntValue("id"), v.getIntValue("is_show")); }

    JSONObject detail(JSONObject v, ApiServer.Account a) {
        int id = v.getIntValue("id");
        Map<Integer, JSONArray> done = answers.getOrDefault(id, Map.of());
        List<JSONObject> qs = v.getJSONArray("questions").toJavaList(JSONObject.class).stream().map(q -> {
            JSONObject o = ApiServer.J("id", q.get("id"), "survey_id", id, "type", q.get("type"), "title", q.get("title"), "introduction", q.getOrDefault("introduction", ""),
                    "answer", "", "is_must", q.getIntValue("is_must"), "is_only_int", q.getIntValue("is_only_int"), "min_num", q.getFloatValue("min_num"), "max_num", q.getFloatValue("max_num"));
            JSONArray opts = Optional.ofNullable(q.getJSONArray("options")).orElse(new JSONArray());
            o.put("options", opts.toJavaList(JSONObject.class).stream().map(op -> ApiServer.J("id", op.get("id"), "question_id", q.get("id"), "title", op.get("title"),
                    "sort", op.getIntValue("sort"), "isrightkey", op.getIntValue("isrightkey"), "ratio", ratio(done, q.getIntValue("id"), op.getIntValue("id")))).toList());
            return o;
        }).toList();
        return ApiServer.J("show_result", done.containsKey(a.id()) ? 1 : 0, "survey", ApiServer.J("id", id, "title", v.get("title")), "questions", qs);
    }

    /** Percentage of the answers to question qid that picked option oid. */
    static int ratio(Map<Integer, JSONArray> done, int qid, int oid) {
        int all = 0, picked = 0;
        for (JSONArray sheet : done.values())
            for (Object o : sheet) {
                JSONObject ans = (JSONObject) o;
                if (ans.getIntValue("qid") != qid) continue;
                all++;
                if (ans.getJSONArray("answer").contains(oid)) picked++;
            }
        return all == 0 ? 0 : picked * 100 / all;
    }

    JSONObject survey(ApiServer.Req r) {
        return s.find("surveys", r.i("survey_id", 0));
    }

    void routes() {
        s.on("/api/v2/getsurveylist", r -> {
            r.auth();
            int live = r.i("model_id", 0);
            s.find("meetings", live);
            boolean all = anchorOf(s, live, r.user);
            return surveys(live).stream().filter(v -> all || r.s("is_show").isEmpty() || isShow(v) == r.i("is_show", 1))
                    .map(v -> ApiServer.J("id", v.get("id"), "title", v.get("title"), "is_show", isShow(v))).toList();
        });
        s.on("/api/v2/getsurveydetail", r -> detail(survey(r), r.auth()));
        s.on("/api/v1/live/usersurvey", r -> {
            JSONObject v = survey(r), d = detail(v, r.auth());
            JSONObject result = new JSONObject();
            for (Object q : d.getJSONArray("questions"))
                for (Object op : ((JSONObject) q).getJSONArray("options")) result.put(((JSONObject) op).getString("id"), ((JSONObject) op).get("ratio"));
            return ApiServer.J("show_result", d.get("show_result"), "detail", d, "result", result.toJSONString());
        });
        s.on("/api/v2/editsurveyisshow", r -> {
            JSONObject v = survey(r);
            if (!anchorOf(s, v.getIntValue("live_id"), r.auth())) throw new ApiServer.Fail(403, "只有主播可以发布问卷");
            shown.put(v.getIntValue("id"), r.i("is_show", 0) == 1 ? 1 : 0);
            return ApiServer.J("is_show", isShow(v));
        });
        s.on("/api/v2/submitanswers", r -> {
            ApiServer.Account a = r.auth();
            JSONObject v = survey(r);
            if (v.getIntValue("live_id") != r.i("model_id", 0)) throw new ApiServer.Fail(400, "问卷不属于该直播");
            JSONArray sheet;
            try {
                sheet = JSON.parseArray(r.s("answers"));
            } catch (RuntimeException e) {
                throw new ApiServer.Fail(400, "答案格式错误");
            }
            if (sheet == null) throw new ApiServer.Fail(400, "答案格式错误");
            List<JSONObject> qs = v.getJSONArray("questions").toJavaList(JSONObject.class);
            for (int i = 0; i < qs.size(); i++) {
                JSONObject q = qs.get(i);
                JSONArray given = sheet.stream().map(o -> (JSONObject) o).filter(o -> o.getIntValue("qid") == q.getIntValue("id"))
                        .map(o -> o.getJSONArray("answer")).filter(Objects::nonNull).findFirst().orElse(new JSONArray());
                given.removeIf(x -> x == null || x.toString().isEmpty());
                if (q.getIntValue("is_must") == 1 && given.isEmpty()) throw new ApiServer.Fail(400, "第" + (i + 1) + "题为必答题，请先回答");
                JSONArray opts = q.getJSONArray("options");
                if (opts != null && !given.stream().allMatch(x -> opts.stream().anyMatch(op -> ((JSONObject) op).getString("id").equals(x.toString()))))
                    throw new ApiServer.Fail(400, "选项不存在");
            }
            Map<Integer, JSONArray> done = answers.computeIfAbsent(v.getIntValue("id"), k -> new ConcurrentHashMap<>());
            if (done.putIfAbsent(a.id(), sheet) != null) throw new ApiServer.Fail(400, "您已提交过该问卷");
            return ApiServer.J("survey_id", v.get("id"), "answered", done.size());
        });
        s.on("/api/v1/pushdetail", r -> {
            ApiServer.Account a = r.auth();
            JSONObject m = LegacyRoutes.anyLive(s, r.i("video_id", 0), r), l = ApiServer.legacy(m);
            int id = m.getIntValue("id");
            String posted = l.getString("jsdata"), js = posted == null || posted.isEmpty() ? ApiServer.J("ppt", ApiServer.J("visible", l.getIntValue("ppt_visible"))).toJSONString() : posted;
            String line = "rtmp://" + r.base.substring(7) + "/live/" + (10000 + id) + "_hd";
            return ApiServer.J("id", id, "title", m.get("title"), "introduction", m.get("des"), "img_thumb", m.get("banner"), "start_time", m.get("start_at"),
                    "end_time", m.get("end_at"), "share_url", "h5/live/" + id, "qrcode", ApiServer.qrcode(id), "pushlivetype", l.get("pushlivetype"),
                    "access_type", l.get("access_type"), "live_price", LegacyRoutes.price(l.get("live_price")).movePointRight(2).intValue(), "jsdata", js, "slide", l.getIntValue("ppt_visible"),
                    "setupview", ApiServer.J("is_allow_app", 1, "is_show_comment", 1, "is_show_reward", 1, "is_trtc", 1, "rtc_type", l.getIntValue("rtc_type"),
                            "forbid_edit_info", !role(s, m, "anchors").contains(a)),
                    "speak", Stream.concat(speak(s, m).stream(), listed(s, m).stream()).toList(), "disease", s.diseases().stream()
                            .filter(d -> d.getIntValue("id") == m.getIntValue("department_id")).map(d -> ApiServer.J("id", d.get("id"), "title", d.get("title"))).toList(),
                    "pushline", List.of(ApiServer.J("description", "2D", "publishpushurl", line, "playrtmpurl", line)));
        });
        s.on("/api/v1/filedirlist/(\\d+)", r -> {
            r.auth();
            JSONObject m = LegacyRoutes.anyLive(s, r.id(1), r);
            return roomFiles(m);
        });
        s.on("/api/v1/filerelease/(\\d+)", r -> {
            r.auth();
            JSONObject m = LegacyRoutes.anyLive(s, r.id(1), r);
            JSONObject f = roomFiles(m).stream().filter(x -> x.getString("id").equals(r.s("fileid"))).findFirst().orElseThrow(() -> new ApiServer.Fail(404, "文件不存在"));
            released.put(m.getIntValue("id"), f.getIntValue("id"));
            return f.fluentPut("release", 1);
        });
        s.on("/api/v1/filelist/(\\d+)", r -> {
            r.auth();
            JSONObject m = LegacyRoutes.anyLive(s, r.id(1), r);
            return ApiServer.J("list", roomFiles(m).stream().filter(f -> r.i("release", 0) != 1 || f.getIntValue("release") == 1).toList());
        });
        s.on("/api/v1/videoreward", r -> {
            ApiServer.Account a = r.auth();
            JSONObject m = LegacyRoutes.anyLive(s, r.i("live_id", 0), r);
            if (ApiServer.legacy(m).getIntValue("is_show_reward") != 1) throw new ApiServer.Fail(403, "该直播不支持打赏");
            int score = r.i("score", 0);
            if (score < 1) throw new ApiServer.Fail(400, "请选择或输入合适的金额");
            synchronized (a) {
                int have = a.info.getIntValue("availablescore");
                if (score > have) throw new ApiServer.Fail(402, "积分不足，您当前有 " + have + " 积分");
                a.info.put("availablescore", have - score);
                a.gifts.add(0, ApiServer.J("id", s.seq.incrementAndGet(), "liveid", m.get("id"), "gift_id", 0, "price", score, "created_at", ApiServer.stamp()));
                return ApiServer.J("availablescore", have - score);
            }
        });
        s.on("/api/v1/changespeaker", r -> {
            ApiServer.Account a = r.auth();
            JSONObject m = LegacyRoutes.anyLive(s, r.i("live_id", 0), r);
            if (!role(s, m, "anchors").contains(a)) throw new ApiServer.Fail(403, "只有主播可以设置讲者");
            String mobile = s.accounts.entrySet().stream().filter(e -> e.getValue().id() == r.i("speaker_uasid", 0)).map(Map.Entry::getKey)
                    .findFirst().orElseThrow(() -> new ApiServer.Fail(404, "用户不存在"));
            if (!List.of(0, 1).contains(r.i("is_speaker", -1))) throw new ApiServer.Fail(400, "is_speaker 须为 1 或 0");
            JSONArray list = speakers(s, m.getIntValue("id"));
            synchronized (list) {
                list.remove(mobile);
                if (r.i("is_speaker", 0) == 1) list.add(mobile);
            }
            return ApiServer.J("live_id", m.get("id"), "speak", speak(s, m));
        });
        s.on("/api/v2/topicforbiduser", r -> {
            r.auth();
            int uid = r.i("forbid_uasid", 0);
            if (s.accounts.values().stream().noneMatch(x -> x.id() == uid)) throw new ApiServer.Fail(404, "用户不存在");
            if (!List.of(0, 1).contains(r.i("status", -1))) throw new ApiServer.Fail(400, "status 须为 1 或 0");
            Set<Integer> set = muted.computeIfAbsent(r.s("topic_id"), k -> new TreeSet<>());
            synchronized (set) {
                if (r.i("status", 0) == 1) set.add(uid);
                else set.remove(uid);
                System.out.println("[forbid] topic " + r.s("topic_id") + ": " + set);
                return ApiServer.J("topic_id", r.s("topic_id"), "forbid_uasids", List.copyOf(set));
            }
        });
        // the rooms' statistics host (AliRtcLiveActivity polls it: type live_setup, wechat_online, wechat_online_users)
        s.on("GET", "/", r -> {
            r.auth();
            JSONObject out = new JSONObject(true);
            if (r.s("type").contains("live_setup")) out.put("live_setup", s.roomSocket.stats(r.i("room_id", 0)));
            if (r.s("type").contains("wechat_online")) out.fluentPut("wechat_online", 0).fluentPut("wechat_online_users", List.of());
            return out;
        });
        s.on("/api/v1/screensharinginfo", r -> {
            ApiServer.Account a = r.auth();
            int id = s.find("meetings", r.i("video_id", 0)).getIntValue("id");
            String stream = (10000 + id) + "_" + a.id() + "_screen", host = r.base.substring(7);
            return ApiServer.J("stream_id", stream, "push_url", "rtmp://" + host + "/live/" + stream, "play_flv", r.base + "/live/" + stream + ".flv",
                    "play_rtmp", "rtmp://" + host + "/live/" + stream, "play_hls", r.base + "/live/" + stream + ".m3u8");
        });
    }
}
