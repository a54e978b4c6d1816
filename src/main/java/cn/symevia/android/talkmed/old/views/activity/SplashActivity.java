/*
 * Runs the launch screen: when the network is up it asks the server for ad data, shows the opening
 * ad with a skip countdown, and then starts MainActivity, which may carry a deep-link URI. fetchAd
 * starts a 3-second fallback timer. A successful response leads to loadAdImage and then
 * showAdFile, and startAdCountdown swaps the fallback timer for the ad timer. The end of either
 * timer, the skip button or a tap on the ad calls enterMainActivity. Shown ads are then recorded
 * through recordAdShown. Deep links to live pages from another source may first clear the local
 * login and log in with the link's launch token. All of these paths share openBean, indexBean, the
 * two timers and the entered flag.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppApplication;
import cn.symevia.android.talkmed.old.model.bean.GetAdBean;
import cn.symevia.android.talkmed.old.model.bean.LoginBean;
import cn.symevia.android.talkmed.old.model.event.MessageEvent;
import cn.symevia.android.talkmed.old.utils.ActionUtil;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.test.ui.TLoginActivity;
import cn.symevia.android.talkmed.util.FileUtil;
import cn.symevia.android.talkmed.old.utils.NetworkUtils;
import cn.symevia.android.talkmed.old.utils.SystemUtil;
import com.blankj.utilcode.util.ToastUtils;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.AdPreferences;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.Iterator;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 启动页/开机广告页面
 */
public class SplashActivity extends Activity {


    @BindView(R.id.iv_ad)
    ImageView ivAd;
    @BindView(R.id.enter)
    TextView enter;
    @BindView(R.id.ll_ivad_wrap)
    FrameLayout llIvadWrap;
    @BindView(R.id.iv_logo_bottom)
    ImageView ivLogoBottom;
    @BindView(R.id.welcome_lay)
    FrameLayout welcomeLay;
    @BindView(R.id.ll_logo)
    LinearLayout llLogo;
    /**
     * Opening ad taken from the ad response; stays null until that request succeeds. It supplies
     * the image URL, the display time and the click target.
     */
    private GetAdBean.DataBean.OpenBean openBean;
    /**
     * Home-page ad from the same response, read later by recordAdShown and openAdActivity.
     */
    private GetAdBean.DataBean.IndexBean indexBean;
    /**
     * Timer that shows the skip countdown. It is created only once the ad bitmap is on screen.
     */
    private MyCountDownTimer adCountdownTimer;
    public static final String TAG = "SplashActivity";
    /**
     * Set by startTargetActivity right after the target is started. enterMainActivity returns
     * early once it is true, so a later timer, click or network callback does not start
     * MainActivity a second time.
     */
    private boolean entered;

    /**
     * Used when the server's timer value, converted to milliseconds, is zero or negative.
     */
    private long defaultShowTime = 1000;//如果服务器没有下发广告展示时间，默认展示的时间

