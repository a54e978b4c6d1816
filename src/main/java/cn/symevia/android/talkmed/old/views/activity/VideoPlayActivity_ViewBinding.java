// Generated code in the shape butterknife-compiler writes (no annotation processor runs in this build).
package cn.symevia.android.talkmed.old.views.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.views.popuplayout.TopicListLayer;
import cn.symevia.android.talkmed.old.views.popuplayout.WebViewLayer;
import cn.symevia.android.talkmed.old.widget.RecyclerScrollView;
import cn.symevia.android.talkmed.old.widget.player.BaseVideoPlayer;

/**
 * Binds the views of a VideoPlayActivity layout to its fields and sends clicks on eight of them
 * (smallBack, tvShare, ivReward, ivPraise, ivMsg, ivSummary, ivDanmu, ivInfo) to its single
 * onViewClicked method; unbind undoes both.
 */
public class VideoPlayActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which makes any second unbind throw.
   */
  private VideoPlayActivity target;

  /**
   * References to the eight clickable views, held only so unbind can clear their listeners after
   * the activity's fields have been nulled.
   */
  private View viewSmallBack;
  private View viewTvShare;
  private View viewIvReward;
  private View viewIvPraise;
  private View viewIvMsg;
  private View viewIvSummary;
  private View viewIvDanmu;
  private View viewIvInfo;

  /**
   * Binds against the window's decor view, so setContentView must already have run.
   */
  @UiThread
  public VideoPlayActivity_ViewBinding(VideoPlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each id is looked up under source, and a missing required id throws with the quoted field
   * description, so a layout edit that drops or renames an id fails here instead of surfacing
   * later as a null field.
   */
  @UiThread
  public VideoPlayActivity_ViewBinding(final VideoPlayActivity target, View source) {
    this.target = target;
    View view;
    // For clickable views the lookup and the cast are done in two steps, so the plain View can be
    // kept for unbind while the field receives the typed view.
    view = Utils.findRequiredView(source, R.id.small_back, "field 'smallBack' and method 'onViewClicked'");
    target.smallBack = Utils.castView(view, R.id.small_back, "field 'smallBack'", ImageView.class);
    viewSmallBack = view;
    // Each listener is debouncing, dropping rapid repeat taps, and passes the tapped view so
    // onViewClicked can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTittle = Utils.findRequiredViewAsType(source, R.id.tv_tittle, "field 'tvTittle'", TextView.class);
    // The player widget is bound like any other view; nothing here starts or stops playback.
    target.baseVideoPlayer = Utils.findRequiredViewAsType(source, R.id.super_video_player, "field 'baseVideoPlayer'", BaseVideoPlayer.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", RecyclerScrollView.class);
    // Same pattern as the back button: keep the view, set the typed field, forward clicks.
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onViewClicked'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
    viewTvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_reward, "field 'ivReward' and method 'onViewClicked'");
    target.ivReward = Utils.castView(view, R.id.iv_reward, "field 'ivReward'", ImageView.class);
    viewIvReward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_praise, "field 'ivPraise' and method 'onViewClicked'");
    target.ivPraise = Utils.castView(view, R.id.iv_praise, "field 'ivPraise'", ImageView.class);
    viewIvPraise = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_msg, "field 'ivMsg' and method 'onViewClicked'");
    target.ivMsg = Utils.castView(view, R.id.iv_msg, "field 'ivMsg'", ImageView.class);
    viewIvMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are bound with a single typed lookup and keep no extra
    // reference.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.wrapLlTagVideo = Utils.findRequiredViewAsType(source, R.id.wrap_ll_tag_video, "field 'wrapLlTagVideo'", LinearLayout.class);
    target.llVideo2d = Utils.findRequiredViewAsType(source, R.id.ll_video_2d, "field 'llVideo2d'", LinearLayout.class);
    target.recyclerviewVideoSelect = Utils.findRequiredViewAsType(source, R.id.recyclerview_video_select, "field 'recyclerviewVideoSelect'", RecyclerView.class);
    target.wrapLlSelectVideo = Utils.findRequiredViewAsType(source, R.id.wrap_ll_select_video, "field 'wrapLlSelectVideo'", LinearLayout.class);
    target.layoutWebviewlayer = Utils.findRequiredViewAsType(source, R.id.layout_webviewlayer, "field 'layoutWebviewlayer'", WebViewLayer.class);
    // Clicks on ivSummary, ivDanmu and ivInfo go to the same onViewClicked as the buttons above.
    view = Utils.findRequiredView(source, R.id.iv_summary, "field 'ivSummary' and method 'onViewClicked'");
    target.ivSummary = Utils.castView(view, R.id.iv_summary, "field 'ivSummary'", ImageView.class);
    viewIvSummary = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_danmu, "field 'ivDanmu' and method 'onViewClicked'");
    target.ivDanmu = Utils.castView(view, R.id.iv_danmu, "field 'ivDanmu'", ImageView.class);
    viewIvDanmu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_info, "field 'ivInfo' and method 'onViewClicked'");
    target.ivInfo = Utils.castView(view, R.id.iv_info, "field 'ivInfo'", ImageView.class);
    viewIvInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining views get no listeners, so unbind only nulls their fields.
    target.ivPraiseContent = Utils.findRequiredViewAsType(source, R.id.iv_praise_content, "field 'ivPraiseContent'", ImageView.class);
    target.ivWatermark = Utils.findRequiredViewAsType(source, R.id.iv_watermark, "field 'ivWatermark'", ImageView.class);
    target.layoutTopiclistlayer = Utils.findRequiredViewAsType(source, R.id.layout_topiclistlayer, "field 'layoutTopiclistlayer'", TopicListLayer.class);
    target.llVideoInfo = Utils.findRequiredViewAsType(source, R.id.ll_video_info, "field 'llVideoInfo'", LinearLayout.class);
    target.llSpecialLive = Utils.findRequiredViewAsType(source, R.id.ll_special_live, "field 'llSpecialLive'", LinearLayout.class);
    target.recyclerviewSpecialLive = Utils.findRequiredViewAsType(source, R.id.recyclerview_special_live, "field 'recyclerviewSpecialLive'", RecyclerView.class);
    target.wrapLlSpecialLive = Utils.findRequiredViewAsType(source, R.id.wrap_ll_special_live, "field 'wrapLlSpecialLive'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayActivity target = this.target;
    // A repeated unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 24 fields set in the constructor are nulled, in the same order, so the activity no
    // longer holds any bound view.
    target.smallBack = null;
    target.tvTittle = null;
    target.baseVideoPlayer = null;
    target.scrollView = null;
    target.tvShare = null;
    target.ivReward = null;
    target.ivPraise = null;
    target.ivMsg = null;
    target.recyclerview = null;
    target.wrapLlTagVideo = null;
    target.llVideo2d = null;
    target.recyclerviewVideoSelect = null;
    target.wrapLlSelectVideo = null;
    target.layoutWebviewlayer = null;
    target.ivSummary = null;
    target.ivDanmu = null;
    target.ivInfo = null;
    target.ivPraiseContent = null;
    target.ivWatermark = null;
    target.layoutTopiclistlayer = null;
    target.llVideoInfo = null;
    target.llSpecialLive = null;
    target.recyclerviewSpecialLive = null;
    target.wrapLlSpecialLive = null;

    // Each listener captures the activity, so it is removed before the view reference is dropped;
    // otherwise the views would keep the activity reachable.
    viewSmallBack.setOnClickListener(null);
    viewSmallBack = null;

    viewTvShare.setOnClickListener(null);
    viewTvShare = null;

    viewIvReward.setOnClickListener(null);
    viewIvReward = null;

    viewIvPraise.setOnClickListener(null);
    viewIvPraise = null;

    viewIvMsg.setOnClickListener(null);
    viewIvMsg = null;

    viewIvSummary.setOnClickListener(null);
    viewIvSummary = null;

    viewIvDanmu.setOnClickListener(null);
    viewIvDanmu = null;

    viewIvInfo.setOnClickListener(null);
    // After this the binding holds no references and cannot be bound again.
    viewIvInfo = null;
  }
}
