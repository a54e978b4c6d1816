// Generated code in the shape butterknife-compiler writes (no annotation processor runs in this build).
package cn.symevia.android.talkmed.old.views.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.widget.LoadingLayout;
import cn.symevia.android.talkmed.old.widget.SwipeRefreshWebView;

/**
 * Binds the views of a LivedetailActivity layout to its fields and routes clicks on ivShare,
 * btnEnterLive and smallBack to its onViewClicked; unbind reverses both.
 */
public class LivedetailActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which is how a second unbind is detected.
   */
  private LivedetailActivity target;

  /**
   * The three clickable views are kept here only so that unbind can remove their listeners after
   * the activity's fields are nulled.
   */
  private View viewSmallBack;
  private View viewIvShare;
  private View viewBtnEnterLive;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set.
   */
  @UiThread
  public LivedetailActivity_ViewBinding(LivedetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LivedetailActivity_ViewBinding(final LivedetailActivity target, View source) {
    this.target = target;
    // Each required lookup throws with the quoted field description if the id is missing from the
    // layout, so a layout edit that drops an id fails at bind time rather than later as a null
    // field.
    View view;
    target.tvTittle = Utils.findRequiredViewAsType(source, R.id.tv_tittle, "field 'tvTittle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    viewIvShare = view;
    // The debouncing listener drops rapid repeat taps and passes the tapped view, so onViewClicked
    // can tell the three clickable views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvLiveLimits = Utils.findRequiredViewAsType(source, R.id.tv_live_limits, "field 'tvLiveLimits'", TextView.class);
    target.tvLivePrice = Utils.findRequiredViewAsType(source, R.id.tv_live_price, "field 'tvLivePrice'", TextView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", SwipeRefreshWebView.class);
    view = Utils.findRequiredView(source, R.id.btn_enter_live, "field 'btnEnterLive' and method 'onViewClicked'");
    target.btnEnterLive = Utils.castView(view, R.id.btn_enter_live, "field 'btnEnterLive'", Button.class);
    viewBtnEnterLive = view;
    // Same forwarding as for ivShare; here onViewClicked receives the enter-live button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.baseToolbar = Utils.findRequiredViewAsType(source, R.id.base_toolbar, "field 'baseToolbar'", Toolbar.class);
    target.flLoading = Utils.findRequiredViewAsType(source, R.id.fl_loading, "field 'flLoading'", LoadingLayout.class);
    view = Utils.findRequiredView(source, R.id.small_back, "field 'smallBack' and method 'onViewClicked'");
    target.smallBack = Utils.castView(view, R.id.small_back, "field 'smallBack'", ImageView.class);
    viewSmallBack = view;
    // Same forwarding again; the view passed on is smallBack.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LivedetailActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding its views once unbound.
    target.tvTittle = null;
    target.ivShare = null;
    target.ivPic = null;
    target.tvTime = null;
    target.tvLiveLimits = null;
    target.tvLivePrice = null;
    target.webview = null;
    target.btnEnterLive = null;
    target.baseToolbar = null;
    target.flLoading = null;
    target.smallBack = null;
    target.mRefreshLayout = null;

    // Each listener captures the activity, so it is removed here; otherwise the views would keep
    // the activity reachable.
    viewSmallBack.setOnClickListener(null);
    viewSmallBack = null;

    viewIvShare.setOnClickListener(null);
    viewIvShare = null;

    viewBtnEnterLive.setOnClickListener(null);
    viewBtnEnterLive = null;
  }
}
