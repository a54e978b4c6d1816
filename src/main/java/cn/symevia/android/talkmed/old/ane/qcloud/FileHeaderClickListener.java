/*
 * Toggles the files panel between expanded and collapsed by sliding it vertically by the panel
 * height minus the header height, so only the header stays visible when collapsed. A flag blocks
 * clicks while a slide runs, and FileHeaderAnimationListener resets it and pins the final margin.
 */
package cn.symevia.android.talkmed.old.ane.qcloud;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 点击文件标题栏时收起或展开文件列表
 */
class FileHeaderClickListener implements View.OnClickListener {
    /**
     * True from the start of a slide until its end listener runs; clicks in between are ignored.
     */
    public boolean animating;
    public final TKTeachingPublishLiveMeetingActivity activity;

    public FileHeaderClickListener(TKTeachingPublishLiveMeetingActivity activity) {
        this.activity = activity;
    }

    public static boolean setAnimating(FileHeaderClickListener listener, boolean animating) {
        listener.animating = animating;
        return animating;
    }

    @Override
    public void onClick(View view) {
        if (animating) {
            return;
        }
        // Measured on each click, so it follows the current layout; a 300px panel with a 60px
        // header gives 240.
        float distance = TKTeachingPublishLiveMeetingActivity.getFilesView(activity).getHeight()
                - TKTeachingPublishLiveMeetingActivity.getFileHeader(activity).getHeight();
        animating = true;
        TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F,
                TKTeachingPublishLiveMeetingActivity.isFilesExpanded(activity) ? distance : -distance);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setFillAfter(true);
        animation.setDuration(500L);
        animation.setAnimationListener(new FileHeaderAnimationListener(this, distance));
        TKTeachingPublishLiveMeetingActivity.getFilesView(activity).startAnimation(animation);
        // Flipped right after the start, so the end listener reads the state the panel is moving
        // to.
        TKTeachingPublishLiveMeetingActivity.setFilesExpanded(activity, !TKTeachingPublishLiveMeetingActivity.isFilesExpanded(activity));
    }
}
