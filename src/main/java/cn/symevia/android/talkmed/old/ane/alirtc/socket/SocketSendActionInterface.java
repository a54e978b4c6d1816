/*
 * Declares the room socket operations that SocketSendAction implements, each of which builds and
 * sends one room message. Callers can work through this type without building any JSON themselves.
 */
package cn.symevia.android.talkmed.old.ane.alirtc.socket;

import cn.symevia.android.talkmed.old.model.bean.GiftsBean;
import cn.symevia.android.talkmed.old.model.bean.ScreenShareUrlBean;

import com.alibaba.fastjson.JSONObject;

public interface SocketSendActionInterface {


    /**
     * 上传在线数据
     */
    void sendOnlineStats(int show_online_number, float online_times, int visit);


    /**
     * im获取历史消息时的rpc
     */
    void pullHistoryMessage(long data_id);


    /**
     * 恢复抢麦
     */
    void recoverHoldMic();



    /**
     * 发送礼物
     */
    void sendGift(GiftsBean.DataBean data);


    /**
     * 发送房间指令
     */
    void sendToRoomMember(int cmd, int target, String msg);

    void cancelHoldMic();

    void requestHoldMicMembers();

    void pushLiveStatus(String cameraName, String micName);

    void cancelShare();

    void inviteMicMembers();

    /**
     * obj becomes the raw payload of the push_media_sync message as given.
     */
    void pushMediaSync(JSONObject obj);

    void cancelGrabMic();

    void pullLayoutSync();

    void pushShareSync(ScreenShareUrlBean share);

    void pullShareSync();

    void joinRoom();

    /**
     * In SocketSendAction, a target of -1 means every eligible other member rather than a single
     * user.
     */
    void sendDisableNotice(boolean isMic, int target);

    void inviteMic(int target);

    void pushSpeakerSync();

    void pushLayoutSync(String layout);

    void grabMic();

    void requestGrabMicMembers();

    void cancelInviteMic(String target);

    void sendOpenDeviceRequest(boolean isMic, int target);


    void pullMediaSync();

    void sendLike(int zan);

    void holdMic(String target);

    void pushMessageText(String message);
}
