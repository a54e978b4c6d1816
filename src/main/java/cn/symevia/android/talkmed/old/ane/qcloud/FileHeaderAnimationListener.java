/*
 * Finishes a slide of the files panel started by FileHeaderClickListener: when the animation ends
 * it clears it, sets the panel's bottom margin to the position it was moving to, and resets the
 * click guard so the header can be tapped again.
 */
package cn.symevia.android.talkmed.old.ane.qcloud;

import android.view.animation.Animation;

/**
 * 文件列表收起/展开动画结束后固定最终位置
 */
class FileHeaderAnimationListener implements Animation.AnimationListener {
    public final FileHeaderClickListener clickListener;
    public final float distance;

    public FileHeaderAnimationListener(FileHeaderClickListener clickListener, float distance) {
        this.clickListener = clickListener;
        this.distance = distance;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The animation runs with fill-after, so it is cleared first; otherwise the kept transform
        // and the new margin would both offset the panel.
        TKTeachingPublishLiveMeetingActivity.getFilesView(clickListener.activity).clearAnimation();
        // filesExpanded was flipped at click time, so it already names the target state. Expanded
        // rests at margin 0 and collapsed at -distance; for example, a 300px panel with a 60px
        // header ends at -240.
        TKTeachingPublishLiveMeetingActivity.getFilesLayoutParams(clickListener.activity).bottomMargin =
                (int) (TKTeachingPublishLiveMeetingActivity.isFilesExpanded(clickListener.activity) ? 0.0F : -distance);
        TKTeachingPublishLiveMeetingActivity.getFilesView(clickListener.activity)
                .setLayoutParams(TKTeachingPublishLiveMeetingActivity.getFilesLayoutParams(clickListener.activity));
        // Reset last, so a click only starts a new slide once the panel has settled.
        FileHeaderClickListener.setAnimating(clickListener, false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {}
}
