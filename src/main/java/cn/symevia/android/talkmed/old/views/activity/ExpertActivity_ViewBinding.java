/*
 * Connects ExpertActivity's annotated fields to views in its layout, and routes clicks on the
 * back, QR, like and more-lives views to onViewClicked. The constructor looks up each required
 * view by id, casts it to the field's type and stores it on the target. The clickable views are
 * also kept here so that unbind can later detach their listeners. unbind clears the target's
 * fields and listeners, and can run only once.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.widget.LoadingLayout;

public class ExpertActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets this to null, which marks the binding as
   * cleared.
   */
  public ExpertActivity target;

  /**
   * The four clickable views are kept so that unbind can remove the listeners set on them.
   */
  public View ivBackView;

  public View ivQrView;

  public View btnExpertLikeView;

  public View tvLiveMoreView;

  @UiThread
  public ExpertActivity_ViewBinding(ExpertActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set, as onCreate
    // does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExpertActivity_ViewBinding(final ExpertActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming the field and method if this id is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener filters repeated quick clicks before they reach the activity's
    // handler, which applies its own ClickUtil checks as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qr, "field 'ivQr' and method 'onViewClicked'");
    target.ivQr = Utils.castView(view, R.id.iv_qr, "field 'ivQr'", ImageView.class);
    ivQrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers are looked up and cast in one step, and nothing else is kept
    // for them here.
    target.expertAvatar = Utils.findRequiredViewAsType(source, R.id.expert_avatar, "field 'expertAvatar'", ImageView.class);
    target.tvExpertName = Utils.findRequiredViewAsType(source, R.id.tv_expert_name, "field 'tvExpertName'", TextView.class);
    target.tvExpertJob = Utils.findRequiredViewAsType(source, R.id.tv_expert_job, "field 'tvExpertJob'", TextView.class);
    target.btnExpertLikeNum = Utils.findRequiredViewAsType(source, R.id.btn_expert_like_num, "field 'btnExpertLikeNum'", Button.class);
    view = Utils.findRequiredView(source, R.id.btn_expert_like, "field 'btnExpertLike' and method 'onViewClicked'");
    target.btnExpertLike = Utils.castView(view, R.id.btn_expert_like, "field 'btnExpertLike'", Button.class);
    btnExpertLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvExpertIntro = Utils.findRequiredViewAsType(source, R.id.tv_expert_intro, "field 'tvExpertIntro'", TextView.class);
    target.tvExpertLive = Utils.findRequiredViewAsType(source, R.id.tv_expert_live, "field 'tvExpertLive'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_live_more, "field 'tvLiveMore' and method 'onViewClicked'");
    target.tvLiveMore = Utils.castView(view, R.id.tv_live_more, "field 'tvLiveMore'", TextView.class);
    tvLiveMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.ivHeadBg = Utils.findRequiredViewAsType(source, R.id.iv_head_bg, "field 'ivHeadBg'", ImageView.class);
    target.swipeRefreshWidget = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'swipeRefreshWidget'", SwipeRefreshLayout.class);
    target.flLoading = Utils.findRequiredViewAsType(source, R.id.fl_loading, "field 'flLoading'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpertActivity target = this.target;
    // A second call to unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are nulled so it no longer holds these views after unbinding.
    target.ivBack = null;
    target.ivQr = null;
    target.expertAvatar = null;
    target.tvExpertName = null;
    target.tvExpertJob = null;
    target.btnExpertLikeNum = null;
    target.btnExpertLike = null;
    target.tvExpertIntro = null;
    target.tvExpertLive = null;
    target.tvLiveMore = null;
    target.recyclerview = null;
    target.ivHeadBg = null;
    target.swipeRefreshWidget = null;
    target.flLoading = null;

    // Removing the listeners stops these views from calling back into the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivQrView.setOnClickListener(null);
    ivQrView = null;
    btnExpertLikeView.setOnClickListener(null);
    btnExpertLikeView = null;
    tvLiveMoreView.setOnClickListener(null);
    tvLiveMoreView = null;
  }
}
