package cn.symevia.android.talkmed.ui.activity;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.http.model.HttpData;

import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

class RegisterActivity$1 extends HttpCallback<HttpData<Void>> {

    public final RegisterActivity activity;

    public RegisterActivity$1(RegisterActivity activity, OnHttpListener listener) {
        super(listener);
        this.activity = activity;
    }

    @Override
    public void onSucceed(HttpData<Void> data) {
        activity.toast(R.string.common_code_send_hint);
        RegisterActivity.getCountdownView(activity).start();
    }

    @Override
    public void onFail(java.lang.Exception e) {
        // The countdown also starts on failure, after the base handler runs, so it starts on
        // either outcome.
        super.onFail(e);
        RegisterActivity.getCountdownView(activity).start();
    }
}
