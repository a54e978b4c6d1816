/*
 * Hosts a WebView page with a JavaScript bridge and works the native side of that bridge. The
 * static start overloads pack the URL and display options into the Intent, and initData reads them
 * back to style the title bar and configure the WebView. Page events flow through the two inner
 * clients, which inject the bridge script, track progress and handle fullscreen video. Calls from
 * the page arrive through the OnHandEventListener callbacks and are posted to the UI thread.
 * Results go back to the page as a javascript: URL that calls ResultCallBack with the caller's
 * callback id. EventBus is registered in initView and unregistered in onDestroy, and events can
 * also reload the page or deliver results to it.
 */
package cn.symevia.android.talkmed.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.action.StatusAction;
import cn.symevia.android.talkmed.action.TitleBarAction;
import cn.symevia.android.talkmed.aop.CheckNet;
import cn.symevia.android.talkmed.aop.Log;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.http.api.BaseAction;
import cn.symevia.android.talkmed.http.api.UserShareInfoApi;
import cn.symevia.android.talkmed.http.glide.GlideApp;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.manager.ActivityManager;
import cn.symevia.android.talkmed.manager.UserStatusManager;
import cn.symevia.android.talkmed.old.model.event.WeChatGetUserInfoEvent;
import cn.symevia.android.talkmed.util.SdkUtil;
import cn.symevia.android.talkmed.util.WXUtil;
import cn.symevia.android.talkmed.old.views.activity.CreateLiveActivity;
import cn.symevia.android.talkmed.old.views.activity.TopicActivity;
import cn.symevia.android.talkmed.old.widget.PopupWindowHelper;
import cn.symevia.android.talkmed.old.widget.datetimepicker.SelectData;
import cn.symevia.android.talkmed.other.AppConfig;
import cn.symevia.android.talkmed.test.bean.MessageEvent;
import cn.symevia.android.talkmed.test.ui.TLoginActivity;
import cn.symevia.android.talkmed.ui.dialog.ShareDialog2;
import cn.symevia.android.talkmed.ui.popup.PayPopupWindow;
import cn.symevia.android.talkmed.util.ActionUtil;
import cn.symevia.android.talkmed.util.ClickUtil;
import cn.symevia.android.talkmed.util.StringUtil;
import cn.symevia.android.talkmed.util.WebViewInterFace;
import cn.symevia.android.talkmed.old.utils.AndroidBug5497Workaround;
import cn.symevia.android.talkmed.widget.BrowserView;
import cn.symevia.android.talkmed.widget.StatusLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.RequestUrl;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.hjq.umeng.Platform;
import com.hjq.umeng.UmengShare;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.socialize.Config;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 浏览器页面
 */
