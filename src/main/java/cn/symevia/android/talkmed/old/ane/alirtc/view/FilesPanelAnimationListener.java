/*
 * Finishes one files-panel slide that FilesPanelClickListener started. It drops the filled-after
 * translation, sets the panel's real bottom margin to match where the slide ended, and releases
 * the click lock. The margin is chosen from filesAutoHide, which the click handler has already
 * flipped before this callback runs.
 */
package cn.symevia.android.talkmed.old.ane.alirtc.view;

import android.view.animation.Animation;

/**
 * Runs when the files panel slide finishes and moves the real layout to where the animation left
 * it.
 */
class FilesPanelAnimationListener
   implements Animation.AnimationListener
{
  public final FilesPanelClickListener listener;
  public final float offset;

  public FilesPanelAnimationListener(FilesPanelClickListener listener, float offset)
  {
    this.listener = listener;
    this.offset = offset;
  }
  
  @Override
  public void onAnimationEnd(Animation animation)
  {
    // Clearing the fill-after animation first keeps the view from being offset twice once the
    // margin changes.
    this.listener.activity.filesView.clearAnimation();
    //实际位置与移动后的位置相同
    this.listener.activity.filesViewParams.bottomMargin =
            ((int)(this.listener.activity.filesAutoHide ? 0.0F : -this.offset));
    // Example: with a 300 px panel and a 60 px header, the offset is 240. If filesAutoHide is now
    // false, bottomMargin becomes -240, which pushes the panel down and leaves only the header
    // showing. If it is true, bottomMargin becomes 0.
    AliRtcLiveActivity activity = this.listener.activity;
    //修改后的view重绘
    activity.filesView.setLayoutParams(activity.filesViewParams);
    // Frees the click handler to start the next toggle.
    FilesPanelClickListener.setAnimating(this.listener, false);
  }
  
  @Override
  public void onAnimationRepeat(Animation animation) {}
  
  @Override
  public void onAnimationStart(Animation animation) {}
}
