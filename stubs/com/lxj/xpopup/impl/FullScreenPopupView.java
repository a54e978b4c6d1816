// Stand-in for XPopup (com.lxj.xpopup), not served here: a popup that fills the screen.
package com.lxj.xpopup.impl;

import android.content.Context;
import androidx.annotation.NonNull;
import com.lxj.xpopup.core.BasePopupView;

public class FullScreenPopupView extends BasePopupView {
    public FullScreenPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getPopupWidth() { return getResources().getDisplayMetrics().widthPixels; }

    @Override
    protected int getPopupHeight() { return getResources().getDisplayMetrics().heightPixels; }
}
