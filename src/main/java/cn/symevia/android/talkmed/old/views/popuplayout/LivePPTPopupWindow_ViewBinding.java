/*
 * Attaches LivePPTPopupWindow's five clickable views by id under a source view. For each view it
 * casts it into the matching target field, keeps a separate reference, and adds a debounced
 * listener. Every listener passes the clicked view to the same onViewClicked, which chooses the
 * action from the view's id. unbind clears the five target fields first and then removes each
 * listener through the kept references. A second unbind throws.
 */
package cn.symevia.android.talkmed.old.views.popuplayout;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;

public class LivePPTPopupWindow_ViewBinding implements Unbinder {
    public LivePPTPopupWindow target;

    /**
     * Each view* field mirrors one target field, so listeners can be removed after the target's
     * fields are nulled.
     */
    public View viewTvQrValue;

    public View viewTvQrValueWarn;

    public View viewBtnToscanqr;

    public View viewTvClose;

    public View viewBtnSelectFile;

    @UiThread
    public LivePPTPopupWindow_ViewBinding(LivePPTPopupWindow target, View source) {
        this.target = target;

        View view;
        // The lookup fails with a message naming both the field and the click method if
        // R.id.tv_qr_value is missing from the source layout.
        view = Utils.findRequiredView(source, R.id.tv_qr_value, "field 'tvQrValue' and method 'onViewClicked'");
        target.tvQrValue = Utils.castView(view, R.id.tv_qr_value, "field 'tvQrValue'", TextView.class);
        viewTvQrValue = view;
        // The clicked view p0 is passed on because onViewClicked switches on its id. A handler
        // with no View parameter could not tell these five views apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This repeats the same lookup, cast, store and listener steps for the warning text. Its
        // clicks also reach onViewClicked and end in the copy action.
        view = Utils.findRequiredView(source, R.id.tv_qr_value_warn, "field 'tvQrValueWarn' and method 'onViewClicked'");
        target.tvQrValueWarn = Utils.castView(view, R.id.tv_qr_value_warn, "field 'tvQrValueWarn'", TextView.class);
        viewTvQrValueWarn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The scan button is bound the same way. Whether tapping it does anything depends on the
        // window's detail, which is checked in onViewClicked and not here.
        view = Utils.findRequiredView(source, R.id.btn_toscanqr, "field 'btnToscanqr' and method 'onViewClicked'");
        target.btnToscanqr = Utils.castView(view, R.id.btn_toscanqr, "field 'btnToscanqr'", Button.class);
        viewBtnToscanqr = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'onViewClicked'");
        target.tvClose = Utils.castView(view, R.id.tv_close, "field 'tvClose'", TextView.class);
        viewTvClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The file-selection button is the last of the five. All of them must exist in the source
        // view or construction fails partway through.
        view = Utils.findRequiredView(source, R.id.btn_select_file, "field 'btnSelectFile' and method 'onViewClicked'");
        target.btnSelectFile = Utils.castView(view, R.id.btn_select_file, "field 'btnSelectFile'", Button.class);
        viewBtnSelectFile = view;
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
        LivePPTPopupWindow target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first means a repeated call hits the check above and throws.
        this.target = null;

        // Clearing these fields means the window's code sees null views after unbinding.
        target.tvQrValue = null;
        target.tvQrValueWarn = null;
        target.btnToscanqr = null;
        target.tvClose = null;
        target.btnSelectFile = null;

        // Each listener holds the window, so removing all five lets the views drop their
        // references to it.
        viewTvQrValue.setOnClickListener(null);
        viewTvQrValue = null;
        viewTvQrValueWarn.setOnClickListener(null);
        viewTvQrValueWarn = null;
        viewBtnToscanqr.setOnClickListener(null);
        viewBtnToscanqr = null;
        viewTvClose.setOnClickListener(null);
        viewTvClose = null;
        viewBtnSelectFile.setOnClickListener(null);
        viewBtnSelectFile = null;
    }
}
