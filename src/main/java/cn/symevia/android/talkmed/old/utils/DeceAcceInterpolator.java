/*
 * Interpolator that slows toward the midpoint and speeds up again, logging each computed value.
 */
package cn.symevia.android.talkmed.old.utils;

import android.view.animation.Interpolator;

/**
 * 先减速后加速的三次曲线插值器
 */
public class DeceAcceInterpolator implements Interpolator {
    private static final String TAG = "DeceAcceInterpolator";

    @Override
    public float getInterpolation(float t) {
        float x ;
        float result;
        x = 4.0f * t - 2.0f;

        // t=0 gives 0, t=0.5 gives 0.5, t=1 gives 1.
        result = (x * x * x) / 16 + 0.5f;

        XLog.e(TAG, "result:" + result);
        return result;
    }
}
