/*
 * Requests one page of the user's columns from /v1/user/column; page defaults to 0 until setPage
 * is called.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 用户栏目
 */
public class UserColumApi implements IRequestApi {

    private int page;

    public UserColumApi setPage(int page) {
        this.page = page;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/column";
    }


}
