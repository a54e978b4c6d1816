// Stand-in for XPopup (com.lxj.xpopup), not served here: a popup placed beside the view given to Builder.atView
// (under it unless popupPosition says otherwise).
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import androidx.annotation.NonNull;
import com.lxj.xpopup.enums.PopupPosition;

public class AttachPopupView extends BasePopupView {
    public AttachPopupView(@NonNull Context context) { super(context); }

    @Override
    void placeContent(LayoutParams lp) {
        View at = popupInfo.atView;
        if (at == null) { super.placeContent(lp); return; }
        int[] loc = new int[2];
        at.getLocationInWindow(loc);
        View root = at.getRootView();
        // With no position set, the popup always goes below the view; the library instead shows it
        // above when there is too little room below.
        PopupPosition p = popupInfo.popupPosition == null ? PopupPosition.Bottom : popupInfo.popupPosition;
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        lp.setMargins(loc[0], loc[1] + at.getHeight(), 0, 0);
        if (p == PopupPosition.Top) {
            lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
            lp.setMargins(loc[0], 0, 0, root.getHeight() - loc[1]);
        } else if (p == PopupPosition.Left) {
            lp.gravity = Gravity.RIGHT | Gravity.TOP;
            lp.setMargins(0, loc[1], root.getWidth() - loc[0], 0);
        } else if (p == PopupPosition.Right) {
            lp.setMargins(loc[0] + at.getWidth(), loc[1], 0, 0);
        }
    }
}
