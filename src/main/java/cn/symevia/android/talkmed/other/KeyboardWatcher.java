/*
 * Detects the soft keyboard opening and closing in one activity by comparing the root view height
 * with the visible window frame on every global layout pass, then reports the change to an
 * optional listener. Building an instance registers the layout listener and a lifecycle callback,
 * and it reads the status bar height once. keyboardVisible records the last detected state, so
 * each open or close is reported once per change rather than on every layout. When the watched
 * activity is destroyed, both registrations are removed and all references are dropped.
 */
package cn.symevia.android.talkmed.other;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * desc : 软键盘可见高度监听器
 */
public final class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener, Application.ActivityLifecycleCallbacks {

    // 上次检测时键盘是否弹出
    public boolean keyboardVisible;
    // 顶部状态栏高度
    public int statusBarHeight;

    public Activity activity;
    // activity 的根视图
    public View contentView;
    @Nullable
    public SoftKeyboardStateListener listener;

    /**
     * The opened height excludes the status bar unless the window is fullscreen.
     */
    public interface SoftKeyboardStateListener {

        void onSoftKeyboardOpened(int keyboardHeight);

        void onSoftKeyboardClosed();
    }

    /**
     * The listener is still unset here, so callers follow up with setListener.
     */
    public static KeyboardWatcher with(Activity activity) {
        return new KeyboardWatcher(activity);
    }

    public KeyboardWatcher(Activity activity) {
        this.activity = activity;
        this.contentView = activity.findViewById(android.R.id.content);
        // Activity-level lifecycle registration exists only from API 29. Older versions register
        // on the Application, which reports every activity, and that is why onActivityDestroyed
        // compares the instance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.activity.registerActivityLifecycleCallbacks(this);
        } else {
            this.activity.getApplication().registerActivityLifecycleCallbacks(this);
        }
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // 获取顶部状态栏的高度
        int resourceId = this.activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform dimen is not found, and statusBarHeight then
        // stays 0, so nothing is subtracted from reported heights.
        if (resourceId > 0) {
            // 根据资源 ID 获取响应的尺寸值
            statusBarHeight = this.activity.getResources().getDimensionPixelSize(resourceId);
        }
    }

    public void setListener(@Nullable SoftKeyboardStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        // 获取 View 可见区域的 bottom
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        int displayHeight = rect.bottom - rect.top;
        // Example: root height 2000 and a visible frame from 60 to 1200 give a display height of
        // 1140 and a keyboard height of 860. That is above 500, so the keyboard counts as open,
        // and a non-fullscreen window reports 860 minus a 60 status bar, which is 800.
        int keyboardHeight = contentView.getRootView().getHeight() - displayHeight;
        // 说明对于 Activity 来说弹出了软键盘，并且该软键盘未曾被弹出过或者说已经被关闭过
        if (!keyboardVisible && keyboardHeight > contentView.getRootView().getHeight() / 4) {
            keyboardVisible = true;
            // The state flips even with no listener, so a listener attached later hears only the
            // next change.
            if (listener == null) return;
            // 判断当前 Activity 的 WindowManager 是否添加了 FLAG_FULLSCREEN 标记
            if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                // 当前界面是全屏状态，所以隐藏部分软键盘不需要计算状态栏高度
                listener.onSoftKeyboardOpened(keyboardHeight);
            } else {
                // 当前界面不是全屏状态，需要减去状态栏高度
                listener.onSoftKeyboardOpened(keyboardHeight - statusBarHeight);
            }
        }
        // 说明对于 Activity 来说软键盘已经被取消了
        else if (keyboardVisible && keyboardHeight < contentView.getRootView().getHeight() / 4) {
            keyboardVisible = false;
            if (listener == null) return;
            listener.onSoftKeyboardClosed();
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Registration on the Application delivers every activity's destruction, and only the
        // watched one triggers cleanup.
        if (this.activity == activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                this.activity.unregisterActivityLifecycleCallbacks(this);
            } else {
                this.activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // After this point the fields are null, so the watcher no longer keeps the destroyed
            // activity or its views reachable.
            this.activity = null;
            contentView = null;
            listener = null;
        }
    }
}
