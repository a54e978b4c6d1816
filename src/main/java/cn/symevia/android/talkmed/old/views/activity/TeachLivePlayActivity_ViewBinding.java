/*
 * Wires TeachLivePlayActivity's player, images, tab strip, pager and title fields to views found
 * under a source view, and routes clicks on the small back button to onViewClicked. unbind
 * reverses all of it. Every lookup is required, so a missing view or a view of the wrong type
 * throws while the constructor runs.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.widget.PagerSlidingTabStrip;
import cn.symevia.android.talkmed.old.widget.player.BaseLivePlayer;

public class TeachLivePlayActivity_ViewBinding implements Unbinder {
  public TeachLivePlayActivity target;

  /**
   * Kept so that unbind can remove the click listener from the same view after target.smallBack
   * has been cleared.
   */
  public View smallBackView;

  @UiThread
  public TeachLivePlayActivity_ViewBinding(TeachLivePlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeachLivePlayActivity_ViewBinding(final TeachLivePlayActivity target, View source) {
    this.target = target;

    target.baseVideoPlayer = Utils.findRequiredViewAsType(source, R.id.super_video_player, "field 'baseVideoPlayer'", BaseLivePlayer.class);
    View view;
    // The view is found once and then cast, so a single lookup serves both the field and the click
    // binding. The description string names both in any error.
    view = Utils.findRequiredView(source, R.id.small_back, "field 'smallBack' and method 'onViewClicked'");
    target.smallBack = Utils.castView(view, R.id.small_back, "field 'smallBack'", ImageView.class);
    smallBackView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap
    // reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivPraiseContent = Utils.findRequiredViewAsType(source, R.id.iv_praise_content, "field 'ivPraiseContent'", ImageView.class);
    target.ivWatermark = Utils.findRequiredViewAsType(source, R.id.iv_watermark, "field 'ivWatermark'", ImageView.class);
    target.pagerStrip = Utils.findRequiredViewAsType(source, R.id.pagerStrip, "field 'pagerStrip'", PagerSlidingTabStrip.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeachLivePlayActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseVideoPlayer = null;
    target.smallBack = null;
    target.ivPraiseContent = null;
    target.ivWatermark = null;
    target.pagerStrip = null;
    target.viewpager = null;
    target.tvTitle = null;

    smallBackView.setOnClickListener(null);
    smallBackView = null;
  }
}
