// Stand-in for the AndroidProject template's com.hjq.base.BaseDialog (not served here): an AppCompatDialog built by a chainable Builder (content view, gravity, size, animation, listeners).
package com.hjq.base;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDialog;

import com.hjq.base.action.ActivityAction;
import com.hjq.base.action.AnimAction;
import com.hjq.base.action.ClickAction;
import com.hjq.base.action.HandlerAction;
import com.hjq.base.action.KeyboardAction;
import com.hjq.base.action.ResourcesAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps AppCompatDialog with a no-title window and registers the dialog as its own show, cancel
 * and dismiss listener. Each event is passed on to a list of listeners by iterating over a copy,
 * so a listener may add others while it runs, and dismissal also removes pending handler
 * callbacks. The Builder collects the content view, gravity, size, animation, dim and cancel
 * settings, plus listeners. create dismisses any showing dialog and applies these settings to a
 * new one, always with the light AppCompat dialog theme, and setters called after create also
 * update that dialog. Width and height fall back to the content view's layout params, and gravity
 * falls back to its FrameLayout gravity or to centre.
 */
public class BaseDialog extends AppCompatDialog implements ActivityAction, ResourcesAction,
        HandlerAction, ClickAction, AnimAction, KeyboardAction,
        DialogInterface.OnShowListener, DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

    private final List<OnShowListener> showListeners = new ArrayList<>();
    private final List<OnCancelListener> cancelListeners = new ArrayList<>();
    private final List<OnDismissListener> dismissListeners = new ArrayList<>();

    public BaseDialog(Context context) {
        this(context, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setOnShowListener(this);
        super.setOnCancelListener(this);
        super.setOnDismissListener(this);
    }

    public void addOnShowListener(OnShowListener listener) {
        showListeners.add(listener);
    }

    public void addOnCancelListener(OnCancelListener listener) {
        cancelListeners.add(listener);
    }

    public void addOnDismissListener(OnDismissListener listener) {
        dismissListeners.add(listener);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        for (OnShowListener listener : new ArrayList<>(showListeners)) listener.onShow(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        for (OnCancelListener listener : new ArrayList<>(cancelListeners)) listener.onCancel(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        removeCallbacks();
        for (OnDismissListener listener : new ArrayList<>(dismissListeners)) listener.onDismiss(this);
    }

    public interface OnShowListener {
        void onShow(BaseDialog dialog);
    }

    public interface OnCancelListener {
        void onCancel(BaseDialog dialog);
    }

    public interface OnDismissListener {
        void onDismiss(BaseDialog dialog);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> implements ActivityAction, ResourcesAction, ClickAction, KeyboardAction {

        private final Context context;
        private BaseDialog dialog;
        private View contentView;
        private int animStyle = AnimAction.ANIM_DEFAULT;
        private int gravity = Gravity.NO_GRAVITY;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean cancelable = true, touchOutside = true, dimEnabled = true;
        private final List<OnShowListener> showListeners = new ArrayList<>();
        private final List<OnCancelListener> cancelListeners = new ArrayList<>();
        private final List<OnDismissListener> dismissListeners = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public B setContentView(int id) {
            return setContentView(LayoutInflater.from(context).inflate(id, new FrameLayout(context), false));
        }

        public B setContentView(View view) {
            contentView = view;
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                if (width == ViewGroup.LayoutParams.WRAP_CONTENT) width = params.width;
                if (height == ViewGroup.LayoutParams.WRAP_CONTENT) height = params.height;
            }
            if (params instanceof FrameLayout.LayoutParams && gravity == Gravity.NO_GRAVITY) {
                gravity = ((FrameLayout.LayoutParams) params).gravity;
            }
            if (gravity == Gravity.NO_GRAVITY || gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) gravity = Gravity.CENTER;
            return (B) this;
        }

        public B setGravity(int gravity) {
            this.gravity = Gravity.getAbsoluteGravity(gravity, getResources().getConfiguration().getLayoutDirection());
            if (dialog != null) dialog.getWindow().setGravity(this.gravity);
            return (B) this;
        }

        public B setWidth(int width) {
            this.width = width;
            if (dialog != null) applyWindow();
            return (B) this;
        }

        public B setAnimStyle(int id) {
            animStyle = id;
            if (dialog != null) dialog.getWindow().setWindowAnimations(id);
            return (B) this;
        }

        public B setBackgroundDimEnabled(boolean enabled) {
            dimEnabled = enabled;
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            if (dialog != null) dialog.setCancelable(cancelable);
            return (B) this;
        }

        public B setCanceledOnTouchOutside(boolean cancel) {
            touchOutside = cancel;
            if (dialog != null) dialog.setCanceledOnTouchOutside(cancel);
            return (B) this;
        }

        public B addOnShowListener(OnShowListener listener) {
            if (dialog != null) dialog.addOnShowListener(listener); else showListeners.add(listener);
            return (B) this;
        }

        public B addOnCancelListener(OnCancelListener listener) {
            if (dialog != null) dialog.addOnCancelListener(listener); else cancelListeners.add(listener);
            return (B) this;
        }

        public B addOnDismissListener(OnDismissListener listener) {
            if (dialog != null) dialog.addOnDismissListener(listener); else dismissListeners.add(listener);
            return (B) this;
        }

        public BaseDialog create() {
            if (contentView == null) throw new IllegalArgumentException("are you ok?");
            if (isShowing()) dismiss();
            dialog = new BaseDialog(context);
            dialog.setContentView(contentView);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable && touchOutside);
            for (OnShowListener l : showListeners) dialog.addOnShowListener(l);
            for (OnCancelListener l : cancelListeners) dialog.addOnCancelListener(l);
            for (OnDismissListener l : dismissListeners) dialog.addOnDismissListener(l);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(0));
                if (animStyle == AnimAction.ANIM_DEFAULT) {
                    animStyle = gravity == Gravity.BOTTOM ? AnimAction.ANIM_BOTTOM : gravity == Gravity.TOP ? AnimAction.ANIM_TOP : AnimAction.ANIM_SCALE;
                }
                window.setWindowAnimations(animStyle);
                if (dimEnabled) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    window.setDimAmount(0.5f);
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
                applyWindow();
            }
            return dialog;
        }

        private void applyWindow() {
            Window window = dialog.getWindow();
            if (window == null) return;
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.height = height;
            params.gravity = gravity;
            window.setAttributes(params);
        }

        public boolean isShowing() {
            return dialog != null && dialog.isShowing();
        }

        public BaseDialog show() {
            if (dialog == null) create();
            dialog.show();
            return dialog;
        }

        public void dismiss() {
            if (dialog != null) dialog.dismiss();
        }

        @Override
        public Context getContext() {
            return context;
        }

        public BaseDialog getDialog() {
            return dialog;
        }

        @Override
        public <V extends View> V findViewById(int id) {
            if (contentView == null) throw new IllegalStateException("are you ok?");
            return contentView.findViewById(id);
        }

        public void postDelayed(Runnable runnable, long delayMillis) {
            if (isShowing()) dialog.postDelayed(runnable, delayMillis); else addOnShowListener(d -> d.postDelayed(runnable, delayMillis));
        }
    }
}
