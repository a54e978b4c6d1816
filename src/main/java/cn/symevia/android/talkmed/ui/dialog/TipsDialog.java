/*
 * Shows an icon and a message without dimming the screen, and back or outside taps cannot close
 * it. The builder is its own show listener: once shown, it posts itself to run after duration
 * milliseconds. run then closes the dialog if it is still up.
 */
package cn.symevia.android.talkmed.ui.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.hjq.base.BaseDialog;

import cn.symevia.android.talkmed.R;

/**
 * A short notice (icon and message) that closes itself after a set time.
 */
public final class TipsDialog {

    private TipsDialog() {}

    public static final class Builder extends BaseDialog.Builder<Builder> implements BaseDialog.OnShowListener, Runnable {

        private final ImageView iconView;
        private final TextView messageView;
        /**
         * In milliseconds, and read in onShow, so setDuration must come before the dialog is
         * shown.
         */
        private int duration = 2000;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.tips_dialog);
            setBackgroundDimEnabled(false);
            setCancelable(false);
            iconView = findViewById(R.id.iv_tips_icon);
            messageView = findViewById(R.id.tv_tips_message);
            addOnShowListener(this);
        }

        public Builder setIcon(@DrawableRes int id) {
            iconView.setImageResource(id);
            return this;
        }

        public Builder setMessage(@StringRes int id) {
            return setMessage(getString(id));
        }

        public Builder setMessage(CharSequence text) {
            messageView.setText(text);
            return this;
        }

        /** How long (ms) the dialog stays up. */
        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        @Override
        public void onShow(BaseDialog dialog) {
            // Posted once per showing; each show schedules its own delayed close.
            postDelayed(this, duration);
        }

        @Override
        public void run() {
            // The check keeps a late run from acting on a dialog that was already closed some
            // other way.
            if (isShowing()) {
                dismiss();
            }
        }
    }
}
