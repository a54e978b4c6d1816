/*
 * Fills ExportQRPopupWindow's three view fields from the source view and clears them on unbind,
 * which may be called only once; no click handling is bound.
 */
package cn.symevia.android.talkmed.old.views.popuplayout;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;

public class ExportQRPopupWindow_ViewBinding implements Unbinder {
    public ExportQRPopupWindow target;

    @UiThread
    public ExportQRPopupWindow_ViewBinding(ExportQRPopupWindow target, View source) {
        this.target = target;

        // Throws if iv_qr is missing or not an ImageView; the quoted text names the field in that
        // error.
        target.ivQr = Utils.findRequiredViewAsType(source, R.id.iv_qr, "field 'ivQr'", ImageView.class);
        target.rlQr = Utils.findRequiredViewAsType(source, R.id.rl_qr, "field 'rlQr'", RelativeLayout.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExportQRPopupWindow target = this.target;
        // A second unbind throws here because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the same three fields the constructor filled.
        target.ivQr = null;
        target.rlQr = null;
        target.ivAvatar = null;
    }
}
