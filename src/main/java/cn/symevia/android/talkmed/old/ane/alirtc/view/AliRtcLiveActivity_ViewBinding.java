/*
 * Binds seventeen views from a layout into fields of an AliRtcLiveActivity and later clears them.
 * A constructor looks up each view by id, casts it to the field's type and stores it on the
 * activity. unbind then sets every one of those fields to null and drops the activity reference,
 * and a second unbind throws. Binding must therefore run after the activity's content is set, and
 * unbind at most once per binding.
 */
package cn.symevia.android.talkmed.old.ane.alirtc.view;

import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.ane.qcloud.view.fileimageview.HackyViewPager;
import cn.symevia.android.talkmed.old.live.widget.HeartLayout;

public class AliRtcLiveActivity_ViewBinding
  implements Unbinder
{
  /**
   * Non-null while bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  public AliRtcLiveActivity activity;
  
  @UiThread
  public AliRtcLiveActivity_ViewBinding(AliRtcLiveActivity activity)
  {
    // Searches the window's decor view, so the activity's content view must already be in place.
    this(activity, activity.getWindow().getDecorView());
  }
  
  @UiThread
  public AliRtcLiveActivity_ViewBinding(AliRtcLiveActivity activity, View view)
  {
    // Every lookup is required: a missing id or a view of another class fails here, during
    // construction, instead of leaving a null field.
    this.activity = activity;
    // Utils.findRequiredViewAsType looks up each id and casts it to the named class. The quoted field name goes into
    // the error text when a lookup fails.
    activity.aliRtcLayoutManager = ((AliRtcLayoutManager)Utils.findRequiredViewAsType(view, R.id.ali_rtc_layout_manager, "field 'aliRtcLayoutManager'", AliRtcLayoutManager.class));
    activity.heartLayout = ((HeartLayout)Utils.findRequiredViewAsType(view, R.id.heart_layout, "field 'heartLayout'", HeartLayout.class));
    activity.useWatermark = ((ImageView)Utils.findRequiredViewAsType(view, R.id.useWatermark, "field 'useWatermark'", ImageView.class));
    activity.pptRecyclerView = ((RecyclerView)Utils.findRequiredViewAsType(view, R.id.ppt_recyclerView, "field 'pptRecyclerView'", RecyclerView.class));
    activity.tvPptPlayTime = ((Chronometer)Utils.findRequiredViewAsType(view, R.id.tv_ppt_play_time, "field 'tvPptPlayTime'", Chronometer.class));
    activity.filesPagerText = ((TextView)Utils.findRequiredViewAsType(view, R.id.filespagertext, "field 'filesPagerText'", TextView.class));
    activity.fileTitleText = ((TextView)Utils.findRequiredViewAsType(view, R.id.filetitletext, "field 'fileTitleText'", TextView.class));
    activity.fileHeader = ((LinearLayout)Utils.findRequiredViewAsType(view, R.id.fileHeader, "field 'fileHeader'", LinearLayout.class));
    activity.filesView = ((LinearLayout)Utils.findRequiredViewAsType(view, R.id.filesView, "field 'filesView'", LinearLayout.class));
    activity.mFilesPager = ((HackyViewPager)Utils.findRequiredViewAsType(view, R.id.filespager, "field 'mFilesPager'", HackyViewPager.class));
    activity.ivPPTVideo = ((ImageView)Utils.findRequiredViewAsType(view, R.id.iv_open_pptvideo, "field 'ivPPTVideo'", ImageView.class));
    activity.llOpenMenu = ((LinearLayout)Utils.findRequiredViewAsType(view, R.id.ll_open_menu, "field 'llOpenMenu'", LinearLayout.class));
    activity.ivOpenDrawView = ((ImageView)Utils.findRequiredViewAsType(view, R.id.iv_open_drawview, "field 'ivOpenDrawView'", ImageView.class));
    // The field name differs from the id it is bound to; the quoted name in the error text follows
    // the field.
    activity.rlBaseVideoPlayer = ((RelativeLayout)Utils.findRequiredViewAsType(view, R.id.rl_super_video_player, "field 'rlBaseVideoPlayer'", RelativeLayout.class));
    activity.rlDrawView = ((RelativeLayout)Utils.findRequiredViewAsType(view, R.id.rl_draw_view, "field 'rlDrawView'", RelativeLayout.class));
    activity.closeFileBtn = ((Button)Utils.findRequiredViewAsType(view, R.id.closeFileBtn, "field 'closeFileBtn'", Button.class));
    activity.loading = ((ProgressBar)Utils.findRequiredViewAsType(view, R.id.loading, "field 'loading'", ProgressBar.class));
  }
  
  /**
   * Subclasses that override unbind must call this one, as CallSuper marks.
   */
  @Override
  @CallSuper
  public void unbind()
  {
    AliRtcLiveActivity activity = this.activity;
    // Calling unbind twice throws here.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so any later unbind reaches the check above; the field resets
    // then drop the activity's hold on these views, in the same order they were bound.
    this.activity = null;
    activity.aliRtcLayoutManager = null;
    activity.heartLayout = null;
    activity.useWatermark = null;
    activity.pptRecyclerView = null;
    activity.tvPptPlayTime = null;
    activity.filesPagerText = null;
    activity.fileTitleText = null;
    activity.fileHeader = null;
    activity.filesView = null;
    activity.mFilesPager = null;
    activity.ivPPTVideo = null;
    activity.llOpenMenu = null;
    activity.ivOpenDrawView = null;
    activity.rlBaseVideoPlayer = null;
    activity.rlDrawView = null;
    activity.closeFileBtn = null;
    activity.loading = null;
  }
}
