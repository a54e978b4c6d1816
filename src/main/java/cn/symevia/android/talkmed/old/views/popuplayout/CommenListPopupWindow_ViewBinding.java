/*
 * Fills CommenListPopupWindow's listview field from the source view, throwing if R.id.listview is
 * absent or not a ListView, and nulls it again on the single allowed unbind.
 */
package cn.symevia.android.talkmed.old.views.popuplayout;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;

public class CommenListPopupWindow_ViewBinding implements Unbinder {
    public CommenListPopupWindow target;

    @UiThread
    public CommenListPopupWindow_ViewBinding(CommenListPopupWindow target, View source) {
        this.target = target;

        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommenListPopupWindow target = this.target;
        // A second call throws here because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listview = null;
    }
}
