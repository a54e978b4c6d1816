/*
 * Binds FragmentShortVideo's three view fields to views looked up by id in the inflated layout,
 * and clears them again on unbind. The constructor finds each id and casts it to the field's type;
 * unbind drops the target reference first and then nulls each field, so a second unbind throws
 * IllegalStateException.
 */
package cn.symevia.android.talkmed.old.views.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.widget.LoadingLayout;

public class FragmentShortVideo_ViewBinding implements Unbinder
{
    /**
     * Non-null from construction until the first unbind; it marks whether the bindings are still
     * active.
     */
    public FragmentShortVideo target;

    @UiThread
    public FragmentShortVideo_ViewBinding(FragmentShortVideo target, View source)
    {
        this.target = target;

        // The field description is passed so the lookup can name the field in its error when the
        // id is absent or has the wrong type.
        target.recyclerviewShortVideo = Utils.findRequiredViewAsType(source, R.id.recyclerview_short_video, "field 'recyclerviewShortVideo'", RecyclerView.class);
        target.swipeRefreshWidget = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'swipeRefreshWidget'", SwipeRefreshLayout.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        FragmentShortVideo target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so any later unbind call fails the check above.
        this.target = null;

        target.recyclerviewShortVideo = null;
        target.swipeRefreshWidget = null;
        target.loadingLayout = null;
    }
}
