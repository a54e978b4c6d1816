// Stand-in for the AndroidProject template's com.hjq.base.BasePopupWindow (not served here): a PopupWindow built by a chainable Builder (content view, gravity, animation).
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

public class BasePopupWindow extends PopupWindow {

    public BasePopupWindow(Context context) {
        super(context);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> implements ActivityAction, ResourcesAction, ClickAction {

        private final Context context;
        private BasePopupWindow popupWindow;
        private View contentView;
        private int animStyle = AnimAction.ANIM_DEFAULT;
        private int gravity = Gravity.NO_GRAVITY;

        public Builder(Context context) {
            this.context = context;
        }

        public B setContentView(int id) {
            return setContentView(LayoutInflater.from(context).inflate(id, new FrameLayout(context), false));
        }

        public B setContentView(View view) {
            contentView = view;
            return (B) this;
        }

        public B setGravity(int gravity) {
            this.gravity = gravity;
            return (B) this;
        }

        public B setAnimStyle(int id) {
            animStyle = id;
            if (popupWindow != null) popupWindow.setAnimationStyle(id);
            return (B) this;
        }

        public BasePopupWindow getPopupWindow() {
            return popupWindow;
        }

        /** Shows the content under the anchor, creating the window the first time. */
        public void showAsDropDown(View anchor) {
            if (popupWindow == null) {
                popupWindow = new BasePopupWindow(context);
                popupWindow.setContentView(contentView);
                ViewGroup.LayoutParams params = contentView.getLayoutParams();
                popupWindow.setWidth(params != null ? params.width : ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setHeight(params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setAnimationStyle(animStyle);
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            }
            popupWindow.showAsDropDown(anchor, 0, 0, gravity == Gravity.NO_GRAVITY ? Gravity.TOP | Gravity.START : gravity);
        }

        public void dismiss() {
            if (popupWindow != null) popupWindow.dismiss();
        }

        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public <V extends View> V findViewById(int id) {
            return contentView.findViewById(id);
        }
    }
}
