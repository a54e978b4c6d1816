/*
 * Collects a pay password with two views: the EditText receives the typed digits, and the
 * PasswordView only draws how many there are. The builder watches the field's text. When the
 * length reaches PasswordView.ITEM_COUNT, it hides the keyboard, closes the dialog and hands the
 * password to onCompleted. Tapping the drawn boxes brings the keyboard back. The forget link
 * closes the dialog and opens the reset page in the in-app browser.
 */
package cn.symevia.android.talkmed.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.base.BaseDialog;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.test.bean.Constant;
import cn.symevia.android.talkmed.ui.activity.BrowserActivity;
import cn.symevia.android.talkmed.widget.PasswordView;

/**
 * Asks for the six-digit pay password; the sixth digit completes it. The "forget" link opens
 * the reset page.
 */
public final class PayPasswordDialog {

    private PayPasswordDialog() {}

    public static final class Builder extends BaseDialog.Builder<Builder> implements TextWatcher {

        private final TextView titleView;
        private final TextView subTitleView;
        private final TextView balanceView;
        private final TextView forgetView;
        private final PasswordView passwordView;
        private final EditText inputView;
        private OnListener listener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.pay_password_dialog);
            titleView = findViewById(R.id.tv_pay_title);
            subTitleView = findViewById(R.id.tv_pay_sub_title);
            balanceView = findViewById(R.id.tv_pay_balance);
            forgetView = findViewById(R.id.tv_pay_forget);
            passwordView = findViewById(R.id.pw_pay_view);
            inputView = findViewById(R.id.et_pay_input);
            inputView.addTextChangedListener(this);
            passwordView.setOnClickListener(this);
            forgetView.setOnClickListener(this);
            // Opens the keyboard each time the dialog is shown, so digits can be typed at once
            // without first tapping the field.
            addOnShowListener(dialog -> showKeyboard(inputView));
            // onCancel is only ever called from this cancel listener; the completion and forget
            // paths close the dialog with dismiss() instead.
            addOnCancelListener(dialog -> {
                if (listener != null) {
                    listener.onCancel(dialog);
                }
            });
        }

        public Builder setTitle(CharSequence text) {
            titleView.setText(text);
            return this;
        }

        public Builder setSubTitle(CharSequence text) {
            subTitleView.setText(text);
            return this;
        }

        public Builder setBalance(CharSequence text) {
            balanceView.setText(text);
            return this;
        }

        public Builder setForgetText(CharSequence text) {
            forgetView.setText(text);
            return this;
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            if (view == passwordView) {
                // Tapping the boxes refocuses the input field, which is what actually receives the
                // digits.
                showKeyboard(inputView);
            } else if (view == forgetView) {
                dismiss();
                // dismiss() runs before the browser starts, so the dialog is not left open behind
                // the reset page.
                BrowserActivity.start(getContext(), Constant.FORGET_PAY_PWD);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // Keeps the drawn boxes in step with the field after every edit, deletions included.
            passwordView.setPasswordLength(s.length());
            // Completion fires on the exact length, so the password handed over is exactly
            // ITEM_COUNT characters; with six boxes, for example, the sixth digit triggers it.
            if (s.length() == PasswordView.ITEM_COUNT) {
                hideKeyboard(inputView);
                dismiss();
                if (listener != null) {
                    listener.onCompleted(getDialog(), s.toString());
                }
            }
        }
    }

    public interface OnListener {

        void onCompleted(BaseDialog dialog, String password);

        /**
         * Empty by default, so a listener only needs onCompleted.
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
