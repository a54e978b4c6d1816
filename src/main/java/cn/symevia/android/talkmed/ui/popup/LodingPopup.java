/*
 * Full-screen popup that supplies only its layout, R.layout.loading_popup; the XPopup base class
 * handles showing and dismissing it.
 */
package cn.symevia.android.talkmed.ui.popup;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.symevia.android.talkmed.R;

import com.lxj.xpopup.impl.FullScreenPopupView;

public class LodingPopup extends FullScreenPopupView {
    public LodingPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.loading_popup;
    }

}
