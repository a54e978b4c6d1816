// Stand-in for EasyHttp (com.hjq.http), not served here: a request whose parameters go in the body: a form, a multipart
// form when a parameter is a File, or JSON; or a body given with json()/body().
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.hjq.http.body.JsonBody;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.http.model.BodyType;
import com.hjq.http.model.FileContentResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.Collection;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Source;

@SuppressWarnings("rawtypes")
public abstract class BodyRequest<T extends BodyRequest<?>> extends HttpRequest<T> {
    private RequestBody mBody;

    protected BodyRequest(LifecycleOwner owner) { super(owner); }

    @SuppressWarnings("unchecked")
    public T body(RequestBody body) { mBody = body; return (T) this; }

    public T json(String json) { return body(new JsonBody(json)); }

    @Override
    protected void fill(Request.Builder builder, String url, Map<String, Object> params, BodyType type, OnHttpListener listener) {
        RequestBody body = mBody != null ? mBody : type == BodyType.JSON ? new JsonBody(JSON.toJSONString(params)) : form(params);
        if (listener instanceof OnUpdateListener) body = progress(body, (OnUpdateListener) listener);
        builder.url(url).method(getRequestMethod(), body);
    }

    private static RequestBody form(Map<String, Object> params) {
        boolean multipart = false;
        for (Object v : params.values()) {
            if (v instanceof File || v instanceof Collection && !((Collection<?>) v).isEmpty() && ((Collection<?>) v).iterator().next() instanceof File) multipart = true;
        }
        if (!multipart) {
            FormBody.Builder b = new FormBody.Builder();
            for (Map.Entry<String, Object> e : params.entrySet()) b.add(e.getKey(), text(e.getValue()));
            return b.build();
        }
        MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> e : params.entrySet()) {
            Object v = e.getValue();
            if (v instanceof File) b.addFormDataPart(e.getKey(), ((File) v).getName(), file((File) v));
            else if (v instanceof Collection && ((Collection<?>) v).iterator().next() instanceof File) {
                for (Object f : (Collection<?>) v) b.addFormDataPart(e.getKey(), ((File) f).getName(), file((File) f));
            } else b.addFormDataPart(e.getKey(), text(v));
        }
        return b.build();
    }

    private static RequestBody file(File f) {
        String mime = URLConnection.guessContentTypeFromName(f.getName());
        MediaType type = MediaType.parse(mime != null ? mime : "application/octet-stream");
        return new RequestBody() {
            @Override public MediaType contentType() { return type; }
            @Override public long contentLength() { return f instanceof FileContentResolver ? -1 : f.length(); }
            @Override public void writeTo(BufferedSink sink) throws IOException {
                try (InputStream in = f instanceof FileContentResolver ? ((FileContentResolver) f).openInputStream() : new FileInputStream(f);
                     Source source = Okio.source(in)) {
                    sink.writeAll(source);
                }
            }
        };
    }

    /** Reports the percentage written to an upload listener, on the main thread. */
    private RequestBody progress(RequestBody body, OnUpdateListener listener) {
        return new RequestBody() {
            @Override public MediaType contentType() { return body.contentType(); }
            @Override public long contentLength() throws IOException { return body.contentLength(); }
            @Override public void writeTo(BufferedSink sink) throws IOException {
                long total = contentLength();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long written;
                    int last = -1;
                    @Override public void write(Buffer source, long count) throws IOException {
                        super.write(source, count);
                        written += count;
                        int percent = total > 0 ? (int) (written * 100 / total) : 0;
                        if (percent != last) { last = percent; post(() -> listener.onProgress(percent)); }
                    }
                });
                body.writeTo(counting);
                counting.flush();
                if (total <= 0) post(() -> listener.onProgress(100));
            }
        };
    }
}
