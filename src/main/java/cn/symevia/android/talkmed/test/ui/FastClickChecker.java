/*
 * Limits clicks app-wide through one static timestamp. isFastClick returns true while less than a
 * second has passed since the last allowed click, and only allowed clicks reset that timestamp.
 */
package cn.symevia.android.talkmed.test.ui;

import android.os.SystemClock;

/**
 * 防止快速重复点击：距上次放行不足 MIN_INTERVAL 毫秒的点击视为快速点击
 */
public final class FastClickChecker {

    private static final long MIN_INTERVAL = 1000;
    private static long lastClickTime;

    private FastClickChecker() {}

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
