/*
 * Content view for the floating window, built in code: a player that fills the view, plus a close
 * button on top. Playback of videoUrl starts as soon as the view is constructed, resuming at
 * positionMs. The close button releases every player through GSYVideoManager before calling
 * FloatWindow.destroy, so closing the window also stops the sound.
 */
package cn.symevia.android.talkmed.util.floatUtil;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The floating window's content: a video player that goes on from the given position, with a
 * close button that ends playback and the window.
 */
public class FloatPlayerView extends FrameLayout {

    public FloatPlayerView(Context context, String videoUrl, int positionMs) {
        super(context);
        setBackgroundColor(Color.BLACK);
        StandardGSYVideoPlayer player = new StandardGSYVideoPlayer(context);
        addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView close = new TextView(context);
        close.setText("✕");
        close.setTextColor(Color.WHITE);
        close.setPadding(16, 8, 16, 8);
        close.setOnClickListener(v -> {
            GSYVideoManager.releaseAllVideos();
            FloatWindow.destroy();
        });
        // The button is added after the player so it is drawn above it, pinned to the top-right
        // corner.
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        // setUp has to come before setSeekOnStart and startPlayLogic; the stored seek is applied
        // when playback starts, so the video continues from positionMs instead of 0.
        player.setUp(videoUrl, true, "");
        player.setSeekOnStart(positionMs);
        player.startPlayLogic();
    }
}
