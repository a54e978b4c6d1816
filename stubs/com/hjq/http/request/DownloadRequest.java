// Stand-in for EasyHttp (com.hjq.http), not served here: downloads an address into a file (a file in it when given a
// folder, or a content Uri), reporting progress on the main thread.
package com.hjq.http.request;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.FileContentResolver;
import com.hjq.http.model.HttpMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class DownloadRequest {
    private final LifecycleOwner mOwner;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private HttpMethod mMethod = HttpMethod.GET;
    private File mFile;
    private String mUrl;
    private OnDownloadListener mListener;

    public DownloadRequest(LifecycleOwner owner) { mOwner = owner; }

    public DownloadRequest method(HttpMethod method) { mMethod = method; return this; }
    public DownloadRequest file(File file) { mFile = file; return this; }
    public DownloadRequest url(String url) { mUrl = url; return this; }
    public DownloadRequest listener(OnDownloadListener listener) { mListener = listener; return this; }

    public DownloadRequest start() {
        File target = mFile;
        if (target != null && !(target instanceof FileContentResolver) && target.isDirectory()) {
            String name = Uri.parse(mUrl).getLastPathSegment();
            target = new File(target, name != null ? name : "download");
        }
        final File file = target;
        Request.Builder builder = new Request.Builder().url(mUrl)
                .method(mMethod.name(), mMethod == HttpMethod.GET || mMethod == HttpMethod.DELETE ? null : RequestBody.create(null, new byte[0]));
        for (Map.Entry<String, String> e : EasyConfig.getInstance().getHeaders().entrySet()) builder.header(e.getKey(), e.getValue());
        post(() -> mListener.onStart(file));
        EasyConfig.getInstance().getClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) { fail(file, e); }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful() || r.body() == null) throw new IOException("请求失败（" + r.code() + "）");
                    long total = r.body().contentLength(), done = 0;
                    int last = -1;
                    if (!(file instanceof FileContentResolver) && file.getParentFile() != null) file.getParentFile().mkdirs();
                    try (InputStream in = r.body().byteStream();
                         OutputStream out = file instanceof FileContentResolver ? ((FileContentResolver) file).openOutputStream() : new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            if (percent != last) { last = percent; post(() -> mListener.onProgress(file, percent)); }
                        }
                    }
                    post(() -> { mListener.onComplete(file); mListener.onEnd(file); });
                } catch (Exception e) {
                    fail(file, e);
                }
            }
        });
        return this;
    }

    private void fail(File file, Exception e) { post(() -> { mListener.onError(file, e); mListener.onEnd(file); }); }

    private void post(Runnable r) {
        mMain.post(() -> { if (mOwner == null || mOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) r.run(); });
    }
}
