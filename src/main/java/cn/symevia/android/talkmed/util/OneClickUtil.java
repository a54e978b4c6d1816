/*
 * Suppresses repeated clicks: each instance remembers its last accepted click time and isFastClick
 * reports whether a new click came within CLICK_INTERVAL_MS of it.
 */
package cn.symevia.android.talkmed.util;

import java.util.Calendar;

public class OneClickUtil {
    public String tag;
    public long lastClickTime = 0L;
    // 两次点击按钮之间的点击间隔，单位：毫秒
    public static final int CLICK_INTERVAL_MS = 1000;

    public OneClickUtil(String tag) {
        this.tag = tag;
    }

    public boolean isFastClick() {
        long currentTimeMs = Calendar.getInstance().getTimeInMillis();
        long spaceTimeMs = currentTimeMs - lastClickTime;

        // Exactly 1000 ms counts as fast; rejected clicks leave lastClickTime unchanged, and the
        // starting 0 lets the first click through.
        if (spaceTimeMs > CLICK_INTERVAL_MS) {
            lastClickTime = currentTimeMs;
            return false;
        }
        return true;
    }

    public String getTag () {
        return this.tag;
    }
}
