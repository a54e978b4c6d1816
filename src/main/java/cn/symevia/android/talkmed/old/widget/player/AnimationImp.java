package cn.symevia.android.talkmed.old.widget.player;

import android.view.animation.Animation;

/**
 * Animation listener with empty callbacks; users override only what they need.
 */
public class AnimationImp implements Animation.AnimationListener {
    /**
     * All three callbacks do nothing, so a subclass overrides only the ones it needs.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
