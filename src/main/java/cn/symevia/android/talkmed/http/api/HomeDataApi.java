/*
 * Requests home page data from the index path, sending the page number set through the chainable
 * setPage as its only parameter.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * Home page data
 */
public class HomeDataApi implements IRequestApi {

    @NonNull
    @Override
    public String getApi() {
        return "/v1/index";
    }

    private int page;

    public HomeDataApi setPage(int page) {
        this.page = page;
        return this;
    }

}
