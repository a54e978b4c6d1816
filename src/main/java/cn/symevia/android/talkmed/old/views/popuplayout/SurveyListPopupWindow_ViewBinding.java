/*
 * Binds SurveyListPopupWindow's list, close button and refresh layout by id from a source view. It
 * routes close clicks to onViewClicked through a debouncing listener, and unbind clears the fields
 * again and detaches that listener.
 */
package cn.symevia.android.talkmed.old.views.popuplayout;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;

public class SurveyListPopupWindow_ViewBinding implements Unbinder {
  public SurveyListPopupWindow target;

  public View viewTvClose;

  @UiThread
  public SurveyListPopupWindow_ViewBinding(final SurveyListPopupWindow target, View source) {
    this.target = target;

    View view;
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    // The close view is kept in viewTvClose so unbind can remove its click listener later.
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'onViewClicked'");
    target.tvClose = Utils.castView(view, R.id.tv_close, "field 'tvClose'", TextView.class);
    viewTvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SurveyListPopupWindow target = this.target;
    // A second unbind throws, because target is nulled on the first call before anything else is
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.tvClose = null;
    target.swiperefreshlayout = null;

    viewTvClose.setOnClickListener(null);
    viewTvClose = null;
  }
}
