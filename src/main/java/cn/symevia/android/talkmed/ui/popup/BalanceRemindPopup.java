/*
 * Bottom sheet that offers a wallet top-up. The recharge label opens the browser screen on the
 * recharge address held in Constant, and the cancel label only closes the sheet. Both listeners
 * are attached once the popup library has inflated the layout named by getImplLayoutId.
 */
package cn.symevia.android.talkmed.ui.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.test.bean.Constant;
import cn.symevia.android.talkmed.ui.activity.BrowserActivity;

import com.lxj.xpopup.core.BottomPopupView;

public class BalanceRemindPopup extends BottomPopupView {
    public TextView rechargeText,cancelText;

    public BalanceRemindPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        rechargeText = findViewById(R.id.tv_recharge);
        cancelText = findViewById(R.id.tv_cancel);
        rechargeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The browser screen is started from the popup's context, and the sheet is then
                // closed so it does not stay over the recharge page.
                BrowserActivity.start(getContext(), Constant.WALLET_RECHARGE);
                dismiss();
            }
        });
        cancelText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.balance_remind_popup;
    }
}
