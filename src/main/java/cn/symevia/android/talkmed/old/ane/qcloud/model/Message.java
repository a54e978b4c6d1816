package cn.symevia.android.talkmed.old.ane.qcloud.model;

/**
 * One chat message of a live room, as the room's websocket and history requests deliver it.
 */
public class Message extends cn.symevia.android.talkmed.old.live.model.Message {
    /**
     * Plain public fields with no accessors. The fields of the live package's Message are
     * inherited alongside them.
     */
    public int id;
    public int uasid;
    public int topicId;
    public String avatar;
    public String nickname;
    public String updatedAt;
}
