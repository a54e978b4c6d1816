// Stand-in for OkGo 2.x (com.lzy.okgo), not served here: builds the OkHttp request, sends it and hands the result to the callback on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<T, R extends BaseRequest> {
    /**
     * Cached results live only in this static in-memory map and are lost when the process ends,
     * unlike OkGo, which keeps its cache in a database.
     */
    private static final Map<String, Object[]> CACHE = new ConcurrentHashMap<>();
    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected final Map<String, String> headers = new java.util.LinkedHashMap<>();
    protected Object tag;
    protected String cacheKey;
    protected CacheMode cacheMode = CacheMode.NO_CACHE;
    protected long cacheTime = -1;
    protected boolean isMultipart;
    protected long readTimeOut, writeTimeOut, connectTimeout;

    protected BaseRequest(String url) { this.url = url; }

    public R tag(Object tag) { this.tag = tag; return (R) this; }
    public R params(HttpParams p) { params.put(p); return (R) this; }
    public R params(String key, String value, boolean... isReplace) { params.put(key, value, isReplace); return (R) this; }
    public R params(String key, int value, boolean... isReplace) { params.put(key, value, isReplace); return (R) this; }
    public R params(String key, long value, boolean... isReplace) { params.put(key, value, isReplace); return (R) this; }
    public R params(String key, float value, boolean... isReplace) { params.put(key, value, isReplace); return (R) this; }
    public R params(String key, double value, boolean... isReplace) { params.put(key, value, isReplace); return (R) this; }
    public R params(String key, boolean value, boolean... isReplace) { params.put(key, value, isReplace); return (R) this; }
    public R params(String key, File file) { params.put(key, file); return (R) this; }
    public R params(String key, File file, String fileName) { params.put(key, file, fileName); return (R) this; }
    public R params(String key, File file, String fileName, MediaType contentType) { params.put(key, file, fileName, contentType); return (R) this; }
    public R headers(String key, String value) { if (value != null) headers.put(key, value); return (R) this; }
    public R cacheKey(String key) { cacheKey = key; return (R) this; }
    public R cacheMode(CacheMode mode) { cacheMode = mode; return (R) this; }
    public R cacheTime(long millis) { cacheTime = millis; return (R) this; }
    public R readTimeOut(long millis) { readTimeOut = millis; return (R) this; }
    public R writeTimeOut(long millis) { writeTimeOut = millis; return (R) this; }
    public R connTimeOut(long millis) { connectTimeout = millis; return (R) this; }
    public R isMultipart(boolean multipart) { isMultipart = multipart; return (R) this; }

    abstract Request.Builder method(Request.Builder builder);

    HttpUrl.Builder urlWithParams() {
        HttpUrl.Builder b = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet())
            for (String v : e.getValue()) b.addQueryParameter(e.getKey(), v);
        return b;
    }

    RequestBody body() {
        if (!isMultipart && params.fileParamsMap.isEmpty()) {
            FormBody.Builder f = new FormBody.Builder();
            for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet())
                for (String v : e.getValue()) f.add(e.getKey(), v);
            return f.build();
        }
        MultipartBody.Builder m = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet())
            for (String v : e.getValue()) m.addFormDataPart(e.getKey(), v);
        for (Map.Entry<String, List<HttpParams.FileWrapper>> e : params.fileParamsMap.entrySet())
            for (HttpParams.FileWrapper f : e.getValue())
                m.addFormDataPart(e.getKey(), f.fileName, RequestBody.create(f.contentType, f.file));
        return m.build();
    }

    private Call getCall() {
        Request.Builder b = method(new Request.Builder()).tag(tag);
        for (Map.Entry<String, String> e : headers.entrySet()) b.header(e.getKey(), e.getValue());
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        if (readTimeOut > 0 || writeTimeOut > 0 || connectTimeout > 0) {
            OkHttpClient.Builder cb = client.newBuilder();
            if (readTimeOut > 0) cb.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            if (writeTimeOut > 0) cb.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            if (connectTimeout > 0) cb.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
            client = cb.build();
        }
        return client.newCall(b.build());
    }

    public Response execute() throws IOException { return getCall().execute(); }

    public <C> void execute(final AbsCallback<C> callback) {
        final Handler main = OkGo.getInstance().getDelivery();
        final String key = cacheKey != null ? cacheKey : url + params;
        // DEFAULT is treated like NO_CACHE here, so no cache is read or written, whereas OkGo's
        // DEFAULT follows the HTTP caching headers.
        Object[] entry = cacheMode == CacheMode.NO_CACHE || cacheMode == CacheMode.DEFAULT ? null : CACHE.get(key);
        if (entry != null && cacheTime > 0 && System.currentTimeMillis() - (Long) entry[1] > cacheTime) entry = null;
        final Object[] cached = entry;
        if (cached != null && (cacheMode == CacheMode.IF_NONE_CACHE_REQUEST || cacheMode == CacheMode.FIRST_CACHE_THEN_REQUEST)) {
            main.post(() -> callback.onCacheSuccess((C) cached[0], null));
            if (cacheMode == CacheMode.IF_NONE_CACHE_REQUEST) return;
        }
        Call c;
        try {
            c = getCall();
        } catch (RuntimeException e) {
            main.post(() -> callback.onError(null, null, e));
            return;
        }
        c.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) return;
                main.post(() -> {
                    if (cached != null && cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE) callback.onCacheSuccess((C) cached[0], call);
                    else callback.onError(call, null, e);
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() == 404 || response.code() >= 500) {
                    Exception e = new IllegalStateException("请求失败（" + response.code() + "）");
                    response.close();
                    main.post(() -> callback.onError(call, response, e));
                    return;
                }
                try {
                    C result = callback.convertSuccess(response);
                    if (cacheMode != CacheMode.NO_CACHE && cacheMode != CacheMode.DEFAULT)
                        CACHE.put(key, new Object[]{result, System.currentTimeMillis()});
                    main.post(() -> callback.onSuccess(result, call, response));
                } catch (Exception e) {
                    main.post(() -> callback.onError(call, response, e));
                }
            }
        });
    }
}