    //splash的倒计时
    private MyCountDownTimer splashTimer;
    /**
     * Set when the ad request is sent. startAdCountdown subtracts it from the current time and
     * logs the result.
     */
    private long adRequestTime = 0;//记录请求广告的时间


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * 8.0以下版本强制冻结屏幕方向
         */
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Compared against the time of first window focus to log how long the screen took to
        // appear.
        createTime = System.currentTimeMillis();
        XLog.e(TAG, "onCreate");
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        // With no network the ad request is skipped. Passing false makes startTargetActivity wait
        // 500 ms before leaving.
        if (NetworkUtils.isNetworkAvailable()) {
            fetchAd();
        } else {
            enterMainActivity(false);
        }

    }

    private long createTime;

    /**
     * 加载图片
     */
    private void loadAdImage() {

        XLog.e(TAG, "外部存储上私有目录：" + getExternalFilesDir(null).getAbsolutePath());

        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // Without storage permissions the image is loaded straight from its URL by Glide instead
        // of being downloaded into the app's files directory.
        if (!EasyPermissions.hasPermissions(AppApplication.context, perms)) {
            XLog.e(TAG, "hasPermissions no,direct load");

            // Glide.with rejects a destroyed activity, so the load is skipped once this screen is
            // closing.
            if (isFinishing() || isDestroyed()) {
                return;
            }

            // The countdown starts only after the bitmap is set. If the load never succeeds, the
            // splash timer started in fetchAd is still running, and its finish moves on to
            // MainActivity.
            CustomTarget<Bitmap> target = new CustomTarget<Bitmap>() {

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                    ivAd.setImageBitmap(resource);
                    startAdCountdown();

                }


                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            };

            Glide.with(this)
                    .asBitmap()
                    .load(openBean.getUrl())
                    .into(target);

            return;
        }

        // Downloads the image with 1000 ms timeouts. A cached copy is used when present, and the
        // cache lifetime is 24 * 60 * 60 * 1000 = 86,400,000 ms, that is, one day.
        GetRequest<File> getRequest = (GetRequest<File>) (OkGo.<File>get(openBean.getUrl())
                .readTimeOut(1000).
                        writeTimeOut(1000).
                        connTimeOut(1000)
                .cacheMode(CacheMode.IF_NONE_CACHE_REQUEST) // 缓存模式，有缓存则使用缓存，否则请求网络
                .cacheTime(24 * 60 * 60 * 1000));
        // The file is written to the app-private external files directory under a name derived
        // from the ad URL.
        getRequest.execute(new FileCallback(getExternalFilesDir(null).getAbsolutePath(), FileUtil.getUrlFileName(openBean.getUrl())) {
            @Override
            public void onCacheSuccess(File file, Call call) {
                super.onCacheSuccess(file, call);
                XLog.e(TAG, "onCacheSuccess");
                showAdFile(file);
            }

            @Override
            public void onSuccess(File file, Call call, Response response) {
                XLog.e(TAG, "onSuccess：" + response + file.getPath());
                // Any status other than 200 skips the ad and goes straight to MainActivity.
                if (response.code() == 200) {
                    showAdFile(file);
                }
                // file 即为文件数据，文件保存在指定目录
                else {
                    enterMainActivity(true);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                XLog.e(TAG, "onError:" + e);
                enterMainActivity(true);
            }
        });
    }


    /**
     * 解绑设备
     */
    private void unbindDevice() {
        XLog.e(TAG, "getAccessToken:" + (TextUtils.isEmpty(PreferencesFactory.getsUserPreferences().getAccessToken()) ? "empty" : "***"));
        // Sends the current access token, platform and device id. The request is tagged with this
        // activity, so onStop cancels it. Its outcome is only logged.
        PostRequest<String> stringRequest = (PostRequest<String>) OkGo.<String>post(ApiUrl.DEVICEUNBIND).tag(this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("device_id", SystemUtil.getDeviceId());
        stringRequest.execute(new StringCallback() {

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                XLog.e(TAG, "DEVICEUNBIND onError:" + e);
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                XLog.e(TAG, "DEVICEUNBIND onSuccess:" + s);
            }
        });
    }

    /**
     * 进入主页面
     */
    private String uriType, uriId;
    /**
     * Read from the deep link and later sent by launchLogin.
     */
    private String launchToken;
    private String tokenExpire;

    /**
     * Builds the MainActivity intent and inspects any deep-link URI on the launch intent. The
     * result is one of four: finish without starting anything, hand off to a login flow, route the
     * link into an existing MainActivity, or start MainActivity. isStart is passed to
     * startTargetActivity, where true starts it at once and false waits 500 ms.
     */
    private void enterMainActivity(boolean isStart) {
        XLog.e(TAG, "enterMainActivity");
        if (entered) {
            return;
        }

        Intent intent = new Intent(this, MainActivity.class);
        Uri uri = getIntent().getData();
        if (uri != null) {
            uriType = uri.getQueryParameter("type");
            uriId = uri.getQueryParameter("id");
            String source = uri.getQueryParameter("source");
            launchToken = uri.getQueryParameter("launch_token");
            tokenExpire = uri.getQueryParameter("token_expire");
            String uasID = uri.getQueryParameter("uasid");
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            Iterator<String> it = queryParameterNames.iterator();
            while (it.hasNext()) {
                String next = it.next();
                String entry = next + "name:" + uri.getQueryParameter(next);
            }
            XLog.e(TAG, "mUriType:" + uriType + "  mUriId:" + uriId);

            // A link missing type or id shows a toast. If MainActivity already exists, this screen
            // just closes; otherwise it falls through and starts MainActivity without the URI.
            if (TextUtils.isEmpty(uriType) || TextUtils.isEmpty(uriId)) {//如果是传来的非法的路径，关闭拉起，回复到回启动
                ToastUtils.showShort("网页链接有误！");
                if (AppApplication.isMainActivityExist()) {
                    finish();
                    return;
                }
            } else if (!TextUtils.isEmpty(uriType) && !TextUtils.isEmpty(source)) {

                JSONObject message = new JSONObject();
                message.put("model", uriType);
                message.put("id", uriId);
                // Attaching the URI lets MainActivity act on the link after it starts.
                intent.setData(uri);
                // 如果是 内容页面，执行拉起一体化登录逻辑，如果不是，直接进主页面
                if (!source.equals("talkmed") && uriType.equals("live")) {//直播页面且来源不是本应用：用户未登录，直接登录；已登录但用户 id 不相等，解绑设备后再自动登录。
                    if (TextUtils.isEmpty(PreferencesFactory.getsUserPreferences().getUserId())) {//当前未登录，直接执行登录操作进行拉起
                        launchLogin(intent);
                        return;
                    } else {
                        XLog.e(TAG, "uasid:" + uasID + "  UserId:" + PreferencesFactory.getsUserPreferences().getUserId());

                        //已经登录了，uasid==登录用户的id,直接进入。否则，先解绑设备，然后自动登录、进入。
                        if (!TextUtils.isEmpty(uasID) && !uasID.equals(PreferencesFactory.getsUserPreferences().getUserId())) {
                            logoutAndLaunchLogin(intent);
                            return;
                        }
                    }
                }

            } else {
                JSONObject message = new JSONObject();
                message.put("model", uriType);
                message.put("id", uriId);
                if (AppApplication.isMainActivityExist()) {
                    XLog.e(TAG, "MainActivityExist");
                    ActionUtil.analysisAction(this, message);
                    finish();
                    return;
                } else {
                    XLog.e(TAG, "MainActivity not Exist");
                    intent.setData(uri);
                }
            }
        }

        // Reached for launches without a URI, for bad links when no MainActivity exists, and for
        // links that need no login.
        startTargetActivity(isStart, intent);
    }

    private void fetchAd() {

        // Started before the request so that a stalled request or image load still ends in
        // MainActivity after 3 seconds.
        startSplashTimer();

        adRequestTime = System.currentTimeMillis();

        // Ad request with 1000 ms timeouts, tagged so onStop can cancel it.
        GetRequest<String> stringRequest = (GetRequest<String>) OkGo.<String>get(ApiUrl.GETAD_V2).tag(this)
                .readTimeOut(1000).
                        writeTimeOut(1000).
                        connTimeOut(1000);
        stringRequest.execute(new StringCallback() {


            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                XLog.e(TAG, "GETAD:" + e);

                enterMainActivity(true);
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                XLog.e(TAG, "GETAD:" + s);

                GetAdBean getAdBean = JSON.parseObject(s, GetAdBean.class);
                // Only a body code of 200 is used. Any other code skips the ad.
                if (getAdBean.getCode() == 200) {
                    openBean = getAdBean.getData().getOpen();
                    indexBean = getAdBean.getData().getIndex();

                    if (openBean == null || TextUtils.isEmpty(openBean.getUrl())) {
                        enterMainActivity(true);
                    } else {
                        // Hides the logo block before the ad image is loaded.
                        llLogo.setVisibility(View.GONE);
                        loadAdImage();
                    }
                } else {
                    enterMainActivity(true);
                }
            }
        });
    }

    @OnClick({R.id.iv_ad, R.id.enter})
    public void onViewClicked(View view) {
        // Both timers are stopped first so that neither onFinish runs during the navigation below.
        if (adCountdownTimer != null) {
            adCountdownTimer.cancel();
        }

        if (splashTimer != null) {
            splashTimer.cancel();
        }

        switch (view.getId()) {
            case R.id.iv_ad:
                // Without an opening ad or an ad model the tap is ignored.
                if (openBean == null) {//如果当前没有获取到开机广告，直接返回
                    return;
                }
                if (TextUtils.isEmpty(openBean.getAd_model())) {
                    return;
                }

                // MainActivity is started before the ad's action is dispatched, so the ad target
                // is launched after it.
                enterMainActivity(true);
                JSONObject messageIndex = new JSONObject();
                messageIndex.put("model", openBean.getAd_model());
                messageIndex.put("id", openBean.getValue());

                JSONObject data = new JSONObject();
                data.put("path", openBean.getValue());
                messageIndex.put("data", data);

                ActionUtil.analysisActionForAd(this, messageIndex);

                finish();

                recordAdShown();//每次显示了才记录

                break;

            case R.id.enter://点击跳过了，也等于显示了
                enterMainActivity(true);
                recordAdShown();
                break;


        }


    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Any loss of focus, including the moment the next activity appears, stops both timers and
        // closes this screen.
        if (hasFocus) {
            XLog.e(TAG, "onWindowFocusChanged:" + (System.currentTimeMillis() - createTime));
        } else {
            if (adCountdownTimer != null) adCountdownTimer.cancel();
            if (splashTimer != null) splashTimer.cancel();
            finish();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the requests tagged with this activity: the ad data request, the unbind request
        // and the launch login.
        OkGo.getInstance().cancelTag(this);

        if (adCountdownTimer != null) {
            adCountdownTimer.cancel();
        }
        if (splashTimer != null) {
            splashTimer.cancel();
        }
    }

    /**
     * 一体化登录
     *
     * @param intent
     */
    private void launchLogin(Intent intent) {
        // Only whether a token is present is logged, never the token itself.
        XLog.e(TAG, "launchtoken:" + (TextUtils.isEmpty(launchToken) ? "empty" : "***"));
        XLog.e(TAG, "token_expire:" + tokenExpire);
        // The server base comes from the talkmed.server system property, with a built-in default.
        // The body carries the launch token, the platform, the expiry and an app version.
        PostRequest<String> stringRequest = (PostRequest<String>) OkGo.<String>post(System.getProperty("talkmed.server", "https://api.sample-host.example") + "/desktop/v1/launchlogin").tag(this)
                .params("launch_token", launchToken)
                .params("platform", "android")
                .params("token_expire", tokenExpire)
                .params("appversion", "5.6.4");
        stringRequest.execute(new StringCallback() {

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                XLog.e(TAG, "LUNCHLOGOIN onError:" + e);
                // A network failure still moves on to the target intent without a login.
                startTargetActivity(true, intent);
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                XLog.e(TAG, "LUNCHLOGOIN onSuccess:" + s);

                LoginBean loginBean = JSON.parseObject(s, LoginBean.class);
                // A non-200 code opens the login screen with empty arguments and shows the
                // server's error text. This screen is not finished on this path.
                if (loginBean.getCode() != 200) {
                    TLoginActivity.start(SplashActivity.this, "", "", false);
                    ToastUtils.showLong(loginBean.getError_msg());
                    return;
                }
                //保存用户信息
                JSONObject userJson = JSON.parseObject(s).getJSONObject("data");
                PreferencesFactory.getsUserPreferences().saveUserInfo(userJson);
                EventBus.getDefault().post(new MessageEvent("login_in"));
                startTargetActivity(true, intent);
            }
        });
    }

    /**
     * id不对的时候，先解绑，然后自动登录，最后进入主页面
     */
    private void logoutAndLaunchLogin(Intent intent) {
        // unbindDevice reads the access token while building its request, which happens before
        // removeUserInfo clears it. The unbind therefore still sends the old user's token.
        unbindDevice();
        //清除登录信息
        PreferencesFactory.getsUserPreferences().removeUserInfo();
        // Tells subscribers the previous user is logged out before the new login starts.
        EventBus.getDefault().post(new MessageEvent("login_out"));
        launchLogin(intent);
    }

    /**
     * 记录首页广告并按需打开广告页面
     */
    private void recordAdShown() {
        // Decides whether to open the home-page ad after the opening ad has been shown or skipped.
        // A repeat value of 0 means show-once: the ad opens only when its id differs from the
        // stored id, and the id is stored afterwards. For example, with stored id 7 and ad id 9,
        // the ad opens and 9 is stored; a later launch with id 9 does not open it. Any other
        // repeat value opens it every time.
        AdPreferences adPreferences = PreferencesFactory.getsAdPreferences();

        if (indexBean == null || TextUtils.isEmpty(indexBean.getUrl())) {//如果当前没有获取到首页广告，直接返回
            return;
        }
        //如果只展示一次，那么首页广告的id已经被记录了
        if (indexBean.getRepeat() == 0) {//广告只显示一次
            int id = indexBean.getId();
            String record = id + "_____" + adPreferences.getAdvertisingId();
            //保存广告id
            if (id != adPreferences.getAdvertisingId()) {
                openAdActivity();
            }
            adPreferences.putAdvertisingId(id);
        } else { //repeat不等于0
            openAdActivity();
        }
    }


    /**
     * 图片展示
     *
     * @param file
     */

    private void showAdFile(File file) {
        // The loaded file may arrive after this screen has started closing, and Glide cannot load
        // into a destroyed activity.
        if (isFinishing() || isDestroyed()) {
            XLog.e(TAG, "showFile,isFinishing() || isDestroyed(),return");
            return;
        }

        // Same display step as the direct-load path: set the bitmap, then start the ad countdown.
        CustomTarget<Bitmap> target = new CustomTarget<Bitmap>() {

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                XLog.e(TAG, "onResourceReady");

                ivAd.setImageBitmap(resource);
                startAdCountdown();

            }


            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        };

        Glide.with(this)
                .asBitmap()
                .load(file)
                .into(target);
    }

    /**
     * 打开广告页面
     */
    private void openAdActivity() {
        //延时启动广告跳转页面
        new Handler().postDelayed(new Runnable() {
            // Runs 1200 ms later, after MainActivity has been started. It reads indexBean at that
            // moment to pass the ad URL, model and value to AdActivity.
            @Override
            public void run() {
                Intent adIntent = new Intent(SplashActivity.this, AdActivity.class);
                adIntent.putExtra("url", indexBean.getUrl());
                adIntent.putExtra("model", indexBean.getAd_model());
                adIntent.putExtra("value", indexBean.getValue());
                startActivity(adIntent);
            }
        }, 1200);


    }

    /**
     * 启动界面
     *
     * @param intent
     */
    private void startTargetActivity(boolean immediate, Intent intent) {
        // entered is set right after the start, in both the immediate and the delayed branch, to
        // block repeat launches.
        if (immediate) {
            startActivity(intent);
            entered = true;
            finish();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(intent);
                    entered = true;
                    finish();
                }
            }, 500);

        }
    }

    /**
     * 启动拉起splash的倒计时
     */
    private void startSplashTimer() {

        // A 3000 ms timer ticking every 1000 ms that shows no skip text. Its finish enters
        // MainActivity, which makes it the fallback when no ad is shown.
        splashTimer = new MyCountDownTimer(3 * 1000, 1 * 1000, false);
        splashTimer.start();

    }

    /**
     * 启动广告逻辑倒计时
     */

    private void startAdCountdown() {
        // Stops the fallback so it cannot cut the ad short.
        if (splashTimer != null) {
            splashTimer.cancel();
        }

        llIvadWrap.setVisibility(View.VISIBLE);
        enter.setVisibility(View.VISIBLE);

        long netTimeOut = System.currentTimeMillis() - adRequestTime;
        // The server timer is in seconds. For example, 5 gives 5000 ms, and 0 falls back to the
        // default of 1000 ms.
        long realAdShowTime = openBean.getTimer() * 1000;

        XLog.e(TAG, "netTimeOut:" + netTimeOut);
        XLog.e(TAG, "realAdShowTime:" + realAdShowTime);

        if (realAdShowTime <= 0) {
            realAdShowTime = defaultShowTime;
        }

        // Ticks once a second and updates the skip button text.
        adCountdownTimer = new MyCountDownTimer(realAdShowTime, 1000, true);
        adCountdownTimer.start();

    }

    /**
     * Countdown shared by the splash fallback and the ad display. Both instances enter
     * MainActivity and record the shown ad when they finish.
     */
    public class MyCountDownTimer extends CountDownTimer {

        /**
         * True only for the ad timer. It controls whether the skip button text changes.
         */
        private boolean showSkipText;

        public MyCountDownTimer(long millisInFuture, long countDownInterval, boolean showSkipText) {
            super(millisInFuture, countDownInterval);
            this.showSkipText = showSkipText;
        }

        @Override
        public void onFinish() {
            if (showSkipText) {
                enter.setText("正在跳转...");
            }
            enterMainActivity(true);
            recordAdShown();//正常结束倒计时也记录
            // Cancels the timer after the move to MainActivity has been started.
            cancel();

        }


        @Override
        public void onTick(long millisUntilFinished) {
            if (showSkipText) {
                // Integer division truncates. For example, 4,980 ms remaining shows 4.
                enter.setText("跳过(" + (millisUntilFinished / 1000) + ")");
            }
        }
    }


}
