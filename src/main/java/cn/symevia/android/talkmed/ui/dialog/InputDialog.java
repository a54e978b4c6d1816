/*
 * Adds a text field to the common frame and reports its text on confirm. The field is looked up
 * only after setCustomView has inflated the input layout. onClick closes the dialog when
 * auto-dismiss is on, then passes the current text to the listener or reports a cancel.
 */
package cn.symevia.android.talkmed.ui.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.hjq.base.BaseDialog;

import java.util.regex.Pattern;

import cn.symevia.android.talkmed.R;

/**
 * A single-line text input with cancel and confirm; the confirm hands over the text.
 */
public final class InputDialog {

    private InputDialog() {}

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private final EditText inputView;
        private OnListener listener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.input_dialog);
            inputView = findViewById(R.id.tv_input_message);
        }

        public Builder setHint(CharSequence text) {
            inputView.setHint(text);
            return this;
        }

        /**
         * Moves the cursor to the end of the new text; on null the field is cleared and the cursor
         * is left where it was.
         */
        public Builder setContent(CharSequence text) {
            inputView.setText(text);
            if (text != null) {
                inputView.setSelection(inputView.getText().length());
            }
            return this;
        }

        /** Refuses any edit after which the text would no longer match the regex. */
        public Builder setInputRegex(String regex) {
            if (regex == null || regex.isEmpty()) {
                return this;
            }
            Pattern pattern = Pattern.compile(regex);
            // setFilters replaces any filters already on the field. The lambda rebuilds the text
            // as it would be after the edit: with dest "12" and "3" typed at dstart = dend = 2,
            // result is "123".
            inputView.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
                String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                        + dest.subSequence(dend, dest.length());
                // Returning null accepts the edit and returning "" drops it. An empty result is
                // always accepted so the field can be cleared; with the regex \d{0,3}, "123"
                // passes and "1234" is refused.
                return result.isEmpty() || pattern.matcher(result).matches() ? null : "";
            }});
            return this;
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            if (isConfirm(view)) {
                // The text is read from the field after autoDismiss, so closing first does not
                // lose it.
                autoDismiss();
                if (listener != null) {
                    listener.onConfirm(getDialog(), inputView.getText().toString());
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

        void onConfirm(BaseDialog dialog, String content);

        /**
         * Does nothing by default, so a listener only has to implement onConfirm.
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
