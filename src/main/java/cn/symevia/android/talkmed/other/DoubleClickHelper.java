package cn.symevia.android.talkmed.other;

import android.os.SystemClock;

/**
 * @Summary: 快速点击帮助类
 */
public final class DoubleClickHelper {
    /**
     * The array is shared by every caller, so a click in one place counts toward the next check
     * anywhere else. Nothing here synchronizes access.
     */
    public static final long[] clickTimes = new long[2];

    // 默认的快速点击事件间隔为 1500ms
    private static final int SPEED_CLICK_TIME = 1500;

    public static boolean isDoubleClick() {
        return isDoubleClickWithin(SPEED_CLICK_TIME);
    }

    /**
     * 判断是否经过了快速点击
     */
    public static boolean isDoubleClickWithin(int spaceTime) {
        //src 拷贝的源数组
        //srcPos 从源数组的那个位置开始拷贝.
        //dest 目标数组
        //destPos 从目标数组的那个位置开始写数据
        //length 拷贝的元素的个数
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        //获取当前系统的开机时间
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        // Returns true when the previous call came within spaceTime ms of this one. For example,
        // calls at uptime 1000 and 2000 with 1500 ms return true on the second. The first call
        // compares against 0, so it returns true only if uptime is still below spaceTime.
        return clickTimes[0] >= (SystemClock.uptimeMillis() - spaceTime);
    }
}
