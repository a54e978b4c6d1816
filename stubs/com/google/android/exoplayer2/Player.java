// Stand-in for ExoPlayer's Player (com.google.android.exoplayer2), reached here only through GSYVideoPlayer: the listener type only (no media).
package com.google.android.exoplayer2;

public interface Player {
    interface Listener {
    }
}
