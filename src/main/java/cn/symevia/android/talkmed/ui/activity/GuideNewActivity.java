/*
 * Runs the launch splash screen: it asks the server for an ad, shows it as an image with a
 * per-second skip countdown or as a video, and then decides where the user goes. Whether the ad
 * ends, is skipped or the ad request fails, the flow goes through clearLunchLoginState and then
 * handleLaunchUri. handleLaunchUri either acts on the query parameters of the launching Uri
 * (launch-token login, account switch, ad action) or, with no Uri, checks token expiry 500 ms
 * later. Every logged-in path ends in checkUserRole, then checkDepartment, which starts
 * HomeActivity or the passed Intent and finishes. The countdown shares adDuration, elapsedMillis,
 * paused and handler with the lifecycle methods, and adType decides whether onPause and onStop
 * touch the video.
 */
package cn.symevia.android.talkmed.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.app.AppApplication;
import cn.symevia.android.talkmed.http.api.BaseAction;
import cn.symevia.android.talkmed.http.api.CheckPayPwdApi;
import cn.symevia.android.talkmed.http.api.DepartmentCheckApi;
import cn.symevia.android.talkmed.http.api.LoginApi;
import cn.symevia.android.talkmed.http.api.LunchLoginApi;
import cn.symevia.android.talkmed.http.api.PersonalInfoApi;
import cn.symevia.android.talkmed.http.api.RefreshTokenApi;
import cn.symevia.android.talkmed.http.api.UserAdApi;
import cn.symevia.android.talkmed.http.api.UserWalletInfoApi;
import cn.symevia.android.talkmed.http.glide.GlideApp;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.manager.ActivityManager;
import cn.symevia.android.talkmed.manager.UserInfoManager;
import cn.symevia.android.talkmed.manager.UserStatusManager;
import cn.symevia.android.talkmed.old.model.bean.LoginBean;
import cn.symevia.android.talkmed.old.model.event.MessageEvent;
import com.blankj.utilcode.util.ToastUtils;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.test.ui.TLoginActivity;
import cn.symevia.android.talkmed.util.ActionUtil;
import cn.symevia.android.talkmed.util.OldUtils;
import cn.symevia.android.talkmed.widget.SampleCoverVideo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.action.ClickAction;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.body.JsonBody;
import com.hjq.http.listener.HttpCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 *    desc   : 启动引导页，展示广告并处理启动链接与登录跳转
 */
public class GuideNewActivity extends AppActivity implements ClickAction {
    public static final String TAG_NAME = "LunchActivity";

    public TextView skipView;
    public TextView textView;
    public ImageView adImage; // 广告图片视图
    public SampleCoverVideo videoPlayer; // 广告视频视图
    public VideoView videoView;
    public RelativeLayout bgLayout; // 背景布局
    public long createdTime;

    /**
     * Callback handed to PersonalizedSectionActivity and PersonalizedSectionActivity2 so routing
     * can continue once the user finishes a selection there; onCancel has an empty default, so
     * implementers only need onRegistered.
     */
    public interface OnRegisterListener {
        void onRegistered(); // 注册成功回调方法

        default void onCancel(){ // 取消回调方法（可选实现）
        }
    }
    public int roleType;
    public String adUrl; // 广告链接
    /**
     * Only the values 1 and 2 are acted on in loadAdConfig; any other value shows neither view and
     * starts no countdown.
     */
    public int adType; // 广告类型（1=图片，2=视频）
    public BaseAction adAction; // 广告媒体的点击事件内容
    public int videoPosition; // 视频播放的位置
    /**
     * Set in loadAdConfig as the server duration in seconds times 1000, and replaced by 3000 when
     * that product is zero or negative.
     */
    public int adDuration; // 广告展示时长（毫秒）

