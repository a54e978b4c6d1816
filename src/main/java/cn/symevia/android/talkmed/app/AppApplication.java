/*
 * Runs the app's start-up when the process starts. It publishes itself in static fields for code
 * that has no Context, and marks its own lifecycle as resumed. It starts the key-value store, the
 * downloader and the activity tracker, and sets the refresh layouts' default header and footer. It
 * configures EasyHttp with the common server, adding the stored access token as a header when the
 * user is logged in. It then builds the H5 page links and asks the server for the user config. The
 * two static flags combine with ActivityManager to tell whether the app's UI is running.
 */
package cn.symevia.android.talkmed.app;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.liulishuo.filedownloader.FileDownloader;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;

import cn.symevia.android.talkmed.http.CommonServer;
import cn.symevia.android.talkmed.http.api.UserConfigApi;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.manager.ActivityManager;
import cn.symevia.android.talkmed.manager.UserInfoManager;
import cn.symevia.android.talkmed.manager.UserStatusManager;
import cn.symevia.android.talkmed.test.bean.Constant;
import okhttp3.OkHttpClient;

/**
 * The manifest's application: sets up the key-value store, the HTTP config, the activity
 * manager and the settings that come from the server. SDKs that need consent are started later
 * by util.SdkUtil.
 */
public final class AppApplication extends Application implements LifecycleOwner {

    /**
     * These four fields and lifecycleOwner all hold this same object. They are set first in
     * onCreate and are null before it.
     */
    public static AppApplication instance;
    public static AppApplication application;
    public static Context context;
    public static Context appContext;
    public static LifecycleOwner lifecycleOwner;

    private static boolean homeStarted;
    private static boolean mainActivityRunning;

    /**
     * Only ever set to RESUMED, so anything observing the application sees it as active.
     */
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

    @Override
    public void onCreate() {
        super.onCreate();
        instance = application = this;
        context = appContext = this;
        lifecycleOwner = this;
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        // blankj's utilcode starts itself from its manifest provider; this build merges no library manifest
        com.blankj.utilcode.util.Utils.init(this);
        // Must run before the stored token is read a few lines below.
        MMKV.initialize(this);
        FileDownloader.setup(this);
        ActivityManager.getInstance().init(this);
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((ctx, layout) -> new ClassicsHeader(ctx));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((ctx, layout) -> new ClassicsFooter(ctx));
        // The access token header has to be added before into() installs this configuration.
        EasyConfig config = EasyConfig.with(new OkHttpClient()).setServer(new CommonServer());
        if (UserStatusManager.INSTANCE.isLogged()) {
            config.addHeader("access_token", UserInfoManager.getMmkv().decodeString("user_access_token", ""));
        }
        config.into();
        // Runs after into(), because it sends a request through EasyHttp.
        initServerConfig();
    }

    /**
     * The H5 links and the update check follow the talkmed.server setting; the login AES key and
     * the one-tap login secret come from the user config.
     */
    private void initServerConfig() {
        // A JVM system property. When it is unset, the share base URL is used and UPDATE_URL keeps
        // its default.
        String server = System.getProperty("talkmed.server");
        // With a server S the prefix is S + "/h5/", so FORGET becomes S/h5/forget_password.
        String h5 = (server != null ? server : Constant.BASE_SHARE_URL) + "/h5/";
        Constant.FORGET = h5 + "forget_password";
        Constant.SET_PAY_PWD = h5 + "pay_password";
        Constant.FORGET_PAY_PWD = h5 + "forget_pay_password";
        Constant.CREDIT = h5 + "credit";
        Constant.MEETING_INSTALL = h5 + "meeting_install";
        // These two links keep a trailing slash, unlike the rest.
        Constant.LIVE_STREAMING = h5 + "live_streaming/";
        Constant.RECORDED_PODCASTS = h5 + "recorded_podcasts/";
        Constant.WALLET_RECHARGE = h5 + "wallet/recharge";
        Constant.WALLET_CASH = h5 + "wallet/cash";
        Constant.WALLET_BILL = h5 + "wallet/bill";
        Constant.CANCELLATION = h5 + "cancellation";
        Constant.SERVICE_TERMS_URL = h5 + "service_terms";
        Constant.PRIVACY_AGREEMENT_URL = h5 + "privacy";
        Constant.ABOUT = h5 + "about";
        if (server != null) {
            Constant.UPDATE_URL = server + "/prod-api/app-api/appstore/openapi/last-version";
        }
        // The callback is given no listener, so no screen hears of this request's start, end or
        // failure. On failure, both keys keep whatever they held.
        EasyHttp.get(this).api(new UserConfigApi()).request(new HttpCallback<HttpData<UserConfigApi.Bean>>(null) {
            @Override
            public void onSucceed(HttpData<UserConfigApi.Bean> data) {
                // Nothing is overwritten when the envelope or its data is missing.
                if (data != null && data.getData() != null) {
                    Constant.AES_LOGIN_KEY = data.getData().getAes_login_key();
                    Constant.ALISECRET = data.getData().getAli_secret();
                }
            }
        });
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public static Context getContext() {
        return context;
    }

    public static LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public static void setHomeStarted(boolean started) {
        homeStarted = started;
    }

    public static void setMainActivityRunning(boolean running) {
        mainActivityRunning = running;
    }

    public static boolean isMainActivityExist() {
        return mainActivityRunning;
    }

    /** True when a home screen was started and an activity of this app is still alive. */
    public static boolean isAppRunning() {
        // Needs one of the two flags to be set and ActivityManager to hold at least one live
        // activity.
        return (homeStarted || mainActivityRunning) && ActivityManager.getInstance().getTopActivity() != null;
    }
}
