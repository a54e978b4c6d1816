/*
 * Connects FragmentFileList to its inflated layout. The constructor looks up each required view by
 * id and casts it into the fragment's matching field. It also routes clicks on the add-folder text
 * and the fab to onViewClicked through debouncing listeners. unbind reverses this: it nulls the
 * fragment's view fields and detaches both click listeners, and it throws if called twice, since
 * target is cleared on the first call.
 */
package cn.symevia.android.talkmed.old.views.fragment;

import android.view.View;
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FragmentFileList_ViewBinding implements Unbinder {
  public FragmentFileList target;

  /**
   * Kept so that unbind can remove the click listener set on this view.
   */
  public View tvAddDirView;

  public View fabView;

  @UiThread
  public FragmentFileList_ViewBinding(final FragmentFileList target, View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup fail, and its error message quotes this description naming the
    // field and method.
    view = Utils.findRequiredView(source, R.id.tv_add_dir, "field 'tvAddDir' and method 'onViewClicked'");
    target.tvAddDir = Utils.castView(view, R.id.tv_add_dir, "field 'tvAddDir'", TextView.class);
    tvAddDirView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.swipeRefreshWidget = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'swipeRefreshWidget'", SwipeRefreshLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onViewClicked'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentFileList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddDir = null;
    target.recyclerview = null;
    target.swipeRefreshWidget = null;
    target.loadingLayout = null;
    target.fab = null;

    // Removing the listeners means the views no longer hold a reference to the fragment through
    // target.
    tvAddDirView.setOnClickListener(null);
    tvAddDirView = null;
    fabView.setOnClickListener(null);
    fabView = null;
  }
}
