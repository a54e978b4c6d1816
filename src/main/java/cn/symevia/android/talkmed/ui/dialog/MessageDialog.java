/*
 * Puts a message into the common frame. onClick closes the dialog when auto-dismiss is on, then
 * tells the listener which button was pressed.
 */
package cn.symevia.android.talkmed.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.hjq.base.BaseDialog;

import cn.symevia.android.talkmed.R;

/**
 * A message with cancel and confirm buttons.
 */
public final class MessageDialog {

    private MessageDialog() {}

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private final TextView messageView;
        private OnListener listener;

        public Builder(Context context) {
            super(context);
            // The message view lives in the inflated layout, so it can only be looked up after
            // setCustomView.
            setCustomView(R.layout.message_dialog);
            messageView = findViewById(R.id.tv_message_message);
        }

        public Builder setMessage(@StringRes int id) {
            return setMessage(getString(id));
        }

        public Builder setMessage(CharSequence text) {
            messageView.setText(text);
            return this;
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            if (isConfirm(view)) {
                autoDismiss();
                if (listener != null) {
                    listener.onConfirm(getDialog());
                }
            } else if (isCancel(view)) {
                autoDismiss();
                if (listener != null) {
                    listener.onCancel(getDialog());
                }
            }
        }
    }

    public interface OnListener {

        void onConfirm(BaseDialog dialog);

        /**
         * Empty by default, so a listener that only cares about confirm implements one method; the
         * dialog still closes on cancel when auto-dismiss is on.
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
