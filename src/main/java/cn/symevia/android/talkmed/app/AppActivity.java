package cn.symevia.android.talkmed.app;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.hjq.http.listener.OnHttpListener;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.action.TitleBarAction;
import cn.symevia.android.talkmed.action.ToastAction;
import cn.symevia.android.talkmed.util.AppUpdateUtil;
import okhttp3.Call;

/**
 * Base of the app's screens: title bar, immersive status bar, loading dialog shown while a
 * request runs, toasts and grey mode.
 */
public abstract class AppActivity extends BaseActivity
        implements ToastAction, TitleBarAction, OnHttpListener<Object> {

    private TitleBar titleBar;
    private ImmersionBar immersionBar;
    private BaseDialog dialog;
    /**
     * Number of showDialog calls not yet matched by hideDialog. The dialog closes only when this
     * is back at zero.
     */
    private int dialogCount;

    /** Lets a screen turn away an intent before its layout is set; the default accepts it. */
    public void handleLauncherIntent() {}

    @Override
    protected void initActivity() {
        // Runs before the layout is set. A screen that finishes itself here skips the layout and
        // title bar setup.
        handleLauncherIntent();
        if (isFinishing()) {
            return;
        }
        super.initActivity();
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        // Both flags are checked with the layout in place, because the TitleBar is looked up in
        // the content view.
        if (isTitleBarEnabled() && getTitleBar() != null) {
            getTitleBar().setOnTitleBarListener(this);
        }
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
            if (isTitleBarEnabled() && getTitleBar() != null) {
                // Applied only after the status bar config has run.
                ImmersionBar.setTitleBar(this, getTitleBar());
            }
        }
    }

    /** Whether the layout's TitleBar is wired (clicks, status bar padding). */
    public boolean isTitleBarEnabled() {
        return true;
    }

    public boolean isStatusBarEnabled() {
        return isImmersionBarEnabled();
    }

    /** isStatusBarEnabled under the name some screens override. */
    public boolean isImmersionBarEnabled() {
        return true;
    }

    public boolean isStatusBarDarkFont() {
        return true;
    }

    /** Whether the screen may be closed by a swipe from the edge (no swipe-back helper is installed). */
    public boolean isSwipeBackEnabled() {
        return isSwipeEnabled();
    }

    /** isSwipeBackEnabled under the name some screens override. */
    public boolean isSwipeEnabled() {
        return true;
    }

    @NonNull
    public ImmersionBar getStatusBarConfig() {
        return getImmersionBar();
    }

    /** getStatusBarConfig under the name some screens override. */
    @NonNull
    public ImmersionBar getImmersionBar() {
        // Built once and cached, so createStatusBarConfig is consulted only on the first call.
        if (immersionBar == null) {
            immersionBar = createStatusBarConfig();
        }
        return immersionBar;
    }

    @NonNull
    public ImmersionBar createStatusBarConfig() {
        return createImmersionBar();
    }

    /** createStatusBarConfig under the names some screens override (createImmersionBar, initImmersionBar). */
    @NonNull
    public ImmersionBar createImmersionBar() {
        return initImmersionBar();
    }

    @NonNull
    public ImmersionBar initImmersionBar() {
        // Dark font follows isStatusBarDarkFont when the config is built; later changes to it are
        // not picked up.
        return ImmersionBar.with(this)
                .statusBarDarkFont(isStatusBarDarkFont())
                .navigationBarColor(android.R.color.white)
                .autoDarkModeEnable(true, 0.2f);
    }

    @Override
    @Nullable
    public TitleBar getTitleBar() {
        // A miss is not cached, so a screen without a TitleBar searches its views again on every
        // call.
        if (titleBar == null) {
            titleBar = obtainTitleBar(getContentView());
        }
        return titleBar;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Sets both the window title and the TitleBar text.
        super.setTitle(title);
        if (getTitleBar() != null) {
            getTitleBar().setTitle(title);
        }
    }

    @Override
    public void setTitle(int id) {
        setTitle(getString(id));
    }

    @Override
    public void onLeftClick(View view) {
        onBackPressed();
    }

    public boolean isShowDialog() {
        return dialog != null && dialog.isShowing();
    }

    /** Shows the loading dialog; nested calls need as many hideDialog calls. */
    public void showDialog() {
        // Nothing is shown or counted once the screen is closing.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        dialogCount++;
        if (dialog == null) {
            // Created once per screen and reused; it cannot be cancelled by the user.
            dialog = new BaseDialog.Builder<>(this)
                    .setContentView(R.layout.wait_dialog)
                    .setCancelable(false)
                    .create();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void hideDialog() {
        // The count never drops below zero, so an unmatched hideDialog is harmless.
        if (dialogCount > 0) {
            dialogCount--;
        }
        if (dialogCount == 0 && isShowDialog() && !isFinishing()) {
            dialog.dismiss();
        }
    }

    /** Greys the whole screen (used on mourning days). */
    public void enableGrayMode() {
        // Saturation 0 leaves only luminance. The filter is applied through a hardware layer paint
        // on the decor view, which covers the whole window.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    public void disableGrayMode() {
        // Dropping the layer also drops its paint and the grey filter.
        getWindow().getDecorView().setLayerType(View.LAYER_TYPE_NONE, null);
    }

    @Override
    public void onStart(Call call) {
        // Every request started with this screen as listener adds one to the dialog count; onEnd
        // takes it off again.
        showDialog();
    }

    @Override
    public void onSucceed(Object result) {}

    @Override
    public void onFail(Exception e) {
        // Exceptions without a message fail silently.
        if (e != null && e.getMessage() != null) {
            toast(e.getMessage());
        }
    }

    @Override
    public void onEnd(Call call) {
        hideDialog();
    }

    /** Each screen's resume asks for a newer version (AppUpdateUtil skips the start and sign-in screens). */
    @Override
    protected void onResume() {
        super.onResume();
        AppUpdateUtil.checkAppUpdate(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog's window does not outlive the screen.
        if (isShowDialog()) {
            dialog.dismiss();
        }
        dialog = null;
        super.onDestroy();
    }
}
