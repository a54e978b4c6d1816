/*
 * Requests one page of the user's personal live history from /v1/user/live/history, filtered by a
 * date string.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 个人直播 历史记录
 */
public class UserLiveHistoryApi implements IRequestApi {
    /**
     * Sent exactly as given; the class neither checks nor formats it.
     */
    private String date;
    private int page;
    /**
     * Defaults to 0, like page, unless the setter is called.
     */
    private int page_size;


    public UserLiveHistoryApi setDate(String date) {
        this.date = date;
        return this;
    }

    public UserLiveHistoryApi setPage(int page) {
        this.page = page;
        return this;
    }

    public UserLiveHistoryApi setPageSize(int page_size) {
        this.page_size = page_size;
        return this;
    }


    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/live/history";
    }

}
