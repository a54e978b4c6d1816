/*
 * Wires the four view fields of PPTRecyclerviewAdapter.MyRecyclerViewHolder to the views of an
 * item layout, and clears them again on unbind. ButterKnife.bind finds this class by the holder's
 * class name plus _ViewBinding, so the name must stay as it is.
 */
package cn.symevia.android.talkmed.old.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;

public class PPTRecyclerviewAdapter$MyRecyclerViewHolder_ViewBinding implements Unbinder
{

    public PPTRecyclerviewAdapter.MyRecyclerViewHolder holder;

    @UiThread
    public PPTRecyclerviewAdapter$MyRecyclerViewHolder_ViewBinding(
            PPTRecyclerviewAdapter.MyRecyclerViewHolder target,
            View source)
    {
        this.holder = target;
        // findRequiredViewAsType throws an exception naming the field if the id is missing from
        // the layout or the view has another type.
        target.fileThumbGridImage = ( Utils.findRequiredViewAsType(source, R.id.file_thumb_grid_image, "field \'fileThumbGridImage\'", ImageView.class));
        target.maskview = ( Utils.findRequiredViewAsType(source, R.id.maskview, "field \'maskview\'", LinearLayout.class));
        target.filepageback = ( Utils.findRequiredViewAsType(source, R.id.filepageback, "field \'filepageback\'", ImageView.class));
        target.filepagetext = ( Utils.findRequiredViewAsType(source, R.id.filepagetext, "field \'filepagetext\'", TextView.class));
    }

    @Override
    @CallSuper
    public void unbind()
    {
        PPTRecyclerviewAdapter.MyRecyclerViewHolder target = this.holder;
        if (target != null)
        {
            // Clearing holder first makes a second unbind throw instead of repeating silently.
            this.holder = null;
            target.fileThumbGridImage = ( null);
            target.maskview = ( null);
            target.filepageback = ( null);
            target.filepagetext = ( null);
        }
        else
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
