// Stand-in for OkGo 2.x (com.lzy.okgo), not served here: a POST request with a form, multipart or raw body.
package com.lzy.okgo.request;

import okhttp3.Request;

public class PostRequest<T> extends BaseRequest<T, PostRequest<T>> {
    public PostRequest(String url) { super(url); }

    @Override
    protected Request.Builder method(Request.Builder builder) { return builder.url(url).post(body()); }
}
