/*
 * A VideoView subclass that adds a static helper to format millisecond times as clock text.
 */
package cn.symevia.android.talkmed.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import java.util.Locale;

/**
 * 视频播放控件（系统 VideoView），附带播放时长的格式化
 */
public class PlayerView extends VideoView {

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 毫秒转为 “mm:ss”，满一小时为 “hh:mm:ss” */
    public static String formatTime(int time) {
        // Negative times count as 0, and part seconds are dropped.
        int seconds = Math.max(0, time) / 1000;
        int hours = seconds / 3600;
        // 3725000 ms is 3725 s, giving "01:02:05"; 65000 ms gives "01:05".
        return hours > 0
                ? String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }
}
