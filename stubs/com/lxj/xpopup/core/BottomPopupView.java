// Stand-in for XPopup (com.lxj.xpopup), not served here: a sheet along the bottom of the screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import androidx.annotation.NonNull;

public class BottomPopupView extends BasePopupView {
    public BottomPopupView(@NonNull Context context) { super(context); }

    @Override
    void placeContent(LayoutParams lp) {
        // There is no drag to close, unlike XPopup.
        lp.width = LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
    }
}
