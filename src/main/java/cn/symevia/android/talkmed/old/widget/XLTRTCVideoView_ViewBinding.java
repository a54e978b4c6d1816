/*
 * A ButterKnife binding that finds the four child views of an XLTRTCVideoView by id, checks their
 * types and stores them in its public fields. unbind sets those fields back to null and may be
 * called only once.
 */
package cn.symevia.android.talkmed.old.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class XLTRTCVideoView_ViewBinding implements Unbinder {
  private XLTRTCVideoView target;

  @UiThread
  public XLTRTCVideoView_ViewBinding(XLTRTCVideoView target) {
    // With a single argument, the target itself is the view tree that is searched.
    this(target, target);
  }

  @UiThread
  public XLTRTCVideoView_ViewBinding(XLTRTCVideoView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, and the message
    // names the field.
    target.iLiveRootView = Utils.findRequiredViewAsType(source, R.id.i_live_root_view, "field 'iLiveRootView'", TXCloudVideoView.class);
    target.iconInCenter = Utils.findRequiredViewAsType(source, R.id.icon_in_center, "field 'iconInCenter'", ImageView.class);
    target.iconInBottomRight = Utils.findRequiredViewAsType(source, R.id.icon_in_bottom_right, "field 'iconInBottomRight'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XLTRTCVideoView target = this.target;
    // A second unbind throws because the target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iLiveRootView = null;
    target.iconInCenter = null;
    target.iconInBottomRight = null;
    target.tvName = null;
  }
}
