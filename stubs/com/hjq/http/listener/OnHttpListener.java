// Stand-in for EasyHttp (com.hjq.http), not served here: what a request reports, on the main thread.
package com.hjq.http.listener;

import okhttp3.Call;

public interface OnHttpListener<T> {
    default void onStart(Call call) {}
    void onSucceed(T result);
    default void onSucceed(T result, boolean cache) { onSucceed(result); }
    void onFail(Exception e);
    default void onEnd(Call call) {}
}
