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
    void onPPTChangeVideo(int index);

    /**
     * 切换横竖屏
     */
    void onSwitchPageType();

    /**
     * 显示或隐藏标题栏
     *
     * @param show 是否显示
     */
    void onShowTopLayer(boolean show);

    /**
     * 开始播放的回调
     */
    void onPlayStart(int position);

    /**
     * 播放暂停的回调
     */
    void onPlayPause(int position);

    /**
     * 播放进度的回调
     */
    void onPlayProgress();

    /**
     * 播放结束的回调
     */
    void onPlayFinish();

    /**
     * 连接断开
     *
     * @param what what
     */
    void onDisconnect(int what);

    /**
     * 当前播放器控制器栏状态
     *
     * @param isPlaying 是否显示
     */
    void onControllerShowHide(boolean isPlaying);
}
