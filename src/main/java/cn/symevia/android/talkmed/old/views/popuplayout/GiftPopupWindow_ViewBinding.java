/*
 * Attaches a GiftPopupWindow to views found under a given source view. It stores the
 * remaining-count text, the commit button and the recycler view in the window's fields, and sends
 * debounced commit clicks to the window's onViewClicked. unbind undoes this by clearing those
 * fields and the commit listener, and it works only once per binding.
 */
package cn.symevia.android.talkmed.old.views.popuplayout;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.widget.RotateTextViewGift;

public class GiftPopupWindow_ViewBinding implements Unbinder {
    public GiftPopupWindow target;

    public View viewTvGiftCommit;

    @UiThread
    public GiftPopupWindow_ViewBinding(GiftPopupWindow target, View source) {
        this.target = target;

        View view;
        target.tvRecordRemain = Utils.findRequiredViewAsType(source, R.id.tv_record_remain, "field 'tvRecordRemain'", RotateTextViewGift.class);
        // The commit view is looked up once and used three ways: it is cast into the target field,
        // kept in viewTvGiftCommit, and given the listener. The binding's own reference lets
        // unbind remove the listener after the target field has been cleared.
        view = Utils.findRequiredView(source, R.id.tv_gift_commit, "field 'tvGiftCommit' and method 'onViewClicked'");
        target.tvGiftCommit = Utils.castView(view, R.id.tv_gift_commit, "field 'tvGiftCommit'", TextView.class);
        viewTvGiftCommit = view;
        // A debouncing listener drops rapid repeat taps, so one tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GiftPopupWindow target = this.target;
        // The first call sets target to null, so any later call fails here instead of clearing
        // fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvRecordRemain = null;
        target.tvGiftCommit = null;
        target.recyclerview = null;

        // Removing the listener breaks the view's reference to the anonymous listener, which holds
        // the window.
        viewTvGiftCommit.setOnClickListener(null);
        viewTvGiftCommit = null;
    }
}
