// Stand-in for EasyHttp (com.hjq.http), not served here: a request whose parameters go in the query string.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.BodyType;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

@SuppressWarnings("rawtypes")
public abstract class UrlRequest<T extends UrlRequest<?>> extends HttpRequest<T> {
    protected UrlRequest(LifecycleOwner owner) { super(owner); }

    @Override
    protected void fill(Request.Builder builder, String url, Map<String, Object> params, BodyType type, OnHttpListener listener) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) throw new IllegalArgumentException("Not an http(s) address: " + url);
        HttpUrl.Builder b = parsed.newBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) b.addQueryParameter(e.getKey(), text(e.getValue()));
        builder.url(b.build()).method(getRequestMethod(), null);
    }
}
