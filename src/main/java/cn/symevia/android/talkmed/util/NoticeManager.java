/*
 * Shows a notice as an XPopup dialog chosen by its button count: none gives a message popup, one a
 * confirm dialog with a single button, two a confirm dialog with both, and three or more a list
 * popup. Pressed buttons pass their action, when present, to ActionUtil.startAction. Every form
 * reports its dismissal to the one PopCall held by the shared singleton, so callers set it before
 * calling showNotice.
 */
package cn.symevia.android.talkmed.util;

import android.content.Context;

import cn.symevia.android.talkmed.http.api.BaseAction;
import cn.symevia.android.talkmed.http.api.LiveDetailApi;
import cn.symevia.android.talkmed.ui.popup.CenterListPopup;
import cn.symevia.android.talkmed.ui.popup.CenterMsgPopup;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.List;

public enum NoticeManager {
    INSTANCE;
    /**
     * Shared by every notice and kept until replaced.
     */
    private PopCall popCall;

    public void setPopCall(PopCall popCall) {
        this.popCall = popCall;
    }

    public void showNotice(LiveDetailApi.Notice notice, final Context context) {
        List<BaseAction.Buttons> buttons;
        String noticeText;
        String title = notice.getTitle();
        String message = notice.getMessage();
        final List<BaseAction.Buttons> buttons2 = notice.getButton();
        // getButton() must not be null, because size() is called on it first; only this
        // zero-button popup keeps the library default of closing on back press or an outside tap.
        if (buttons2.size() == 0) {
            new XPopup.Builder(context).setPopupCallback(new SimpleCallback() {
                @Override
                public void onDismiss(BasePopupView popupView) {
                    super.onDismiss(popupView);
                    // Read at close time, so whichever listener is set at that moment gets the
                    // call; null tells nobody.
                    if (popCall != null) {
                        popCall.onDismiss();
                    }
                }
            }).asCustom(new CenterMsgPopup(context, title, message)).show(); // 无按钮，直接显示消息
        } else if (buttons2.size() == 1) {
            // Back press and outside taps are disabled so only the button closes it; null cancel
            // text plus the final true hide the cancel button, leaving one button labelled with
            // the first entry's title.
            new XPopup.Builder(context).dismissOnBackPressed(false).dismissOnTouchOutside(false).setPopupCallback(new SimpleCallback() {
                @Override
                public void onDismiss(BasePopupView popupView) {
                    super.onDismiss(popupView);
                    if (popCall != null) {
                        popCall.onDismiss();
                    }
                }
            }).asConfirm(title,message, null, buttons2.get(0).getTitle(), new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    BaseAction action = buttons2.get(0).getAction();
                    if (action != null) ActionUtil.startAction(context, action);
                }
            }, new OnCancelListener() {
                @Override
                public void onCancel() {
                }
            }, true).show();
        } else if (buttons2.size() == 2) {
            buttons = buttons2;
            noticeText = buttons.toString();
            // The left (cancel) button shows the first entry's title and the right (confirm)
            // button the second's; false keeps both visible.
            new XPopup.Builder(context).dismissOnBackPressed(false).dismissOnTouchOutside(false).setPopupCallback(new SimpleCallback() {
                @Override
                public void onDismiss(BasePopupView popupView) {
                    super.onDismiss(popupView);
                    if (popCall != null) {
                        popCall.onDismiss();
                    }
                }
            }).asConfirm(title, message, buttons2.get(0).getTitle(), buttons2.get(1).getTitle(),
                    new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Confirm runs the second entry's action, e.g. buttons [Later, Join]
                            // run Join's action from the right button.
                            BaseAction action = buttons2.get(1).getAction();
                            if (action != null) ActionUtil.startAction(context, action);
                        }
                    }, new OnCancelListener() {
                        @Override
                        public void onCancel() {
                            // Cancel runs the first entry's action, so the left button can act
                            // too, not only close.
                            BaseAction action = buttons2.get(0).getAction();
                            if (action != null) ActionUtil.startAction(context, action);
                        }
                    }, false).show();
        } else {
            buttons = buttons2;
            new XPopup.Builder(context).dismissOnBackPressed(false).dismissOnTouchOutside(false).setPopupCallback(new SimpleCallback() {
                @Override
                public void onDismiss(BasePopupView popupView) {
                    super.onDismiss(popupView);
                    if (popCall != null) {
                        popCall.onDismiss();
                    }
                }
            }).asCustom(new CenterListPopup(context, title, message, buttons)).show();
        }
    }

    public interface PopCall {
        void onDismiss();
    }
}
