/*
 * Pages through favorited live courses at a fixed path; page is the only parameter and defaults to
 * 0.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *
 * /v1/user/favorite/live 直播课收藏
 */
public class FavoriteLiveApi implements IRequestApi {

    private int page;

    public FavoriteLiveApi setPage(int page) {
        this.page = page;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/favorite/live";
    }

}
