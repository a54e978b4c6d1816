/*
 * Generated view binding that fills the four public view fields of a
 * FileSearchAdapter.MyViewHolder from an inflated row and clears them again on unbind.
 */
package cn.symevia.android.talkmed.old.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;

public final class FileSearchAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public FileSearchAdapter.MyViewHolder target;

  @UiThread
  public FileSearchAdapter$MyViewHolder_ViewBinding(FileSearchAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the row layout lacks that id or the
    // view has another type.
    target.catalog = Utils.findRequiredViewAsType(source, R.id.catalog, "field 'catalog'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.ivCheckStatus = Utils.findRequiredViewAsType(source, R.id.iv_check_status, "field 'ivCheckStatus'", ImageView.class);
    target.ivFileIcon = Utils.findRequiredViewAsType(source, R.id.iv_type_icon, "field 'ivFileIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    FileSearchAdapter.MyViewHolder target = this.target;
    // unbind is single-use: a second call finds target already null and throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.catalog = null;
    target.title = null;
    target.ivCheckStatus = null;
    target.ivFileIcon = null;
  }
}
