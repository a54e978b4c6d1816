/*
 * Requests one page of the user's articles from /v1/user/news, optionally filtered by a category
 * id string.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 用户文章列表
 */
public class UserNewsApi implements IRequestApi {


    private int page;

    public UserNewsApi setCategoryId(String category_id) {
        this.category_id = category_id;
        return this;
    }

    /**
     * Declared after its setter; it stays null until setCategoryId is called.
     */
    private String category_id;

    public UserNewsApi setPage(int page) {
        this.page = page;
        return this;
    }


    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/news";
    }

}
