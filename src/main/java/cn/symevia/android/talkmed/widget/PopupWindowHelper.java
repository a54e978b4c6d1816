package cn.symevia.android.talkmed.widget;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The same helper as old.widget.PopupWindowHelper (one implementation serves both names).
 */
public class PopupWindowHelper extends cn.symevia.android.talkmed.old.widget.PopupWindowHelper {

    /**
     * Adds nothing, so all behaviour comes from the superclass.
     */
    public PopupWindowHelper(View anchor, PopupWindow popupWindow) {
        super(anchor, popupWindow);
    }
}
