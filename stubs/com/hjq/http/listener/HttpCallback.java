// Stand-in for EasyHttp (com.hjq.http), not served here: a callback that hands every report on to another listener (e.g. an activity showing a dialog).
package com.hjq.http.listener;

import okhttp3.Call;

@SuppressWarnings({"rawtypes", "unchecked"})
public class HttpCallback<T> implements OnHttpListener<T> {
    private final OnHttpListener mListener;

    public HttpCallback(OnHttpListener listener) { mListener = listener; }

    public OnHttpListener getListener() { return mListener; }

    @Override public void onStart(Call call) { if (mListener != null) mListener.onStart(call); }
    @Override public void onSucceed(T result) { if (mListener != null) mListener.onSucceed(result); }
    @Override public void onFail(Exception e) { if (mListener != null) mListener.onFail(e); }
    @Override public void onEnd(Call call) { if (mListener != null) mListener.onEnd(call); }
}
