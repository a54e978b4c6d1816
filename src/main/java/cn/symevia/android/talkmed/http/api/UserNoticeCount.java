/*
 * Describes the unread message count request at /v1/user/message/unread_count; it takes no
 * parameters, and Bean holds the single unread_count value.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 未读消息数量
 */
public class UserNoticeCount implements IRequestApi {

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/message/unread_count";
    }

    public final static class Bean {

        private int unread_count;

        public int getUnread_count() {
            return unread_count;
        }
    }
}
