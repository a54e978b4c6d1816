// Stand-in for OkGo 2.x (com.lzy.okgo), not served here: the callback of a request, called on the main thread.
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Unlike OkGo 2.x, this stub has no onBefore or onAfter.
 */
public abstract class AbsCallback<T> {
    /** Runs on the OkHttp thread: turns the raw response into T. */
    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    public void onCacheSuccess(T t, Call call) {}

    public void onError(Call call, Response response, Exception e) {}

    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {}
}
