// Stand-in for OkGo 2.x (com.lzy.okgo), not served here: a POST request with a form, multipart or raw body.
package com.lzy.okgo.request;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpParams;
import java.io.File;
import okhttp3.MediaType;
import okhttp3.Request;

public class PostRequest<T> extends BaseRequest<T, PostRequest> {
    public PostRequest(String url) { super(url); }

    /**
     * Only form or multipart bodies built from params are sent here; OkGo's PostRequest can also
     * send raw text, JSON or bytes through upString, upJson and upBytes.
     */
    @Override
    Request.Builder method(Request.Builder builder) { return builder.url(url).post(body()); }

    @Override public PostRequest tag(Object tag) { return super.tag(tag); }
    @Override public PostRequest params(HttpParams p) { return super.params(p); }
    @Override public PostRequest params(String key, String value, boolean... isReplace) { return super.params(key, value, isReplace); }
    @Override public PostRequest params(String key, int value, boolean... isReplace) { return super.params(key, value, isReplace); }
    @Override public PostRequest params(String key, long value, boolean... isReplace) { return super.params(key, value, isReplace); }
    @Override public PostRequest params(String key, float value, boolean... isReplace) { return super.params(key, value, isReplace); }
    @Override public PostRequest params(String key, double value, boolean... isReplace) { return super.params(key, value, isReplace); }
    @Override public PostRequest params(String key, boolean value, boolean... isReplace) { return super.params(key, value, isReplace); }
    @Override public PostRequest params(String key, File file) { return super.params(key, file); }
    @Override public PostRequest params(String key, File file, String fileName) { return super.params(key, file, fileName); }
    @Override public PostRequest params(String key, File file, String fileName, MediaType contentType) { return super.params(key, file, fileName, contentType); }
    @Override public PostRequest headers(String key, String value) { return super.headers(key, value); }
    @Override public PostRequest cacheKey(String key) { return super.cacheKey(key); }
    @Override public PostRequest cacheMode(CacheMode mode) { return super.cacheMode(mode); }
    @Override public PostRequest cacheTime(long millis) { return super.cacheTime(millis); }
    @Override public PostRequest readTimeOut(long millis) { return super.readTimeOut(millis); }
    @Override public PostRequest writeTimeOut(long millis) { return super.writeTimeOut(millis); }
    @Override public PostRequest connTimeOut(long millis) { return super.connTimeOut(millis); }
    @Override public PostRequest isMultipart(boolean multipart) { return super.isMultipart(multipart); }
}
