/*
 * Describes the search request at /v1/user/search, built from a type, a word and a page through
 * chained setters.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 用户搜索
 */
public class UserSearchApi  implements IRequestApi {

    /**
     * The seven SEARCH_ constants are the type values defined here; setType takes any string and
     * does not check it against them.
     */
    public static final String SEARCH_ALL = "all";
    public static final String SEARCH_SPEAKER = "speaker";
    public static final String SEARCH_COLUMN = "column";
    public static final String SEARCH_COURSE = "course";
    public static final String SEARCH_LIVE = "live";
    public static final String SEARCH_NEWS = "news";
    public static final String SEARCH_SUBSCRIBS = "subscribes";

    private String type;
    private String word;
    /**
     * Stays 0 unless setPage is called.
     */
    private int page;

    public UserSearchApi setPage(int page){
        this.page = page;
        return this;
    }

    public UserSearchApi setType(String type){
        this.type = type;
        return this;
    }

    public UserSearchApi setWord(String word){
        this.word = word;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/search";
    }
}
