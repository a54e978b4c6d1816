package cn.symevia.android.talkmed.old.widget.player;

/**
 * Player events sent to the page. Unlike PageVideoPlayCallbackImpl, start and pause give no
 * position, and there is no controller show/hide event.
 */
public interface VideoPlayCallbackImpl {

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
    void onPlayStart();

    /**
     * 播放暂停的回调
     */
    void onPlayPause();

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
}
