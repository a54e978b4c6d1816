/*
 * Centered popup that shows the popup_button layout and nothing more; it has no state and sets no
 * listeners of its own.
 */
package cn.symevia.android.talkmed.ui.popup;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.symevia.android.talkmed.R;

import com.lxj.xpopup.core.CenterPopupView;

public class ButtonPopup extends CenterPopupView {
    public ButtonPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_button;
    }

}
