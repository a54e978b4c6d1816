/*
 * Converts dp and sp to pixels using the current display metrics, and returns the screen width and
 * height in pixels.
 */
package cn.symevia.android.talkmed.old.utils;

import android.content.Context;

/**
 * dp/sp to pixels and the screen size in pixels.
 */
public final class DensityUtil {

    private DensityUtil() {}

    public static int dip2px(Context context, float dp) {
        // Adds 0.5 before truncating so the result is rounded; for example 10dp at density 2.75
        // gives 27.5 + 0.5 = 28px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        // scaledDensity includes the user's font size setting, so the same sp gives more pixels
        // with larger fonts.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static float getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
