/*
 * Wires click listeners for CardManagementPopupWindow. The two title views and the cancel view
 * each forward clicks to the window's onViewClicked, and unbind removes those listeners, once
 * only. No fields of the window are filled; the three found views are kept here only so unbind can
 * reach them.
 */
package cn.symevia.android.talkmed.old.views.popuplayout;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;

public class CardManagementPopupWindow_ViewBinding implements Unbinder {
    public CardManagementPopupWindow target;

    public View viewTitleOne;
    public View viewTitleTwo;
    public View viewCancel;

    @UiThread
    public CardManagementPopupWindow_ViewBinding(final CardManagementPopupWindow target, View source) {
        this.target = target;

        View view;
        // Throws if tv_title_one is missing under source; the quoted text goes into that error.
        view = Utils.findRequiredView(source, R.id.tv_title_one, "method 'onViewClicked'");
        viewTitleOne = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_title_two, "method 'onViewClicked'");
        viewTitleTwo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws here because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Detaching the listeners drops the views' captured references to the window.
        viewTitleOne.setOnClickListener(null);
        viewTitleOne = null;
        viewTitleTwo.setOnClickListener(null);
        viewTitleTwo = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
