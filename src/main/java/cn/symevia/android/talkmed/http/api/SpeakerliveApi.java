/*
 * Builds a paged request for one speaker's live sessions: the speaker id is placed in the path,
 * while page, page_size and year are sent as request parameters.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 * 讲者直播课程
 */
public class SpeakerliveApi implements IRequestApi {
    @HttpIgnore
    private int id;
    private int page;
    private int page_size;
    private String year;

    public SpeakerliveApi setId(int id) {
        this.id = id;
        return this;
    }

    public SpeakerliveApi setPage(int page) {
        this.page = page;
        return this;
    }

    public SpeakerliveApi setPageSize(int page_size) {
        this.page_size = page_size;
        return this;
    }

    public SpeakerliveApi setYear(String year) {
        this.year = year;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/speaker/" + id + "/live";
    }
}
