/*
 * Receiver for server socket messages: each action group gets a method that is handed the parsed
 * JSON object. SocketReceiveAction chooses the method from the message's action field. onConfirm
 * takes no data and runs when the user accepts the dialog shown for codes 301 and 403.
 */
package cn.symevia.android.talkmed.old.ane.alirtc.socket;

import com.alibaba.fastjson.JSONObject;

public interface SocketReceiveActionCallBack {




    /**
     * Called for invite_mic and invite_mic_cancel. It is also called for an invite_mic reply with
     * an error code, so implementations should check the code.
     */
    void onInviteMic(JSONObject jsonValue);

    void onJoinRoom(JSONObject jsonValue);

    void onRoomMemberOffline(JSONObject jsonValue);

    void onGrabMicMembers(JSONObject jsonValue);

    void onGrabMic(JSONObject jsonValue);

    void onHoldMicMembers(JSONObject jsonValue);

    void onHoldMic(JSONObject jsonValue);

    void onInviteMicMembers(JSONObject jsonValue);

    void onLayoutSync(JSONObject jsonValue);

    void onMediaSync(JSONObject jsonValue);

    void onSpeakerSync(JSONObject jsonValue);

    void onPullHistoryMessage(JSONObject jsonValue);

    void onPushMessageText(JSONObject jsonValue);

    void onSendToRoomMember(JSONObject jsonValue);

    void onSendToAllRoomMember(JSONObject jsonValue);

    void onPushLiveStatus(JSONObject jsonValue);

    void onHoldMicRecovery(JSONObject jsonValue);

    void onPushShareSync(JSONObject jsonValue);

    void onPushShareCancel(JSONObject jsonValue);

    void onPullShareSync(JSONObject jsonValue);

    /**
     * Runs only from the dialog's positive button, after the user confirms.
     */
    void onConfirm();

}
