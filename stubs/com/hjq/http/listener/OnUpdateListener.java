// Stand-in for EasyHttp (com.hjq.http), not served here: an upload's reports, with the percentage sent.
package com.hjq.http.listener;

public interface OnUpdateListener<T> extends OnHttpListener<T> {
    void onProgress(int progress);
}
