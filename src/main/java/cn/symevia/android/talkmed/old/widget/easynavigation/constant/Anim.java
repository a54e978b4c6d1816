package cn.symevia.android.talkmed.old.widget.easynavigation.constant;

/**
 * How a navigation bar tab's icon animates when it is selected.
 */
public enum Anim {
    /**
     * ZoomIn scales the selected icon from 0.8 to full size over 200 ms.
     */
    None, ZoomIn
}
