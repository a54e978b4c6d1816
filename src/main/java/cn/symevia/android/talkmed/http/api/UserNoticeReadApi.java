/*
 * Describes the request at /v1/user/message/read that marks a message as read, naming the message
 * by the message_id string set through setMessageId.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 更新消息阅读状态为已读
 */

public class UserNoticeReadApi  implements IRequestApi {

    private String message_id;

    public UserNoticeReadApi setMessageId(String message_id){
        this.message_id = message_id;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/message/read";
    }
}
