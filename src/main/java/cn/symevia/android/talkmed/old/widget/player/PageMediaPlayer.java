/*
 * Wraps a TXLivePlayer in an overlay built in code: a full-size video view with a bottom bar
 * holding play/pause, a seek bar and a close button. positionMs is the shared position in
 * milliseconds. Progress events write it while playing, dragging the seek bar writes it, and
 * goOnPlay and pausePlay read it and report it to the PageVideoPlayCallbackImpl. loadAndPlay must
 * come first, because goOnPlay does nothing while url is null. close resets everything and
 * detaches the view from its parent.
 */
package cn.symevia.android.talkmed.old.widget.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Player for a video placed on a PPT page: video area, play/pause, seek bar and close button.
 * Play and pause (with the position in ms) go to the callback so the room can sync them.
 */
public class PageMediaPlayer extends FrameLayout {

    public interface OnCloseListener {
        void onClose();
    }

    private final TXCloudVideoView videoView;
    private final TXLivePlayer player;
    private final SeekBar seekBar;
    private final ImageView playButton;
    private OnCloseListener onCloseListener;
    private PageVideoPlayCallbackImpl callback;
    private String url;
    /**
     * True between goOnPlay and pausePlay or close; it decides what the button does and whether
     * progress events are applied.
     */
    private boolean playing;
    /**
     * Last known position in ms; the player's seek and progress events work in whole seconds, so
     * values are converted at each boundary.
     */
    private int positionMs;

    public PageMediaPlayer(Context context) {
        this(context, null);
    }

    public PageMediaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new TXCloudVideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        player = new TXLivePlayer(context);
        player.setPlayerView(videoView);
        player.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                // Skips events other than progress, any that arrive while paused, and all of them
                // while the thumb is held, so playback can't pull the thumb from under the user's
                // finger.
                if (event != TXLiveConstants.PLAY_EVT_PLAY_PROGRESS || !playing || seekBar.isPressed()) return;
                // Duration and progress arrive as whole seconds, and scaling by 1000 keeps the bar
                // in ms; 95 s of 300 s gives progress 95000 of max 300000.
                seekBar.setMax(param.getInt(TXLiveConstants.EVT_PLAY_DURATION) * 1000);
                positionMs = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS) * 1000;
                seekBar.setProgress(positionMs);
            }

            @Override
            public void onNetStatus(Bundle status) {
            }
        });
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playing) pausePlay();
                else goOnPlay(positionMs);
            }
        });
        bar.addView(playButton);
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
                // Only user drags change positionMs here; the setProgress calls elsewhere in this
                // class pass fromUser false and are ignored.
                if (fromUser) positionMs = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar s) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar s) {
                // Releasing the thumb always resumes from the dragged spot, even if playback was
                // paused, and reports it as a play start.
                goOnPlay(positionMs);
            }
        });
        bar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ImageView closeButton = new ImageView(context);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCloseListener != null) onCloseListener.onClose();
            }
        });
        bar.addView(closeButton);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        videoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reports the tap together with the playing state; this class shows or hides
                // nothing in response.
                if (callback != null) callback.onControllerShowHide(playing);
            }
        });
    }

    public void setOnCloseListener(OnCloseListener listener) {
        onCloseListener = listener;
    }

    public void setVideoPlayCallback(PageVideoPlayCallbackImpl callback) {
        this.callback = callback;
    }

    /** Only the presenter may seek; viewers follow the synced position. */
    public void setSeekbarIsVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps their space in the bar, so the close button stays in
        // place.
        seekBar.setVisibility(visible ? VISIBLE : INVISIBLE);
        playButton.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public String getUrl() {
        return url;
    }

    public void loadAndPlay(String playUrl, int millisecond) {
        // Any earlier source is stopped first; a null url means nothing is loaded yet or close has
        // run.
        if (url != null) player.stopPlay(true);
        url = playUrl;
        player.startPlay(playUrl, TXLivePlayer.PLAY_TYPE_VOD_MP4);
        // Seeks to the start offset and resumes, which also reports onPlayStart with that offset.
        goOnPlay(millisecond);
    }

    public void goOnPlay(int millisecond) {
        if (url == null) return;
        // Negative offsets are clamped to 0. The seek truncates to seconds, so 65400 ms seeks to
        // 65 s while positionMs and the bar keep 65400.
        positionMs = Math.max(0, millisecond);
        player.seek(positionMs / 1000);
        player.resume();
        playing = true;
        seekBar.setProgress(positionMs);
        playButton.setImageResource(android.R.drawable.ic_media_pause);
        // Fires on every call, including from loadAndPlay and seek-bar releases, not only from
        // button taps.
        if (callback != null) callback.onPlayStart(positionMs);
    }

    public void pausePlay() {
        player.pause();
        playing = false;
        playButton.setImageResource(android.R.drawable.ic_media_play);
        // Reports positionMs as last set by a progress event, a drag or goOnPlay.
        if (callback != null) callback.onPlayPause(positionMs);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void close() {
        // Stops unconditionally, then clears url so goOnPlay does nothing until loadAndPlay runs
        // again; no callback is fired.
        player.stopPlay(true);
        playing = false;
        url = null;
        positionMs = 0;
        if (getParent() instanceof android.view.ViewGroup) ((android.view.ViewGroup) getParent()).removeView(this);
    }
}
