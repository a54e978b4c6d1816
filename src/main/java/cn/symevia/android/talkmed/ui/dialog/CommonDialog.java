/*
 * Holds the builder shared by the message and input dialogs. Its constructor loads the common
 * frame, keeps the title, cancel and confirm views, and sends clicks on both buttons to the
 * builder's onClick, which subclasses override. Subclasses tell the two buttons apart with
 * isConfirm and isCancel, and close the dialog through autoDismiss. A subclass adds its body with
 * setCustomView before it looks up its own views.
 */
package cn.symevia.android.talkmed.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.hjq.base.BaseDialog;

import cn.symevia.android.talkmed.R;

/**
 * Frame shared by the message and input dialogs: title, content slot, cancel and confirm.
 */
public final class CommonDialog {

    private CommonDialog() {}

    /**
     * B is the concrete builder type, so each setter returns the subclass and a chain of calls can
     * still reach its own setters; every cast of this to B is unchecked, hence the suppressed
     * warning.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> extends BaseDialog.Builder<B> {

        private final TextView titleView;
        private final TextView cancelView;
        private final TextView confirmView;
        /**
         * Read by autoDismiss on each button press; stays true unless setAutoDismiss(false) is
         * called.
         */
        private boolean autoDismiss = true;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.common_dialog);
            titleView = findViewById(R.id.tv_ui_title);
            cancelView = findViewById(R.id.tv_ui_cancel);
            confirmView = findViewById(R.id.tv_ui_confirm);
            cancelView.setOnClickListener(this);
            confirmView.setOnClickListener(this);
        }

        /**
         * Inflates the layout into the frame's container and attaches it at once, so its views can
         * be found with findViewById as soon as this returns; each call appends one more layout to
         * the container.
         */
        public B setCustomView(int id) {
            ViewGroup container = findViewById(R.id.ll_ui_container);
            LayoutInflater.from(getContext()).inflate(id, container, true);
            return (B) this;
        }

        public B setTitle(@StringRes int id) {
            return setTitle(getString(id));
        }

        public B setTitle(CharSequence text) {
            titleView.setText(text);
            // A null or empty title sets the view to GONE, so it leaves no blank space above the
            // content.
            titleView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
            return (B) this;
        }

        public B setCancel(@StringRes int id) {
            return setCancel(getString(id));
        }

        /** An empty text hides the cancel button. */
        public B setCancel(CharSequence text) {
            cancelView.setText(text);
            cancelView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
            return (B) this;
        }

        public B setConfirm(@StringRes int id) {
            return setConfirm(getString(id));
        }

        /**
         * Unlike the cancel text, an empty confirm text does not hide the button.
         */
        public B setConfirm(CharSequence text) {
            confirmView.setText(text);
            return (B) this;
        }

        /** Whether a button press also closes the dialog (default true). */
        public B setAutoDismiss(boolean dismiss) {
            autoDismiss = dismiss;
            return (B) this;
        }

        protected void autoDismiss() {
            if (autoDismiss) {
                dismiss();
            }
        }

        protected boolean isConfirm(View view) {
            return view == confirmView;
        }

        protected boolean isCancel(View view) {
            return view == cancelView;
        }
    }
}
