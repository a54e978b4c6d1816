/*
 * Attaches a LIveWebViewLayer to its title text, close icon, web view, loading layout and content
 * layout, each found by id under a source view. Each view is stored in the matching target field.
 * A click on the close icon goes through a debounced listener to the layer's onViewClicked. unbind
 * clears every field and that listener, and it may run only once.
 */
package cn.symevia.android.talkmed.old.views.popuplayout;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.widget.LoadingLayout;

import com.tencent.smtt.sdk.WebView;

public class LIveWebViewLayer_ViewBinding implements Unbinder {
    public LIveWebViewLayer target;

    public View viewIvClose;

    /**
     * Passing target as both arguments makes the layer itself the search root. This only compiles
     * because LIveWebViewLayer is a View, and its children must already contain every id looked up
     * below.
     */
    @UiThread
    public LIveWebViewLayer_ViewBinding(LIveWebViewLayer target) {
        this(target, target);
    }

    @UiThread
    public LIveWebViewLayer_ViewBinding(LIveWebViewLayer target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // A required lookup fails with an error that names the field and method when the id is
        // absent. The close icon is cast separately so the same view can also get the listener.
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        // This reference is kept so unbind can still reach the close view after target.ivClose is
        // nulled.
        viewIvClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        // The web view is looked up as the library WebView type, so the layout must declare that
        // class and not the platform WebView.
        target.wbContent = Utils.findRequiredViewAsType(source, R.id.wb_content, "field 'wbContent'", WebView.class);
        target.flLoading = Utils.findRequiredViewAsType(source, R.id.fl_loading, "field 'flLoading'", LoadingLayout.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LIveWebViewLayer target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields, so a second unbind throws instead of repeating
        // the work.
        this.target = null;

        target.tvTitle = null;
        target.ivClose = null;
        target.wbContent = null;
        target.flLoading = null;
        target.llContent = null;

        // Clearing the listener releases the captured layer from the close view.
        viewIvClose.setOnClickListener(null);
        viewIvClose = null;
    }
}
