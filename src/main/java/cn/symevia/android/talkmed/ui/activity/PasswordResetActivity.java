/*
 * Lets the user either change an existing login password or set one for the first time, choosing
 * the mode from the stored "has_password" flag. start packs a phone number and code into the
 * intent, and initData reads them back. initData also picks the title, shows or hides the
 * old-password row, and registers the fields that InputTextManager watches for the commit button.
 * onClick checks the inputs on the device, then builds a ResetPasswordApi or a FirstSetPwdApi
 * request and hands it to sendResetRequest. sendResetRequest drives the button's progress, success
 * and error states and closes the screen after success. The Done key on the confirm field goes
 * through the same click path.
 */
package cn.symevia.android.talkmed.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.aop.Log;
import cn.symevia.android.talkmed.aop.SingleClick;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.http.api.FirstSetPwdApi;
import cn.symevia.android.talkmed.http.api.ResetPasswordApi;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.manager.InputTextManager;
import cn.symevia.android.talkmed.manager.UserInfoManager;
import cn.symevia.android.talkmed.test.bean.MessageEvent;
import cn.symevia.android.talkmed.ui.dialog.TipsDialog;

import com.blankj.utilcode.util.StringUtils;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.widget.view.SubmitButton;

import org.greenrobot.eventbus.EventBus;

public final class PasswordResetActivity extends AppActivity
        implements TextView.OnEditorActionListener {

    /**
     * Intent extra keys that start writes and initData reads back through getString(key).
     */
    public static final String PHONE_KEY = "phone";
    public static final String CODE_KEY = "code";

    public EditText originalPasswordInput;
    public EditText newPasswordInput;
    public EditText confirmPasswordInput;
    public SubmitButton commitButton;
    public ShapeLinearLayout firstInputLayout;
    public String phone;
    public String code;
    /**
     * The value 1 means an old password exists and reset mode is used; any other value, including
     * the default 0, selects first-time setting.
     */
    public int hasPassword;

    @Log
    public static void start(Context context, String mobile, String code) {
        Intent intent = new Intent(context, PasswordResetActivity.class);
        intent.putExtra(PHONE_KEY, mobile);
        intent.putExtra(CODE_KEY, code);
        // A non-Activity context, such as the application context, has no task to start into, so
        // Android requires FLAG_ACTIVITY_NEW_TASK in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.password_reset_activity;
    }

    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    public void initView() {
        originalPasswordInput = findViewById(R.id.et_password_reset_password1);
        newPasswordInput = findViewById(R.id.et_password_reset_password2);
        confirmPasswordInput = findViewById(R.id.et_password_reset_password3);
        commitButton = findViewById(R.id.btn_password_reset_commit);
        firstInputLayout = findViewById(R.id.ll_first);
        setOnClickListener(commitButton);
        confirmPasswordInput.setOnEditorActionListener(this);
    }

    @Override
    public void initData() {
        phone = this.getString(PHONE_KEY);
        code = this.getString(CODE_KEY);

        // Defaults to 0 when the key was never stored, so a user with no saved flag gets the
        // first-set form.
        hasPassword = UserInfoManager.getInstance().decodeInt("has_password", 0);

        getTitleBar().setTitle(this.getString(hasPassword == 1 ? R.string.password_reset_title : R.string.password_set_title));

        // GONE rather than INVISIBLE, so the hidden old-password row takes no space in the layout.
        firstInputLayout.setVisibility(hasPassword == 1 ? View.VISIBLE : View.GONE);

        // The old-password field is registered with the commit button only in reset mode, where it
        // is visible; first-set mode registers just the new and confirm fields.
        if (hasPassword == 1) {
            InputTextManager.with(this)
                    .addView(originalPasswordInput)
                    .addView(newPasswordInput)
                    .addView(confirmPasswordInput)
                    .setMain(commitButton)
                    .build();
        } else {
            InputTextManager.with(this)
                    .addView(newPasswordInput)
                    .addView(confirmPasswordInput)
                    .setMain(commitButton)
                    .build();
        }
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == commitButton) {
            // The "has_password" check keeps the empty old-password field from blocking a first
            // set. Each failed check calls reset() on the button to restore it before returning.
            if (StringUtils.isEmpty(originalPasswordInput.getText().toString()) && hasPassword == 1) {
                originalPasswordInput.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast("原密码输入错误");
                commitButton.reset();
                return;
            }

            // The comparison uses the raw text, while trimming happens only when the request is
            // built. For example, "abc " and "abc" fail here even though both would be sent as
            // "abc".
            if (!newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
                // 两次密码输入不一致
                newPasswordInput.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                confirmPasswordInput.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_password_input_unlike);
                commitButton.reset();
                return;
            }

            // This compares the untrimmed old and new text. It is skipped in first-set mode, where
            // the old field is hidden and likely empty.
            if (StringUtils.equals(originalPasswordInput.getText().toString(), newPasswordInput.getText().toString()) && hasPassword == 1) {
                newPasswordInput.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                confirmPasswordInput.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast("现密码不能和原密码相同");
                commitButton.reset();
                return;
            }

            hideKeyboard(getCurrentFocus());

            if (hasPassword == 1) {
                // Each value is trimmed before it goes into the request.
                IRequestApi api = new ResetPasswordApi().setOldPassword(originalPasswordInput.getText().toString().trim()).setPassword(newPasswordInput.getText().toString().trim())
                        .setPasswordConfirm(confirmPasswordInput.getText().toString().trim());

                sendResetRequest(api);

            } else {
                IRequestApi api = new FirstSetPwdApi().setPassword(newPasswordInput.getText().toString().trim())
                        .setPasswordConfirm(confirmPasswordInput.getText().toString().trim());

                sendResetRequest(api);
            }
        }
    }

    /**
     * Receives a request already built by onClick and posts it. It puts the button into its
     * progress state, and the callback below decides what happens after the reply.
     */
    public final void sendResetRequest(IRequestApi api) {
        commitButton.showProgress();

        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onFail(Exception e) {
                        // Calling super keeps the base callback's own failure handling before the
                        // button shows its error state.
                        super.onFail(e);
                        commitButton.showError();
                        // The error state stays for 2000 ms, then reset() restores the button so
                        // the user can try again.
                        postDelayed(this::resetCommitButton, 2000);
                    }

                    @Override
                    public void onSucceed(HttpData result) {
                        commitButton.showSucceed();

                        // Stores the flag as 1, so the next time this screen opens it runs in
                        // reset mode with the old-password row shown.
                        UserInfoManager.getInstance().encode("has_password", 1);
                        // Posts a "msg_update_login_password" event so EventBus subscribers
                        // elsewhere can react to the changed password.
                        EventBus.getDefault().post(new MessageEvent("msg_update_login_password"));

                        // The tip lasts 2000 ms, and its dismiss listener finishes the activity,
                        // so the screen closes only after the tip is gone.
                        new TipsDialog.Builder(PasswordResetActivity.this.getContext())
                                .setIcon(R.drawable.tips_finish_ic)
                                .setMessage(R.string.password_reset_success)
                                .setDuration(2000)
                                .addOnDismissListener(this::finishActivity)
                                .show();
                    }

                    private void finishActivity(BaseDialog dialog) {
                        PasswordResetActivity.this.finish();
                    }

                    private void resetCommitButton() {
                        commitButton.reset();
                    }
                });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (commitButton.isEnabled()) {
                onClick(commitButton);
                return true;
            }
            return false;
        }
        return false;
    }
}
