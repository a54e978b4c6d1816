// Stand-in for the AndroidProject template's com.hjq.base.action.AnimAction (not served here): window animation styles for dialogs and popups.
package com.hjq.base.action;

public interface AnimAction {

    int ANIM_DEFAULT = -1;
    int ANIM_SCALE = android.R.style.Animation_Dialog;
    int ANIM_TOP = android.R.style.Animation_InputMethod;
    /**
     * In this stub ANIM_BOTTOM is the same platform style as ANIM_TOP, so both animate alike; the
     * template gives each its own style.
     */
    int ANIM_BOTTOM = android.R.style.Animation_InputMethod;
}
