/*
 * Shows a bottom sheet with links to the privacy policy and the service terms and a confirm
 * button. Each link opens BrowserActivity with its URL constant and leaves the sheet open. Confirm
 * closes the sheet and posts a "msg_commit_login" MessageEvent on the default EventBus for a
 * subscriber to continue the login.
 */
package cn.symevia.android.talkmed.ui.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.test.bean.Constant;
import cn.symevia.android.talkmed.test.bean.MessageEvent;
import cn.symevia.android.talkmed.ui.activity.BrowserActivity;

import com.hjq.shape.view.ShapeButton;
import com.lxj.xpopup.core.BottomPopupView;

import org.greenrobot.eventbus.EventBus;

public class TermsServicePopup extends BottomPopupView implements View.OnClickListener {

    public TextView privacyView;
    public TextView serviceView;
    public ShapeButton commitButton;

    public TermsServicePopup(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        privacyView = findViewById(R.id.tv_privacy);
        serviceView = findViewById(R.id.tv_service);
        commitButton = findViewById(R.id.btn_login_commit);

        // The method reference behaves the same as passing this, since the class implements
        // OnClickListener.
        privacyView.setOnClickListener(this::onClick);
        serviceView.setOnClickListener(this::onClick);
        commitButton.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View v) {

        if (v == privacyView) {
            BrowserActivity.start(getContext(), Constant.PRIVACY_AGREEMENT_URL);
        } else if (v == serviceView) {
            BrowserActivity.start(getContext(), Constant.SERVICE_TERMS_URL);
        } else if (v == commitButton) {
            // The sheet is dismissed before the event is posted, so subscribers react only after
            // the close has been requested.
            dismiss();

            EventBus.getDefault().post(new MessageEvent("msg_commit_login"));

        }

    }

    @Override
    public int getImplLayoutId() {
        return R.layout.terms_service_popup;
    }
}
