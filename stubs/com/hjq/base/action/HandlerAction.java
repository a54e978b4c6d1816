// Stand-in for the AndroidProject template's com.hjq.base.action.HandlerAction (not served here): main-thread posting tied to the owner.
package com.hjq.base.action;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public interface HandlerAction {

    Handler HANDLER = new Handler(Looper.getMainLooper());

    default boolean post(Runnable runnable) {
        return postDelayed(runnable, 0);
    }

    default boolean postDelayed(Runnable runnable, long delayMillis) {
        return postAtTime(runnable, SystemClock.uptimeMillis() + Math.max(0, delayMillis));
    }

    default boolean postAtTime(Runnable runnable, long uptimeMillis) {
        return HANDLER.postAtTime(runnable, this, uptimeMillis);
    }

    default void removeCallbacks(Runnable runnable) {
        HANDLER.removeCallbacks(runnable);
    }

    default void removeCallbacks() {
        HANDLER.removeCallbacksAndMessages(this);
    }
}
