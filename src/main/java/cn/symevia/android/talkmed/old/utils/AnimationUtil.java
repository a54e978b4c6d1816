package cn.symevia.android.talkmed.old.utils;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slide-in/slide-out of the legacy side layers and fades of panels; whether an activity is gone.
 */
public final class AnimationUtil {

    /**
     * The duration is in milliseconds and is shared by all four animations.
     */
    private static final long DURATION = 300;

    private AnimationUtil() {}

    /** True when the activity is finishing or destroyed (no dialogs or Glide loads on it). */
    public static boolean isDestroy(Activity activity) {
        // A null activity counts as destroyed, so callers need no separate null check.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** Makes a layer visible, sliding it in from the right edge. */
    public static void show(View view) {
        // The view is set to VISIBLE first because a hidden view would not draw the slide.
        view.setVisibility(View.VISIBLE);
        // RELATIVE_TO_SELF 1f means one full view width, so the layer starts just off its own
        // right side.
        TranslateAnimation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        in.setDuration(DURATION);
        view.startAnimation(in);
    }

    /** Slides a layer out to the right edge, then hides it. */
    public static void dismiss(final View view) {
        TranslateAnimation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        out.setDuration(DURATION);
        // The view stays visible while it slides out and becomes GONE only when the animation
        // ends.
        hideAfter(view, out);
    }

    public static void fadeInView(View view) {
        view.setVisibility(View.VISIBLE);
        AlphaAnimation in = new AlphaAnimation(0f, 1f);
        in.setDuration(DURATION);
        view.startAnimation(in);
    }

    public static void fadeOutView(View view) {
        AlphaAnimation out = new AlphaAnimation(1f, 0f);
        out.setDuration(DURATION);
        hideAfter(view, out);
    }

    /**
     * This replaces any listener already set on the animation.
     */
    private static void hideAfter(final View view, Animation animation) {
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation a) {}
            @Override public void onAnimationRepeat(Animation a) {}
            @Override public void onAnimationEnd(Animation a) {
                // GONE also removes the view from layout, not just from sight.
                view.setVisibility(View.GONE);
            }
        });
        view.startAnimation(animation);
    }
}
