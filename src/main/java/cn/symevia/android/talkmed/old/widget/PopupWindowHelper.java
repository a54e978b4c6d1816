package cn.symevia.android.talkmed.old.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

/**
 * Shows a PopupWindow for a screen: whether back/outside taps close it, and where it appears.
 */
public class PopupWindowHelper {

    private final View anchor;
    private final PopupWindow popupWindow;

    public PopupWindowHelper(View anchor, PopupWindow popupWindow) {
        this.anchor = anchor;
        this.popupWindow = popupWindow;
    }

    /** Anchored to the window of the screen the context belongs to. */
    public PopupWindowHelper(Context context, PopupWindow popupWindow) {
        // Any other context leaves the anchor null, so callers must then pass a view to the show
        // methods.
        this(context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : null, popupWindow);
    }

    /** cancelable: back closes it (the window takes focus); outside: a tap outside closes it. */
    public void setCancelAndOutSideOnClick(boolean cancelable, boolean outside) {
        // Focus is what lets the popup receive the back key.
        popupWindow.setFocusable(cancelable);
        popupWindow.setOutsideTouchable(outside);
        // On older Android versions a popup without a background does not close on outside taps;
        // transparent keeps the look, and a background the caller set is left alone.
        if (outside && popupWindow.getBackground() == null) {
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /** Shows it along the bottom of the parent's window; the int is the caller's style code. */
    public void showFromBottom(View parent, int style) {
        sizeIfUnset(LayoutParams.MATCH_PARENT);
        // A given parent wins over the anchor from construction; the style code is not used here.
        popupWindow.showAtLocation(parent != null ? parent : anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /** Shows it in the middle of the parent's window; the int is the caller's style code. */
    public void showInCenter(View parent, int style) {
        sizeIfUnset(LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(parent != null ? parent : anchor, Gravity.CENTER, 0, 0);
    }

    /** Shows it under the anchor, fading in. */
    public void showAsDropDownAnimationAlphaInOut(View anchor, int style) {
        // Set before showing, since PopupWindow applies an animation style when it is shown.
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        sizeIfUnset(LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(anchor != null ? anchor : this.anchor);
    }

    /** A popup built without a size (new PopupWindow() reports 0×0) would show at no size: it takes this width and its content's height. */
    private void sizeIfUnset(int width) {
        // Only when both are 0; a popup with either dimension set keeps its sizes.
        if (popupWindow.getWidth() == 0 && popupWindow.getHeight() == 0) {
            popupWindow.setWidth(width);
            popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        }
    }
}
