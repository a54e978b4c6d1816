/*
 * Collects a phone number and an SMS code and checks both locally before ending with a success
 * dialog. initView routes clicks on the countdown and commit views to onClick and registers both
 * fields with InputTextManager, with commitButton as the main view. The done action on the code
 * field clicks commit only while that button is enabled. The two nested callbacks repeat the
 * countdown start and the success dialog for HTTP responses, each holding the activity it acts on.
 */
package cn.symevia.android.talkmed.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.aop.Log;
import cn.symevia.android.talkmed.aop.SingleClick;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.manager.InputTextManager;
import cn.symevia.android.talkmed.ui.dialog.TipsDialog;

import com.hjq.base.BaseDialog;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.hjq.widget.view.CountdownView;

public final class PhoneResetActivity extends AppActivity
    implements TextView.OnEditorActionListener {

  public static final String CODE_KEY = "code";

  public EditText phoneEditText;
  public EditText codeEditText;
  public Button commitButton;
  public CountdownView countdownView;
  public String code;

  public static CountdownView getCountdownView(PhoneResetActivity activity) {
    return activity.countdownView;
  }

  @Log
  public static void start(Context context, String code) {
    Intent intent = new Intent(context, PhoneResetActivity.class);
    intent.putExtra(CODE_KEY, code);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  @Override
  public int getLayoutId() {
    return R.layout.phone_reset_activity;
  }

  @Override
  public void initView() {
    phoneEditText = findViewById(R.id.et_phone_reset_phone);
    codeEditText = findViewById(R.id.et_phone_reset_code);
    countdownView = findViewById(R.id.cv_phone_reset_countdown);
    commitButton = findViewById(R.id.btn_phone_reset_commit);
    setOnClickListener(countdownView, commitButton);
    codeEditText.setOnEditorActionListener(this);

    InputTextManager.with(this)
        .addView(phoneEditText)
        .addView(codeEditText)
        .setMainView(commitButton)
        .build();
  }

  @Override
  public void initData() {
    code = getString(CODE_KEY);
  }

  @SingleClick
  @Override
  public void onClick(View view) {
    if (view == countdownView) {

      // Only the character count is checked, so any 11 characters pass; on failure the field
      // shakes and the countdown does not start.
      if (phoneEditText.getText().toString().length() != 11) {
        phoneEditText.startAnimation(
            AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
        toast(R.string.common_phone_input_error);
      } else {

        toast(R.string.common_code_send_hint);
        countdownView.start();
      }
    } else if (view == commitButton) {

      if (phoneEditText.getText().toString().length() != 11) {
        phoneEditText.startAnimation(
            AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
        toast(R.string.common_phone_input_error);
      } else if (codeEditText.getText().toString().length()
          != getResources().getInteger(R.integer.sms_code_length)) {
        ToastUtils.show(R.string.common_code_error_hint);
      } else {
        // With both inputs valid the keyboard is hidden, and the tips dialog shown for 2000 ms
        // finishes the activity when it is dismissed.
        hideKeyboard(getCurrentFocus());
        new TipsDialog.Builder(this)
            .setIcon(R.drawable.tips_finish_ic)
            .setMessage(R.string.phone_reset_commit_succeed)
            .setDuration(2000)
            .addOnDismissListener(dialog -> finish())
            .show();
      }
    }
  }

  @Override
  public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    // Returning true consumes the done action; any other action, or a disabled commit button,
    // returns false so the default handling still runs.
    if (actionId == EditorInfo.IME_ACTION_DONE && commitButton.isEnabled()) {
      onClick(commitButton);
      return true;
    }
    return false;
  }

  /**
   * When a send-code request succeeds, it shows the send hint and starts the countdown through the
   * static accessor, as the local countdown click does.
   */
  static class SendCodeCallback extends HttpCallback<HttpData<Void>> {
    public final PhoneResetActivity activity;

    public SendCodeCallback(
        PhoneResetActivity activity, OnHttpListener listener) {
      super(listener);
      this.activity = activity;
    }

    @Override
    public void onSucceed(HttpData<Void> data) {
      activity.toast(R.string.common_code_send_hint);
      PhoneResetActivity.getCountdownView(activity).start();
    }
  }

  static class ResetCommitCallback extends HttpCallback<HttpData<Void>> {
    public final PhoneResetActivity activity;

    public ResetCommitCallback(
        PhoneResetActivity activity, OnHttpListener listener) {
      super(listener);
      this.activity = activity;
    }

    private void finishActivity(BaseDialog dialog) {
      activity.finish();
    }

    /**
     * Shows the same 2000 ms success dialog as the local commit path and finishes the held
     * activity once the dialog is dismissed.
     */
    @Override
    public void onSucceed(HttpData<Void> data) {
      new TipsDialog.Builder(activity.getActivity())
          .setIcon(R.drawable.tips_finish_ic)
          .setMessage(R.string.phone_reset_commit_succeed)
          .setDuration(2000)
          .addOnDismissListener(dialog -> finishActivity(dialog))
          .show();
    }
  }
}
