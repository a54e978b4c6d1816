/*
 * Throttles repeated clicks with one static timestamp shared by both overloads, so a check with
 * one delay affects the next check with the other.
 */
package cn.symevia.android.talkmed.old.utils;

/**
 * 避免暴力点击
 */
public class ClickUtil {
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 1000;

    public static boolean isValidClick() {//避免暴力点击
        long currentTime = System.currentTimeMillis();
        boolean flag = true;
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        } else {
            flag = false;
        }
        // The time is stored even on rejected clicks, so taps every 600 ms after the first keep
        // returning false under the 1000 ms default.
        lastClickTime = currentTime;
        return flag;
    }

    public static boolean isValidClick(int MIN_CLICK_DELAY_TIME) {//避免暴力点击
        long currentTime = System.currentTimeMillis();
        boolean flag = true;
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        } else {
            flag = false;
        }
        lastClickTime = currentTime;
        return flag;
    }
}
