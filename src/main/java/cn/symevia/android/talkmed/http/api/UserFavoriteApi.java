/*
 * Requests one page of the user's favourites from /v1/user/favorite, filtered by a module string.
 * The public constants list the module values that callers pass to setModule.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 我的收藏
 */
public class UserFavoriteApi implements IRequestApi {
    /**
     * Pass one of these constants to setModule, for example FAVORITE_LIVE for the live module.
     */
    public static final String FAVORITE_COURSE = "course";
    public static final String FAVORITE_NEWS = "news";
    public static final String FAVORITE_HOSPITAL = "hospital";
    public static final String FAVORITE_LIVE = "live";
    public static final String FAVORITE_ORGANIZER = "organizer";

    /**
     * null until setModule is called; page stays 0 until setPage is called.
     */
    private String module;
    private int page;

    public UserFavoriteApi setModule(String module) {
        this.module = module;
        return this;
    }

    public UserFavoriteApi setPage(int page) {
        this.page = page;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/favorite";
    }
}
