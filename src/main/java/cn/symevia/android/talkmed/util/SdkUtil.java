/*
 * Starts the third-party SDKs at app start-up in a fixed order: Umeng, Bugly, the WeChat API, the
 * app's older SdkUtil, JPush and finally ARouter. The registered WeChat API object is kept in the
 * singleton for later calls, and if the stored consent flag is set, the JPush registration ID is
 * reported to the server.
 */
package cn.symevia.android.talkmed.util;

import cn.symevia.android.talkmed.app.AppApplication;
import cn.symevia.android.talkmed.http.api.UserDeviceApi;
import cn.symevia.android.talkmed.manager.UserInfoManager;
import cn.symevia.android.talkmed.other.AppConfig;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.umeng.UmengClient;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import okhttp3.Call;

public enum SdkUtil {
    INSTANCE;
    public static final String TAG = "SdkUtil";
    /**
     * Null until ininSdk runs; getmIWXAPI returns it as is.
     */
    private IWXAPI mIWXAPI;

    public void ininSdk() {

        // 注册友盟组件
        UmengClient.init(AppApplication.application, AppConfig.isLogEnable());
        // 初始化腾讯 Bugly
        CrashReport.initCrashReport(AppApplication.application, AppConfig.getBuglyId(), !AppConfig.isDebugMode());
        //注册微信SDK
        mIWXAPI = WXAPIFactory.createWXAPI(AppApplication.appContext, "WX_APP_ID_PLACEHOLDER", false);
        mIWXAPI.registerApp("WX_APP_ID_PLACEHOLDER");
        cn.symevia.android.talkmed.old.utils.SdkUtil.INSTANCE.ininSdk(AppApplication.application);
        //极光推送
        JPushInterface.setDebugMode(true);
        JPushInterface.init(AppApplication.appContext);
        // 用户同意协议后上报推送注册 ID
        if (UserInfoManager.getMmkv().decodeBool("user_consent_agreement",false)){
            EasyHttp.post(AppApplication.getLifecycleOwner())
                    .api(new UserDeviceApi().setDeviceNum(JPushInterface.getRegistrationID(AppApplication.appContext)))
                    .request(new HttpCallback<>(new OnHttpListener() {
                        @Override
                        public void onEnd(Call call) {

                        }

                        @Override
                        public void onSucceed(Object result) {
                        }

                        @Override
                        public void onFail(Exception e) {

                        }

                        @Override
                        public void onStart(Call call) {
                        }
                    }));
        }

        // ARouter's openLog and openDebug must be called before ARouter.init to take effect, which
        // is why init comes last; they run only when AppConfig.isDebugMode() is true.
        if (AppConfig.isDebugMode()) {
            // 打印日志
            ARouter.openLog();
            // 开启调试模式
            ARouter.openDebug();

        }
        ARouter.init(AppApplication.application);
    }

    public IWXAPI getmIWXAPI() {
        return mIWXAPI;
    }
}
