// Stand-in for XPopup (com.lxj.xpopup), not served here: a popup is a FrameLayout laid over the activity's
// decor view on a dim background; subclasses give the layout (getImplLayoutId) and fill it in onCreate.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.util.XPopupUtils;

public abstract class BasePopupView extends FrameLayout implements LifecycleOwner {
    public PopupInfo popupInfo = new PopupInfo();
    private LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private boolean created, showing;
    private final FrameLayout container;

    public BasePopupView(@NonNull Context context) {
        super(context);
        container = new FrameLayout(context) {
            @Override
            protected void onMeasure(int w, int h) {
                int pw = getPopupWidth(), ph = getPopupHeight(), mw = getMaxWidth(), mh = getMaxHeight();
                if (pw > 0) w = MeasureSpec.makeMeasureSpec(pw, MeasureSpec.EXACTLY);
                else if (mw > 0) w = MeasureSpec.makeMeasureSpec(Math.min(mw, MeasureSpec.getSize(w)), MeasureSpec.AT_MOST);
                if (ph > 0) h = MeasureSpec.makeMeasureSpec(ph, MeasureSpec.EXACTLY);
                else if (mh > 0) h = MeasureSpec.makeMeasureSpec(Math.min(mh, MeasureSpec.getSize(h)), MeasureSpec.AT_MOST);
                super.onMeasure(w, h);
            }
        };
        container.setClickable(true);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    protected int getImplLayoutId() { return 0; }

    protected int getMaxWidth() { return popupInfo.maxWidth; }

    protected int getMaxHeight() { return popupInfo.maxHeight; }

    protected int getPopupWidth() { return popupInfo.popupWidth; }

    protected int getPopupHeight() { return popupInfo.popupHeight; }

    /** Where the content sits in the full-screen popup; each kind of popup places it its own way. */
    void placeContent(LayoutParams lp) { lp.gravity = android.view.Gravity.CENTER; }

    /** Puts the layout of getImplLayoutId() into the content frame, on a plain white card unless the layout draws its own
     *  background (a full-screen popup keeps its layout as it is). */
    protected void initPopupContent() {
        if (getImplLayoutId() != 0 && container.getChildCount() == 0) {
            View content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), container, false);
            if (content.getBackground() == null && !(this instanceof com.lxj.xpopup.impl.FullScreenPopupView)) content.setBackgroundColor(0xFFFFFFFF);
            container.addView(content);
        }
    }

    protected void onCreate() {}

    protected void onShow() {}

    protected void onDismiss() {}

    protected void onDestroy() {}

    protected boolean onBackPressed() { return false; }

    public View getPopupContentView() { return container; }

    @NonNull
    @Override
    public Lifecycle getLifecycle() { return lifecycle; }

    private static Activity activityOf(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    private static View firstEditText(View v) {
        if (v instanceof android.widget.EditText) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View e = firstEditText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        return null;
    }

    public BasePopupView show() {
        Activity activity = activityOf(getContext());
        if (showing || activity == null || activity.isFinishing()) return this;
        if (!created) {
            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) lifecycle = new LifecycleRegistry(this);
            created = true;
            initPopupContent();
            onCreate();
            lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
            if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onCreated(this);
        }
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.beforeShow(this);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        placeContent(lp);
        container.setLayoutParams(lp);
        container.setTranslationX(popupInfo.offsetX);
        container.setTranslationY(popupInfo.offsetY);
        setBackgroundColor(popupInfo.hasShadowBg ? 0x7F000000 : 0);
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showing = true;
        if (popupInfo.isRequestFocus) {
            setFocusableInTouchMode(true);
            requestFocus();
        }
        // Every animation other than NoAnimation becomes the same 200 ms fade-in here; the library
        // plays the chosen one, such as a scale from the centre or a slide in from the bottom.
        if (popupInfo.popupAnimation != PopupAnimation.NoAnimation) {
            container.setAlpha(0f);
            container.animate().alpha(1f).setDuration(200).start();
        }
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        onShow();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onShow(this);
        if (popupInfo.autoOpenSoftInput) {
            View edit = firstEditText(this);
            if (edit != null) XPopupUtils.showSoftInput(edit);
        }
        return this;
    }

    public void dismiss() {
        if (!showing) return;
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.beforeDismiss(this);
        showing = false;
        XPopupUtils.hideSoftInput(this);
        // The view is removed at once here; the library first plays the dismiss animation and only
        // then detaches the popup and calls onDismiss.
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        if (popupInfo.isDestroyOnDismiss) {
            lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
            created = false;
            container.removeAllViews();
        }
        onDismiss();
        if (popupInfo.isDestroyOnDismiss) onDestroy();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onDismiss(this);
    }

    public boolean isShow() { return showing; }

    private boolean outsideContent(MotionEvent e) {
        Rect r = new Rect();
        container.getHitRect(r);
        r.offset((int) container.getTranslationX(), (int) container.getTranslationY());
        return !r.contains((int) e.getX(), (int) e.getY());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (outsideContent(e)) {
            if (e.getAction() == MotionEvent.ACTION_UP && popupInfo.isDismissOnTouchOutside) dismiss();
            if (popupInfo.isTouchThrough) {
                if (e.getAction() == MotionEvent.ACTION_DOWN && popupInfo.isDismissOnTouchOutside) dismiss();
                return false;
            }
            return true;
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && showing) {
                boolean handled = onBackPressed() || popupInfo.xPopupCallback != null && popupInfo.xPopupCallback.onBackPressed(this);
                if (!handled && popupInfo.isDismissOnBackPressed) dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
