// Stand-in for the AndroidProject template's com.hjq.base.BasePopupWindow (not served here): a PopupWindow built by a chainable Builder (content view, size, gravity, animation).
package com.hjq.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.hjq.base.action.ActivityAction;
import com.hjq.base.action.AnimAction;
import com.hjq.base.action.ClickAction;
import com.hjq.base.action.ResourcesAction;

public class BasePopupWindow extends PopupWindow implements ActivityAction, ResourcesAction {

    private final Context context;

    public BasePopupWindow(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> implements ActivityAction, ResourcesAction, ClickAction {

        private final Context context;
        private BasePopupWindow popupWindow;
        private View contentView;
        private int animStyle = AnimAction.ANIM_DEFAULT;
        private int gravity = Gravity.NO_GRAVITY;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int xOffset, yOffset;
        private boolean touchable = true, focusable = true, outsideTouchable = false;
        private PopupWindow.OnDismissListener dismissListener;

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
            return (B) this;
        }

        public B setGravity(int gravity) {
            this.gravity = gravity;
            return (B) this;
        }

        public B setWidth(int width) {
            this.width = width;
            if (popupWindow != null) popupWindow.setWidth(width);
            return (B) this;
        }

        public B setHeight(int height) {
            this.height = height;
            if (popupWindow != null) popupWindow.setHeight(height);
            return (B) this;
        }

        public B setXOffset(int offset) {
            xOffset = offset;
            return (B) this;
        }

        public B setYOffset(int offset) {
            yOffset = offset;
            return (B) this;
        }

        public B setAnimStyle(int id) {
            animStyle = id;
            if (popupWindow != null) popupWindow.setAnimationStyle(id);
            return (B) this;
        }

        public B setTouchable(boolean touchable) {
            this.touchable = touchable;
            return (B) this;
        }

        public B setFocusable(boolean focusable) {
            this.focusable = focusable;
            return (B) this;
        }

        public B setOutsideTouchable(boolean touchable) {
            outsideTouchable = touchable;
            return (B) this;
        }

        public B setOnDismissListener(PopupWindow.OnDismissListener listener) {
            dismissListener = listener;
            if (popupWindow != null) popupWindow.setOnDismissListener(listener);
            return (B) this;
        }

        public BasePopupWindow create() {
            if (contentView == null) throw new IllegalArgumentException("are you ok?");
            popupWindow = new BasePopupWindow(context);
            popupWindow.setContentView(contentView);
            popupWindow.setWidth(width);
            popupWindow.setHeight(height);
            popupWindow.setAnimationStyle(animStyle);
            popupWindow.setTouchable(touchable);
            popupWindow.setFocusable(focusable);
            popupWindow.setOutsideTouchable(outsideTouchable);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOnDismissListener(dismissListener);
            return popupWindow;
        }

        public boolean isShowing() {
            return popupWindow != null && popupWindow.isShowing();
        }

        public BasePopupWindow getPopupWindow() {
            return popupWindow;
        }

        public void showAsDropDown(View anchor) {
            if (popupWindow == null) create();
            popupWindow.showAsDropDown(anchor, xOffset, yOffset, gravity == Gravity.NO_GRAVITY ? Gravity.TOP | Gravity.START : gravity);
        }

        public void showAtLocation(View parent) {
            if (popupWindow == null) create();
            popupWindow.showAtLocation(parent, gravity == Gravity.NO_GRAVITY ? Gravity.CENTER : gravity, xOffset, yOffset);
        }

        public void dismiss() {
            if (popupWindow != null) popupWindow.dismiss();
        }

        @Override
        public Context getContext() {
            return context;
        }

        public View getContentView() {
            return contentView;
        }

        @Override
        public <V extends View> V findViewById(int id) {
            return contentView.findViewById(id);
        }

        @Override
        public void onClick(View view) {
        }
    }
}
