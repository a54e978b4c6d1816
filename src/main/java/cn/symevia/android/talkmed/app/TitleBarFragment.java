/*
 * Base fragment that wires up a title bar and, when a subclass opts in, an immersive status bar.
 * onViewCreated registers the fragment as the title bar's listener and sets up the status bar.
 * onResume re-applies the status bar each time the fragment comes back.
 */
package cn.symevia.android.talkmed.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.action.TitleBarAction;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;

/**
 *    desc   : Fragment 标题栏容器
 */
public abstract class TitleBarFragment<A extends AppActivity> extends AppFragment<A> implements TitleBarAction {

    public TitleBar titleBar;
    public ImmersionBar immersionBar;

    /**
     * 是否在 Fragment 使用沉浸式状态栏
     */
    public boolean isImmersionBarEnabled() {
        // Off by default; subclasses return true to get the immersion setup in onViewCreated and
        // onResume.
        return false;
    }

    @Override
    @Nullable
    public TitleBar getTitleBar() {
        // The bar is looked up again whenever nothing is cached or isLoading() is false, so the
        // cached reference is reused only while isLoading() is true.
        if (titleBar == null || !isLoading()) {
            titleBar = obtainTitleBar((ViewGroup) getView());
        }
        return titleBar;
    }

    @NonNull
    public ImmersionBar createImmersionBar() {
        return ImmersionBar.with(this)
                .statusBarDarkFont(isStatusBarDarkFont())
                .navigationBarColor(R.color.white)
                .autoDarkModeEnable(true, 0.2F);
    }

    @NonNull
    public ImmersionBar getImmersionBar() {
        // Built once and cached, so the dark-font choice is read only on the first call.
        if (immersionBar == null) {
            immersionBar = createImmersionBar();
        }
        return immersionBar;
    }

    /**
     * 状态栏字体是否为深色，由所在的 Activity 决定
     */
    public boolean isStatusBarDarkFont() {
        return ((AppActivity)getAttachActivity()).isStatusBarDarkFont();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isImmersionBarEnabled()) {
            getImmersionBar().init();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getTitleBar() != null) {
            getTitleBar().setOnTitleBarListener(this);
        }

        if (isImmersionBarEnabled()) {
            getImmersionBar().init();
            if (getTitleBar() != null) {
                ImmersionBar.setTitleBar(this, getTitleBar());
            }
        }
    }
}
