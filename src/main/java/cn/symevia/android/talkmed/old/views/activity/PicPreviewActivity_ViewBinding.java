/*
 * Finds PicPreviewActivity's pager, toolbar and download icon by id in a root view and sends taps
 * on the icon to onViewClicked through a debouncing listener. unbind clears the injected fields
 * and detaches that listener, and it may run only once.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.widget.GalleryViewPager;

public class PicPreviewActivity_ViewBinding implements Unbinder {
  public PicPreviewActivity targetActivity;

  public View downloadButtonView;

  @UiThread
  public PicPreviewActivity_ViewBinding(PicPreviewActivity target) {
    // Searches the window's decor view, so all three ids must be in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PicPreviewActivity_ViewBinding(final PicPreviewActivity targetActivity, View source) {
    this.targetActivity = targetActivity;

    View view;
    targetActivity.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", GalleryViewPager.class);
    targetActivity.mToolbar = Utils.findRequiredViewAsType(source, R.id.base_toolbar, "field 'mToolbar'", Toolbar.class);
    // The icon is kept in downloadButtonView as well, so unbind can still remove its listener
    // after the activity's fields are nulled.
    view = Utils.findRequiredView(source, R.id.iv_download, "field 'ivDownload' and method 'onViewClicked'");
    targetActivity.ivDownload = Utils.castView(view, R.id.iv_download, "field 'ivDownload'", ImageView.class);
    downloadButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        targetActivity.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PicPreviewActivity targetActivity = this.targetActivity;
    // A second unbind throws instead of passing silently.
    if (targetActivity == null) throw new IllegalStateException("Bindings already cleared.");
    this.targetActivity = null;

    targetActivity.mViewPager = null;
    targetActivity.mToolbar = null;
    targetActivity.ivDownload = null;

    downloadButtonView.setOnClickListener(null);
    downloadButtonView = null;
  }
}
