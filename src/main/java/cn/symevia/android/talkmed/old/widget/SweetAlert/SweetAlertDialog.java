/*
 * Builds its whole view in code: a white, padded vertical column holding an indeterminate progress
 * bar and a centred title. Only PROGRESS_TYPE shows the bar and the text Loading; any other type
 * value hides the bar and leaves the title empty. The bar is kept through ProgressHelper, so
 * callers can recolour it after construction.
 */
package cn.symevia.android.talkmed.old.widget.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small centred alert: a spinner for PROGRESS_TYPE (loading while a request runs), else a title
 * and message.
 */
public class SweetAlertDialog extends Dialog {

    public static final int NORMAL_TYPE = 0;
    public static final int PROGRESS_TYPE = 5;

    private final ProgressHelper progressHelper;

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // 24 dp converted to pixels and truncated.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(Color.WHITE);
        ProgressBar bar = new ProgressBar(context);
        bar.setIndeterminate(true);
        bar.setVisibility(alertType == PROGRESS_TYPE ? ProgressBar.VISIBLE : ProgressBar.GONE);
        root.addView(bar);
        TextView titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(alertType == PROGRESS_TYPE ? "Loading" : "");
        root.addView(titleView);
        setContentView(root);
        // With the window background transparent, only the white column shows.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        progressHelper = new ProgressHelper(bar);
    }

    public ProgressHelper getProgressHelper() {
        return progressHelper;
    }

    /** The spinner's colour. */
    public static class ProgressHelper {
        private final ProgressBar bar;

        ProgressHelper(ProgressBar bar) {
            this.bar = bar;
        }

        /**
         * Tints the spinner with one colour for every state.
         */
        public void setBarColor(int color) {
            bar.setIndeterminateTintList(ColorStateList.valueOf(color));
        }
    }
}
