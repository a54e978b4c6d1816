// Stand-in for OkGo 2.x (com.lzy.okgo), not served here: a GET request, params go into the query string.
package com.lzy.okgo.request;

import okhttp3.Request;

public class GetRequest<T> extends BaseRequest<T, GetRequest<T>> {
    public GetRequest(String url) { super(url); }

    @Override
    protected Request.Builder method(Request.Builder builder) { return builder.url(urlWithParams().build()).get(); }
}
