/*
 * Describes the paged system message request at /v1/user/message/system, with page and page size
 * set through chained setters; no response type is declared here.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 系统消息列表
 */
public class UserNoticeApi implements IRequestApi {

    private int page;
    private int page_size;

    public UserNoticeApi setPage(int page){
        this.page = page;
        return this;
    }

    public UserNoticeApi setPageSize(int page_size){
        this.page_size = page_size;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/message/system";
    }
}
