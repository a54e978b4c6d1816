/*
 * Launch screen that plays a Lottie animation and uses its start and end to drive startup. When
 * the animation starts, a logged-in user's profile and pay-password flag are fetched. The profile
 * request, whether it succeeds or fails, then checks token expiry, which may refresh the token or
 * mark the login expired. When the animation ends, the user is routed: to the guide on first
 * launch, to home when logged out, or, when logged in, through an optional personalized-section
 * step to a department check that picks the next screen. Results are stored in UserInfoManager's
 * MMKV store.
 */
package cn.symevia.android.talkmed.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.http.api.CheckPayPwdApi;
import cn.symevia.android.talkmed.http.api.DepartmentCheckApi;
import cn.symevia.android.talkmed.http.api.LoginApi;
import cn.symevia.android.talkmed.http.api.PersonalInfoApi;
import cn.symevia.android.talkmed.http.api.RefreshTokenApi;
import cn.symevia.android.talkmed.http.api.UserWalletInfoApi;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.manager.UserInfoManager;
import cn.symevia.android.talkmed.manager.UserStatusManager;
import cn.symevia.android.talkmed.other.AppConfig;

import com.airbnb.lottie.LottieAnimationView;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.view.SlantedTextView;

/**
 * 启动页
 */
public final class SplashActivity extends AppActivity {

    private LottieAnimationView animationView;
    private SlantedTextView debugText;

    /**
     * Stores the has-pay-password value as returned. This class adds no failure handling, so a
     * failed request leaves the stored value unchanged.
     */
    private void requestPayPwdStatus() {
        EasyHttp.get(this)
                .api(new CheckPayPwdApi())
                .request(
                        new HttpCallback<HttpData<CheckPayPwdApi.Bean>>(this) {
                            @Override
                            public void onSucceed(HttpData<CheckPayPwdApi.Bean> data) {
                                int status = data.getData().getHas_pay_pwd();
                                UserInfoManager.getMmkv()
                                        .encode("has_pay_password", status);
                            }
                        });
    }

    /**
     * Final routing step for logged-in users, and both outcomes finish this screen. A failed check
     * falls back to home. On success, users with a saved department go home, and the others go to
     * the personalized section with the server's default department.
     */
    private void requestDepartmentCheck() {
        EasyHttp.get(this)
                .api(new DepartmentCheckApi())
                .request(
                        new HttpCallback<HttpData<DepartmentCheckApi.Bean>>(this) {

                            @Override
                            public void onFail(Exception e) {
                                super.onFail(e);
                                HomeActivity.start(getContext());
                                finish();
                            }

                            @Override
                            public void onSucceed(HttpData<DepartmentCheckApi.Bean> data) {
                                DepartmentCheckApi.Bean bean = data.getData();
                                if (bean.isUser_department_exist()) {
                                    HomeActivity.start(getContext());
                                } else {
                                    HomePersonalizedSectionActivity.start(
                                            getContext(), bean.getDefault_department());
                                }
                                finish();
                            }
                        });
    }

    /**
     * Both outcomes end in checkTokenExpiry, so expiry is checked even when the profile cannot be
     * fetched.
     */
    private void requestPersonalInfo() {
        EasyHttp.get(this)
                .api(new PersonalInfoApi())
                .request(
                        new HttpCallback<HttpData<LoginApi.UserInfo>>(this) {

                            @Override
                            public void onFail(Exception e) {
                                super.onFail(e);
                                checkTokenExpiry();
                            }

                            @Override
                            public void onSucceed(HttpData<LoginApi.UserInfo> data) {
                                UserInfoManager.saveUserInfo(data.getData());
                                // On success, token expiry is checked after user info is saved, so
                                // it reads the latest stored expiry values.
                                checkTokenExpiry();
                            }
                        });
    }

    /**
     * Sends the stored refresh token. On success the new login info is saved first, and the
     * access_token header is then read back from storage, so the global EasyConfig header and
     * storage hold the same token. A failed refresh leaves the existing header in place.
     */
    private void refreshToken() {
        EasyHttp.post(this)
                .api(
                        new RefreshTokenApi()
                                .setRefreshToken(
                                        UserInfoManager.getMmkv()
                                                .decodeString("user_refresh_token")))
                .request(
                        new HttpCallback<HttpData<LoginApi.Bean>>(this) {
                            @Override
                            public void onSucceed(HttpData<LoginApi.Bean> data) {
                                // 保存用户登录信息
                                UserInfoManager.saveLoginInfo(data.getData(), false);
                                EasyConfig.getInstance()
                                        .addHeader(
                                                "access_token",
                                                UserInfoManager.getMmkv()
                                                        .decodeString(
                                                                "user_access_token"))
                                        .into();
                            }
                        });
    }

