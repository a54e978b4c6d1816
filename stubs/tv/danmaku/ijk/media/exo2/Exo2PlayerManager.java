// Stand-in for GSYVideoPlayer's Exo2PlayerManager (tv.danmaku.ijk.media.exo2), not served here: decodes no media; keeps the state read back (playing, position).
package tv.danmaku.ijk.media.exo2;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;

public class Exo2PlayerManager implements IPlayerManager {
    private boolean playing;
    private long position;

    @Override
    public void start() { playing = true; }

    @Override
    public void pause() { playing = false; }

    @Override
    public void release() { playing = false; position = 0; }

    @Override
    public boolean isPlaying() { return playing; }

    @Override
    public void seekTo(long time) { position = time; }

    /**
     * Never advances while playing, unlike GSYVideoPlayer's, which follows playback.
     */
    @Override
    public long getCurrentPosition() { return position; }
}
