package cn.symevia.android.talkmed.old.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.widget.StatusLayout;

/**
 * The legacy screens' loading/empty panel, backed by StatusLayout.
 */
public class LoadingLayout extends StatusLayout {

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clears any hint left by showLoading(String) or showEmpty, so the spinner shows alone.
     */
    public void showLoading() {
        setLoading(true);
        setHint("");
    }

    /** Loading, with a line of text under the spinner. */
    public void showLoading(String hint) {
        setLoading(true);
        setHint(hint);
    }

    /**
     * Loading is switched off before the icon and text are set, so the panel goes straight from
     * spinner to empty state.
     */
    public void showEmpty() {
        setLoading(false);
        setIcon(ContextCompat.getDrawable(getContext(), android.R.drawable.ic_dialog_info));
        setHint(getContext().getString(R.string.status_layout_no_data));
    }

    /**
     * Same as hiddenEmpty: both only hide the whole panel.
     */
    public void showContent() {
        hide();
    }

    public void hiddenEmpty() {
        hide();
    }

    /** Called when the empty panel is tapped. */
    public void setOnRetryClickListener(View.OnClickListener listener) {
        // The listener must not be null; it is called unchecked, with this layout as the clicked
        // view.
        setOnRetryListener(layout -> listener.onClick(layout));
    }

    /** Called when the layout itself is tapped. */
    public void setOnMainClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }
}
