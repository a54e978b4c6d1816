/*
 * Lists live sessions for one date, paged; date is a String passed as given, and page and
 * page_size stay 0 when their setters are not called.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class LiveDateLiveApi implements IRequestApi {
    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/live/date_lives";
    }

    private String date;
    private int page;
    private int page_size;

    public LiveDateLiveApi setDate(String date) {
        this.date = date;
        return this;
    }

    public LiveDateLiveApi setPage(int page) {
        this.page = page;
        return this;
    }

    public LiveDateLiveApi setPage_size(int page_size) {
        this.page_size = page_size;
        return this;
    }
}
