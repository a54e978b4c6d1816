/*
 * Tells the controller whether to show its seek row, for a video, or its previous/next file row.
 */
package cn.symevia.android.talkmed.old.widget.player;

//根据类型选择最大化按钮的显示模式
public enum  MainViewType {
    VIDEOVIEW,
    FILEVIEW,
}
