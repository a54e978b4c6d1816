// Stand-in for xUtils3 (org.xutils.HttpManager, repackaged), not served here: sends the request through OkHttp and answers on the main thread.
package cn.symevia.android.talkmed.xutils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import cn.symevia.android.talkmed.xutils.common.Callback;
import cn.symevia.android.talkmed.xutils.http.HttpMethod;
import cn.symevia.android.talkmed.xutils.http.RequestParams;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends each request through one shared OkHttpClient and posts the outcome to the main looper: a
 * 2xx answer passes the body text to onSuccess by an unchecked cast, and anything else goes to
 * onError. Unlike xUtils, request returns nothing that could cancel the call, and onCancelled is
 * never called.
 */
public class HttpManager {

    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    /** Sends the request; the callback gets onSuccess(body) or onError, then onFinished. Only String results. */
    @SuppressWarnings("unchecked")
    public <T> void request(HttpMethod method, RequestParams params, final Callback.CommonCallback<T> callback) {
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> h : params.getHeaders().entrySet()) {
            builder.addHeader(h.getKey(), h.getValue());
        }
        HttpUrl url = HttpUrl.get(params.getUri());
        if (method == HttpMethod.GET || method == HttpMethod.DELETE) {
            HttpUrl.Builder query = url.newBuilder();
            for (Map.Entry<String, Object> p : params.getParameters().entrySet()) {
                query.addQueryParameter(p.getKey(), String.valueOf(p.getValue()));
            }
            builder.url(query.build()).method(method.name(), method == HttpMethod.DELETE ? RequestBody.create(null, new byte[0]) : null);
        } else {
            RequestBody body;
            if (params.isMultipart()) {
                MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, Object> p : params.getParameters().entrySet()) {
                    if (p.getValue() instanceof File) {
                        File file = (File) p.getValue();
                        multipart.addFormDataPart(p.getKey(), file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
                    } else {
                        multipart.addFormDataPart(p.getKey(), String.valueOf(p.getValue()));
                    }
                }
                body = multipart.build();
            } else {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, Object> p : params.getParameters().entrySet()) {
                    form.add(p.getKey(), String.valueOf(p.getValue()));
                }
                body = form.build();
            }
            builder.url(url).method(method.name(), body);
        }
        client.newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> {
                    callback.onError(e, false);
                    callback.onFinished();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body() != null ? response.body().string() : "";
                final int code = response.code();
                main.post(() -> {
                    // A status of 300 or more, redirects that OkHttp did not follow included,
                    // becomes a plain IOException that carries the code and the body, rather than
                    // xUtils' HttpException.
                    if (code >= 200 && code < 300) {
                        callback.onSuccess((T) body);
                    } else {
                        callback.onError(new IOException("HTTP " + code + ": " + body), false);
                    }
                    callback.onFinished();
                });
            }
        });
    }
}
