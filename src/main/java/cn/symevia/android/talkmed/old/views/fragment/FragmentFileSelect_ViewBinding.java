/*
 * Connects the fragment's annotated view fields to the inflated layout. The constructor looks up
 * each required view by id and stores it in the fragment's public fields, and unbind sets those
 * fields and the held target back to null. The fragment keeps the returned Unbinder and calls
 * unbind from onDestroyView, after which its view fields must not be used.
 */
package cn.symevia.android.talkmed.old.views.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.widget.FileSelectSearchView;
import cn.symevia.android.talkmed.old.widget.LoadingLayout;
import cn.symevia.android.talkmed.old.widget.SideBar;

public class FragmentFileSelect_ViewBinding implements Unbinder {
    public FragmentFileSelect target;

    @UiThread
    public FragmentFileSelect_ViewBinding(FragmentFileSelect target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType looks up each view by id and casts it to the given class; the quoted text names
        // the field in its error message.
        target.lvSpeak = Utils.findRequiredViewAsType(source, R.id.lv_speak, "field 'lvSpeak'", ListView.class);
        target.dialog = Utils.findRequiredViewAsType(source, R.id.dialog, "field 'dialog'", TextView.class);
        target.sidrbar = Utils.findRequiredViewAsType(source, R.id.sidrbar, "field 'sidrbar'", SideBar.class);
        target.flSpeak = Utils.findRequiredViewAsType(source, R.id.fl_speak, "field 'flSpeak'", FrameLayout.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", FileSelectSearchView.class);
        target.flLoading = Utils.findRequiredViewAsType(source, R.id.fl_loading, "field 'flLoading'", LoadingLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FragmentFileSelect target = this.target;
        // A second unbind throws, because the first call already cleared the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the destroyed view tree.
        target.lvSpeak = null;
        target.dialog = null;
        target.sidrbar = null;
        target.flSpeak = null;
        target.searchView = null;
        target.flLoading = null;
    }
}
