/*
 * Wraps one message string for published command messages; the constants are the values senders
 * use for file lists, file release, praise, sending and fetching chat, leaving the live room,
 * speaker change, payment results and coupon creation.
 */
package cn.symevia.android.talkmed.old.ane.qcloud.events;

/**
 * 发布指令消息
 */
public class EventBusEvent {
    public final static String 	FILE_DIR_LIST_MSG					= "msg_file_dir_list";//文件列表
    public final static String 	FILE_RELEASE_MSG					= "msg_file_release";//文件释放
    public final static String	PRAISE_MSG							= "msg_praise";//点赞
    public final static String	SEND_CHAT_MESSAGE_MSG				= "msg_send_chatmessage";//发送消息
    public final static String	GET_CHAT_MESSAGE_MSG				= "msg_get_chatmessage";//获取消息
    public final static String	EXIT_LIVE_MSG						= "msg_exit_live";//退出直播间
    public final static String	LIVE_SPEAKER_CHANGED_MSG			= "msg_live_speaker_changed";//直播间主讲人变更
    public final static String  WX_PAY_SUCCESS_MSG                  = "msg_wx_pay_success";
    public final static String  WX_PAY_CANCEL_MSG                   = "msg_wx_pay_cancel";
    public final static String  PAY_SUCCESS_UPDATE_MSG              = "msg_pay_success_update";
    public final static String  CREATE_LIVE_COUPON_SUC_MSG          = "msg_create_live_coupon_suc";
    /**
     * Public and settable after construction, and the constructor accepts any string including
     * null, so readers cannot assume it matches one of the constants.
     */
    public String message;

    public EventBusEvent(String message) {
        this.message = message;
    }
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
