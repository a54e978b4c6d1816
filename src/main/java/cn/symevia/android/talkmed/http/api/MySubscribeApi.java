/*
 * Asks /v1/user/my/subscribe for one page of subscribed courses; page and page_size are its only
 * parameters, and each stays 0 until its setter runs.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 描述：获取订阅课程
 */
public class MySubscribeApi implements IRequestApi {

    private int page;
    private int page_size;

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/my/subscribe";
    }

    public MySubscribeApi setPage(int page) {
        this.page = page;
        return this;
    }

    public MySubscribeApi setPageSize(int page_size) {
        this.page_size = page_size;
        return this;
    }
}
