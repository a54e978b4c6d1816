// Stand-in for DialogV2 (com.kongzue.dialog.v2), not served here: the global look of the dialogs.
package com.kongzue.dialog.v2;

public class DialogSettings {
    public static final int THEME_LIGHT = 0, THEME_DARK = 1;
    public static final int TYPE_MATERIAL = 0, TYPE_KONGZUE = 1, TYPE_IOS = 2;
    /**
     * No code here reads use_blur or type, while DialogV2 uses them for a blurred backdrop and the
     * dialog style.
     */
    public static boolean use_blur = false;
    public static int type = TYPE_MATERIAL;
    public static int dialog_theme = THEME_LIGHT;
    public static int tip_theme = THEME_DARK;
}
