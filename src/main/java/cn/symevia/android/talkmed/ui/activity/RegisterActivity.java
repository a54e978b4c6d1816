/*
 * Registration screen that checks phone, SMS code and a password typed twice, then returns the
 * phone and password to the caller as an activity result. start launches it with prefilled values
 * and sends the result to an OnRegisterListener through dispatchResult. The submit path in onClick
 * checks every field, shows progress, and uses timed posts: the success state comes after 2000 ms
 * and the result with finish after another 1000 ms. SendCodeCallback and RegisterCallback are HTTP
 * callbacks that drive the countdown and the submit button through the static accessors, and
 * RegisterCallback finishes with the same result extras.
 */
package cn.symevia.android.talkmed.ui.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.aop.Log;
import cn.symevia.android.talkmed.aop.SingleClick;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.manager.InputTextManager;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseActivity;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.widget.view.CountdownView;
import com.hjq.widget.view.SubmitButton;

import okhttp3.Call;

/**
 * Implements the editor action listener so that the keyboard's Done key on the confirm field can
 * submit.
 */
public final class RegisterActivity extends AppActivity
        implements TextView.OnEditorActionListener {

    /**
     * These keys are used in both the launch intent and the result intent. RegisterCallback
     * writes the same literals "phone" and "password", so a rename must change both.
     */
    public static final String EXTRA_PHONE = "phone";
    public static final String EXTRA_PASSWORD = "password";

    /**
     * View fields are assigned in initView, which must run before onClick, onEditorAction or the
     * callbacks touch them.
     */
    public EditText phoneEdit;
    public CountdownView countdownView;
    public EditText codeEdit;
    public EditText passwordEdit;
    public EditText confirmPasswordEdit;
    public SubmitButton submitButton;

    /**
     * Static accessors let the SendCodeCallback and RegisterCallback callbacks reach the views.
     */
    public static CountdownView getCountdownView(RegisterActivity activity) {
        return activity.countdownView;
    }

    public static SubmitButton getSubmitButton(RegisterActivity activity) {
        return activity.submitButton;
    }

    public static EditText getPasswordEdit(RegisterActivity activity) {
        return activity.passwordEdit;
    }

    public static EditText getPhoneEdit(RegisterActivity activity) {
        return activity.phoneEdit;
    }

    /**
     * The prefill values travel as extras, and the result lambda given to
     * BaseActivity.startActivityForResult forwards the code and data to dispatchResult.
     */
    @Log
    public static void start(BaseActivity activity, String phone, String password, OnRegisterListener listener) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra(EXTRA_PHONE, phone);
        intent.putExtra(EXTRA_PASSWORD, password);
        activity.startActivityForResult(intent, (resultCode, data) -> dispatchResult(listener, resultCode, data));
    }

    /**
     * A null listener or a result with no Intent, such as the default cancel result, reaches
     * neither onRegistered nor onCancel.
     */
    public static void dispatchResult(OnRegisterListener listener, int resultCode, Intent data) {
        if (listener == null || data == null) {
            return;
        }
        // With RESULT_OK the phone and password are read back from the result extras; any other
        // code with data calls onCancel.
        if (resultCode == RESULT_OK) {
            listener.onRegistered(data.getStringExtra(EXTRA_PHONE), data.getStringExtra(EXTRA_PASSWORD));
        } else {
            listener.onCancel();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.register_activity;
    }

    @Override
    public void initView() {
        phoneEdit = findViewById(R.id.et_register_phone);
        countdownView = findViewById(R.id.cv_register_countdown);
        codeEdit = findViewById(R.id.et_register_code);
        passwordEdit = findViewById(R.id.et_register_password1);
        confirmPasswordEdit = findViewById(R.id.et_register_password2);
        submitButton = findViewById(R.id.btn_register_commit);
        setOnClickListener(countdownView, submitButton);
        confirmPasswordEdit.setOnEditorActionListener(this);

        // Lets ImmersionBar fit the title view under the status bar.
        ImmersionBar.setTitleBar(this, findViewById(R.id.tv_register_title));

        // 绑定输入框和提交按钮的可用状态
        InputTextManager.with(this)
                .addView(phoneEdit)
                .addView(codeEdit)
                .addView(passwordEdit)
                .addView(confirmPasswordEdit)
                .setMain(submitButton)
                .build();
    }

    @Override
    public void initData() {
        // The password and its confirmation are prefilled with the same passed value, so they
        // match until the user edits one of them.
        phoneEdit.setText(getString(EXTRA_PHONE));
        passwordEdit.setText(getString(EXTRA_PASSWORD));
        confirmPasswordEdit.setText(getString(EXTRA_PASSWORD));
    }

    @NonNull
    @Override
    public ImmersionBar createStatusBarConfig() {
        // Makes the navigation bar white and lets the layout adjust while the keyboard is open.
        return super.createStatusBarConfig()
                .navigationBarColor(R.color.white)
                .keyboardEnable(true);
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        if (v == countdownView) {

            // The phone must be exactly 11 characters long; for example 10 characters shakes the
            // field and stops here. No digit check is made.
            if (phoneEdit.getText().toString().length() != 11) {
                phoneEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_phone_input_error);
                return;
            }

            // 获取短信验证码倒计时
            toast(R.string.common_code_send_hint);
            // The countdown starts locally and no request is sent on this path.
            countdownView.start();

        } else if (v == submitButton) {

            if (phoneEdit.getText().toString().length() != 11) {
                phoneEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                // The button shows its error state for 3000 ms before it can be used again.
                submitButton.showError(3000);
                toast(R.string.common_phone_input_error);
                return;
            }

            // The required code length comes from an integer resource, not from a constant in the
            // code.
            if (codeEdit.getText().toString().length() != getResources().getInteger(R.integer.sms_code_length)) {
                codeEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                submitButton.showError(3000);
                toast(R.string.common_code_error_hint);
                return;
            }

            // Exact string comparison, so a trailing space in only one of the two fields fails.
            if (!passwordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
                passwordEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                confirmPasswordEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                submitButton.showError(3000);
                toast(R.string.common_password_input_unlike);
                return;
            }

            hideKeyboard(getCurrentFocus());
            submitButton.showProgress();
            // No request is sent: after 2000 ms onRegisterSuccess shows success and finishes 1000
            // ms later, about 3 s after the tap.
            postDelayed(this::onRegisterSuccess, 2000);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done submits only while the button is enabled, which InputTextManager controls;
        // returning true consumes the key, and other actions fall through to default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE && submitButton.isEnabled()) {
            // 自动提交
            onClick(submitButton);
            return true;
        }
        return false;
    }

    /**
     * 注册成功
     */
    private void onRegisterSuccess() {
        submitButton.showSucceed();
        postDelayed(this::finishWithResult, 1000);
    }

    /**
     * The values are read from the fields at finish time, so edits made after the prefill are what
     * the caller receives.
     */
    private void finishWithResult() {
        setResult(RESULT_OK, new Intent()
                .putExtra(EXTRA_PHONE, phoneEdit.getText().toString())
                .putExtra(EXTRA_PASSWORD, passwordEdit.getText().toString()));
        finish();
    }

    /**
     * onCancel has an empty default body, so callers only need to implement onRegistered.
     */
    public interface OnRegisterListener {

        /**
         * 注册成功
         */
        void onRegistered(String phone, String password);

        /**
         * 取消注册
         */
        default void onCancel() {}
    }

    /**
     * Starts the countdown on both success and failure (after the base failure handling), so the
     * resend button waits either way.
     */
    static class SendCodeCallback extends HttpCallback<HttpData<Void>> {

        public final RegisterActivity activity;

        public SendCodeCallback(RegisterActivity activity, OnHttpListener listener) {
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
            super.onFail(e);
            RegisterActivity.getCountdownView(activity).start();
        }
    }

    /**
     * onStart shows progress; success shows the succeed state after 1000 ms and returns the result
     * and finishes 1000 ms after that; failure runs the base handling and then shows the error
     * state after 1000 ms.
     */
    static class RegisterCallback extends HttpCallback<HttpData> {

        public final RegisterActivity activity;

        public RegisterCallback(RegisterActivity activity, OnHttpListener listener) {
            super(listener);
            this.activity = activity;
        }

        private void onSubmitFailed() {
            RegisterActivity.getSubmitButton(activity).showError(3000L);
        }

        private void returnRegisterResult() {
            // The "phone" and "password" keys must match
            // RegisterActivity's EXTRA_ constants for dispatchResult to read them.
            activity.setResult(RESULT_OK, new Intent()
                    .putExtra("phone", RegisterActivity.getPhoneEdit(activity).getText().toString())
                    .putExtra("password", RegisterActivity.getPasswordEdit(activity).getText().toString()));
            activity.finish();
        }

        private void onSubmitSucceed() {
            RegisterActivity.getSubmitButton(activity).showSucceed();
            activity.postDelayed(this::returnRegisterResult, 1000L);
        }

        /**
         * Has an empty body without a super call, so the base class's onEnd does not run.
         */
        @Override
        public void onEnd(Call call) {
        }

        @Override
        public void onSucceed(HttpData data) {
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
}
