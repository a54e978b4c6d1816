package cn.symevia.android.talkmed.old.widget.player;

/**
 * <pre>
 *     desc   : 播放状态
 * </pre>
 */
public enum PlayState {

    /** 开始播放 */
    PLAY,

    /** 暂停播放 */
    PAUSE
}
