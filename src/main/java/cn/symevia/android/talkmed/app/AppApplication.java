package cn.symevia.android.talkmed.app;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.hjq.http.EasyConfig;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.mmkv.MMKV;

import cn.symevia.android.talkmed.http.CommonServer;
import cn.symevia.android.talkmed.manager.ActivityManager;
import cn.symevia.android.talkmed.manager.UserInfoManager;
import cn.symevia.android.talkmed.manager.UserStatusManager;
import okhttp3.OkHttpClient;

/**
 * The manifest's application: sets up the key-value store, the HTTP config and the activity
 * manager. SDKs that need consent are started later by util.SdkUtil.
 */
public final class AppApplication extends Application implements LifecycleOwner {

    public static AppApplication instance;
    public static AppApplication application;
    public static Context context;
    public static Context appContext;
    public static LifecycleOwner lifecycleOwner;

    private static boolean homeStarted;
    private static boolean mainActivityRunning;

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
        MMKV.initialize(this);
        FileDownloader.setup(this);
        ActivityManager.getInstance().init(this);
        EasyConfig config = EasyConfig.with(new OkHttpClient()).setServer(new CommonServer());
        if (UserStatusManager.INSTANCE.isLogged()) {
            config.addHeader("access_token", UserInfoManager.getMmkv().decodeString("user_access_token", ""));
        }
        config.into();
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
        return (homeStarted || mainActivityRunning) && ActivityManager.getInstance().getTopActivity() != null;
    }
}
