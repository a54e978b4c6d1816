/*
 * Describes the paged search history request at /v1/user/search_log, with the page set through
 * setPage; it declares no body type or response type.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 搜索历史记录
 */

public class UserSearchHistoryApi implements IRequestApi {

    private int page;

    public UserSearchHistoryApi setPage(int page){
        this.page = page;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/search_log";
    }
}
