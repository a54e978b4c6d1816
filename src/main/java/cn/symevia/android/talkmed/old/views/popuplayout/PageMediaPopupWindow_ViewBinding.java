/*
 * Finds the ListView by id in the given view and stores it in the popup's listview field, failing
 * if it is missing or not a ListView. unbind sets the field to null and throws if it is called a
 * second time.
 */
package cn.symevia.android.talkmed.old.views.popuplayout;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;

public class PageMediaPopupWindow_ViewBinding implements Unbinder {
  public PageMediaPopupWindow target;

  @UiThread
  public PageMediaPopupWindow_ViewBinding(PageMediaPopupWindow target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PageMediaPopupWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
  }
}