public final class BrowserActivity extends AppActivity
        implements StatusAction, TitleBarAction, OnRefreshListener, WebViewInterFace.OnHandEventListener {

    /**
     * Intent extra keys; initData and applyNavigationBar read them back through the same
     * constants, so renaming one on only one side silently drops that option.
     */
    public static final String URL_KEY = "url";
    public static final String TITLE_KEY = "title";
    public static final String HIDE_NAVIGATION_BAR_KEY = "hideNavigationBar";
    public static final String NAVIGATION_BG_COLOR_KEY = "navigationBgColor";
    public static final String NAVIGATION_TEXT_COLOR_KEY = "navigationTextColor";
    public static final String BEAUTIFUL_KEY = "beautiful";

    /**
     * Returns without launching anything for a null or empty URL. A non-Activity context (for
     * example the application context) has no task to join, so FLAG_ACTIVITY_NEW_TASK is added
     * before startActivity.
     */
    @CheckNet
    @Log
    public static void start(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(URL_KEY, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same as the URL-only overload, plus a title that onReceivedTitle shows in place of the
     * page's own title when it is not empty.
     */
    @CheckNet
    @Log
    public static void start(Context context, String url, String title) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(URL_KEY, url);
        intent.putExtra(TITLE_KEY, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The beautiful flag becomes beautifulStyle, which decides whether onPageFinished injects the
     * extra font CSS.
     */
    @CheckNet
    @Log
    public static void start(Context context, String url, boolean beautiful) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(URL_KEY, url);
        intent.putExtra(BEAUTIFUL_KEY, beautiful);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Full form used when the caller controls the bars. The two colour strings must be parsable by
     * Color.parseColor, because applyNavigationBar parses them without a guard and an invalid
     * string throws there.
     */
    @CheckNet
    @Log
    public static void start(Context context, String url, String title, boolean hideNavigationBar, String navigationBgColor, String navigationTextColor) {

        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(URL_KEY, url);
        intent.putExtra(TITLE_KEY, title);
        intent.putExtra(HIDE_NAVIGATION_BAR_KEY, hideNavigationBar);
        intent.putExtra(NAVIGATION_BG_COLOR_KEY, navigationBgColor);
        intent.putExtra(NAVIGATION_TEXT_COLOR_KEY, navigationTextColor);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Views looked up in initView; every later method assumes initView has already run, so none of
     * them is null-checked except in configureWebSettings and loadUrlLater.
     */
    private StatusLayout statusLayout;
    private ProgressBar progressBar;
    private BrowserView browserView;

    private LinearLayout closeLayout;
    /**
     * Set by checkHistoryAndReload and consumed by the next onPageFinished, so history is cleared
     * only after the reloaded first page has finished loading.
     */
    private boolean clearHistoryPending = false;
    //有可能使用customView实现全屏的功能（如webView的视频播放全屏）
    private boolean customViewShowing = false;
    /**
     * Receives the fullscreen view passed to onShowCustomView; the WebView is hidden while it is
     * shown.
     */
    private FrameLayout customViewContainer;

    /**
     * Title passed in the Intent; when it is non-empty it overrides every title the page reports.
     */
    private String customTitle;
    /**
     * Module and id stored by setShareInfo and sent by getShareInfo when the right title-bar
     * button is tapped; both stay at their defaults until setShareInfo runs.
     */
    private String shareModel;
    private long shareTimestamp;
    /**
     * Contents of the bridge asset, read once in initData and evaluated on every page start and
     * finish. It stays null if reading the asset failed.
     */
    private String bridgeScript;
    /**
     * Callback id saved by wechatOpenInfo and reused when the WeChat result event arrives, so only
     * the most recent request's id is answered.
     */
    private String wechatOpenParams;
    /**
     * Kept so onResume can restart the popup's timer and onDestroy can stop it.
     */
    private PayPopupWindow payPopupWindow;
    private boolean beautifulStyle = false;

    /**
     * Runs on the UI thread via finishActivity: it steps back one entry in the page history, and
     * closes the activity only when there is no history left.
     */
    private void goBackOrFinish() {
        if (browserView.canGoBack()) {
            browserView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Target of loadUrlLater's runOnUiThread post, so the WebView is only touched on the UI
     * thread.
     */
    private void loadUrlInWebView(String url) {
        browserView.loadUrl(url);
    }

    /**
     * Reached from the page's back request through onBack; same rule as goBackOrFinish, history
     * first and finish only when it is empty.
     */
    private void handleBackNavigation() {
        if (browserView.canGoBack()) {
            browserView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Opens the URL in a new instance of this activity rather than in the current WebView; an
     * empty URL is ignored.
     */
    private void openUrl(String url) {
        if (!StringUtils.isEmpty(url)) {
            BrowserActivity.start(getContext(), url);
        }
    }

    /**
     * Deserialises the page's JSON with Gson into a BaseAction, attaches the callback id so the
     * answer can find its JavaScript caller, and hands the action to ActionUtil.
     */
    private void handleBridgeCall(String params, String callBackId) {
        BaseAction eventParams = new Gson().fromJson(params, BaseAction.class);
        eventParams.setCallBackId(callBackId);
        eventParams.toString();
        ActionUtil.handleAction(getContext(), eventParams);
    }

    /**
     * Returns early when ClickUtil.isValidClick rejects the call. The popup is destroyed on
     * dismiss, but the field still points at it, which is why onResume checks isShow before
     * touching it.
     */
    private void showPayPopup(String json) {
        if (!ClickUtil.isValidClick()) return;
        payPopupWindow = (PayPopupWindow) new XPopup.Builder(getContext())
                .isDestroyOnDismiss(true)
                .asCustom(new PayPopupWindow(getContext(), json, 1));
        payPopupWindow.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.browser_activity;
    }

    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied right after the base onCreate so the content layout is adjusted for the soft
        // keyboard before any page loads.
        AndroidBug5497Workaround.assistActivity(this);
    }

    /**
     * Finds the views, binds the WebView to this activity's lifecycle and registers with EventBus;
     * the matching unregister is in onDestroy. The close button finishes this activity through
     * ActivityUtils.
     */
    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_browser_hint);
        progressBar = findViewById(R.id.pb_browser_progress);
        browserView = findViewById(R.id.wv_browser_view);
        customViewContainer = (FrameLayout) findViewById(R.id.mFrameLayout);
        closeLayout = findViewById(R.id.ll_close);
        browserView.setLifecycleOwner(this);
        EventBus.getDefault().register(this);
        setupLongClickSave();

        //设置点击事件
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.finishActivity(BrowserActivity.class,true);
            }
        });
    }

    /**
     * Order matters here. The title is read before the bar is styled, and the bridge script is
     * read before the clients are installed so the first onPageStarted can inject it. The
     * NativeBridge interface is added before loadUrl so the first page can already call native
     * code. The URL is passed through StringUtil.buildRequestUrl before loading.
     */
    @Override
    public void initData() {
        showLoading();
        customTitle = getString(TITLE_KEY);
        applyNavigationBar();
        loadBridgeScript();
        configureWebSettings();
        browserView.setBrowserViewClient(new AppBrowserViewClient());
        browserView.setBrowserChromeClient(new AppBrowserChromeClient(browserView));
        WebViewInterFace webViewInterFace = new WebViewInterFace(BrowserActivity.this);
        webViewInterFace.setListener(this);
        browserView.addJavascriptInterface(webViewInterFace, "NativeBridge");
        browserView.loadUrl(StringUtil.buildRequestUrl(getString(URL_KEY)));
        beautifulStyle = getBoolean(BEAUTIFUL_KEY);
    }

    /**
     * Zoom controls are turned off and text zoom is fixed at 100 percent, so the page text is not
     * scaled by pinch zoom. Wide viewport together with overview mode lays the page out by its
     * viewport meta tag and fits it to the screen width. DOM storage is enabled for pages that
     * rely on localStorage.
     */
    private void configureWebSettings() {
        WebSettings webSettings;
        if (browserView == null) return;
        webSettings = browserView.getSettings();

        // 必备核心设置
        webSettings.setJavaScriptEnabled(true);

        // 必须开启的移动端设置
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // 字体放大策略：关闭系统自动缩放，只用textZoom
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setTextZoom(100);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    /**
     * When the bar is hidden, both the status bar and the title bar are removed and the colour
     * extras are ignored. Otherwise the background colour picks status-bar light mode from a
     * weighted brightness. For pure blue (0,0,255) that is 0*0.299+0*0.587+255*0.114, which
     * truncates to 29, so dark icons are not used; white gives 255, which is at least 192, so
     * light mode is turned on.
     */
    private void applyNavigationBar() {
        boolean hideNavigationBar = getBoolean(HIDE_NAVIGATION_BAR_KEY);
        if (hideNavigationBar) {
            BarUtils.setStatusBarVisibility(this, false);
            getTitleBar().setVisibility(View.GONE);
        } else {
            String navigationBgColor = getString(NAVIGATION_BG_COLOR_KEY);
            String navigationTextColor = getString(NAVIGATION_TEXT_COLOR_KEY);
            if (!StringUtils.isEmpty(navigationBgColor)) {
                int color = Color.parseColor(navigationBgColor);
                BarUtils.setStatusBarColor(this, color);
                getTitleBar().setBackgroundColor(color);
                int brightness = (int) (Color.red(color) * 0.299 + Color.green(color) * 0.587 + Color.blue(color) * 0.114);
                boolean isLightColor = brightness >= 192;
                BarUtils.setStatusBarLightMode(this, isLightColor);
            }
            if (!StringUtils.isEmpty(navigationTextColor)) {
                int color = Color.parseColor(navigationTextColor);
                getTitleBar().setTitleColor(color).setLeftIconTint(color);
            }
        }
    }

    /**
     * Copies the asset into memory in 1 KB chunks until read returns -1. The bytes are decoded
     * with the platform default charset. An IOException is only printed, which leaves bridgeScript
     * null.
     */
    private void loadBridgeScript() {
        try {
            InputStream is = getAssets().open("TalkMedBridge.js");
            byte[] buffer = new byte[1024];
            int length;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while ((length = is.read(buffer)) > 0) {
                baos.write(buffer, 0, length);
            }
            bridgeScript = baos.toString();
            is.close();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Page-load callbacks: they inject the bridge and optional CSS, drive the progress bar and
     * status layout, and check the login state for matching URLs.
     */
    public class AppBrowserViewClient extends BrowserView.BrowserViewClient {

        private AppBrowserViewClient() {
        }

        /**
         * Retry handler for the error state; it takes the StatusLayout only to match the listener
         * signature passed to showError.
         */
        private void onRetry(StatusLayout layout) {
            reloadWebView();
        }

        private void scheduleRetry() {
            showError(this::onRetry);
        }

        /**
         * CSS goes in first and the bridge is re-evaluated, because a finished navigation may have
         * replaced the document that onPageStarted injected into. Hiding the progress bar and
         * calling showComplete clears the loading state that initData started with showLoading.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            injectBeautifyCssIntoView(view);

            // 注入 JS，等待 jsBridge 可用
            browserView.evaluateJavascript(bridgeScript, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
            progressBar.setVisibility(View.GONE);
            showComplete();
            new StringBuilder().append("加载完成").append(url).toString();
            if (clearHistoryPending) {
                clearHistoryPending = false;
                // 再次加载完成时：清理历史（已完成跳转）
                browserView.clearHistory();
            }
        }

        /**
         * Injects the bridge early so page scripts that run during load can already find it;
         * onPageFinished injects it again.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
            // 注入 JS，等待 jsBridge 可用
            browserView.evaluateJavascript(bridgeScript, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
            new StringBuilder().append("开始加载").append(url).toString();
            // For URLs containing the checked substring, the same URL is fetched again through
            // EasyHttp and the raw response text is searched for a code of 205. On a match, the
            // login status is reset, the login screen is opened, and every activity except the
            // login and home screens is finished.
            if(url.contains("talkmed")){
                EasyHttp.get(BrowserActivity.this)
                        .api(new RequestUrl(url))
                        .request(new HttpCallback<String>(BrowserActivity.this) {
                            @Override
                            public void onSucceed(String result) {
                                super.onSucceed(result);
                                if(result.contains("\"code\":205")){
                                    //还未登录
                                    new StringBuilder().append("返回数据").append(result).toString();
                                    UserStatusManager.INSTANCE.setLoginStatus(UserStatusManager.LoginStatus.NO_LOGIN);
                                    TLoginActivity.start(getContext(),"","",false);
                                    ActivityManager.getInstance().finishAllActivities(TLoginActivity.class, HomeActivity.class);
                                }
                            }

                            @Override
                            public void onStart(Call call) {
                            }

                            @Override
                            public void onEnd(Call call) {
                            }
                        });

            }

        }

        /**
         * Posted rather than run directly, so the error layout is shown from a fresh main-thread
         * message; its retry button calls reloadWebView.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            post(this::scheduleRetry);

        }

    }

    /**
     * Handles progress, titles and HTML5 fullscreen: the fullscreen view replaces the WebView and
     * the screen is forced to landscape until the view is hidden.
     */
    public class AppBrowserChromeClient extends BrowserView.BrowserChromeClient {

        /**
         * Both are non-null only while a fullscreen view is showing; onShowCustomView uses
         * customView being non-null to reject a second request.
         */
        private WebChromeClient.CustomViewCallback customViewCallback;
        private View customView;

        private AppBrowserChromeClient(BrowserView view) {
            super(view);
        }

        /**
         * Clears the flag and shows the WebView again even when no custom view is present. It then
         * removes the view, tells the WebView through the callback that fullscreen ended, and
         * returns to portrait; onConfigurationChanged then restores the non-fullscreen window
         * flags.
         */
        @Override
        public void onHideCustomView() {
            customViewShowing = false;
            browserView.setVisibility(View.VISIBLE);
            if (customView == null) {
                return;
            }
            customView.setVisibility(View.GONE);
            customViewContainer.removeView(customView);
            //销毁回调
            customViewCallback.onCustomViewHidden();
            customView = null;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onHideCustomView();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (title == null) {
                return;
            }
            setTitle(!StringUtils.isEmpty(customTitle) ? customTitle : title);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
        }

        /**
         * If a view is already showing, the new one is refused by telling its callback it is
         * already hidden. Otherwise the view is moved into the container, the WebView is hidden
         * and the flag is set so the back key can leave fullscreen. Landscape then triggers
         * onConfigurationChanged to add FLAG_FULLSCREEN.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            customView = view;
            customViewContainer.addView(customView);
            customViewCallback = callback;
            browserView.setVisibility(View.GONE);
            customViewShowing = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Back is handled in this order: page history, then leaving fullscreen, then finish. It always
     * returns true, so the system back handling and onBackPressed never run for this key. While in
     * fullscreen with history present, back navigates the page instead of leaving fullscreen.
     */
    @Override
    @RequiresApi(api = 26)
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        (("KeyEvent =" + event.getKeyCode()) + ";canGoBack=" + browserView.canGoBack()).toString();
        ActivityUtils.getActivityList().toString();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (browserView.canGoBack()) {
                browserView.goBack();
                return true;
            } else if (customViewShowing) {
                //退出全屏
                browserView.getWebChromeClient().onHideCustomView();
                return true;
            }

            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * When the user returns from the payment flow with paying set, the popup's timer is restarted
     * and the flag is cleared, so this happens only once per payment attempt.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (payPopupWindow != null && payPopupWindow.isShow()) {
            if (payPopupWindow.paying) {
                payPopupWindow.stopTimer();
                payPopupWindow.startTimer();
                payPopupWindow.paying = false;
            }
        }
    }

    /**
     * Balances the EventBus register in initView; without it the bus would keep a reference to
     * this destroyed activity and keep delivering events to it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (payPopupWindow != null) {
            payPopupWindow.stopTimer();
        }
    }

    /**
     * Runs on the main thread. The payment and coupon messages reload the current page as it is,
     * while the refresh message rebuilds the current URL through reloadUrl. The call message
     * forwards the event's title and value to ResultCallBack as callback id and result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        String msg = messageEvent.getMessage();
        if (msg.equals("msg_pay_success_update") || msg.equals("msg_create_live_coupon_suc") ) {

            browserView.reload();

        } else if (msg.equals("msg_refresh_data_web")) {
            reloadUrl(browserView.getUrl());
        } else if (msg.equals("msg_webview_call")) {
            browserView.loadUrl("javascript:TalkMedBridge.ResultCallBack('" + messageEvent.getTitle() + "','" + messageEvent.getValue() + "')");
        }
    }

    /**
     * After the default back handling, it scans the live activities for a class name containing
     * HomeActivity and starts the home screen if none is found, so leaving this page never ends
     * with no home screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        List<Activity> activities = ActivityUtils.getActivityList();
        boolean isContainsHome = false;
        for (int i = 0; i < activities.size(); i++) {
            activities.get(i).getLocalClassName();
            String className = activities.get(i).getLocalClassName();
            if (className.contains("HomeActivity")) {
                isContainsHome = true;
                break;
            }
        }

        if (!isContainsHome) {
            HomeActivity.start(getContext());
        }
    }

    /**
     * The title-bar back arrow steps back in page history when it can. Otherwise it makes sure a
     * home screen exists, using the same scan as onBackPressed, before finishing.
     */
    @Override
    public void onLeftClick(View v) {
        if (!browserView.canGoBack()) {
            List<Activity> activities = ActivityUtils.getActivityList();
            boolean isContainsHome = false;
            for (int i = 0; i < activities.size(); i++) {
                activities.get(i).getLocalClassName();
                String className = activities.get(i).getLocalClassName();
                if (className.contains("HomeActivity")) {
                    isContainsHome = true;
                    break;
                }
            }

            if (!isContainsHome) {
                HomeActivity.start(getContext());
            }

            finish();
        } else {
            browserView.goBack();
        }
    }

    /**
     * The right icon only appears after setShareInfo, so this fetches share options for the stored
     * module and id.
     */
    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        getShareInfo();
    }

    //======监听纵横屏幕切换开始====////

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Keeps the window flags in step with the orientation that onShowCustomView and
        // onHideCustomView request: landscape hides the status bar and portrait shows it again.
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * When the device supports a navigation bar, the WebView's bottom margin is set to the bar
     * height so page content is not drawn under it. It is assigned rather than added, so repeated
     * onStart calls do not grow the margin.
     */
    @Override
    public void onStart() {
        super.onStart();
        boolean statusBarVisible = BarUtils.isSupportNavBar();
        String testStr = statusBarVisible + ":" + BarUtils.isNavBarVisible(getActivity());
        testStr.toString();
        if (statusBarVisible) {
            // 获取布局参数，为底部留出边距
            ViewGroup.MarginLayoutParams params =
                    (ViewGroup.MarginLayoutParams) browserView.getLayoutParams();
            params.bottomMargin = BarUtils.getNavBarHeight();
            (("设置高度" + params.bottomMargin)).toString();
            browserView.setLayoutParams(params);
        }

    }

    //======监听纵横屏幕切换结束====////

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        reloadWebView();
    }

    /***
     * 重新加载H5
     */
    @CheckNet
    private void reloadWebView() {
        browserView.reload();
    }

    /**
     * Requests the share configuration for shareModel and shareTimestamp, adds each returned
     * option to one ShareDialog2 builder, and shows the dialog with toast feedback for success,
     * error and cancel.
     */
    private void getShareInfo() {
        UserShareInfoApi shareInfoEvent = new UserShareInfoApi();
        shareInfoEvent.setModule(shareModel).setModuleId(shareTimestamp);
        EasyHttp.get(this).api(shareInfoEvent)
                .request(new HttpCallback<HttpData<List<UserShareInfoApi.Bean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<UserShareInfoApi.Bean>> result) {
                        List<UserShareInfoApi.Bean> list = result.getData();
                        ShareDialog2.Builder builder = new ShareDialog2.Builder(getActivity(), list);
                        // A null builder means an option could not be built; the loop stops and
                        // the dialog is not shown at all, even if earlier options were valid.
                        for (int i = 0; i < list.size(); i++) {
                            UserShareInfoApi.Bean model = list.get(i);
                            builder = addShareOptionToBuilder(model, builder);
                            if (builder == null) break;
                        }
                        if (builder == null) return;
                        //设置分享监听
                        builder.setListener(new UmengShare.OnShareListener() {

                            @Override
                            public void onSucceed(Platform platform) {
                                toast("分享成功");
                            }

                            @Override
                            public void onError(Platform platform, Throwable t) {

                                toast(t.getMessage());
                            }

                            @Override
                            public void onCancel(Platform platform) {
                                toast("分享取消");
                            }
                        })
                                .show();
                    }
                });

    }

    /***
     * 处理分享方式
     * @param bean
     * @param builder
     * @return
     */
    @Nullable
    private ShareDialog2.Builder addShareOptionToBuilder(UserShareInfoApi.Bean bean, ShareDialog2.Builder builder) {
        // Maps share_type to a Umeng media object: 1 is a mini-program, 2 plain text, 3 an image,
        // 4 a web link. Any other value adds nothing and returns the builder unchanged. Type 3
        // without an image shows a toast and returns null, which cancels the whole dialog in
        // getShareInfo. In debug mode the mini-program share is switched to preview.
        switch (bean.getShare_type()) {
            case 1: //小程序
                UMMin umMin = new UMMin(StringUtils.isEmpty(bean.getUrl()) ? "https://portal.example/" : bean.getUrl());
                umMin.setThumb(new UMImage(getContext(), bean.getShare_img()));
                umMin.setTitle(bean.getTitle());
                umMin.setDescription(bean.getSub_title());
                umMin.setPath(bean.getPath());
                umMin.setUserName(bean.getUser_name());
                if (AppConfig.isDebugMode()) {
                    Config.setMiniPreView();
                }
                builder.setShareMin(umMin);
                break;
            case 2://文字
                builder.setShareText(bean.getSub_title());
                break;
            case 3://图片
                if (StringUtils.isEmpty(bean.getShare_img())) {
                    ToastUtils.show("分享图片不能为空");
                    return null;
                }
                UMImage shareImage = new UMImage(getContext(), bean.getShare_img());
                shareImage.setThumb(new UMImage(getContext(), bean.getThumb_share_img()));
                builder.setShareImage(shareImage);
                break;
            case 4:
                UMWeb web = new UMWeb(bean.getUrl());
                web.setTitle(bean.getTitle());
                web.setThumb(new UMImage(getContext(), bean.getShare_img()));
                web.setDescription(bean.getSub_title());
                builder.setShareWeb(web);
                break;
        }
        return builder;
    }

    /***
     * 检查history，如果满足  长度 大于 2 清理数据
     */
    public void checkHistoryAndReload() {
        // With more than two entries, for example three, the first entry's URL is reloaded and
        // clearHistoryPending is set, so the next onPageFinished clears history and back then
        // exits instead of revisiting those pages. With two or fewer entries nothing happens.
        WebBackForwardList history = browserView.copyBackForwardList();
        history.toString();
        int historySize = history.getSize();
        (historySize + "").toString();
        int currentIndex = history.getCurrentIndex();
        (currentIndex + ":getCurrentIndex").toString();
        if (historySize > 2) {
            String firstUrl = history.getItemAtIndex(0).getUrl();
            clearHistoryPending = true;
            loadUrlLater(firstUrl);
        }
    }

    /**
     * Posts the load to the UI thread so it can be called from bridge or event threads; it does
     * nothing if the WebView has not been found yet.
     */
    private void loadUrlLater(final String url) {
        if (browserView != null) {
            runOnUiThread(() -> loadUrlInWebView(url));
        }
    }

    /**
     * The bridge callbacks below post to the UI thread before they touch the WebView or show UI,
     * because they can be invoked off the main thread.
     */
    @Override
    public void finishActivity() {
        runOnUiThread(() -> goBackOrFinish());
    }

    @Override
    public void finished() {
        finish();
    }

    @Override
    public void onBack() {
        runOnUiThread(() -> handleBackNavigation());
    }

    @Override
    public void onShowPay(String parames) {
        onChoosePay(parames);
    }

    @Override
    public void onColletion(String bindId) {

    }

    @Override
    public void onScanQrCode(Map<String, Object> result) {

    }

    /**
     * Both onShowPay and this callback end in showPayPopup on the UI thread, with the page's JSON
     * passed to the popup unchanged.
     */
    @Override
    public void onChoosePay(final String params) {
        runOnUiThread(() -> showPayPopup(params));
    }

    /**
     * Parses the page's JSON with fastjson; a missing id becomes 0 through getIntValue, and the
     * ticket id may be null. Both are passed to CreateLiveActivity along with an empty JSON object
     * as key_params.
     */
    @Override
    public void onCreatePayLive(String params) {
        JSONObject jsonObject = JSON.parseObject(params);
        int productId = jsonObject.getIntValue("id");
        String ticketId = jsonObject.getString("ticket_id");
        Intent intent = new Intent(this, CreateLiveActivity.class);
        intent.putExtra("key_params", "{}");
        intent.putExtra("product_id", productId);
        intent.putExtra("ticket_id", ticketId);
        startActivity(intent);
    }

    /**
     * The chosen date is returned to the page under this callbackId once the user picks one in
     * showDatetimeDialog.
     */
    @Override
    public void onShowDatetime(final String callBackId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDatetimeDialog(callBackId);
            }
        });

    }

    @Override
    public void onOpenFile(String url) {
        runOnUiThread(() -> openUrl(url));
    }

    @Override
    public void onCheckInfoExitLive() {

    }

    @Override
    public void onCheckInfoClose() {

    }

    @Override
    public void onOpenTopic(String topicId) {
        TopicActivity.startWithTopicId(getContext(), topicId);
    }

    @Override
    public void onShare() {

    }

    @Override
    public void onSettingWebviewOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * Returns the value to the page unchanged under the given callback id; both are spliced
     * directly into the javascript: URL.
     */
    @Override
    public void onGetStorage(final String callBackId, final String value) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                browserView.loadUrl("javascript:TalkMedBridge.ResultCallBack('" + callBackId + "','" + value + "')");
            }
        });
    }

    /**
     * Generic bridge entry: the JSON params become a BaseAction that ActionUtil dispatches,
     * carrying the callback id for its reply.
     */
    @Override
    public void onAction(String callBackId, String params) {
        runOnUiThread(() -> handleBridgeCall(params, callBackId));
    }

    /**
     * 显示时间控件
     */
    private void showDatetimeDialog(final String callBackId) {
        // The picked values are joined as years-months-days hours:minutes with seconds fixed at
        // 00, then sent to ResultCallBack. The window is dimmed to 0.7 alpha while the picker is
        // open, and the dismiss listener restores it to 1.0.
        SelectData selectData = new SelectData(getContext(), true, null);
        selectData.setDateClickListener(new SelectData.OnDateClickListener() {

            @Override
            public void onClick(String years, String months, String days, String hours, String minutes) {
                // The parts are joined exactly as the picker supplies them, so any zero-padding
                // depends on SelectData.
                final String nowDate = years + "-" + months + "-" + days + " " + hours + ":" + minutes + ":00";
                browserView.loadUrl("javascript:TalkMedBridge.ResultCallBack('" + callBackId + "','" + nowDate + "')");
            }
        });

        //弹出的时候背景渐变
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        selectData.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        PopupWindowHelper popupWindowHelper =
                new PopupWindowHelper(this.getTitleBar(), selectData);
        popupWindowHelper.setCancelAndOutSideOnClick(
                true, false);
        popupWindowHelper.showFromBottom(
                getWindow().getDecorView(), 0x7);

        // Restores full window alpha on every dismiss, including outside taps, so the dimming from
        // above never stays behind.
        selectData.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //取消的时候背景恢复
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
    }

    /**
     * Applies the same URL building as initData before loading, and goes through loadUrlLater so
     * it can be called from any thread.
     */
    public void reloadUrl(String url) {
        loadUrlLater(StringUtil.buildRequestUrl(url));
    }


    /**
     * 长按图片时弹出保存到本地的选项
     */
    private void setupLongClickSave() {
        // Long presses on anything other than an image return false, so the WebView's default
        // handling still runs; on an image the press is consumed and a one-item bottom menu offers
        // to save it.
        browserView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult hitTestResult = browserView.getHitTestResult();
                (hitTestResult.getType() + "").toString();
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {

                    final String imageUrl = hitTestResult.getExtra();
                    final String[] sexType = new String[]{getString(R.string.save_picture_locally)};
                    new XPopup.Builder(getContext())
                            .asBottomList(null, sexType, new OnSelectListener() {
                                @Override
                                public void onSelect(int position, String text) {
                                    if (text.equals(getString(R.string.save_picture_locally))) {
                                        // With the storage permission already granted it downloads
                                        // directly; otherwise it asks first, and the download
                                        // starts only after every requested permission is granted.
                                        if (XXPermissions.isGranted(getContext(), "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                                            downloadImage(imageUrl);

                                        } else {
                                            requestStoragePermissionAndSave(imageUrl);
                                        }

                                    }
                                }
                            })
                            .show();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 使用Glide下载图片并保存到相册
     *
     * @param imageUrl 图片URL
     */
    private void downloadImage(String imageUrl) {
        // downloadOnly fetches the image into Glide's disk cache as a File, and preload starts the
        // request without any view target. The listeners return false so Glide's own handling
        // still runs; on success the cached file is copied out by saveImageFile.
        GlideApp.with(getContext())
                .downloadOnly() // 请求下载为File类型
                .load(imageUrl)
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        com.blankj.utilcode.util.ToastUtils.showLong("下载失败");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        // 图片下载完成，使用FileUtils保存到相册
                        if (resource != null && !StringUtils.isEmpty(resource.getAbsolutePath())) {
                            saveImageFile(getContext(), resource.getAbsolutePath());
                        }
                        return false;
                    }
                })
                .preload(); // 提交加载任务
    }

    /**
     * 将下载的图片保存到相册
     *
     * @param context      上下文
     * @param downloadPath 下载的原始图片文件路径
     */
    private void saveImageFile(Context context, String downloadPath) {
        // 1. 获取系统相册目录路径
        String galleryDir = PathUtils.getExternalDcimPath();
        // 2. 生成新文件名（避免重名）
        File galleryFile = new File(galleryDir, "content_" + System.currentTimeMillis() + ".png");

        // 3. 使用FileUtils复制文件到相册目录
        boolean isCopySuccess = FileUtils.copy(downloadPath, galleryFile.getAbsolutePath());
        // The media-scanner broadcast makes the new file appear in the gallery; a failed copy only
        // shows a toast and leaves no file behind to scan.
        if (isCopySuccess) {
            // 4. 通知媒体库更新，让相册能立即显示图片
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + galleryFile.getAbsolutePath())));

            com.blankj.utilcode.util.ToastUtils.showLong("图片保存到相册成功");
        } else {
            com.blankj.utilcode.util.ToastUtils.showLong("图片保存到相册失败");
        }
    }

    /**
     * onGranted can report partial success; only all being true starts the download, and a partial
     * or denied result just shows a toast.
     */
    private void requestStoragePermissionAndSave(final String imageUrl) {
        XXPermissions.with(getContext())
                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                        if (all) {
                            // 权限已授予，执行下载和保存到相册操作
                            downloadImage(imageUrl);

                        } else {
                            com.blankj.utilcode.util.ToastUtils.showLong("文件管理权限未全部授予！功能可能无法正常使用！");
                        }
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean never) {
                        com.blankj.utilcode.util.ToastUtils.showLong("权限获取失败！");
                    }
                });
    }

    /**
     * Stores the page's callback id before sending the auth request, because the result arrives
     * later as a WeChatGetUserInfoEvent. If WeChat is not installed, only a toast is shown and
     * nothing is sent.
     */
    @Override
    public void wechatOpenInfo(String params) {
        this.wechatOpenParams = params;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!WXUtil.isWeixinAvilible(BrowserActivity.this)) {
                    com.blankj.utilcode.util.ToastUtils.showShort("您尚未安装微信，请先安装");
                    return;
                }
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "talkmed_wx_getinfo";
                SdkUtil.INSTANCE.getmIWXAPI().sendReq(req);
            }
        });

    }

    /**
     * Delivered on the posting thread, since no thread mode is given. The event's args are parsed
     * as JSON and wrapped as {status, data}, then sent to the page under the callback id saved by
     * wechatOpenInfo.
     */
    @Subscribe
    public void onMessageEvent(WeChatGetUserInfoEvent weChatGetUserInfoEvent) {

        boolean statuOk =weChatGetUserInfoEvent.isStatuOk();
        String infoBody = weChatGetUserInfoEvent.getArgs();
        JSONObject bodyData = JSON.parseObject(infoBody);
        JSONObject callInfo = new JSONObject();
        callInfo.put("status",statuOk);
        callInfo.put("data",bodyData);

        String tmpInfo = callInfo.toJSONString();


        browserView.loadUrl("javascript:TalkMedBridge.ResultCallBack('" + wechatOpenParams + "','"+tmpInfo+"')");

    }


    /**
     * Runs only when the page was opened with the beautiful flag. It appends a style element
     * holding the fixed CSS to head, falling back to the document element or body. API 19 and
     * later use evaluateJavascript; older versions load the same script as a javascript: URL. The
     * CSS is inserted into a JavaScript template literal, so it must not contain a backtick.
     */
    private void injectBeautifyCssIntoView(WebView view){
        if(!beautifulStyle) return;
        // 精简优雅的美化样式（可按需修改）
        String iosFeelCss = "        /* 核心：iOS同款字体平滑渲染，解决发虚、边缘模糊 */        * {            -webkit-font-smoothing: antialiased;            -moz-osx-font-smoothing: grayscale;            text-rendering: optimizeLegibility;        }        /* 【核心优化】iOS同款字体栈，优先调用系统原生字体 */        * {            font-family: -apple-system, BlinkMacSystemFont, 'SF Pro Text', 'SF Pro Display', 'PingFang SC', 'Helvetica Neue', 'Noto Sans CJK SC', 'Hiragino Sans GB', 'Microsoft YaHei', sans-serif !important;        }        /* 正文大小完全保留你原有的设置 */        body, p, div, li, td, th {            font-size: 15px !important;        }        /* 时间类字号，比正文小，保留之前的设置 */        .time {            font-size: 12px !important;        }    ";
        // 安卓全版本兼容注入主方法
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Android4.4+ 新方案
            view.evaluateJavascript(
                    "javascript:(function() {" +
                            "    var parent = document.head || document.getElementsByTagName('head')[0] || document.documentElement;" +
                            "    if(!parent) parent = document.body;" +
                            "    var style = document.createElement('style');" +
                            "    style.type = 'text/css';" +
                            "    var cssCode = `" + iosFeelCss + "`;" +
                            "    style.innerHTML = cssCode;" +
                            "    parent.appendChild(style);" +
                            "})()"
                    , null);
        } else {
            // 老版本 兜底方案
            view.loadUrl(
                    "javascript:(function() {" +
                            "    var parent = document.head || document.getElementsByTagName('head')[0] || document.documentElement;" +
                            "    if(!parent) parent = document.body;" +
                            "    var style = document.createElement('style');" +
                            "    style.type = 'text/css';" +
                            "    var cssCode = `" + iosFeelCss + "`;" +
                            "    style.innerHTML = cssCode;" +
                            "    parent.appendChild(style);" +
                            "})()"
            );
        }
    }

    /**
     * On the google channel sharing stays off until the um_privacy preference is true, and the
     * early return then leaves the icon and share fields unchanged. Otherwise it shows the right
     * icon and stores the module and id that getShareInfo sends.
     */
    public void setShareInfo(int shareCode, String shareModel, long timestamp){
        //Google渠道且未同意隐私政策时，不开启分享功能
        if(StringUtils.equals("google",AppConfig.getChannel())){
            if(!SPUtils.getInstance().getBoolean("um_privacy",false)){
                return;
            }
        }
        setRightIcon(shareCode);
        this.shareModel = shareModel;
        this.shareTimestamp = timestamp;
    }

}
