// Stand-in for GSYVideoPlayer's IPlayerManager (com.shuyu.gsyvideoplayer.player), not served here: the player core the video view drives.
package com.shuyu.gsyvideoplayer.player;

public interface IPlayerManager {
    void start();

    void pause();

    void release();

    boolean isPlaying();

    void seekTo(long time);

    long getCurrentPosition();
}
