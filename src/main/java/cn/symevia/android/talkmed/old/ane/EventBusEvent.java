/*
 * An event that carries nothing but a name string, which can be changed after construction. The
 * MSG_ constants are predefined names that senders and receivers can share, so both sides compare
 * against the same text.
 */
package cn.symevia.android.talkmed.old.ane;

public class EventBusEvent {

    public static final String MSG_FILE_DIR_LIST = "msg_file_dir_list";
    public static final String MSG_FILE_RELEASE = "msg_file_release";
    public static final String MSG_PRAISE = "msg_praise";
    public static final String MSG_SEND_CHAT_MESSAGE = "msg_send_chatmessage";
    public static final String MSG_GET_CHAT_MESSAGE = "msg_get_chatmessage";
    public static final String MSG_EXIT_LIVE = "msg_exit_live";
    public static final String MSG_LIVE_SPEAKER_CHANGED = "msg_live_speaker_changed";
    public static final String MSG_WX_PAY_SUCCESS = "msg_wx_pay_success";
    public static final String MSG_WX_PAY_CANCEL = "msg_wx_pay_cancel";
    public static final String MSG_PAY_SUCCESS_UPDATE = "msg_pay_success_update";
    public static final String MSG_CREATE_LIVE_COUPON_SUC = "msg_create_live_coupon_suc";

    /**
     * The name is the event's only payload, so receivers can only tell events apart by it.
     */
    public String name;

    public EventBusEvent(String name) {
        this.name = name;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
