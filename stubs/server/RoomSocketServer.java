/*
 * Stand-in for the live rooms' socket server (the ws/wss address that /api/v1/live/room/config hands out),
 * on Java-WebSocket, started beside the REST port by ApiServer.start. It speaks what the rooms' client speaks
 * (old/ane/qcloud/TKBasePublishRtmpLiveMeetingActivity's socket, old/ane/alirtc/socket/SocketSendAction and
 * SocketReceiveAction).
 *
 * Address: ws://127.0.0.1:<port>/ws/<room_id>?platform=&timestamp=&uasid=&signature=, signature =
 *          md5("platform=P&timestamp=T&uasid=U&user_access_token=<the user's access token>"); a bad signature gets
 *          {"code":401,...} and the socket is closed.
 * Frames:  first {"code":201}; the client answers {"type":"room","action":"join_room","room_id":R}. Every answer is
 *          {"code":200,"message":"ok","type":"room","action":A,"room_id":R,"from_id":<sender>,"data":{...}}.
 * Actions: join_room (to the joiner data.room_member_list and room_member_info, to the others room_member_join),
 *          leave_room or a closed socket (room_member_offline to the others), push_message_text (chat_message to all,
 *          kept), pull_history_message (chat_message_list: up to 20 kept messages older than params.first_detail_id,
 *          0 the newest, oldest first), send_to_all_room_member (data.raw to the others), send_to_room_member (data.raw
 *          to params.target), grab_mic / grab_mic_cancel / grab_mic_members, hold_mic / hold_mic_cancel /
 *          hold_mic_members / hold_mic_recovery, invite_mic / invite_mic_cancel / invite_mic_members,
 *          push_layout_sync / pull_layout_sync (layout_sync_data, from_id: who set it), push_media_sync / pull_media_sync
 *          (media_sync_data, from_id: who set it), push_speaker_sync (speaker_member), push_live_status (push_live_status_data),
 *          push_share_sync / pull_share_sync (share_sync_data) / push_share_cancel. A layout pushed with
 *          params.auto_reset goes back to params.reset when its presenter leaves. Errors: code 400 with a message
 *          (an action before join_room, hold_mic of a holder: "用户已经持麦").
 * State:   per room its members (sockets), messages, mic holders, grab requests, invitations, layout, media, share.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class RoomSocketServer extends WebSocketServer {

    static final class Room {
        final Map<WebSocket, ApiServer.Account> members = new LinkedHashMap<>();
        final List<JSONObject> messages = new ArrayList<>();
        final Set<Integer> holders = new LinkedHashSet<>(), grabs = new LinkedHashSet<>(), invites = new LinkedHashSet<>();
        final Set<Integer> visitors = new HashSet<>();
        final long opened = System.currentTimeMillis();
        JSONObject layout, media, share, layoutReset;
        int layoutFrom, mediaFrom;
    }

    final ApiServer api;
    final Map<Integer, Room> rooms = new HashMap<>();
    final Map<Integer, JSONObject> devices = new HashMap<>();
    final AtomicInteger messageSeq = new AtomicInteger();
    final CountDownLatch started = new CountDownLatch(1);

    RoomSocketServer(ApiServer api, int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.api = api;
        setReuseAddr(true);
    }

    /** Starts and waits until the port is bound. */
    RoomSocketServer begin() throws InterruptedException {
        start();
        if (!started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("room socket did not start");
        System.out.println("[server] room socket on ws://127.0.0.1:" + getPort());
        return this;
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        ApiServer.Account a = signedIn(handshake.getResourceDescriptor());
        if (a == null) {
            conn.send(ApiServer.J("code", 401, "message", "签名错误，请重新登录").toJSONString());
            conn.close();
            return;
        }
        conn.setAttachment(a);
        conn.send(ApiServer.J("code", 201).toJSONString());
    }

    /** The account whose access token signs the address, or null. */
    ApiServer.Account signedIn(String resource) {
        JSONObject q = new JSONObject();
        ApiServer.form(URI.create(resource).getRawQuery(), q);
        String base = "platform=" + q.getString("platform") + "&timestamp=" + q.getString("timestamp") + "&uasid=" + q.getString("uasid") + "&user_access_token=";
        for (Map.Entry<String, ApiServer.Token> t : api.tokens.entrySet()) {
            ApiServer.Account a = t.getValue().acc();
            if (!t.getValue().refresh() && t.getValue().exp() > ApiServer.now() && String.valueOf(a.id()).equals(q.getString("uasid"))
                    && md5(base + t.getKey()).equalsIgnoreCase(q.getString("signature"))) return a;
        }
        return null;
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        ApiServer.Account a = conn.getAttachment();
        JSONObject in;
        try {
            in = JSON.parseObject(text);
        } catch (RuntimeException e) {
            return;
        }
        if (a == null || in == null || in.getString("action") == null) return;
        synchronized (this) {
            handle(conn, a, in.getString("action"), in.getIntValue("room_id"), Optional.ofNullable(in.getJSONObject("params")).orElse(new JSONObject()));
        }
    }

    void handle(WebSocket conn, ApiServer.Account a, String action, int asked, JSONObject p) {
        int me = a.id();
        if (action.equals("join_room")) {
            leave(conn);
            Room room = rooms.computeIfAbsent(asked, k -> new Room());
            room.members.put(conn, a);
            room.visitors.add(me);
            JSONArray list = new JSONArray();
            room.members.values().stream().distinct().forEach(m -> list.add(member(m, asked)));
            send(conn, reply(action, asked, me, ApiServer.J("room_member_list", list, "room_member_info", member(a, asked))));
            others(room, conn, reply(action, asked, me, ApiServer.J("room_member_join", member(a, asked))));
            return;
        }
        Room room = roomOf(conn);
        if (room == null) {
            send(conn, ApiServer.J("code", 400, "message", "请先进入房间", "type", "room", "action", action, "room_id", asked));
            return;
        }
        int roomId = rooms.entrySet().stream().filter(e -> e.getValue() == room).findFirst().get().getKey();
        JSONObject raw = p.getJSONObject("raw");
        int target = p.get("target") instanceof JSONArray ? 0 : p.getIntValue("target");
        switch (action) {
            case "leave_room" -> leave(conn);
            case "push_message_text" -> {
                JSONObject msg = ApiServer.J("id", messageSeq.incrementAndGet(), "topic_id", roomId, "uasid", me, "nickname", a.info.getString("nickname"),
                        "avatar", a.info.getString("avatar"), "content", p.getString("message"), "updated_at", ApiServer.stamp());
                room.messages.add(msg);
                all(room, reply(action, roomId, me, ApiServer.J("chat_message", msg)));
            }
            case "pull_history_message" -> {
                long first = p.getLongValue("first_detail_id");
                List<JSONObject> older = room.messages.stream().filter(m -> first <= 0 || m.getIntValue("id") < first).toList();
                send(conn, reply(action, roomId, me, ApiServer.J("chat_message_list", older.subList(Math.max(0, older.size() - 20), older.size()))));
            }
            case "send_to_all_room_member" -> others(room, conn, reply(action, roomId, me, ApiServer.J("raw", raw)));
            case "send_to_room_member" -> {
                JSONArray to = Optional.ofNullable(p.getJSONArray("target")).orElse(new JSONArray());
                JSONObject out = reply(action, roomId, me, ApiServer.J("raw", raw));
                room.members.forEach((c, m) -> { if (to.contains(m.id())) send(c, out); });
            }
            case "grab_mic" -> { room.grabs.add(me); all(room, reply(action, roomId, me, ApiServer.J("grab_mic_member", me))); }
            case "grab_mic_cancel" -> { room.grabs.remove(me); all(room, reply(action, roomId, me, ApiServer.J("grab_mic_cancel_member", me))); }
            case "grab_mic_members" -> send(conn, reply(action, roomId, me, ApiServer.J("grab_mic_members", uids(room.grabs))));
            case "hold_mic" -> {
                int uid = target == 0 ? me : target;
                if (!room.holders.add(uid)) {
                    send(conn, ApiServer.J("code", 400, "message", "用户已经持麦", "type", "room", "action", action, "room_id", roomId, "from_id", me, "data", ApiServer.J("hold_mic_success", uid)));
                    return;
                }
                room.grabs.remove(uid);
                room.invites.remove(uid);
                all(room, reply(action, roomId, me, ApiServer.J(uid == me ? "hold_mic_success" : "hold_mic_granted", uid)));
            }
            case "hold_mic_cancel" -> {
                int uid = target == 0 ? me : target;
                room.holders.remove(uid);
                all(room, reply(action, roomId, me, ApiServer.J("hold_mic_cancel_member", uid, "hold_mic_cancel_success", uid)));
            }
            case "hold_mic_members" -> send(conn, reply(action, roomId, me, ApiServer.J("hold_mic_members", uids(room.holders))));
            case "hold_mic_recovery" -> {
                if (room.holders.contains(me)) {
                    send(conn, reply(action, roomId, me, ApiServer.J("hold_mic_recovery_success", me)));
                    others(room, conn, reply(action, roomId, me, ApiServer.J("hold_mic_recovery_granted", me)));
                } else send(conn, reply(action, roomId, me, ApiServer.J("hold_mic_recovery_fail", me)));
            }
            case "invite_mic" -> { room.invites.add(target); all(room, reply(action, roomId, me, ApiServer.J("invite_mic_success", target))); }
            case "invite_mic_cancel" -> {
                room.invites.remove(target);
                all(room, reply(action, roomId, me, ApiServer.J("invite_mic_cancel_success", target)));
            }
            case "invite_mic_members" -> send(conn, reply(action, roomId, me, ApiServer.J("invite_mic_members", uids(room.invites))));
            case "push_layout_sync" -> {
                room.layout = raw;
                room.layoutFrom = me;
                room.layoutReset = p.getBooleanValue("auto_reset") ? p.getJSONObject("reset") : null;
                all(room, reply(action, roomId, me, ApiServer.J("layout_sync_data", raw)));
            }
            case "pull_layout_sync" -> send(conn, reply(action, roomId, room.layoutFrom, ApiServer.J("layout_sync_data", room.layout)));
            case "push_media_sync" -> { room.media = raw; room.mediaFrom = me; others(room, conn, reply(action, roomId, me, ApiServer.J("media_sync_data", raw))); }
            case "pull_media_sync" -> send(conn, reply(action, roomId, room.mediaFrom, ApiServer.J("media_sync_data", room.media)));
            case "push_speaker_sync" -> all(room, reply(action, roomId, me, ApiServer.J("speaker_member", ApiServer.J("target", target == 0 ? me : target, "role", p.getString("role")))));
            case "push_live_status" -> {
                devices.put(me, p.getJSONObject("device_info"));
                others(room, conn, reply(action, roomId, me, ApiServer.J("push_live_status_data", p)));
            }
            case "push_share_sync" -> {
                room.share = ApiServer.J("uas_id", me, "share_type", p.getIntValue("share_type"));
                all(room, reply(action, roomId, me, ApiServer.J("share_sync_data", room.share)));
            }
            case "pull_share_sync" -> send(conn, reply(action, roomId, me, ApiServer.J("share_sync_data", room.share)));
            case "push_share_cancel" -> {
                if (room.share != null && room.share.getIntValue("uas_id") == me) room.share = null;
                all(room, reply(action, roomId, me, new JSONObject()));
            }
            default -> send(conn, ApiServer.J("code", 400, "message", "不支持的操作: " + action, "type", "room", "action", action, "room_id", roomId));
        }
    }

    /** A room's statistics as the rooms poll them: members online, distinct visitors, hours open. */
    synchronized JSONObject stats(int roomId) {
        Room room = rooms.get(roomId);
        return room == null ? ApiServer.J("show_online_number", 0, "visitNum", 0, "online_times", 0f)
                : ApiServer.J("show_online_number", room.members.values().stream().distinct().count(), "visitNum", room.visitors.size(),
                "online_times", (System.currentTimeMillis() - room.opened) / 3_600_000f);
    }

    static JSONObject reply(String action, int roomId, int from, JSONObject data) {
        return ApiServer.J("code", 200, "message", "ok", "type", "room", "action", action, "room_id", roomId, "from_id", from, "data", data);
    }

    /** A member as the rooms' member lists read it (uasid, nickname, avatar, platform, is_online, is_admin, devices). */
    JSONObject member(ApiServer.Account a, int roomId) {
        JSONObject device = Optional.ofNullable(devices.get(a.id())).orElse(new JSONObject());
        return ApiServer.J("uasid", a.id(), "nickname", a.info.getString("nickname"), "avatar", a.info.getString("avatar"), "platform", "android",
                "is_online", true, "is_admin", RoomRoutes.anchorOf(api, roomId - 10000, a), "cam_name", device.getString("cam_in_use"), "mic_name", device.getString("mic_in_use"));
    }

    static JSONArray uids(Collection<Integer> ids) {
        JSONArray out = new JSONArray();
        ids.forEach(id -> out.add(ApiServer.J("uasid", id)));
        return out;
    }

    Room roomOf(WebSocket conn) {
        return rooms.values().stream().filter(r -> r.members.containsKey(conn)).findFirst().orElse(null);
    }

    void leave(WebSocket conn) {
        for (Map.Entry<Integer, Room> e : rooms.entrySet()) {
            Room room = e.getValue();
            ApiServer.Account a = room.members.remove(conn);
            if (a == null || room.members.containsValue(a)) continue;
            room.holders.remove(a.id());
            room.grabs.remove(a.id());
            if (room.layoutReset != null && room.layoutFrom == a.id()) {
                room.layout = room.layoutReset;
                room.layoutReset = null;
                all(room, reply("push_layout_sync", e.getKey(), a.id(), ApiServer.J("layout_sync_data", room.layout)));
            }
            all(room, reply("room_member_offline", e.getKey(), a.id(), ApiServer.J("room_member_offline", member(a, e.getKey()))));
        }
    }

    static void send(WebSocket c, JSONObject o) {
        if (c.isOpen()) c.send(JSON.toJSONString(o, com.alibaba.fastjson.serializer.SerializerFeature.DisableCircularReferenceDetect));
    }

    static void all(Room room, JSONObject o) {
        room.members.keySet().forEach(c -> send(c, o));
    }

    static void others(Room room, WebSocket from, JSONObject o) {
        room.members.keySet().stream().filter(c -> c != from).forEach(c -> send(c, o));
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        synchronized (this) {
            leave(conn);
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) started.countDown();
        ex.printStackTrace();
    }
}
