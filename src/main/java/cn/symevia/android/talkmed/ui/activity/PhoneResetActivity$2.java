package cn.symevia.android.talkmed.ui.activity;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.ui.dialog.TipsDialog;

import com.hjq.base.BaseDialog;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

/**
 * Callback for the reset commit; on success it shows a 2000 ms tip and then finishes the activity.
 */
class PhoneResetActivity$2 extends HttpCallback<HttpData<Void>> {
  public final PhoneResetActivity activity;

  public PhoneResetActivity$2(
      PhoneResetActivity activity, OnHttpListener listener) {
    super(listener);
    this.activity = activity;
  }

  private void finishActivity(BaseDialog dialog) {
    activity.finish();
  }

  @Override
  public void onSucceed(HttpData<Void> data) {
    // The dialog is built on the activity's own context, so it is tied to that screen and closes
    // with it.
    new TipsDialog.Builder(activity.getActivity())
        .setIcon(R.drawable.tips_finish_ic)
        .setMessage(R.string.phone_reset_commit_succeed)
        .setDuration(2000)
        .addOnDismissListener(dialog -> finishActivity(dialog))
        .show();
  }
}
