/*
 * Shows the loading, empty and error states over the StatusLayout that a screen returns from
 * getStatusLayout, and hides that layout to show content. Each show method makes the layout
 * visible and then sets all four of its parts: the loading flag, icon, hint and retry listener. A
 * state therefore never keeps anything from the one before. The resource overload of showLayout
 * resolves its ids against the layout's context, then hands on to the Drawable overload.
 */
package cn.symevia.android.talkmed.action;

import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.widget.StatusLayout;

/**
 * Loading, empty and error states shown over a screen's StatusLayout.
 */
public interface StatusAction {

    /**
     * showLoading and both showLayout overloads use the result without a null check, so it must
     * not be null when they run. Only showComplete checks for null.
     */
    StatusLayout getStatusLayout();

    default void showLoading() {
        StatusLayout layout = getStatusLayout();
        layout.show();
        layout.setLoading(true);
        // Clears the hint, icon and retry listener that a previous empty or error state left, so
        // the spinner shows alone and a tap cannot fire an old retry.
        layout.setHint("");
        layout.setIcon(null);
        layout.setOnRetryListener(null);
    }

    default void showComplete() {
        StatusLayout layout = getStatusLayout();
        // Does nothing when there is no layout or when it is already hidden.
        if (layout != null && layout.isShow()) {
            layout.hide();
        }
    }

    default void showContent() {
        showComplete();
    }

    default void showEmpty() {
        showLayout(android.R.drawable.ic_dialog_info, R.string.status_layout_no_data, null);
    }

    default void showError(StatusLayout.OnRetryListener listener) {
        showLayout(android.R.drawable.ic_dialog_alert, R.string.status_layout_error_request, listener);
    }

    default void showLayout(@DrawableRes int drawableId, @StringRes int stringId, StatusLayout.OnRetryListener listener) {
        StatusLayout layout = getStatusLayout();
        showLayout(ContextCompat.getDrawable(layout.getContext(), drawableId), layout.getContext().getString(stringId), listener);
    }

    default void showLayout(Drawable drawable, CharSequence hint, StatusLayout.OnRetryListener listener) {
        StatusLayout layout = getStatusLayout();
        layout.show();
        // Turns off the spinner that a preceding showLoading left running.
        layout.setLoading(false);
        layout.setIcon(drawable);
        layout.setHint(hint);
        layout.setOnRetryListener(listener);
    }
}
