package cn.symevia.android.talkmed.old.ane.qcloud;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;

class TRTCInteractionActivity$15 implements View.OnClickListener
{
    public boolean isAnimating;
    public final TRTCInteractionActivity this$0;
    
    public TRTCInteractionActivity$15(final TRTCInteractionActivity this$0) {
        this.this$0 = this$0;
    }

    public static boolean setAnimating(final TRTCInteractionActivity$15 listener, final boolean animating) {
        listener.isAnimating = animating;
        return animating;
    }
    
    @Override
    public void onClick(final View view) {
        // Clicks during the 500 ms slide are ignored so that two animations do not overlap.
        if (this.isAnimating) {
            return;
        }
        // The slide distance is the bottom layout's height minus the member layout's, leaving the
        // member strip visible.
        final float offset = (float)(TRTCInteractionActivity.getBottomLayout(this.this$0).getHeight() - TRTCInteractionActivity.getMemberLayout(this.this$0).getHeight());
        this.isAnimating = true;
        final TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, TRTCInteractionActivity.isLocalVideo(this.this$0) ? offset : (-offset));
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(500L);
        translateAnimation.setAnimationListener(new TRTCInteractionActivity$15$1(this, offset));
        TRTCInteractionActivity.getBottomLayout(this.this$0).startAnimation(translateAnimation);
        // The flag flips at once, before the animation ends, so the end listener computes the
        // margin from the new state.
        TRTCInteractionActivity.setLocalVideo(this.this$0, !TRTCInteractionActivity.isLocalVideo(this.this$0));
        this.this$0.toggleFragmentVisibility();
        TRTCInteractionActivity.isLocalVideo(this.this$0);
    }
}
