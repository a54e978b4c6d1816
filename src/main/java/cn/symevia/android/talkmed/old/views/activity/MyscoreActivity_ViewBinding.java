/*
 * Looks up the toolbar, loading layout, swipe-refresh container, score list and score text of a
 * MyscoreActivity, stores them in its fields, and nulls them on unbind. The one-argument form
 * searches the activity window's decor view. Every lookup is required, so a layout missing any of
 * these ids fails during binding rather than leaving a null field.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.widget.LoadingLayout;

public class MyscoreActivity_ViewBinding implements Unbinder {
  public MyscoreActivity target;

  @UiThread
  public MyscoreActivity_ViewBinding(MyscoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyscoreActivity_ViewBinding(MyscoreActivity target, View source) {
    this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.base_toolbar, "field 'mToolBar'", Toolbar.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_myscore, "field 'mRecyclerView'", RecyclerView.class);
    // tvScoreNow is bound together with the list views, so it is ready by the time the first score
    // reply is written into it.
    target.tvScoreNow = Utils.findRequiredViewAsType(source, R.id.tv_score_now, "field 'tvScoreNow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyscoreActivity target = this.target;
    // The first unbind clears target, so this check makes a second call throw instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mLoadingLayout = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.tvScoreNow = null;
  }
}
