package cn.symevia.android.talkmed.ui.activity;

import android.content.Intent;

import cn.symevia.android.talkmed.http.model.HttpData;

import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

import okhttp3.Call;

class RegisterActivity$2 extends HttpCallback<HttpData> {

    public final RegisterActivity activity;

    public RegisterActivity$2(RegisterActivity activity, OnHttpListener listener) {
        super(listener);
        this.activity = activity;
    }

    private void onSubmitFailed() {
        RegisterActivity.getSubmitButton(activity).showError(3000L);
    }

    private void returnRegisterResult() {
        // -1 equals Activity.RESULT_OK. The "phone" and "password" keys must match
        // RegisterActivity's EXTRA_ constants for dispatchResult to read them.
        activity.setResult(-1, new Intent()
                .putExtra("phone", RegisterActivity.getPhoneEdit(activity).getText().toString())
                .putExtra("password", RegisterActivity.getPasswordEdit(activity).getText().toString()));
        activity.finish();
    }

    private void onSubmitSucceed() {
        RegisterActivity.getSubmitButton(activity).showSucceed();
        activity.postDelayed(this::returnRegisterResult, 1000L);
    }

    @Override
    public void onEnd(Call call) {
    }

    @Override
    public void onSucceed(HttpData data) {
        // Both outcomes wait 1000 ms before touching the button. Success then waits another 1000
        // ms before finishing.
        activity.postDelayed(this::onSubmitSucceed, 1000L);
    }

    @Override
    public void onFail(java.lang.Exception e) {
        super.onFail(e);
        activity.postDelayed(this::onSubmitFailed, 1000L);
    }

    @Override
    public void onStart(Call call) {
        RegisterActivity.getSubmitButton(activity).showProgress();
    }
}
