package cn.symevia.android.talkmed.old.widget.player;

/**
 * <pre>
 *     desc   : 屏幕类型
 * </pre>
 */
public enum PageType {

    /** 竖屏 */
    PORTRAIT,

    /** 横屏 */
    LANDSCAPE,
}
