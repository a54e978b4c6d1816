/*
 * Downloads and parses subtitle cues on a plain thread, then hands the list to the main thread.
 * There a ticker polls the player position every TICK ms and finds the cue covering it. Change
 * listeners are called only when that cue differs from the last one, including a change to null
 * between cues. generation ties each download to the reset that came before it, so a late result
 * for an earlier URL is dropped.
 */
package cn.symevia.android.talkmed.widget.subtitle;

import android.os.Handler;
import android.os.Looper;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.symevia.android.talkmed.widget.subtitle.model.Subtitle;

/**
 * Reads an SRT/WebVTT file on a worker thread, then every 300 ms looks up the cue at the
 * player's position and reports it when it changes.
 */
public class DefaultSubtitleEngine implements SubtitleEngine {

    private static final long TICK = 300;
    /**
     * Matches a timing line in SRT (comma) or WebVTT (dot) style; find() allows text around it,
     * such as VTT cue settings.
     */
    private static final Pattern TIME = Pattern.compile(
            "(\\d+):(\\d{2}):(\\d{2})[,.](\\d{3})\\s*-->\\s*(\\d+):(\\d{2}):(\\d{2})[,.](\\d{3})");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnSubtitlePreparedListener> preparedListeners = new ArrayList<>();
    private final List<OnSubtitleChangeListener> changeListeners = new ArrayList<>();
    private List<Subtitle> subtitles;
    private Subtitle current;
    private GSYBaseVideoPlayer player;
    private boolean running;
    /**
     * Incremented by every reset; a download keeps the value it saw when it started.
     */
    private int generation;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (player != null && subtitles != null) {
                Subtitle found = find(player.getCurrentPositionWhenPlaying());
                // Compares by identity: the same cue over several ticks fires nothing, and leaving
                // a cue for a gap fires once with null.
                if (found != current) {
                    current = found;
                    for (OnSubtitleChangeListener l : changeListeners) {
                        l.showSubtitle(found);
                    }
                }
            }
            // Reposts itself. pause removes the pending run, and the running check stops a run
            // already dequeued.
            handler.postDelayed(this, TICK);
        }
    };

    @Override
    public void setSubtitleUrl(String url) {
        reset();
        final int token = generation;
        new Thread(() -> {
            List<Subtitle> list = null;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8))) {
                list = parse(reader);
            } catch (Exception ignored) {
            }
            List<Subtitle> result = list;
            handler.post(() -> {
                // A reset or a newer URL since this download started makes this result stale.
                if (token != generation) {
                    return;
                }
                subtitles = result;
                for (OnSubtitlePreparedListener l : preparedListeners) {
                    l.onSubtitlesPrepared(result);
                }
            });
        }).start();
    }

    static List<Subtitle> parse(BufferedReader reader) throws java.io.IOException {
        List<Subtitle> list = new ArrayList<>();
        String line;
        Subtitle cue = null;
        while ((line = reader.readLine()) != null) {
            Matcher m = TIME.matcher(line);
            // A timing line opens a cue with empty text; 00:01:02,500 --> 00:01:04,000 gives 62500
            // to 64000 ms.
            if (m.find()) {
                cue = new Subtitle(millis(m, 1), millis(m, 5), "");
                list.add(cue);
            } else if (line.trim().isEmpty()) {
                // A blank line closes the cue, so the numeric index line after it, and a WEBVTT
                // header, are ignored.
                cue = null;
            } else if (cue != null) {
                // Further text lines are joined with <br>, so two lines become first<br>second.
                cue.content = cue.content.isEmpty() ? line : cue.content + "<br>" + line;
            }
        }
        return list;
    }

    private static long millis(Matcher m, int group) {
        // Reads four groups from the given start as ((h*60+m)*60+s)*1000+ms; 1:00:00.250 gives
        // 3600250.
        return ((Long.parseLong(m.group(group)) * 60 + Long.parseLong(m.group(group + 1))) * 60
                + Long.parseLong(m.group(group + 2))) * 1000 + Long.parseLong(m.group(group + 3));
    }

    /**
     * Linear scan that returns the first cue whose inclusive range holds the position, or null if
     * none does.
     */
    private Subtitle find(long position) {
        for (Subtitle s : subtitles) {
            if (position >= s.start && position <= s.end) {
                return s;
            }
        }
        return null;
    }

    @Override
    public void reset() {
        stop();
        generation++;
        subtitles = null;
        current = null;
    }

    @Override
    public void start() {
        // Guarded so repeated starts don't queue a second ticker.
        if (!running) {
            running = true;
            handler.post(ticker);
        }
    }

    @Override
    public void pause() {
        running = false;
        handler.removeCallbacks(ticker);
    }

    @Override
    public void stop() {
        pause();
    }

    @Override
    public void release() {
        reset();
    }

    @Override
    public void destroy() {
        release();
        player = null;
        preparedListeners.clear();
        changeListeners.clear();
    }

    @Override
    public void setVideoPlayer(GSYBaseVideoPlayer videoPlayer) {
        player = videoPlayer;
    }

    @Override
    public void addPreparedListener(OnSubtitlePreparedListener listener) {
        preparedListeners.add(listener);
    }

    @Override
    public void addChangeListener(OnSubtitleChangeListener listener) {
        changeListeners.add(listener);
    }
}
