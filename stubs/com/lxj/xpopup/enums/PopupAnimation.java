// Stand-in for XPopup (com.lxj.xpopup), not served here: the show animation of a popup.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    /**
     * Only three of XPopup's animations are here.
     */
    ScaleAlphaFromCenter, TranslateFromBottom, NoAnimation
}
