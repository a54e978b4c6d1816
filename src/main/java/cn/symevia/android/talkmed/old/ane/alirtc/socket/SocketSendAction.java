/*
 * Builds room signalling messages as fastjson objects and hands each serialized one to
 * TempClass.handleCommand under the key "webscoketdata". Each method works on its own: it creates
 * an action object with an "action" name and the room id read from the RoomUserInfo singleton
 * (most also set "type" to "room"), adds a nested "params" object where needed, and sends it.
 * Broadcast and member-targeted messages carry a numeric cmd inside params.raw, and the
 * member-targeted ones add a params.target array. The only instance state is lastSentData, which
 * sendOnlineStats uses to drop repeats. sendDisableNotice and sendOpenDeviceRequest pick their
 * recipients from RoomUserInfo.userList.
 */
package cn.symevia.android.talkmed.old.ane.alirtc.socket;

import android.text.TextUtils;

import cn.symevia.android.talkmed.old.ane.qcloud.TempClass;
import cn.symevia.android.talkmed.old.ane.qcloud.model.RoomUserInfo;
import cn.symevia.android.talkmed.old.ane.qcloud.model.UserInfo;
import cn.symevia.android.talkmed.old.model.bean.GiftsBean;
import cn.symevia.android.talkmed.old.model.bean.ScreenShareUrlBean;
import cn.symevia.android.talkmed.old.utils.CDNUtil;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class SocketSendAction implements SocketSendActionInterface {

    /**
     * Holds the serialized data part of the last online-stats call, so an identical payload is not
     * sent twice in a row. It is public, unsynchronized, and shared by every call on this
     * instance.
     */
    public String lastSentData = "";

    @Override
    public void sendOnlineStats(int online_number, float online_times,int visit) {
        JSONObject action = new JSONObject();
        action.put("action", "send_to_all_room_member");
        action.put("type", "room");
        action.put("room_id", RoomUserInfo.getInstance().getRoomId());
        JSONObject params = new JSONObject();
        JSONObject raw = new JSONObject();
        raw.put("cmd", 3011);
        JSONObject data = new JSONObject();
        data.put("show_online_number", online_number);
        data.put("online_times", online_times);
        data.put("visitNum", visit);
        raw.put("data", data);
        params.put("raw", raw);
        action.put("params", params);
        // Only the data object is compared, case-insensitively, so a change of room id alone does
        // not force a resend. Example: calls with (10, 2.5f, 3) and then (10, 2.5f, 3) send once,
        // and a third call with (11, 2.5f, 3) sends again. The starting value matches no
        // serialized object, so the first call always sends.
        if (!lastSentData.equalsIgnoreCase(data.toJSONString())) {
            TempClass.handleCommand("webscoketdata", action.toJSONString());
        }
        // Updated on every call, whether or not it sent, so the next comparison is always against
        // the latest stats.
        lastSentData = data.toJSONString();
    }

    @Override
    public void pullHistoryMessage(long data_id) {
        JSONObject action = new JSONObject();
        action.put("type", "room");
        action.put("action", "pull_history_message");
        action.put("room_id", RoomUserInfo.getInstance().getRoomId());
        JSONObject params = new JSONObject();
        params.put("first_detail_id", Long.valueOf(data_id));
        params.put("reverse", 1);
        // Serializing and re-parsing puts a fresh JSONObject, built from params' current contents,
        // into the action.
        action.put("params", JSON.parseObject(params.toJSONString()));
        TempClass.handleCommand("webscoketdata", action.toJSONString());
    }

    @Override
    public void recoverHoldMic() {
        JSONObject action = new JSONObject();
        action.put("type", "room");
        action.put("action", "hold_mic_recovery");
        action.put("room_id", RoomUserInfo.getInstance().getRoomId());
        TempClass.handleCommand("webscoketdata", action.toJSONString());
    }

    @Override
    public void sendGift(GiftsBean.DataBean data) {

        JSONObject giftData = new JSONObject();
        giftData.put("avatar", CDNUtil.getCdnPath(PreferencesFactory.getsUserPreferences().getUserAvatar()));
        giftData.put("userID", PreferencesFactory.getsUserPreferences().getUserId());
        giftData.put("userName", PreferencesFactory.getsUserPreferences().getUserNickname());
        giftData.put("giftType", data.getShow_type());
        giftData.put("giftName", data.getName());
        giftData.put("giftImage", CDNUtil.getCdnPath(data.getThumb_img()));
        giftData.put("giftImageSmaller", CDNUtil.getCdnPath(data.getImg_small()));

        // The object named params here later becomes params.raw, so the final nesting is
        // action.params.raw.{cmd,data}, the same as the other broadcasts.
        JSONObject params = new JSONObject();
        params.put("data", giftData);
        params.put("cmd", 3009);

        JSONObject rawParam = new JSONObject();
        rawParam.put("raw", params);

        JSONObject action = new JSONObject();
        action.put("action", "send_to_all_room_member");
        action.put("type", "room");
        action.put("room_id", RoomUserInfo.getInstance().getRoomId());
        action.put("params", rawParam);
        TempClass.handleCommand("webscoketdata", action.toJSONString());
    }

    /**
     * 发送socket消息给房间成员
     *
     * @param cmd    命令
     * @param msg    消息
     * @param target 目标用户
     */
    @Override
    public void sendToRoomMember(int cmd, int target, String msg) {
        JSONObject action = new JSONObject();
        action.put("type", "room");
        action.put("room_id", RoomUserInfo.getInstance().getRoomId());
        action.put("action", "send_to_room_member");
        JSONObject paramsObj = new JSONObject();
        JSONObject rawObj = new JSONObject();
        rawObj.put("cmd", cmd);
        rawObj.put("msg", msg);
        paramsObj.put("raw", JSON.parseObject(rawObj.toJSONString()));
        JSONArray array = new JSONArray();
        // The single target id is wrapped in a one-element array, the same shape that
        // sendDisableNotice builds for several recipients.
        array.add(target);
        paramsObj.put("target", JSON.parseArray(array.toJSONString()));
        action.put("params", JSON.parseObject(paramsObj.toJSONString()));
        TempClass.handleCommand("webscoketdata", action.toJSONString());
    }

    /**
     * 撤销握住话筒
     */
    @Override
    public void cancelHoldMic() {
        JSONObject action = new JSONObject();
        action.put("type", "room");
        action.put("room_id", RoomUserInfo.getInstance().getRoomId());
        action.put("action", "hold_mic_cancel");
        TempClass.handleCommand("webscoketdata", action.toJSONString());
    }

    /**
     * 请求抢麦人员
     */
    @Override
    public void requestHoldMicMembers() {
        JSONObject action = new JSONObject();
        action.put("type", "room");
        action.put("action", "hold_mic_members");
        action.put("room_id", RoomUserInfo.getInstance().getRoomId());
        TempClass.handleCommand("webscoketdata", action.toJSONString());
    }

    /**
     * 设置推流状态
     */
    @Override
    public void pushLiveStatus(String cameraName, String micName) {
        JSONObject action = new JSONObject();
        action.put("type", "room");
        action.put("action", "push_live_status");
        JSONObject params = new JSONObject();
        params.put("push_status", 1);
        JSONObject device_info = new JSONObject();
        device_info.put("cam_in_use", cameraName);
        device_info.put("mic_in_use", micName);
        params.put("device_info", JSON.parseObject(device_info.toJSONString()));
        action.put("params", JSON.parseObject(params.toJSONString()));
        action.put("room_id", RoomUserInfo.getInstance().getRoomId());
        TempClass.handleCommand("webscoketdata", action.toJSONString());
    }

    /**
     * 取消分享
     */
    @Override
    public void cancelShare() {
        JSONObject action = new JSONObject();
        action.put("type", "room");
        action.put("action", "push_share_cancel");
        action.put("room_id", RoomUserInfo.getInstance().getRoomId());
        TempClass.handleCommand("webscoketdata", action.toJSONString());
    }

    /**
     * 邀请群上麦人员
     */
    @Override
    public void inviteMicMembers() {
        JSONObject action = new JSONObject();
        action.put("type", "room");
        action.put("action", "invite_mic_members");
        action.put("room_id", RoomUserInfo.getInstance().getRoomId());
        TempClass.handleCommand("webscoketdata", action.toJSONString());
    }

    /**
     * 使其他用户同步媒体状态
     */
    @Override
    public void pushMediaSync(JSONObject obj) {
        JSONObject action = new JSONObject();
        action.put("type", "room");
        action.put("action", "push_media_sync");
        action.put("room_id", RoomUserInfo.getInstance().getRoomId());
        JSONObject params = new JSONObject();
        params.put("raw", obj);
        action.put("params", JSON.parseObject(params.toJSONString()));
        TempClass.handleCommand("webscoketdata", action.toJSONString());
    }

    /**
     * 取消抢麦
     */
    @Override
    public void cancelGrabMic() {
        JSONObject action = new JSONObject();
        action.put("type", "room");
        action.put("room_id", RoomUserInfo.getInstance().getRoomId());
        action.put("action", "grab_mic_cancel");
        TempClass.handleCommand("webscoketdata", action.toJSONString());
    }

    /**
     * 拉取布局状态
     */
    @Override
    public void pullLayoutSync() {
        JSONObject action = new JSONObject();
        action.put("type", "room");
        action.put("action", "pull_layout_sync");
        action.put("room_id", RoomUserInfo.getInstance().getRoomId());
        TempClass.handleCommand("webscoketdata", action.toJSONString());
    }

    /**
     * 推送分享状态给服务器
     */
    @Override
    public void pushShareSync(ScreenShareUrlBean share) {
        JSONObject action = new JSONObject();
        action.put("type", "room");
        action.put("action", "push_share_sync");
        action.put("room_id", RoomUserInfo.getInstance().getRoomId());
        // Sends share_type 2 together with from_id set to this user's own id from RoomUserInfo.
        action.put("from_id", RoomUserInfo.getInstance().getSelfId());
        JSONObject jobParams = new JSONObject();
        jobParams.put("share_type", 2);
        action.put("params", JSON.parseObject(jobParams.toJSONString()));
        String json = action.toJSONString();
        new StringBuilder().append("play json").append(json);
        TempClass.handleCommand("webscoketdata", json);
    }

    /**
     * 拉取分享状态
     */
    @Override
    public void pullShareSync() {
        JSONObject action = new JSONObject();
        action.put("type", "room");
        action.put("action", "pull_share_sync");

        action.put("room_id", RoomUserInfo.getInstance().getRoomId());
        TempClass.handleCommand("webscoketdata", action.toJSONString());
    }

    /**
     * 加入房间
     */
    @Override
    public void joinRoom() {
        JSONObject action = new JSONObject();
        action.put("type", "room");
        action.put("action", "join_room");

        action.put("room_id", RoomUserInfo.getInstance().getRoomId());
        TempClass.handleCommand("webscoketdata", action.toJSONString());
    }

    /**
     * 通知禁用麦克风或摄像头
     */
    @Override
    public void sendDisableNotice(boolean isMic, int target) {
        JSONObject action = new JSONObject();
        action.put("type", "room");
        action.put("room_id", RoomUserInfo.getInstance().getRoomId());
        action.put("action", "send_to_room_member");
        JSONObject paramsObj = new JSONObject();
        JSONObject rawObj = new JSONObject();
        String msg = "";
        if (isMic) {
            rawObj.put("cmd", 3001);
            msg = " \u7981\u7528\u9ea6\u514b\u98ce";
        } else {
            rawObj.put("cmd", 3005);
            msg = " \u7981\u7528\u6444\u50cf\u5934";
        }
        // The stored user id is parsed as an int so it can be compared with each member's uasid; a
        // non-numeric id throws NumberFormatException before anything is sent.
        int selfId = Integer.parseInt(PreferencesFactory.getsUserPreferences().getUserId());
        rawObj.put("msg", "\u60a8\u5df2\u88ab" + PreferencesFactory.getsUserPreferences().getUserNickname() + msg);
        paramsObj.put("raw", JSON.parseObject(rawObj.toJSONString()));
        JSONArray array = new JSONArray();
        int size = RoomUserInfo.getInstance().userList.size();
        // A target of -1 addresses every other member whose mic name is non-empty; the camera name
        // is not checked on this branch.
        if (target == -1) {
            for (int i = 0; i < size; i++) {
                UserInfo user = RoomUserInfo.getInstance().userList.get(i);
                if (selfId != user.uasid && (!TextUtils.isEmpty(user.getMicName()) || "default".equals(user.getMicName()))) {
                    array.add(user.uasid);
                }
            }
        } else {
            for (int i = 0; i < size; i++) {
                UserInfo user = RoomUserInfo.getInstance().userList.get(i);
                // For one target, the member must also have a non-empty mic or camera name.
                // Example: target 42 is added only if user 42 is in userList, is not this user,
                // and has one of those names.
                if (selfId != user.uasid && (!TextUtils.isEmpty(user.getMicName()) || "default".equals(user.getMicName()) || !TextUtils.isEmpty(user.getCamName()))) {
                    if (target == user.uasid) {
                        array.add(user.uasid);
                    }
                }
            }
        }
        // When no member qualifies, the method returns without sending anything.
        if (array.size() < 1) return;
        paramsObj.put("target", JSON.parseArray(array.toJSONString()));
        action.put("params", JSON.parseObject(paramsObj.toJSONString()));
        TempClass.handleCommand("webscoketdata", action.toJSONString());
    }

    @Override
    public void inviteMic(int target) {
        JSONObject action = new JSONObject();
        action.put("type", "room");
        action.put("room_id", RoomUserInfo.getInstance().getRoomId());
        action.put("action", "invite_mic");
        String json = action.getString("action");
        if (json != null) {
            JSONObject params = new JSONObject();
            params.put("target", target);
            action.put("params", JSON.parseObject(params.toJSONString()));
            TempClass.handleCommand("webscoketdata", action.toJSONString());
        }
    }

    @Override
    public void pushSpeakerSync() {
        JSONObject action = new JSONObject();
        action.put("type", "room");
        action.put("action", "push_speaker_sync");
        action.put("room_id", RoomUserInfo.getInstance().getRoomId());
        JSONObject params = new JSONObject();
        params.put("target", RoomUserInfo.getInstance().getSelfId());
        params.put("role", "liveguest");
        action.put("params", JSON.parseObject(params.toJSONString()));
        TempClass.handleCommand("webscoketdata", action.toJSONString());
    }

    @Override
    public void pushLayoutSync(String layout) {
        JSONObject action = new JSONObject();
        action.put("type", "room");
        action.put("action", "push_layout_sync");
        action.put("room_id", RoomUserInfo.getInstance().getRoomId());
        JSONObject params = new JSONObject();
        JSONObject rawParams = new JSONObject();
        rawParams.put("layout", layout);
        params.put("raw", JSON.parseObject(rawParams.toJSONString()));
        action.put("params", JSON.parseObject(params.toJSONString()));
        TempClass.handleCommand("webscoketdata", action.toJSONString());
    }

    @Override
    public void grabMic() {
        JSONObject action = new JSONObject();
        action.put("type", "room");
        action.put("room_id", RoomUserInfo.getInstance().getRoomId());
        action.put("action", "grab_mic");
        TempClass.handleCommand("webscoketdata", action.toJSONString());
    }

    @Override
    public void requestGrabMicMembers() {
        JSONObject action = new JSONObject();
        action.put("type", "room");
        action.put("action", "grab_mic_members");
        action.put("room_id", RoomUserInfo.getInstance().getRoomId());
        TempClass.handleCommand("webscoketdata", action.toJSONString());
    }

    @Override
    public void cancelInviteMic(String target) {
        JSONObject action = new JSONObject();
        action.put("action", "invite_mic_cancel");
        JSONObject params = new JSONObject();
        params.put("target", target);
        action.put("params", JSON.parseObject(params.toJSONString()));
        TempClass.handleCommand("webscoketdata", action.toJSONString());
    }

    /**
     * 请求开启麦克风或摄像头
     */
    @Override
    public void sendOpenDeviceRequest(boolean isMic, int target) {
        JSONObject action = new JSONObject();
        action.put("type", "room");
        action.put("room_id", RoomUserInfo.getInstance().getRoomId());
        action.put("action", "send_to_room_member");
        JSONObject paramsObj = new JSONObject();
        JSONObject rawObj = new JSONObject();
        String msg = "";
        if (isMic) {
            rawObj.put("cmd", 3003);
            msg = " \u8bf7\u6c42\u4f60\u6253\u5f00\u9ea6\u514b\u98ce";
        } else {
            rawObj.put("cmd", 3004);
            msg = " \u8bf7\u6c42\u4f60\u6253\u5f00\u6444\u50cf\u5934";
        }

        int selfId = Integer.parseInt(PreferencesFactory.getsUserPreferences().getUserId());
        // Unlike the disable notice, the message has no prefix: it is the nickname followed by the
        // escaped suffix.
        rawObj.put("msg", PreferencesFactory.getsUserPreferences().getUserNickname() + msg);
        paramsObj.put("raw", JSON.parseObject(rawObj.toJSONString()));
        JSONArray array = new JSONArray();
        int size = RoomUserInfo.getInstance().userList.size();
        if (target == -1) {
            for (int i = 0; i < size; i++) {
                UserInfo user = RoomUserInfo.getInstance().userList.get(i);
                // A target of -1 asks every other member whose mic name is empty or equals
                // "default".
                if (selfId != user.uasid && (TextUtils.isEmpty(user.getMicName()) || "default".equals(user.getMicName()))) {
                    array.add(user.uasid);
                }
            }
        } else {
            for (int i = 0; i < size; i++) {
                UserInfo user = RoomUserInfo.getInstance().userList.get(i);
                // For one target, the member qualifies if its mic name is empty or "default", or
                // if its camera name is empty.
                if (selfId != user.uasid && (TextUtils.isEmpty(user.getMicName()) || "default".equals(user.getMicName()) || TextUtils.isEmpty(user.getCamName()))) {
                    if (target == user.uasid) {
                        array.add(user.uasid);
                    }
                }
            }
        }
        // When no member qualifies, nothing is sent.
        if (array.size() < 1) return;
        paramsObj.put("target", JSON.parseArray(array.toJSONString()));
        action.put("params", JSON.parseObject(paramsObj.toJSONString()));
        TempClass.handleCommand("webscoketdata", action.toJSONString());
    }

    /**
     * 请求同步媒体状态
     */
    @Override
    public void pullMediaSync() {
        JSONObject action = new JSONObject();
        action.put("type", "room");
        action.put("action", "pull_media_sync");
        action.put("room_id", RoomUserInfo.getInstance().getRoomId());
        TempClass.handleCommand("webscoketdata", action.toJSONString());
    }

    /**
     * 点赞
     */
    @Override
    public void sendLike(int zan) {
        JSONObject action = new JSONObject();
        action.put("action", "send_to_all_room_member");
        JSONObject paramsObj = new JSONObject();
        JSONObject rawObj = new JSONObject();
        rawObj.put("cmd", 3000);
        rawObj.put("zan", zan);
        paramsObj.put("raw", JSON.parseObject(rawObj.toJSONString()));
        action.put("params", JSON.parseObject(paramsObj.toJSONString()));
        action.put("room_id", RoomUserInfo.getInstance().getRoomId());
        TempClass.handleCommand("webscoketdata", action.toJSONString());
    }

    /**
     * 抢话筒
     */
    @Override
    public void holdMic(String target) {
        JSONObject action = new JSONObject();
        action.put("type", "room");
        action.put("room_id", RoomUserInfo.getInstance().getRoomId());
        action.put("action", "hold_mic");
        JSONObject params = new JSONObject();
        params.put("target", target);
        action.put("params", JSON.parseObject(params.toJSONString()));
        TempClass.handleCommand("webscoketdata", action.toJSONString());
    }

    @Override
    public void pushMessageText(String message) {
        JSONObject action = new JSONObject();
        action.put("type", "room");
        action.put("action", "push_message_text");
        JSONObject params = new JSONObject();
        params.put("message", message);
        action.put("params", JSON.parseObject(params.toJSONString()));
        action.put("room_id", RoomUserInfo.getInstance().getRoomId());
        TempClass.handleCommand("webscoketdata", action.toJSONString());
    }
}