    // 倒计时任务：控制广告展示时间与结束跳转
    public Runnable countdownTask = new Runnable() {
        // 更新跳过按钮的文字状态
        private void updateSkipText() {
            // Integer division gives the whole seconds left plus one. For example, with adDuration
            // 5000, the first tick has elapsedMillis 1000 and shows 4000/1000+1 = 5; the tick at
            // 4000 shows 2, and the tick at 5000 shows 1 just before navigation.
            skipView.setText(String.valueOf((adDuration - elapsedMillis)/1000+1) + " 跳过");

            // The label is made visible on the first tick only; later ticks find it already
            // visible and only change the text.
            if(skipView.getVisibility() == View.GONE) {
                skipView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void run() {
            // While paused is true the task keeps rescheduling itself every second without adding
            // time, so the ad clock freezes while the page is not visible and resumes where it
            // stopped.
            if (!paused) {
                elapsedMillis += 1000;
            }

            // The handler is bound to the main looper, so this already runs on the UI thread and
            // runOnUiThread executes the update immediately.
            runOnUiThread(() -> updateSkipText());

            // The task reposts itself until elapsed time reaches adDuration; after that it is not
            // posted again.
            if (elapsedMillis < adDuration) {
                handler.postDelayed(this, 1000); // 1秒更新一次
            } else {
                // 仅当本页面仍在栈顶时才继续跳转
                if ("cn.symevia.android.talkmed.ui.activity.GuideNewActivity".contains(ActivityManager.getInstance().getTopActivity().getLocalClassName())){
                    clearLunchLoginState();
                    handleLaunchUri();
                }
                // 倒计时结束，不再递归
            }
        }
    };

    /**
     * Created by the field initializer during construction, so it uses the looper of the main
     * thread; countdownTask reads this field only when it runs, so the declaration order above
     * does not matter.
     */
    public Handler handler = new Handler();
    public boolean paused = false; // 是否暂停（用于页面不可见时暂停倒计时）
    public long elapsedMillis = 0; // 已运行时间（毫秒）

    /**
     * Target of the method reference that handleLaunchUri posts with a 500 ms delay when there is
     * no launch Uri.
     */
    private void delayedCheckLogin() {
        // 执行检查逻辑
        checkLoginStatus();
    }

    /**
     * 检查登录状态并处理跳转
     */
    public final void checkLoginStatus() {
        // 检查用户是否已登录
        if (UserStatusManager.INSTANCE.isLogged()) {
            // Divided to seconds because the stored expiry values are compared with it by plain
            // subtraction.
            long currentTime = System.currentTimeMillis() / 1000;
            // MMKV's decodeLong returns 0 for a missing key, which makes the difference negative
            // and sends the flow to the refresh branch. For example, an access token expiring 1000
            // s from now gives 1000 < 1800 and is refreshed if the refresh token expiry is still
            // in the future.
            long accessTokenExpire = UserInfoManager.getMmkv().decodeLong("user_access_token_expire");
            long refreshTokenExpire = UserInfoManager.getMmkv().decodeLong("user_refresh_token_expire");

            // 如果当前时间距离access_token过期时间少于30分钟，则尝试刷新 token
            if ((accessTokenExpire - currentTime) < 1800) {
                // 判断refresh_token是否过期
                if ((refreshTokenExpire - currentTime) > 0) {
                    // 刷新
                    refreshToken();
                    // Returns because the refreshToken callbacks carry the flow on, either to
                    // checkUserRole(null) or to HomeActivity.
                    return;
                }

                // 如果refresh_token过期，则标记登录过期
                UserStatusManager.INSTANCE.setLoginStatus(UserStatusManager.LoginStatus.LOGIN_EXPIRED);
                // With both tokens effectively expired, the user lands on the home page with the
                // status marked expired instead of being logged out.
                HomeActivity.start(getContext());
                finish();
                return;
            }

            // 刷新用户信息
            loadPersonalInfo(true, null);
            // 检查用户角色
            checkUserRole(null);
        } else {
            // 跳转首页
            HomeActivity.start(getContext());
            // Without a login, no role, department or token handling runs; this screen just hands
            // over to the home page.
            finish();
        }
    }

    /**
     * 检查用户角色
     */
    public final void checkUserRole(Intent intent) {
        // 检查用户是否已登录
        if (UserStatusManager.INSTANCE.isLogged()) {
            // 获取本地存储的角色类型
            roleType = UserInfoManager.getMmkv().getInt("role_type", 0);
            // 检查是否需要身份选择
            if (roleType == 0) {
                // 跳转到医生或者患者选择页面
                PersonalizedSectionActivity.start(this, true, new OnRegisterListener() {
                    // Runs after the user picks a role on the selection page; it continues with
                    // the same Intent this method received, so a launch-link target survives the
                    // detour.
                    @Override
                    public void onRegistered() {
                        // 注册完成回调
                        checkDepartment(intent);
                        // 加载钱包信息
                        loadWalletInfo();
                    }

                    // Cancelling the role selection starts no navigation from here.
                    @Override
                    public void onCancel() {

                    }
                });
            } else {
                // 检查是否需要科室选择
                checkDepartment(intent);
                // 加载钱包信息
                loadWalletInfo();
            }
        } else {
            // 跳转首页
            HomeActivity.start(getContext());
            // Reached when the login status changed before this call, for example after a failed
            // launch-token login that still routed here.
            finish();
        }
    }

    /**
     * 清除登录状态
     */
    public final void clearLunchLoginState() {
        // 清除登录状态
        boolean from = UserInfoManager.getMmkv().decodeBool("user_lunch_from", false);
        // The flag is written true in loadPersonalInfo after a launch-token login. When it is set,
        // the status is reset to NO_LOGIN before each routing step that follows the ad; the stored
        // flag itself is left as it is.
        if (from) {
            // Changing only the status leaves the stored tokens and user data in place.
            UserStatusManager.INSTANCE.setLoginStatus(UserStatusManager.LoginStatus.NO_LOGIN);
        }
    }

    /**
     * 禁用返回键
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * 拦截启动模式导致的重复启动
     */
    @Override
    public void initActivity() {
        // 如果不是根Activity，则拦截该启动
        if (!isTaskRoot()) {
            // A launcher MAIN intent arriving at an activity that is not the task root means the
            // app already has a task in the foreground stack.
            Intent intent = getIntent();
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                    Intent.ACTION_MAIN.equals(intent.getAction())) {
                // The return skips super.initActivity, so the base setup never runs for this
                // duplicate instance.
                finish();
                return;
            }
        }

        // Normal path: the base class performs its setup, which in turn is expected to call
        // initView and initData.
        super.initActivity();
    }

    /**
     * 页面创建时调用
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Adds nothing to the base onCreate; the screen setup is done through the initView and
        // initData overrides.
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化界面控件和监听器
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initView() {
        // Both the SampleCoverVideo and the VideoView are bound and clickable, but playAdVideo
        // only ever plays through videoView.
        skipView = findViewById(R.id.tv_time);
        adImage = findViewById(R.id.iv_ad);
        videoPlayer = findViewById(R.id.mPlayer);
        videoView = findViewById(R.id.mVideoView);
        bgLayout = findViewById(R.id.rl_bg);

        // 设置点击事件监听器
        setOnClickListener(adImage, videoPlayer, videoView, skipView);
    }

    /**
     * 加载数据和初始化操作
     */
    @Override
    public void initData() {
        // Marks that the first launch has happened, before the ad request starts.
        UserInfoManager.getMmkv().encode("user_first_lunch", false);
        // 获取广告配置
        loadAdConfig();
    }

    /**
     * 显示图片广告，并设置定时跳转
     */
    public final void showAdImage() {
        // 显示广告图片视图
        adImage.setVisibility(View.VISIBLE);
        // 使用Glide加载图片
        GlideApp.with(getContext())
                .load(adUrl) // 使用动态URL
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // The background layout stays visible until the image is actually ready,
                        // so a slow load shows the plain background rather than an empty image.
                        adImage.setImageDrawable(resource);
                        bgLayout.setVisibility(View.GONE);
                        // loadAdConfig forces adDuration to at least 3000 before this runs, so the
                        // countdown branch is the one taken from there.
                        if (adDuration > 0) {
                            startCountdown();
                        } else {
                            clearLunchLoginState();
                            handleLaunchUri();
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // 加载清除时的回调
                    }
                });
    }

    /**
     * 播放视频广告，并设置播放完成跳转
     */
    public final void playAdVideo() {
        // Video ads use no countdown; navigation waits for playback to complete or for the skip
        // button.
        bgLayout.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        videoView.setVideoPath(adUrl);
        videoView.start();
        // Unlike the image ad, the skip label shows no remaining seconds.
        skipView.setText("跳过");
        skipView.setVisibility(View.VISIBLE);

        // Completion runs the same two-step hand-off as the end of the countdown.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                clearLunchLoginState();
                handleLaunchUri();
            }
        });
    }

    /**
     * 开始倒计时，控制广告展示时间和跳转
     * 每秒更新广告剩余时间
     */
    public final void startCountdown() {
        // 一秒后启动倒计时任务
        handler.postDelayed(countdownTask, 1000);
    }

    /**
     * 处理点击事件，支持点击广告或跳过按钮后跳转
     */
    @Override
    public void onClick(View v) {
        // The base handler runs first; the ad and skip branches below then take over.
        super.onClick(v);

        // Any of the three ad views counts as an ad click, including the bound but unused
        // SampleCoverVideo.
        if (v == adImage || v == videoPlayer || v == videoView) {
            // 如果点击的是广告图片或视频，执行广告的点击动作
            finish();
            // The activity finishes before the ad action starts, so leaving the ad page never
            // returns to the splash; the countdown stays queued until onDestroy clears the
            // handler.
            ActionUtil.startAction(getContext(), adAction);
            return;
        }

        // Skipping must stop both triggers, because the countdown end and the video completion
        // each call handleLaunchUri on their own.
        if (v == skipView) {
            // 停止倒计时与视频完成回调，避免重复跳转
            handler.removeCallbacks(countdownTask);
            // The null check matters only before initView has run; after that the VideoView is
            // always bound.
            if (videoView != null) {
                videoView.setOnCompletionListener(null);
            }
            // Skip follows the same clear-then-route order as the countdown and completion paths.
            clearLunchLoginState();
            // 如果点击的是跳过按钮，直接跳转
            handleLaunchUri();
        }
    }

    /**
     * removeCallbacksAndMessages(null) drops everything still queued on this handler, including a
     * pending countdownTask tick.
     */
    @Override
    @Deprecated
    public void onDestroy() {
        super.onDestroy();
        // 在页面销毁时移除倒计时任务
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    // 在页面不可见时暂停倒计时
    @Override
    public void onPause() {
        super.onPause();
        // Stops the countdown from advancing while the page is not visible; the task itself keeps
        // ticking.
        paused = true;
        // 如果是视频，记录播放的位置
        if (adType == 2 && videoView != null) {
            // The playback position is saved in videoPosition before the video is paused.
            videoPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    // 在页面可见时恢复倒计时
    @Override
    public void onResume() {
        super.onResume();
        // Lets the next countdown tick add time again.
        paused = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // 停止视频播放
        if (adType == 2 && videoView != null) {
            // stopPlayback releases the media player, which goes beyond the pause done in onPause.
            videoView.stopPlayback();
        }
    }

    /**
     * 切换用户账号：先登出，再使用launch_token登录并继续执行跳转逻辑
     */
    public final void logoutAndLoginWithToken(Intent intent, String launchToken, String tokenExpire) {
        // 切换账号
        OldUtils.INSTANCE.toLogOut();
        // 设置未登录状态
        UserStatusManager.INSTANCE.setLoginStatus(UserStatusManager.LoginStatus.NO_LOGIN);
        // 使用launch_token登录
        loginWithLaunchToken(intent, launchToken, tokenExpire);
    }

    /**
     * 使用launch_token登录
     */
    public final void loginWithLaunchToken(Intent intent, String launchToken, String tokenExpire) {
        // The same token and expiry are also passed to the LunchLoginApi setters; the map adds the
        // fixed platform and appversion fields.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("launch_token",launchToken);
        params.put("platform", "android");
        params.put("token_expire", tokenExpire);
        params.put("appversion", "5.6.4");

        // Gson serializes the map into the raw JSON sent through JsonBody.
        String json = new Gson().toJson(params);

        // The request is tied to this activity and reports through the HttpCallback below.
        EasyHttp.post(this)
                .api(new LunchLoginApi()
                        .setLaunchToken(launchToken)
                        .setTokenExpire(tokenExpire))
                .body(new JsonBody(json))
                .request(new HttpCallback<LoginBean>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Any network or parse failure still lets the user in: the home Intent,
                        // with the launch Uri attached by the caller, starts at once and this page
                        // finishes.
                        startNextScreen(true, intent);
                    }

                    @Override
                    public void onSucceed(LoginBean result) {
                        super.onSucceed(result);
                        // Only a body code of 200 counts as success; any other code sends the user
                        // to the login page with the server's error message.
                        if (result.getCode() == 200) {
                            // The typed result is converted back to JSON with Gson and re-parsed
                            // with fastjson, so the raw data object can be handed to saveUserInfo.
                            JSONObject dataObject = JSON.parseObject(new Gson().toJson(result)).getJSONObject("data");
                            // 保存user_access_Token
                            UserInfoManager.getMmkv().encode("user_access_token", result.getData().getUser_access_token());
                            // 传入请求头
                            EasyConfig.getInstance()
                                    .addHeader("access_token", UserInfoManager.getMmkv().decodeString("user_access_token"));

                            // 修改登录状态为已登录
                            UserStatusManager.INSTANCE.setLoginStatus(UserStatusManager.LoginStatus.LOGGED);
                            // 保存用户信息
                            PreferencesFactory.getsUserPreferences().saveUserInfo(dataObject);
                            // 刷新用户个人信息
                            loadPersonalInfo(false, intent);
                        } else {
                            // 跳转登录页
                            TLoginActivity.start(getContext(), "", "", false);
                            // Runs right after the login page is started, so the following toast
                            // is shown over the new screen.
                            ActivityManager.getInstance().finishAllActivities(TLoginActivity.class, HomeActivity.class);
                            // 提示登录错误
                            toast(result.getError_msg());
                        }
                    }
                });
    }

    /**
     * 获取钱包信息及可用余额
     */
    public final void loadWalletInfo() {
        // Fire-and-forget: only user_balance is stored, and no navigation waits for this request.
        EasyHttp.get(this)
                .api(new UserWalletInfoApi())
                .request(new HttpCallback<HttpData<UserWalletInfoApi.Bean>>(this) {
                    // The empty onStart and onEnd skip the base HttpCallback behavior, because
                    // they do not call super.
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData<UserWalletInfoApi.Bean> result) {
                        // 获取对象
                        UserWalletInfoApi.Bean bean = result.getData();
                        // A response without data leaves the stored balance unchanged.
                        if (bean == null) {
                            return;
                        }
                        // 保存可用余额
                        UserInfoManager.getMmkv().encode("user_balance", bean.getAvailable().doubleValue());
                    }
                });
    }

    @Override
    public int getLayoutId() {
        // Layout that must contain tv_time, iv_ad, mPlayer, mVideoView and rl_bg for initView.
        return R.layout.guide_new_activity;
    }

    /**
     * 获取用户个人信息
     */
    public final void loadPersonalInfo(boolean isToList, Intent intent) {
        // With a null Intent (token-refresh paths) it only saves the data; with an Intent
        // (launch-token login) it also broadcasts login events and continues routing through
        // checkUserRole.
        EasyHttp.get(this)
                .api(new PersonalInfoApi())
                .request(new HttpCallback<HttpData<LoginApi.UserInfo>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        // 请求失败跳转首页
                        finish();
                        // A failed profile load abandons role and department checks and goes
                        // straight to the home page.
                        HomeActivity.start(getContext());
                    }

                    @Override
                    public void onSucceed(HttpData<LoginApi.UserInfo> result) {
                        // 取出Bean
                        LoginApi.UserInfo bean = result.getData();

                        // 保存数据
                        UserInfoManager.saveUserInfo(bean);
                        // 保存支付密码
                        checkPayPassword();

                        // 判断Intent是否存在
                        if (intent != null) {
                            // Two login events are posted so that subscribers listening on either
                            // message name learn of the new session.
                            EventBus.getDefault().post(new MessageEvent("msg_login"));
                            EventBus.getDefault().post(new MessageEvent("login_in"));
                            // 已冷启动登录
                            UserInfoManager.getMmkv().encode("user_lunch_from", true);

                            // 检查用户角色
                            checkUserRole(intent);
                        }
                    }
                });

        // 检查是否需要更新用户信息
        if (isToList) {
            // Runs as soon as the request is queued, not after it completes, so the refresh and
            // the profile load run side by side.
            OldUtils.INSTANCE.toRefresh(this);
        }
    }

    /**
     * 获取是否已设置支付密码
     */
    public final void checkPayPassword() {
        // Only has_pay_password is stored from the result; nothing on this screen waits for it.
        EasyHttp.get(this)
                .api(new CheckPayPwdApi())
                .request(new HttpCallback<HttpData<CheckPayPwdApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CheckPayPwdApi.Bean> result) {
                        // 取出Bean
                        CheckPayPwdApi.Bean bean = result.getData();
                        // 保存数据
                        UserInfoManager.getMmkv().encode("has_pay_password", bean.getHas_pay_pwd());
                    }
                });
    }

    /**
     * 检查用户有无科室，没有则跳转科室选择页面
     */
    public final void checkDepartment(Intent intent) {
        // Final routing step; every branch ends by starting the home page or the given Intent and
        // finishing.
        EasyHttp.get(this)
                .api(new DepartmentCheckApi())
                .request(new HttpCallback<HttpData<DepartmentCheckApi.Bean>>(this) {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);

                        // A failed department check is treated like a department that exists, so
                        // the user is never blocked here.
                        if (intent == null) {
                            HomeActivity.start(getContext());
                        } else {
                            startActivity(intent);
                        }
                        finish();
                    }

                    @Override
                    public void onSucceed(HttpData<DepartmentCheckApi.Bean> result) {
                        // 取出Bean
                        DepartmentCheckApi.Bean bean = result.getData();

                        // False sends the user to department selection, with the server's default
                        // department preselected.
                        boolean userDepartmentExist = bean.isUser_department_exist();
                        // 如果没有科室则跳转选择页面
                        if (!userDepartmentExist) {
                            // This screen stays open behind the selection page and finishes only
                            // in onRegistered.
                            PersonalizedSectionActivity2.start(GuideNewActivity.this, bean.getDefault_department(), true, new OnRegisterListener() {
                                @Override
                                public void onRegistered() {
                                    // The same null-Intent rule as elsewhere: null means the plain
                                    // home page, otherwise the launch-link target.
                                    if (intent == null) {
                                        HomeActivity.start(getContext());
                                    } else {
                                        startActivity(intent);
                                    }
                                    finish();
                                }

                                @Override
                                public void onCancel() {
                                    // Calls the empty default, so cancelling leaves this screen
                                    // open without navigating.
                                    OnRegisterListener.super.onCancel();
                                }
                            }, true);
                        } else {
                            // A department already exists, so the user moves on without any extra
                            // page.
                            if (intent == null) {
                                HomeActivity.start(getContext());
                            } else {
                                startActivity(intent);
                            }
                            finish();
                        }
                    }
                });
    }

    /**
     * 启动下一个页面，非立即启动时延迟500毫秒
     */
    public final void startNextScreen(boolean lunchFromScene, Intent intent) {
        // True starts the Intent at once. False waits 500 ms so that a screen started by an ad
        // action just before this call starts first.
        if (lunchFromScene) {
            startActivity(intent);
            finish();
        } else{
            // The new Handler uses the looper of the calling thread, here the main thread; the
            // activity is finished only when the delayed runnable runs.
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    startActivity(intent);
                    finish();
                }
            }, 500);
        }
    }

    /**
     * 处理启动链接参数并决定跳转流程；没有链接时检查登录状态
     */
    public final void handleLaunchUri() {
        // Default destination for every launch-link branch; the branches may attach the launch Uri
        // to it.
        Intent intent = new Intent(GuideNewActivity.this, HomeActivity.class);
        // 获取传递过来的URI
        Uri data = getIntent().getData();
        // A launch Uri means the app was opened from a link; without one, routing depends only on
        // the stored login.
        if (data != null) {
            // 解析URI中的参数
            String mUriType = data.getQueryParameter("type");
            String mUriId = data.getQueryParameter("id");
            // 网址来源
            String mUriSource = data.getQueryParameter("source");

            String mLaunchToken = data.getQueryParameter("launch_token");
            String mTokenExpire = data.getQueryParameter("token_expire");

            // 拉起App的用户ID
            String uasid = data.getQueryParameter("uasid");
            // actionData: 点击动作
            String actionData = data.getQueryParameter("actionData");
            // 广告投放渠道
            String channel = data.getQueryParameter("channel");
            // 保存渠道
            if (!StringUtils.isEmpty(channel)) {
                // The channel is added as a global request parameter, so requests made afterwards
                // carry it.
                EasyConfig.getInstance().addParam("channel", channel);
            }

            // 1.类型或ID参数缺少
            if (TextUtils.isEmpty(mUriType) || TextUtils.isEmpty(mUriId)) {
                // 判断action是否有值
                if (!TextUtils.isEmpty(mUriType) && mUriType.equals("action")
                        && !StringUtils.isEmpty(actionData)) {
                    // Covers links such as ?type=action&actionData=... that have no id: the action
                    // data goes straight to the home page.
                    finish();
                    // 直接跳转主页
                    HomeActivity.start(getContext(), actionData);
                } else {
                    // Any other link missing type or id is rejected with a toast and the plain
                    // home page is opened.
                    ToastUtils.showShort("网页链接有误！");
                    finish();
                    startNextScreen(true, intent);
                }
                // From here on both type and id are non-empty.
                return;
            }

            // 2.网址来源缺失
            if (TextUtils.isEmpty(mUriType) || TextUtils.isEmpty(mUriSource)) {
                // Type is known to be non-empty at this point, so only a missing source reaches
                // this branch. For example, ?type=live&id=5 without source builds {model: live,
                // id: 5}.
                JSONObject linkData = new JSONObject();
                linkData.put("model", mUriType);
                linkData.put("id", mUriId);

                // A running app handles the link in place through the older ActionUtil; a cold
                // start instead passes the Uri on to the home page.
                if (AppApplication.isAppRunning()) {
                    cn.symevia.android.talkmed.old.utils.ActionUtil.analysisAction(getContext(), linkData);
                    finish();
                } else {
                    intent.setData(data);
                    startNextScreen(true, intent);
                }
                return;
            }

            // Type, id and source are all present past this point, and every later branch carries
            // the Uri to the home page.
            intent.setData(data);

            // 3.来源为talkmed时直接进入首页
            if (mUriSource.equals("talkmed")) {
                // One fixed source value skips all login handling and opens the home page with the
                // Uri.
                startNextScreen(true, intent);
                return;
            }

            // 4.内部协议跳转识别
            JSONObject actionJSON = new JSONObject();
            // The type and id are packed into a JSON object at this point.
            actionJSON.put("model", mUriType);
            actionJSON.put("id", mUriId);

            // 直播：本地没有用户则使用launch_token登录，用户不同则切换账号
            if (mUriType.equals("live")) {
                // An empty stored user id means nobody is logged in locally, so the launch token
                // from the link is used to log in.
                if (TextUtils.isEmpty(PreferencesFactory.getsUserPreferences().getUserId())) {
                    // 使用launch_token登录
                    loginWithLaunchToken(intent, mLaunchToken, mTokenExpire);
                    return;
                }

                // No uasid, or the same user as the one stored, keeps the current session and only
                // runs the role and department checks.
                if (TextUtils.isEmpty(uasid) ||
                        uasid.equals(PreferencesFactory.getsUserPreferences().getUserId())) {
                    // 用户未切换，正常请求用户数据，跳转流程
                    checkUserRole(intent);
                    return;
                }
                // 切换用户并且直接跳转对应主页
                logoutAndLoginWithToken(intent, mLaunchToken, mTokenExpire);
                // A different user in uasid causes a logout followed by a launch-token login.
                return;
            }

            // 客户端广告投放链接方式
            if (mUriType.equals("action")) {
                // 查看actionData是否存在，不存在直接进入首页
                if (StringUtils.isEmpty(actionData)) {
                    // An action link without actionData falls back to the home page with the Uri.
                    startNextScreen(true, intent);
                    return;
                }
                // actionData存在则转换后执行跳转
                BaseAction action = JSON.parseObject(actionData, BaseAction.class);
                // 执行跳转
                ActionUtil.startAction(getContext(), action);
                // 再进入首页流程
                startNextScreen(false, intent);
                // The ad action starts immediately and the home page follows 500 ms later, through
                // startNextScreen with false.
                return;
            }

            // Any other type opens the home page with the Uri attached.
            startNextScreen(true, intent);
        }
        else {
            //  延迟500毫秒后检查登录状态
            postDelayed(this::delayedCheckLogin, 500);
        }
    }

    /**
     * 显示广告页面（默认展示3秒）
     * 获取不到广告则直接处理启动跳转
     */
    public final void loadAdConfig() {
        // First network call of the screen, made from initData; every result of it ends in
        // handleLaunchUri, directly or after the ad.
        EasyHttp.get(this)
                .api(new UserAdApi())
                .request(new HttpCallback<HttpData<UserAdApi.Bean>>(this) {

                    // The empty onStart and onEnd skip the base callback's start and end handling.
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);

                        // A failed ad request goes through the same clear-then-route sequence as a
                        // finished ad.
                        clearLunchLoginState();
                        // 请求失败直接处理启动跳转
                        handleLaunchUri();
                    }

                    @Override
                    public void onSucceed(HttpData<UserAdApi.Bean> result) {
                        // Each field of the ad response is copied into the activity fields that
                        // the countdown, the click handler and the lifecycle methods read.
                        UserAdApi.Bean bean = result.getData();
                        // 保存广告链接
                        adUrl = bean.getCover();
                        // 保存广告类型
                        adType = bean.getType();
                        // 保存广告时长
                        adDuration = bean.getDuration() * 1000;
                        // 提取动作
                        adAction = bean.getAction();

                        // For example, a duration of 0 or -2 seconds gives 0 or -2000 here, and
                        // either becomes 3000.
                        if (adDuration <= 0) {
                            adDuration = 3 * 1000;
                        }

                        // 检查广告链接是否为空
                        if (StringUtils.isEmpty(adUrl)) {
                            // No image or video to show, so routing starts without any ad delay.
                            clearLunchLoginState();
                            // 处理启动跳转
                            handleLaunchUri();
                            return;
                        }
                        // 延迟1秒以便展示广告
                        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                            // Runs one second after the response, so the background layout stays
                            // visible at least that long.
                            @Override
                            public void run() {
                                // Type 1 gets the image path with its countdown; type 2 gets the
                                // video path that ends on completion.
                                if (adType == 1) {
                                    // 调用显示图片广告的方法
                                    showAdImage();
                                } else if (adType == 2) {
                                    // 播放视频广告
                                    playAdVideo();
                                }
                            }
                        }, 1000);
                    }
                });

    }

    /**
     * 刷新Token
     */
    public final void refreshToken() {
        // The refresh token is read from MMKV at request time and sent through RefreshTokenApi.
        EasyHttp.post(this)
                .api(new RefreshTokenApi().setRefreshToken(UserInfoManager.getMmkv().decodeString("user_refresh_token")))
                .request(new HttpCallback<HttpData<LoginApi.Bean>>(this) {

                    // A failed refresh lands on the home page without clearing the login status.
                    @Override
                    public void onFail(Exception e) {
                        // 请求失败跳转首页
                        finish();
                        // Started after finish, the reverse of the order used in the other failure
                        // paths.
                        HomeActivity.start(getContext());
                    }

                    // The refreshed login data is saved before the header update, because the
                    // header value is read back from MMKV.
                    @Override
                    public void onSucceed(HttpData<LoginApi.Bean> result) {
                        // 取出Bean
                        LoginApi.Bean bean = result.getData();
                        // 保存数据
                        UserInfoManager.saveLoginInfo(bean, false);
                        // 保存用户信息
                        OldUtils.INSTANCE.toRefresh(getContext());
                        // 传入请求头
                        EasyConfig.getInstance()
                                .addHeader("access_token", UserInfoManager.getMmkv().decodeString("user_access_token"))
                                .into();

                        // 检查用户角色
                        checkUserRole(null);
                    }
                });
    }

    /**
     * 隐藏状态栏和导航栏
     */
    @NonNull
    @Override
    public ImmersionBar createStatusBarConfig() {
        // Hides both the status bar and the navigation bar for the full-screen ad.
        return super.createStatusBarConfig().hideBar(BarHide.FLAG_HIDE_BAR);
    }
}
