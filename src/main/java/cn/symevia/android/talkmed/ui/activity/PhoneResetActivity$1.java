package cn.symevia.android.talkmed.ui.activity;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.http.model.HttpData;

import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

/**
 * Callback for a send-code request; the countdown starts only after the server responds
 * successfully.
 */
class PhoneResetActivity$1 extends HttpCallback<HttpData<Void>> {
  public final PhoneResetActivity activity;

  public PhoneResetActivity$1(
      PhoneResetActivity activity, OnHttpListener listener) {
    super(listener);
    this.activity = activity;
  }

  @Override
  public void onSucceed(HttpData<Void> data) {
    activity.toast(R.string.common_code_send_hint);
    // Uses the static accessor because countdownView belongs to the activity.
    PhoneResetActivity.getCountdownView(activity).start();
  }
}
