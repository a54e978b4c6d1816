package cn.symevia.android.talkmed.old.ane.qcloud;

import android.view.animation.Animation;

class TRTCInteractionActivity$15$1 implements Animation.AnimationListener
{
    public final TRTCInteractionActivity$15 this$1;
    public final float val$height;
    
    public TRTCInteractionActivity$15$1(final TRTCInteractionActivity$15 this$1, final float val$height) {
        this.this$1 = this$1;
        this.val$height = val$height;
    }
    
    @Override
    public void onAnimationEnd(final Animation animation) {
        // Clearing the animation before setting the margin makes the layout's real position take
        // over from the filled-after translation without a jump.
        TRTCInteractionActivity.getBottomLayout(this.this$1.this$0).clearAnimation();
        // A value of 0 shows the bar fully; -height moves it down by the offset the animation
        // used.
        TRTCInteractionActivity.getMarginLayoutParams(this.this$1.this$0).bottomMargin = (int)(TRTCInteractionActivity.isLocalVideo(this.this$1.this$0) ? 0.0f : (-this.val$height));
        TRTCInteractionActivity.getBottomLayout(this.this$1.this$0).setLayoutParams(TRTCInteractionActivity.getMarginLayoutParams(this.this$1.this$0));
        // Only now may the click handler start another slide.
        TRTCInteractionActivity$15.setAnimating(this.this$1, false);
        TRTCInteractionActivity.isLocalVideo(this.this$1.this$0);
    }
    
    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
    
    @Override
    public void onAnimationStart(final Animation animation) {
    }
}
