/*
 * Slides the files panel down or up on each click, over a distance equal to its height minus the
 * header's, using a 500 ms eased translation that stays at its end point. The animating flag works
 * as a lock: it is set here and cleared only by FilesPanelAnimationListener when the slide ends,
 * so clicks made in between are dropped. The activity's filesAutoHide flag picks the direction and
 * is flipped at once, and the drawing view is toggled in the same click.
 */
package cn.symevia.android.talkmed.old.ane.alirtc.view;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * Toggles the files panel between fully shown and collapsed to its header. It ignores clicks while
 * a slide is running.
 */
class FilesPanelClickListener
  implements View.OnClickListener
{
  public boolean animating;
  public final AliRtcLiveActivity activity;
  
  public FilesPanelClickListener(AliRtcLiveActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Static setter that the animation listener uses to release the lock; it returns the value it
   * stored.
   */
  public static boolean setAnimating(FilesPanelClickListener listener, boolean animating)
  {
    listener.animating = animating;
    return animating;
  }
  
  @Override
  public void onClick(View v)
  {
    if (this.animating) {
      return;
    }
    // The distance slid is the panel height minus the header, so the header stays visible.
    float hideHeight = this.activity.filesView.getHeight() - this.activity.fileHeader.getHeight();
    this.animating = true;
    // When filesAutoHide is true the y delta is positive, so the panel moves down; when it is
    // false the delta is negative, so it moves back up.
    TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F,
            this.activity.filesAutoHide ? hideHeight : -hideHeight);
    animation.setInterpolator(new AccelerateDecelerateInterpolator());
    //动画结束后保留结束位置
    animation.setFillAfter(true);
    //动画持续时间
    animation.setDuration(500L);
    animation.setAnimationListener(new FilesPanelAnimationListener(this, hideHeight));
    //开始动画
    this.activity.filesView.startAnimation(animation);
    //取反
    AliRtcLiveActivity activity = this.activity;
    // The flag is flipped right after the animation starts. So when the end callback runs, it
    // reads the new state.
    activity.filesAutoHide = (!activity.filesAutoHide);
    this.activity.toggleDrawView();
  }
}
