/*
 * Declares a subtitle source bound to a GSY video player: it takes a subtitle URL and playback
 * controls, and reports through two listener types a nullable cue list once prepared and a
 * nullable single cue to show.
 */
package cn.symevia.android.talkmed.widget.subtitle;

import androidx.annotation.Nullable;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.util.List;

import cn.symevia.android.talkmed.widget.subtitle.model.Subtitle;

/**
 * Loads a subtitle file and follows a video player's position, reporting the cue to show.
 */
public interface SubtitleEngine {

    void setSubtitleUrl(String url);

    void reset();

    void start();

    void pause();

    void stop();

    void release();

    void destroy();

    void setVideoPlayer(GSYBaseVideoPlayer videoPlayer);

    void addPreparedListener(OnSubtitlePreparedListener listener);

    void addChangeListener(OnSubtitleChangeListener listener);

    interface OnSubtitlePreparedListener {
        /**
         * The list may be null.
         */
        void onSubtitlesPrepared(@Nullable List<Subtitle> subtitles);
    }

    interface OnSubtitleChangeListener {
        /**
         * A null cue may be passed.
         */
        void showSubtitle(@Nullable Subtitle subtitle);
    }
}
