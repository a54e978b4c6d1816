package cn.symevia.android.talkmed.old.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Legacy time helpers: "yyyy-MM-dd HH:mm:ss" text to epoch milliseconds, and the verification-code
 * button countdown.
 */
public class TimeUtils {

    /** Epoch milliseconds of a "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd HH:mm") date; 0 if unreadable. */
    public static long dateStr2TimeStamp(String dateStr) {
        if (dateStr == null) {
            return 0L;
        }
        // Longest pattern first. parse accepts trailing text, so the date-only pattern would also
        // match a full date and silently drop its time.
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                // Read in the default time zone. A new formatter is made per call because
                // SimpleDateFormat is not thread-safe.
                return new SimpleDateFormat(pattern, Locale.getDefault()).parse(dateStr.trim()).getTime();
            } catch (ParseException ignored) {
            }
        }
        return 0L;
    }

    /** Disables the button and shows the seconds left, then restores its text. */
    public static class TimeCount extends CountDownTimer {
        private final TextView button;
        private final CharSequence text;

        public TimeCount(long millisInFuture, long countDownInterval, TextView button) {
            super(millisInFuture, countDownInterval);
            this.button = button;
            // The label restored by onFinish is captured here. The button must show its normal
            // text when the timer is built.
            this.text = button.getText();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            button.setEnabled(false);
            // Integer division floors, so 59999 ms shows "59s". No tick shows 0; onFinish follows
            // instead.
            button.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            button.setEnabled(true);
            button.setText(text);
        }
    }
}
