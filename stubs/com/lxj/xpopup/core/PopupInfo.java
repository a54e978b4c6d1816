// Stand-in for XPopup (com.lxj.xpopup), not served here: the options a Builder gives a popup.
package com.lxj.xpopup.core;

import android.view.View;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public Boolean isDismissOnBackPressed = true, isDismissOnTouchOutside = true, autoDismiss = true, hasShadowBg = true;
    public Boolean autoFocusEditText = true, autoOpenSoftInput = false, enableDrag = true, hasStatusBar = true, hasNavigationBar = true;
    public boolean isDarkTheme, isLightNavigationBar, isDestroyOnDismiss, isRequestFocus = true, isTouchThrough, isViewMode, isMoveUpToKeyboard = true;
    public View atView;
    public PopupAnimation popupAnimation;
    public PopupPosition popupPosition;
    public XPopupCallback xPopupCallback;
    public int maxWidth, maxHeight, popupWidth, popupHeight, offsetX, offsetY;
}
