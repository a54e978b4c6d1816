/*
 * Binds FileListEditActivity's title, toolbar, recycler list, swipe-refresh container, loading
 * layout and floating action button into its fields. Clicks on the edit, cancel and add-directory
 * text views are sent to the one onViewClicked method. Lookups start from the window's decor view
 * and are all required, so a view that is missing from the layout or has the wrong type makes the
 * constructor fail. unbind runs once: it nulls the fields, removes the three listeners through the
 * saved view references and then rejects any further call.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.widget.LoadingLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FileListEditActivity_ViewBinding implements Unbinder {
  public FileListEditActivity target;

  /**
   * Each of these three view fields holds a clickable view so unbind can detach its listener after
   * the matching activity field has been nulled.
   */
  public View tvEditView;

  public View tvCancelView;

  public View tvAddDirView;

  @UiThread
  public FileListEditActivity_ViewBinding(FileListEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileListEditActivity_ViewBinding(final FileListEditActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    // findRequiredView is used here instead of the typed lookup because the raw view serves both
    // the cast field and the listener.
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onViewClicked'");
    target.tvEdit = Utils.castView(view, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    tvEditView = view;
    // Repeated fast clicks are debounced before they reach onViewClicked, which receives the
    // clicked view to decide which action to take.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.baseToolbar = Utils.findRequiredViewAsType(source, R.id.base_toolbar, "field 'baseToolbar'", Toolbar.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.swipeRefreshWidget = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'swipeRefreshWidget'", SwipeRefreshLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_add_dir, "field 'tvAddDir' and method 'onViewClicked'");
    target.tvAddDir = Utils.castView(view, R.id.tv_add_dir, "field 'tvAddDir'", TextView.class);
    tvAddDirView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The floating action button is only bound as a field; no click handler is attached to it
    // here.
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileListEditActivity target = this.target;
    // Reached when unbind is called again after target was already nulled by an earlier call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvEdit = null;
    target.tvCancel = null;
    target.baseToolbar = null;
    target.recyclerview = null;
    target.swipeRefreshWidget = null;
    target.loadingLayout = null;
    target.tvAddDir = null;
    target.fab = null;

    tvEditView.setOnClickListener(null);
    tvEditView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    // The add-directory listener is removed the same way as the other two, through its saved view
    // rather than target.tvAddDir, which is already null at this point.
    tvAddDirView.setOnClickListener(null);
    tvAddDirView = null;
  }
}
