package cn.symevia.android.talkmed.old.widget.player;

/**
 * These are the same events as VideoPlayCallbackImpl, except that start and pause carry a position
 * and there is an extra onControllerShowHide event.
 */
public interface PageVideoPlayCallbackImpl {

    /**
     * 改变视频
     *
     * @param index 序号
     */
    default void onPPTChangeVideo(int index) {
    }

    /**
     * 切换横竖屏
     */
    default void onSwitchPageType() {
    }

    /**
     * 显示或隐藏标题栏
     *
     * @param show 是否显示
     */
    default void onShowTopLayer(boolean show) {
    }

    /**
     * 开始播放的回调
     */
    default void onPlayStart(int position) {
    }

    /**
     * 播放暂停的回调
     */
    default void onPlayPause(int position) {
    }

    /**
     * 播放进度的回调
     */
    default void onPlayProgress() {
    }

    /**
     * 播放结束的回调
     */
    default void onPlayFinish() {
    }

    /**
     * 连接断开
     *
     * @param what what
     */
    default void onDisconnect(int what) {
    }

    /**
     * 当前播放器控制器栏状态
     *
     * @param isPlaying 是否显示
     */
    default void onControllerShowHide(boolean isPlaying) {
    }
}
