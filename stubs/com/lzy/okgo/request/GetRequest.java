// Stand-in for OkGo 2.x (com.lzy.okgo), not served here: a GET request, params go into the query string.
package com.lzy.okgo.request;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpParams;
import okhttp3.Request;

public class GetRequest<T> extends BaseRequest<T, GetRequest> {
    public GetRequest(String url) { super(url); }

    @Override
    Request.Builder method(Request.Builder builder) { return builder.url(urlWithParams().build()).get(); }

    @Override public GetRequest tag(Object tag) { return super.tag(tag); }
    @Override public GetRequest params(HttpParams p) { return super.params(p); }
    @Override public GetRequest params(String key, String value, boolean... isReplace) { return super.params(key, value, isReplace); }
    @Override public GetRequest params(String key, int value, boolean... isReplace) { return super.params(key, value, isReplace); }
    @Override public GetRequest params(String key, long value, boolean... isReplace) { return super.params(key, value, isReplace); }
    @Override public GetRequest params(String key, float value, boolean... isReplace) { return super.params(key, value, isReplace); }
    @Override public GetRequest params(String key, double value, boolean... isReplace) { return super.params(key, value, isReplace); }
    @Override public GetRequest params(String key, boolean value, boolean... isReplace) { return super.params(key, value, isReplace); }
    @Override public GetRequest headers(String key, String value) { return super.headers(key, value); }
    @Override public GetRequest cacheKey(String key) { return super.cacheKey(key); }
    @Override public GetRequest cacheMode(CacheMode mode) { return super.cacheMode(mode); }
    @Override public GetRequest cacheTime(long millis) { return super.cacheTime(millis); }
    @Override public GetRequest readTimeOut(long millis) { return super.readTimeOut(millis); }
    @Override public GetRequest writeTimeOut(long millis) { return super.writeTimeOut(millis); }
    @Override public GetRequest connTimeOut(long millis) { return super.connTimeOut(millis); }
}
