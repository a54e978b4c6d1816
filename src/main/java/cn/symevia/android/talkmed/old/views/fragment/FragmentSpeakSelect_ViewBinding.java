/*
 * Binds FragmentSpeakSelect's six view fields to views looked up by id in the inflated layout, and
 * clears them on unbind. Each lookup checks the view's type against the field. unbind drops the
 * target reference first, so a repeated call throws IllegalStateException, and then nulls every
 * field, leaving the fragment's view fields unusable until the next bind.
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
import cn.symevia.android.talkmed.old.widget.LoadingLayout;
import cn.symevia.android.talkmed.old.widget.SideBar;
import cn.symevia.android.talkmed.old.widget.SpeakSelectSearchView;

public class FragmentSpeakSelect_ViewBinding implements Unbinder
{
    /**
     * Non-null from construction until the first unbind; it marks whether the bindings are still
     * active.
     */
    public FragmentSpeakSelect target;

    @UiThread
    public FragmentSpeakSelect_ViewBinding(FragmentSpeakSelect target, View source)
    {
        this.target = target;

        // Each required lookup fails with an error naming the field when the id is missing from
        // the layout or its view has a different type.
        target.lvSpeak = Utils.findRequiredViewAsType(source, R.id.lv_speak, "field 'lvSpeak'", ListView.class);
        target.dialog = Utils.findRequiredViewAsType(source, R.id.dialog, "field 'dialog'", TextView.class);
        target.sidrbar = Utils.findRequiredViewAsType(source, R.id.sidrbar, "field 'sidrbar'", SideBar.class);
        target.flSpeak = Utils.findRequiredViewAsType(source, R.id.fl_speak, "field 'flSpeak'", FrameLayout.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SpeakSelectSearchView.class);
        target.flLoading = Utils.findRequiredViewAsType(source, R.id.fl_loading, "field 'flLoading'", LoadingLayout.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        FragmentSpeakSelect target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so a second unbind fails at the check above instead of nulling
        // fields again.
        this.target = null;

        target.lvSpeak = null;
        target.dialog = null;
        target.sidrbar = null;
        target.flSpeak = null;
        target.searchView = null;
        target.flLoading = null;
    }
}
