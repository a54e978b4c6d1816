// Stand-in for GSYVideoPlayer's VideoAllCallBack (com.shuyu.gsyvideoplayer.listener), not served here: the player events the app handles (no-op defaults).
package com.shuyu.gsyvideoplayer.listener;

/**
 * These default bodies let implementers skip methods; in the library they are abstract, with empty
 * ones in GSYSampleCallBack.
 */
public interface VideoAllCallBack {
    default void onStartPrepared(String url, Object... objects) { }
    default void onPrepared(String url, Object... objects) { }
    default void onClickStartIcon(String url, Object... objects) { }
    default void onClickStartError(String url, Object... objects) { }
    default void onClickStartThumb(String url, Object... objects) { }
    default void onClickStop(String url, Object... objects) { }
    default void onClickStopFullscreen(String url, Object... objects) { }
    default void onClickResume(String url, Object... objects) { }
    default void onClickResumeFullscreen(String url, Object... objects) { }
    default void onAutoComplete(String url, Object... objects) { }
    default void onComplete(String url, Object... objects) { }
    default void onPlayError(String url, Object... objects) { }
    default void onEnterFullscreen(String url, Object... objects) { }
    default void onQuitFullscreen(String url, Object... objects) { }
}