    /**
     * Caches the available balance as a double under user_balance. Null data keeps the old cached
     * value.
     */
    private void requestWalletInfo() {
        EasyHttp.get(this)
                .api(new UserWalletInfoApi())
                .request(
                        new HttpCallback<HttpData<UserWalletInfoApi.Bean>>(this) {

                            @Override
                            public void onSucceed(HttpData<UserWalletInfoApi.Bean> data) {
                                UserWalletInfoApi.Bean balance = data.getData();
                                if (balance == null) return;

                                UserInfoManager.getMmkv()
                                        .encode(
                                                "user_balance",
                                                balance.getAvailable().doubleValue());
                            }
                        });
    }

    /**
     * Callback for a registration step. onCancel has an empty default, so implementers only need
     * onRegistered.
     */
    public interface OnRegisterListener {
        void onRegistered();

        default void onCancel() {}
    }

    /**
     * Works in seconds: currentTimeMillis is divided by 1000 to match the stored expiry values.
     * When the access token has under 1800 seconds left, a still-valid refresh token triggers a
     * refresh, and otherwise the login is marked expired. Example: now is 1000 and the access
     * expiry is 2500, which leaves 1500 < 1800. A refresh expiry of 5000 then refreshes the token,
     * while 900 expires the login. A missing key decodes to 0 and counts as expired.
     */
    private void checkTokenExpiry() {
        if (UserStatusManager.INSTANCE.isLogged()) {
            long timestamp = System.currentTimeMillis() / 1000;
            long accessTokenExpiredAt =
                    UserInfoManager.getMmkv().decodeLong("user_access_token_expire");
            long refreshTokenExpiredAt =
                    UserInfoManager.getMmkv().decodeLong("user_refresh_token_expire");

            if (accessTokenExpiredAt - timestamp < 1800L) {
                if (refreshTokenExpiredAt - timestamp > 0) {
                    refreshToken();
                } else {
                    UserStatusManager.INSTANCE.setLoginStatus(
                            UserStatusManager.LoginStatus.LOGIN_EXPIRED);
                }
            }
        }
    }

    @Override
    public void handleLauncherIntent() {
        // When the app already has a task and the launcher's main intent arrives again, this
        // instance finishes instead of showing the splash over the running screens. All other
        // cases go to the base class.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null
                    && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && Intent.ACTION_MAIN.equals(intent.getAction())) {
                finish();
                return;
            }
        }

        super.handleLauncherIntent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.splash_activity;
    }

    @Override
    public void initView() {
        animationView = findViewById(R.id.lav_splash_lottie);
        debugText = findViewById(R.id.iv_splash_debug);
        // 添加一个动画监听器
        animationView.addAnimatorListener(
                new AnimatorListenerAdapter() {
                    // The requests start with the animation so they can run while it plays, and
                    // only for logged-in users.
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // 检查Token是否过期
                        if (UserStatusManager.INSTANCE.isLogged()) {
                            requestPersonalInfo();
                            requestPayPwdStatus();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // 移除动画监听器
                        animationView.removeAnimatorListener(this);
                        // 判断是否是第一次启动应用
                        if (UserInfoManager.getMmkv()
                                .decodeBool("user_first_lunch", true)) {
                            // 跳转到引导页
                            startActivity(GuideNewActivity.class);
                            // 关闭启动页
                            finish();
                        } else if (!UserStatusManager.INSTANCE.isLogged()) {
                            HomeActivity.start(getContext());
                            finish();
                        } else {
                            // Role type 0, which is also the default when the key is unset, puts
                            // the personalized-section step first. The department check and wallet
                            // request then run only after it reports registration, and onCancel
                            // starts nothing.
                            int role_type = UserInfoManager.getMmkv().getInt("role_type", 0);
                            if (role_type == 0) {
                                PersonalizedSectionActivity.start(
                                        SplashActivity.this,
                                        true,
                                        new GuideNewActivity.OnRegisterListener() {
                                            @Override
                                            public void onRegistered() {
                                                requestDepartmentCheck();
                                                requestWalletInfo();
                                            }

                                            @Override
                                            public void onCancel() {}
                                        });
                            } else {
                                requestDepartmentCheck();
                                requestWalletInfo();
                            }
                        }
                    }
                });
    }

    @Override
    public void initData() {
        // The build type is shown upper-cased. INVISIBLE hides the label outside debug mode but
        // keeps its space in the layout.
        debugText.setText(AppConfig.getBuildType().toUpperCase());
        if (AppConfig.isDebugMode()) {
            debugText.setVisibility(View.VISIBLE);
        } else {
            debugText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Back does nothing, so this screen ends only through the routing above or the launcher check.
     */
    @Override
    public void onBackPressed() {
        // 不做任何操作
    }

    @NonNull
    @Override
    public ImmersionBar initImmersionBar() {
        // 将状态栏隐藏掉
        return super.initImmersionBar().hideBar(BarHide.FLAG_HIDE_BAR);
    }

    @Override
    @Deprecated
    public void onDestroy() {
        super.onDestroy();
    }
}
