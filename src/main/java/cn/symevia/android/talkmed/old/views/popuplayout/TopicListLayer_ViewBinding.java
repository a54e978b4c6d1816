/*
 * Binds TopicListLayer's title, close button, message list, loading layout, input, send icon,
 * refresh layout and top bar by id. It routes close and send clicks through debouncing listeners
 * to the same onViewClicked(View), which switches on the view id. unbind reverses this and can run
 * only once.
 */
package cn.symevia.android.talkmed.old.views.popuplayout;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class TopicListLayer_ViewBinding implements Unbinder {
  public TopicListLayer target;

  public View viewTvClose;

  public View viewIvSend;

  @UiThread
  public TopicListLayer_ViewBinding(TopicListLayer target) {
    // The layer is its own view root, so it is both the target and the source whose children are
    // looked up.
    this(target, target);
  }

  @UiThread
  public TopicListLayer_ViewBinding(final TopicListLayer target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'onViewClicked'");
    target.tvClose = Utils.castView(view, R.id.tv_close, "field 'tvClose'", TextView.class);
    // Both clickable views are kept in fields so unbind can detach their listeners.
    viewTvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view along so onViewClicked can tell close from send by id.
        target.onViewClicked(v);
      }
    });
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.flLoading = Utils.findRequiredViewAsType(source, R.id.fl_loading, "field 'flLoading'", LoadingLayout.class);
    target.etMsg = Utils.findRequiredViewAsType(source, R.id.et_msg, "field 'etMsg'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_send, "field 'ivSend' and method 'onViewClicked'");
    target.ivSend = Utils.castView(view, R.id.iv_send, "field 'ivSend'", ImageView.class);
    viewIvSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.swipeRefreshWidget = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'swipeRefreshWidget'", SwipeRefreshLayout.class);
    target.llTopbar = Utils.findRequiredViewAsType(source, R.id.ll_topbar, "field 'llTopbar'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicListLayer target = this.target;
    // Throws on a second call. target is cleared first, then every bound field on the layer is set
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvClose = null;
    target.recyclerview = null;
    target.flLoading = null;
    target.etMsg = null;
    target.ivSend = null;
    target.swipeRefreshWidget = null;
    target.llTopbar = null;

    // Removing the listeners stops clicks from reaching a layer whose fields are now null.
    viewTvClose.setOnClickListener(null);
    viewTvClose = null;
    viewIvSend.setOnClickListener(null);
    viewIvSend = null;
  }
}
