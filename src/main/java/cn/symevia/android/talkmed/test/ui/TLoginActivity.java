/*
 * Runs the login screen. The user signs in with a phone number and password, or with a phone
 * number, an image captcha and an SMS code, and each tab swaps its own form into containerLayout.
 * The screen also offers WeChat login and a carrier one-tap login through PhoneNumberAuthHelper,
 * whose token callback feeds back into the same path. Every route ends in postLogin, which saves
 * the user, sets the access_token header, notifies other screens over EventBus and then runs the
 * department, pay-password and wallet queries before finishing. The SMS countdown is a Timer task
 * that reads and rewrites the code button's text, while shared fade animations carry the button
 * between its idle and counting looks.
 */
package cn.symevia.android.talkmed.test.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.aop.Log;
import cn.symevia.android.talkmed.aop.SingleClick;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.app.AppApplication;
import cn.symevia.android.talkmed.http.api.CheckPayPwdApi;
import cn.symevia.android.talkmed.http.api.DepartmentCheckApi;
import cn.symevia.android.talkmed.http.api.LoginApi;
import cn.symevia.android.talkmed.http.api.UserWalletInfoApi;
import cn.symevia.android.talkmed.http.api.VerifyCodeApi;
import cn.symevia.android.talkmed.http.api.VerifyCodeImageApi;
import cn.symevia.android.talkmed.http.glide.GlideApp;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.manager.ActivityManager;
import cn.symevia.android.talkmed.manager.InputTextManager;
import cn.symevia.android.talkmed.manager.UserInfoManager;
import cn.symevia.android.talkmed.other.AppConfig;
import cn.symevia.android.talkmed.other.KeyboardWatcher;
import cn.symevia.android.talkmed.test.bean.Constant;
import cn.symevia.android.talkmed.test.bean.MessageEvent;
import cn.symevia.android.talkmed.ui.activity.BrowserActivity;
import cn.symevia.android.talkmed.ui.activity.CountryActivity;
import cn.symevia.android.talkmed.ui.activity.HomeActivity;
import cn.symevia.android.talkmed.ui.activity.PersonalizedSectionActivity2;
import cn.symevia.android.talkmed.ui.dialog.MessageDialog;
import cn.symevia.android.talkmed.ui.fragment.MyFragment;
import cn.symevia.android.talkmed.ui.popup.TermsServicePopup;
import cn.symevia.android.talkmed.util.EncryptUtil;
import cn.symevia.android.talkmed.util.OldUtils;
import cn.symevia.android.talkmed.util.StringUtil;
import cn.symevia.android.talkmed.widget.HoloCircularProgressBar;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.DslTabLayoutConfig;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.umeng.Platform;
import com.hjq.umeng.UmengClient;
import com.hjq.umeng.UmengLogin;
import com.hjq.widget.view.SubmitButton;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *    desc   : 登录界面
 */
@Route(path = "/talkmed/login")
public class TLoginActivity extends AppActivity
        implements UmengLogin.OnLoginListener, KeyboardWatcher.SoftKeyboardStateListener,
        TextView.OnEditorActionListener {
    /** 手机号 */
    public static final String PHONE = "phone";
    /** 密码 */
    public static final String PASSWORD = "password";
    /** 是否重新加载界面 */
    public static final String RELOAD = "reload";
    /** 是否进入首页 */
    public static final String INTO_HOME = "into_home";
    /** 是否需要返回登录结果 */
    public static final String NEED_LOGIN = "need_login";

    /**
     * Country views exist only while the verify-code form is shown; showVerifyCodeLayout rebinds
     * them each time that form is inflated.
     */
    public TextView countryNameView;
    public TextView countryCodeView;
    public TextView privacyView;
    public TextView serviceView;
    public TextView environmentView;

    /**
     * These field references are replaced whenever a tab's form is inflated. After a switch,
     * phoneEdit points at the new form's field, so text typed in the other tab is not carried
     * over.
     */
    public EditText phoneEdit;
    public EditText passwordEdit;
    public EditText codeEdit;
    public EditText imageCodeEdit;

    /**
     * Set only by showPasswordLayout and compared by identity in onClick, so it matches only while
     * the password form is on screen.
     */
    public View forgetView;

    public ViewGroup loginBodyLayout;
    public View otherLayout;

    public View dispenserView;
    public View wechatView;

    public ShapeTextView codeButton;
    /**
     * loadImageCode fills this from the captcha response, and sendVerifyCode sends it back with
     * the typed captcha. It keeps its last value when a response carries no image.
     */
    public String imageUniqueId;     // 图形验证码唯一ID

    public ImageView imageCodeView;
    public SubmitButton submitButton;

    /**
     * Hidden when the countdown ends and shown when it starts, so it is only on screen while the
     * seconds are counting down.
     */
    public HoloCircularProgressBar progressBar;

    public FrameLayout containerLayout;
    public DslTabLayout tabLayout;
    public CheckBox agreeCheckBox;

    /**
     * Read in initData from the launch intent. reload makes postLogin post a web-data refresh
     * event, intoHome lets enterHomeIfNeeded open the home screen, and needLogin makes the success
     * path set RESULT_OK.
     */
    public boolean reload = false;
    public boolean intoHome = false;
    public boolean needLogin = false;

    /**
     * Starts the login screen through BaseActivity's result callback, so context must be a
     * BaseActivity because it is cast. NEED_LOGIN is set so that a successful login calls
     * setResult, and the listener is only reached through dispatchLoginResult.
     */
    public static void startForResult(Context context, String phone, String password,
                                      boolean needLogin, OnLoginListener listener) {
        Intent intent = new Intent(context, TLoginActivity.class);
        intent.putExtra(PHONE, phone);
        intent.putExtra(PASSWORD, password);
        intent.putExtra(NEED_LOGIN, needLogin);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ((BaseActivity) context).startActivityForResult(intent, (resultCode, data) -> dispatchLoginResult(listener, resultCode, data));
    }

    /**
     * Asks the user to confirm before opening the login screen. The intent built on confirm
     * carries only phone and password, so the reload and into-home flags from the start overloads
     * are not forwarded along this path.
     */
    public static void showLoginRequiredDialog(Context context, String phone, String password) {
        new MessageDialog.Builder(context)
                .setTitle("温馨提示")
                .setMessage("此功能需要登录后使用")
                .setConfirm("去登录")
                .setCancel(context.getString(R.string.common_cancel))
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        Intent intent = new Intent(context, TLoginActivity.class);
                        intent.putExtra(PHONE, phone);
                        intent.putExtra(PASSWORD, password);
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                }).show();
    }

    /**
     * A null listener or a null result intent ends the call without either callback. Leaving the
     * screen without a setResult call normally gives null data, so onCancel runs only when some
     * intent came back with a result other than RESULT_OK.
     */
    public static void dispatchLoginResult(OnLoginListener listener, int resultCode, Intent data) {
        if (listener == null || data == null) {
            return;
        }
        // onLoginSuccess sets RESULT_OK with an empty Intent when needLogin is true, and that is
        // what routes here to onSuccess.
        if (resultCode == RESULT_OK) {
            listener.onSuccess();
        } else {
            listener.onCancel();
        }
    }

    /**
     * needLogin selects the confirmation dialog instead of opening the screen directly. In that
     * case this overload and the two below behave the same.
     */
    @Log
    public static void start(Context context, String phone, String password, boolean needLogin) {
        if (needLogin){
            showLoginRequiredDialog(context, phone, password);
        }else{
            Intent intent = new Intent(context, TLoginActivity.class);
            intent.putExtra(PHONE, phone);
            intent.putExtra(PASSWORD, password);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Like the four-argument start, but also passes RELOAD so that a successful login posts the
     * msg_refresh_data_web event. The flag is dropped when needLogin routes through the dialog.
     */
    @Log
    public static void start(Context context, String phone, String password,
                             boolean needLogin, boolean reload) {
        Logger.e("111000");
        if (needLogin){
            showLoginRequiredDialog(context, phone, password);
        }else{
            Intent intent = new Intent(context, TLoginActivity.class);
            intent.putExtra(PHONE, phone);
            intent.putExtra(PASSWORD, password);
            intent.putExtra(RELOAD, reload);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
    /**
     * Passes INTO_HOME so that enterHomeIfNeeded may open the home screen after login. The flag is
     * dropped when needLogin routes through the dialog.
     */
    @Log
    public static void start(boolean intoHome, Context context, String phone, String password, boolean needLogin){

        if (needLogin){
            showLoginRequiredDialog(context, phone, password);
        }else{
            Intent intent = new Intent(context, TLoginActivity.class);
            intent.putExtra(PHONE, phone);
            intent.putExtra(PASSWORD, password);
            intent.putExtra(INTO_HOME, intoHome);

            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.tlogin_activity;
    }

    @Override
    @NonNull
    public ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig()
                .navigationBarColor(R.color.white);
    }

    /**
     * Binds only the views that outlive tab switches. Views inside each form are bound later by
     * showPasswordLayout or showVerifyCodeLayout, after setupTabLayout has inflated one.
     */
    @Override
    public void initView() {
        loginBodyLayout = findViewById(R.id.ll_login_body);
        otherLayout = findViewById(R.id.ll_login_other);
        dispenserView = findViewById(R.id.iv_login_dispenser);
        wechatView = findViewById(R.id.iv_login_wechat);
        containerLayout = findViewById(R.id.frame_layout);
        tabLayout = findViewById(R.id.mTabLayout);
        agreeCheckBox = findViewById(R.id.cb_accept);
        acceptLayout = findViewById(R.id.ll_accept);
        privacyView = findViewById(R.id.tv_privacy);
        serviceView = findViewById(R.id.tv_service);
        environmentView = findViewById(R.id.tv_environment);
        backView = findViewById(R.id.ll_back);

        // 沉浸式状态栏
        ImmersionBar.setTitleBar(this, loginBodyLayout);
        // 设置点击监听
        setOnClickListener(dispenserView, wechatView, agreeCheckBox, privacyView, serviceView, environmentView, backView);

        // Keeps one agreement flag per tab. A toggle is saved to the flag of the tab currently
        // selected, and setupTabLayout writes that tab's flag back into the shared checkbox when
        // the user switches tabs.
        agreeCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // 0、密码登录 1、验证码登录
            if (tabLayout.getCurrentItemIndex() == 0) {
                privacyAccepted = isChecked;
            } else {
                termsAccepted = isChecked;
            }
        });

        // Registered here and unregistered in onDestroy. Without the registration subscribeMyEvent
        // would never receive the commit event.
        EventBus.getDefault().register(TLoginActivity.this);
    }

    /**
     * A msg_commit_login event ticks the agreement box and then drives the submit button as if it
     * had been clicked, so the normal validation in onLoginCommit still runs. It runs on the main
     * thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeMyEvent(MessageEvent messageEvent) {
        if (StringUtils.equals(messageEvent.getMessage(), "msg_commit_login")) {
            agreeCheckBox.setChecked(true);
            onClick(submitButton);
        }
    }

    @Override
    public void initData() {
        // Delayed by 500 ms, presumably so the window has laid out before KeyboardWatcher starts
        // measuring; the keyboard callbacks start only after that.
        postDelayed(() -> {
            // 注册软键盘的监听事件
            registerKeyboardWatcher();
        }, 500);

        // 当前设备有没有安装微信
        if (!UmengClient.isAppInstalled(TLoginActivity.this, Platform.WECHAT)) {
            // The WeChat entry is hidden when the app is not installed, so onThirdPartyLogin can
            // only be reached for WeChat when it is.
            wechatView.setVisibility(View.GONE);
        }

        // 默认为密码登录
        setupTabLayout();

        // 动画
        fadeInAnimation = AnimationUtils.loadAnimation(TLoginActivity.this,
                R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(TLoginActivity.this,
                R.anim.fade_out);

        // The flags are read after setupTabLayout. The forms do not depend on them, and they are
        // only used after a login succeeds.
        reload = getBoolean(RELOAD);
        intoHome = getBoolean(INTO_HOME);
        needLogin = getBoolean(NEED_LOGIN);
        String needLoginText = "needLogin:" + needLogin;

    }

    /**
     * 注册软键盘的监听事件
     */
    private void registerKeyboardWatcher() {
        // This activity is the listener, so onSoftKeyboardOpened and onSoftKeyboardClosed drive
        // the layout slide and the tab scaling.
        KeyboardWatcher.with(this).setListener(this);
    }

    /**
     * 协议操作
     */
    public RelativeLayout acceptLayout;
    public LinearLayout backView;
    /**
     * Undoes onSoftKeyboardOpened. The slide starts from the current translationY, so an
     * interrupted open animation still returns smoothly to 0, and the tab scales back from 0.9 to
     * 1 around the same pivot.
     */
    @Override
    public void onSoftKeyboardClosed() {
        // 创建一个 ObjectAnimator，使 loginBodyLayout 向上移动到初始位置
        ObjectAnimator translateUpAnimator = ObjectAnimator.ofFloat(loginBodyLayout, "translationY",
                loginBodyLayout.getTranslationY(), 0);
        translateUpAnimator.setDuration(300);
        translateUpAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // 启动动画
        translateUpAnimator.start();

        //tabLayout 放大动画

        tabLayout.setPivotX(tabLayout.getWidth() / 2.0f);
        // The pivot is the bottom centre of the tab bar, so scaling keeps its bottom edge in place
        // and shrinks it toward the middle.
        tabLayout.setPivotY(tabLayout.getHeight());
        // 创建一个 AnimatorSet，动画效果从 0.9f 到 1f
        AnimatorSet scaleUpAnimatorSet = new AnimatorSet();
        ObjectAnimator scaleUpAnimatorX = ObjectAnimator.ofFloat(tabLayout, "scaleX", .9f, 1f);
        ObjectAnimator scaleUpAnimatorY = ObjectAnimator.ofFloat(tabLayout, "scaleY", .9f, 1f);
        scaleUpAnimatorSet.play(scaleUpAnimatorX).with(scaleUpAnimatorY);
        scaleUpAnimatorSet.setDuration(300);
        // 启动动画
        scaleUpAnimatorSet.start();
    }

    /* 验证码登录 此时的判断是否同意的标志位 */
    public boolean termsAccepted = false;
    /**
     * Slides the login body up by the height of the current submit button and shrinks the tab bar
     * to 0.9 over 300 ms. The slide always starts from 0 and not from the current offset.
     */
    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
        // 构建动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(loginBodyLayout, "translationY",
                0f, -submitButton.getHeight());
        animator.setDuration(300); // 设置动画持续时间（单位：毫秒）
        animator.setInterpolator(new AccelerateDecelerateInterpolator());

        // 启动动画
        animator.start();

        //tabLayout 缩小动画

        tabLayout.setPivotX(tabLayout.getWidth() / 2.0f);
        tabLayout.setPivotY(tabLayout.getHeight());
        // 创建一个 AnimatorSet，动画效果从 1f 到 0.9f
        AnimatorSet normalAnimatorSet = new AnimatorSet();
        ObjectAnimator normalAnimatorX = ObjectAnimator.ofFloat(tabLayout, "scaleX", 1f, .9f);
        ObjectAnimator normalAnimatorY = ObjectAnimator.ofFloat(tabLayout, "scaleY", 1f, .9f);
        normalAnimatorSet.play(normalAnimatorX).with(normalAnimatorY);
        normalAnimatorSet.setDuration(300);
        // 启动动画
        normalAnimatorSet.start();

    }

    /**
     * 用户及其隐私协议点击事件
     */
    private void showTermsPopup() {
        // The popup is destroyed on dismiss, so every call builds a new TermsServicePopup.
        // checkAgreement posts this call after hiding the keyboard.
        new XPopup.Builder(getContext())
                .isDestroyOnDismiss(true)
                .asCustom(new TermsServicePopup(getContext()))
                .show();

    }
    /**
     * One handler serves the views from both forms, and identity checks decide the branch. A view
     * belonging to a form that is not shown simply matches nothing.
     */
    @SingleClick
    @Override
    public void onClick(View v) {
        //获取验证码
        if (v == codeButton) {
            checkAndSendCode();
            return;
        }
        //忘记密码
        if (v == forgetView) {
            // 跳转到重置密码界面
            BrowserActivity.start(this, Constant.FORGET, null);
            return;
        }

        //登陆提交
        if (v == submitButton) {
            onLoginCommit();
            return;
        }

        //第三方登陆
        if (v == wechatView || v == dispenserView) {
            // Third-party login checks the checkbox here and again in onThirdPartyLogin through
            // checkAgreement. Only this first check shows a plain toast when the box is unticked.
            if (agreeCheckBox.isChecked()) {
                onThirdPartyLogin(v);
            } else {
                toast(getString(R.string.consent_Terms));
            }
        } else if (v == imageCodeView) {//切换图片验证码
            loadImageCode();
        } else if (v == countryNameView) {//国家列表
            /* 跳转国家 */
            CountryActivity.start(TLoginActivity.this,
                    getString(R.string.login_default_country),
                    countryCode, new OnCountryUpdateListener() {
                        @Override
                        public void onCountrySelected(Intent data, int resultCode) {
                            // An empty result from the country picker changes nothing. On
                            // RESULT_OK both the stored code and the displayed "+code" are
                            // updated, and submitLogin and sendVerifyCode later read the displayed
                            // code back.
                            if (data == null) {
                                return;
                            }
                            // 获取国家的区号和名称
                            if (resultCode == RESULT_OK) {
                                countryCode = data.getStringExtra("key_result_code");
                                countryNameView.setText(data.getStringExtra("key_result_name"));
                                countryCodeView.setText("+" + countryCode);
                            }
                        }
                    });
        } else if (v == agreeCheckBox) {
            // CompoundButton toggles its state before its click listener runs, so the per-tab flag
            // read here already holds the new value set by the checked-change listener.
            if (tabLayout.getCurrentItemIndex() == 0) {
                toast(privacyAccepted ? getString(R.string.consent_info_ok)
                        : getString(R.string.consent_info_back));
            } else {
                toast(termsAccepted ? getString(R.string.consent_info_ok)
                        : getString(R.string.consent_info_back));
            }

        } else if (v == privacyView) {//隐私协议
            BrowserActivity.start(getContext(), Constant.PRIVACY_AGREEMENT_URL, null);
        } else if (v == serviceView) {//服务协议
            BrowserActivity.start(getContext(), Constant.SERVICE_TERMS_URL, null);
        } else if (v == environmentView) {//设置环境
            // Outside debug mode taps on the environment label do nothing at all.
            if (AppConfig.isDebugMode()) {
                onEnvironmentTapped();
            }
        } else if (v == backView) {//返回
            finish();
        }
    }

    /**
     * Only the country picker callback changes this. The login and SMS requests read the code back
     * from countryCodeView instead of from this field.
     */
    public String countryCode = "86";//86是默认的 中国

    /**
     * The IME done key submits only while InputTextManager has the submit button enabled;
     * otherwise the key event goes on to the default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE && submitButton.isEnabled()) {
            onClick(submitButton);
            return true;
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Cancels the countdown timer, detaches the one-tap listeners and custom layouts from the
     * shared auth helper, and undoes the EventBus registration from initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopCountTask();
        //销毁监听
        if (authHelper != null) {
            authHelper.setAuthListener(null);
            authHelper.setUIClickListener(null);
            authHelper.removeAuthRegisterXmlConfig();
            authHelper.removeAuthRegisterViewConfig();
        }

        //取消订阅
        EventBus.getDefault().unregister(TLoginActivity.this);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The third-party SDK receives its activity results through this forwarding, and its login
        // result then arrives in onSucceed or onError.
        UmengClient.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * 登录结果监听
     */
    public interface OnLoginListener {
        void onSuccess();

        void onCancel();
    }

    /**
     * 国家外码拾取器
     */
    public interface OnCountryUpdateListener {
        // 国家号码发生了变化
        void onCountrySelected(Intent data, int resultCode);
    }

    //----------------第三方登陆---------------------------------------------
    @Override
    public void onSucceed(Platform platform, UmengLogin.LoginData data) {
        // The login callback can arrive after the screen has closed, so a finishing or destroyed
        // activity ignores it and makes no login request.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // 第三方登录成功
        data.toString();
        // Only WeChat has a login mapping. Any other platform is accepted and ignored, and the
        // WeChat account id, unionid and name are sent as a type "wechat" login.
        switch (platform) {
            case WECHAT:
                postLogin(new LoginApi()
                        .setType("wechat")
                        .setOpenid(data.getId())
                        .setUnionid(data.getUnionid())
                        .setNickname(data.getName()));
                break;
            default:
                break;
        }

    }

    @Override
    public void onError(Platform platform, Throwable t) {
        // 第三方登录失败
        toast("第三方登录出错：" + t.getMessage());
    }

    /**
     * 第三方登陆
     * @param view 点击事件
     */
    public final void onThirdPartyLogin(View view){
        // Both checks must pass before anything starts. An unticked box opens the terms popup, and
        // a fast repeat tap is dropped.
        if (!checkAgreement()) {
            return;
        }
        if (FastClickChecker.isFastClick()) {
            return;
        }

        // dispenserView starts the carrier check, whose callback opens the one-tap page. WeChat
        // hands off to UmengClient with this activity as the listener.
        if (view == dispenserView) {
            // 处理 App 一键登录
            startDispenserLogin();
        } else if (view == wechatView) {
            // 处理微信登录
            UmengClient.login(this, Platform.WECHAT, this);
        } else {
            throw new IllegalStateException("are you ok?");
        }
    }
    /**
     * Shared between taps of onEnvironmentTapped. They persist only as long as this activity does.
     */
    public long lastClickTime = 0;
    public int clickCount = 0;
    /** 一秒内连续点击超过五次就能够选择服务器环境 */
    public final void onEnvironmentTapped() {
        // The 1000 ms window applies between consecutive taps, not to the whole series. For
        // example, taps at 0, 300, 600, 900, 1200 and 1500 ms count 1 through 6, and the sixth
        // opens the switcher. Any gap of 1000 ms or more starts counting again from 1.
        long currentClickTime = System.currentTimeMillis();
        if (currentClickTime - lastClickTime < 1000) {
            clickCount++;
        } else {
            clickCount = 1;
        }
        lastClickTime = currentClickTime;

        // Once the count passes 5, every further quick tap opens the switcher again.
        if (clickCount > 5) {
            // 显示环境切换选项
            showEnvironmentSwitcher();
        }
    }

    /**
     * 显示环境切换选项
     */
    public final void showEnvironmentSwitcher() {
        List<String> list = new ArrayList<>();
        list.add("dev环境");
        list.add("test环境");
        list.add("正式环境");

        // The stored environment marks the current choice in the list. The index picked maps in
        // list order to dev, test and production.
        int old = UserInfoManager.getEnvironment();
        new XPopup.Builder(getContext()).dismissOnTouchOutside(false)
                .autoDismiss(true)
                .asCenterList("环境切换", new String[]{"dev环境", "test环境", "正式环境"},
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int index, String text) {
                                new XPopup.Builder(getContext())
                                        .asConfirm("温馨提示",
                                                "环境切换成功，重启应用后生效，是否立即重启",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        // The new index is saved before every activity is
                                                        // finished and the process exits, so the choice only
                                                        // takes effect on the next launch.
                                                        UserInfoManager.getMmkv()
                                                                .encode("interface_environment", index);
                                                        ActivityManager.getInstance().finishAllActivities();
                                                        System.exit(0);
                                                    }
                                                }).show();
                            }
                        }).setCheckedPosition(old).show();

    }

    //--------------阿里云运营商一键登陆---------------------------------
    public PhoneNumberAuthHelper authHelper;
    /** 屏幕宽度 */
    public int screenWidth;
    /** 屏幕高度 */
    public int screenHeight;
    /**
     * 启动本机号码登录流程
     */
    public final void startDispenserLogin() {
        // The helper is obtained with tokenListener, so both the environment check and the later
        // token request report there. startOneKeyLogin relies on this field having been set here.
        authHelper = PhoneNumberAuthHelper.getInstance(getContext(), tokenListener);
        authHelper.setAuthSDKInfo(Constant.ALISECRET);
        // 检测登录环境
        authHelper.checkEnvAvailable(2);
    }

    /**
     * 启动 App 一键登录（本机号码登录）
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public final void startOneKeyLogin() {
        // 获取屏幕宽度和高度

        updateScreenSize();
        // 按比例缩小宽度和高度
        float scaleFactor = .8f;
        // The dialog takes 80% of the screen width and 65% of the screen height, each passed
        // through SizeUtils.px2dp.
        int with = SizeUtils.px2dp(screenWidth * scaleFactor);//权重
        // Example on a 1080x2340 px portrait screen at density 3: 1080 × 0.8 = 864 px gives about
        // 288 dp wide, 2340 × 0.65 = 1521 px gives about 507 dp high, realOffsetY is about 253 and
        // the login button is about 258 dp wide.
        int height = SizeUtils.px2dp(screenHeight * .65f);//权重
        if (authHelper == null) {
            return;
        }

        // Earlier custom layouts are cleared first, so repeated one-tap attempts do not stack more
        // than one close bar onto the page.
        authHelper.removeAuthRegisterViewConfig();
        authHelper.removeAuthRegisterXmlConfig();

        // 添加自定义布局控件
        authHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.custom_port_dialog_action_bar, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // The close button removes the custom configs and quits the auth page.
                        // After that no token callback with a success code follows for this
                        // attempt.
                        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (authHelper != null) {
                                    authHelper.removeAuthRegisterXmlConfig();
                                    authHelper.removeAuthRegisterViewConfig();
                                    authHelper.quitLoginPage();
                                }
                            }
                        });
                    }
                })
                .build());

        // The three carrier codes map to localized names used as a slogan prefix. Any other value,
        // including null, gives an empty prefix.
        String carrierName = authHelper.getCurrentCarrierName();
        String name;
        if (StringUtils.equals(carrierName, "cmcc")) {
            name = getString(R.string.cmcc);
        } else if (StringUtils.equals(carrierName, "cucc")) {
            name = getString(R.string.cucc);
        } else if (StringUtils.equals(carrierName, "ctcc")) {
            name = getString(R.string.ctcc);
        } else {
            name = "";
        }

        // Half the dialog height serves as the anchor for the slogan, the number field, the switch
        // text and the button. With a height of 507 dp the slogan sits at 153, the number at 203
        // and the switch at 303.
        int realOffsetY = (height / 2);
        authHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setPrivacyState(false)// 互斥选择框选中状态
                .setCheckboxHidden(false)// 互斥选择框隐藏
                .setNavHidden(true)//隐藏导航栏
                .setWebViewStatusBarColor(getColor(R.color.colorPrimary))
                .setWebNavColor(getColor(R.color.colorPrimary))
                .setAuthPageActIn("anim_enter_from_bottom", "anim_exit_from_bottom")//授权页入场动画
                .setAuthPageActOut("anim_enter_from_bottom", "anim_exit_from_bottom")//授权页退场动画
                .setLogoImgPath("logo")//LOGO图片资源名称
                .setLogBtnWidth(with - 30)//设置登录按钮宽高
                .setLogBtnMarginLeftAndRight(30)//设置授权页登录按钮距离左右边缘的距离
                .setNavReturnHidden(true)//导航栏的返回按钮是否隐藏
                .setLogoOffsetY(48)// LOGO控件相对于终端屏幕 底边y偏移
                .setLogoWidth(60)// 自定义LOGO宽度
                .setLogoHeight(60)// 自定义LOGO高度
                .setLogoHidden(false) //LOGO控件是否隐藏
                .setLogBtnOffsetY(realOffsetY)//设置登录按钮相对于终端屏幕 底边y偏移
                .setSloganText(name + getString(R.string.login_auth_tips))
                .setSloganOffsetY(realOffsetY - 100)//设置标语相对于终端屏幕 顶边y偏移
                .setSloganTextSize(14)//设置标语字体大小
                .setNumFieldOffsetY(realOffsetY - 50)//设置手机掩码相对于终端屏幕底边距离
                .setSwitchOffsetY(realOffsetY + 50)
                .setSwitchAccTextSize(11)//设置切换到其他方式的文案字体大小
                .setPageBackgroundPath("dialog_page_background")// 自定义全局背景
                .setNumberSize(22)
                .setLogBtnHeight(40)
                .setLogBtnBackgroundPath("bg_round_pink")//登录按钮背景
                .setLogBtnToastHidden(true)//登录按钮不可用时Toast是否隐藏
                .setLogBtnOffsetY(realOffsetY + 50)//设置登录按钮相对于终端屏幕 底边y偏移
                .setLogBtnTextSize(16)
                .setDialogWidth(with)//弹窗宽度
                .setDialogHeight(height)//弹窗高度
                .setDialogBottom(false)//弹窗是否靠底部显示
                .setSwitchAccHidden(true)//隐藏底部"切换其他号码"
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//竖屏
                .setStatusBarColor(getColor(R.color.colorPrimary))
                .setNavColor(getColor(R.color.colorPrimary))
                .create());
        // The click listener must be set before the token request, because the checkbox events on
        // the auth page are delivered to uiClickListener.
        authHelper.setUIClickListener(uiClickListener);
        // Requests the login token with a 5000 ms timeout, and the result comes back through
        // tokenListener.
        authHelper.getLoginToken(getApplicationContext(), 5000);
    }

    /**
     * Fills screenWidth and screenHeight from the app screen size. When the rotation value is 2
     * the two are swapped; any value other than 0 or 2 leaves the fields as they were.
     */
    public final void updateScreenSize() {
        //获取初始的宽高
        int width = ScreenUtils.getAppScreenWidth();
        int height = ScreenUtils.getAppScreenHeight();

        // 当前屏幕方向
        int orientation = ScreenUtils.getScreenRotation(getActivity());

        // 根据屏幕方向调整宽高
        switch (orientation) {
            case 0:
                // 宽 = width， 高 = height
                screenWidth = width;
                screenHeight = height;
                break;
            case 2:
                // 宽 = height,  高 = width
                screenWidth = height;
                screenHeight = width;
                break;
        }
    }

    /**
     * Handles both stages of one-tap login: the environment check started in startDispenserLogin,
     * and the token request started in startOneKeyLogin.
     */
    public TokenResultListener tokenListener = new TokenResultListener() {

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onTokenSuccess(String s) {
            // The SDK result arrives as a JSON string and is parsed into TokenRet. A null parse
            // ends the call with nothing shown.
            TokenRet tokenRet = new Gson().fromJson(s, TokenRet.class);
            if (tokenRet == null) {
                return;
            }

            // The codes are the SDK's result strings. 600024, noted as the environment check
            // passing, opens the auth page. 600000, noted as a token, logs in. 600001 is ignored,
            // and any other code shows its raw JSON.
            switch (tokenRet.getCode()) {
                case "600024": {
                    //检测环境成功，开启登录页面
                    startOneKeyLogin();
                    break;
                }
                // The login request is sent asynchronously, so the auth page is closed right away
                // and does not wait for the server. The result then appears on this activity's
                // submit button through postLogin.
                case "600000": {
                    //获取 token 成功
                    postLogin(new LoginApi()
                            .setType("machine")
                            .setAliAccesstoken(tokenRet.getToken()));
                    //处理成功码
                    authHelper.removeAuthRegisterXmlConfig();
                    authHelper.removeAuthRegisterViewConfig();
                    authHelper.quitLoginPage();
                    break;
                }
                case "600001": {
                    break;
                }
                // Unknown codes put the whole JSON string into the toast, not just a message.
                default:
                    toast(s);//其他
                    break;
            }
        }

        // On failure the raw message is shown, the custom layouts are removed and the page's
        // loading state is hidden. The helper can be null if the failure came before authHelper
        // was assigned.
        @Override
        public void onTokenFailed(String s) {
            toast(s);
            if (authHelper != null) {
                authHelper.removeAuthRegisterXmlConfig();
                authHelper.removeAuthRegisterViewConfig();
                authHelper.hideLoginLoading();
            }
        }
    };
    public AuthUIControlClickListener uiClickListener = new AuthUIControlClickListener() {
        @Override
        public void onClick(String code, Context context, String jsonObj) {
            String msgTemp = code + ":" + jsonObj;

            // Only code 700002 is handled. Its JSON carries an isChecked flag, and when that is
            // false the consent toast is shown; every other UI event is ignored.
            switch (code) {
                case "700002":
                    JSONObject jsonE = JSON.parseObject(jsonObj);
                    boolean isChecked = jsonE.getBoolean("isChecked");
                    if (!isChecked) {
                        toast(R.string.consent_Terms);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    //----------------------------验证码----------------------------------------
    /* 缩放比例 */
    public final float scaleFactor = 0.9f;
    /* 固定宽度 */
    public final int fixedWidth = 300;
    /* 密码登录 此时的判断是否同意的标志位 */
    public boolean privacyAccepted;
    /** 验证码按钮宽度动画 */
    public ValueAnimator widthAnimator;
    /**
     * Rebuilt by resetCodeButtonAnimations each time a countdown ends. It widens the button from
     * its current width back to codeButtonWidth.
     */
    public ValueAnimator collapseAnimator;

    /** 切换状态的动画 */
    public Animation fadeInAnimation;
    /**
     * Loaded once in initData and shared by both the start and the reset flows of the code button.
     * Each flow replaces the listeners, so only the listeners set last are live.
     */
    public Animation fadeOutAnimation;

    /** 验证码按钮尺寸 */
    public int codeButtonWidth;
    /**
     * Both values are measured in showVerifyCodeLayout before the form is attached. They define
     * the start and end widths of the shrink and widen animations.
     */
    public int codeButtonHeight;
    /** 倒计时定时器 */
    public Timer countTimer;
    /** 定时任务 */
    public CountTask countTask;

    //0已经取消的验证码，1最近发送的验证码
    public int codeState = 0;
    /** 总倒计时时间 */
    public String countdownSeconds = "60";
    /** 倒计时暂停标志位 */
    public boolean countdownStopped = false;
    /** 倒计时进度步长 */
    public float progressStep = 1F / Integer.valueOf(countdownSeconds);
    /**
     * Shows the password form first, which matches the default tab 0, and then listens for tab
     * changes. Index 0 is the password tab and index 1 is the verify-code tab throughout this
     * class.
     */
    public final void setupTabLayout() {
        showPasswordLayout();

        // 标签切换监听
        tabLayout.configTabLayoutConfig(new Function1<DslTabLayoutConfig, Unit>() {
            @Override
            public Unit invoke(DslTabLayoutConfig config) {

                // The callback gives the index being left, not the one entered. The switch
                // therefore acts on fromIndex.
                config.setOnSelectIndexChange(new Function4<Integer, List<Integer>, Boolean, Boolean, Unit>() {

                    @Override
                    public Unit invoke(Integer fromIndex, List<Integer> selectIndexList, Boolean reselect, Boolean fromClick) {
                        // A tap on the tab already selected keeps its form, which submit and the
                        // checks still read by that tab's index.
                        if (reselect) {
                            return null;
                        }
                        // fromIndex is the tab being left, so the other tab's form is shown.
                        switch (fromIndex) {
                            // Leaving the password tab restores the code tab's own agreement flag
                            // to the checkbox before its form is built.
                            case 0:
                                agreeCheckBox.setChecked(termsAccepted);
                                //验证码登录
                                showVerifyCodeLayout();
                                break;
                            // Leaving the code tab restores the password tab's agreement flag, and
                            // showPasswordLayout then resets codeState.
                            case 1:
                                agreeCheckBox.setChecked(privacyAccepted);
                                //密码登录
                                showPasswordLayout();
                                break;
                            default:
                                break;
                        }
                        return null;
                    }
                });
                return null;
            }
        });
    }
    @Override
    public void onRightClick(View view) {

    }

    /***
     * 密码登录
     */
    public final void showPasswordLayout() {
        //0 清空视图 、
        containerLayout.removeAllViews();
        // Resetting to 0 lets the next visit to the code tab send a code at once, even if an
        // earlier code was sent.
        codeState = 0;
        //1登录手机号
        View passwordView = getLayoutInflater().inflate(R.layout.item_login_talkmed, null);
        // The form is inflated without a parent, and it gets its layout params only when added to
        // containerLayout at the end.
        phoneEdit = passwordView.findViewById(R.id.et_login_phone);
        //2密码
        passwordEdit = passwordView.findViewById(R.id.et_login_password);
        //3忘记密码
        forgetView = passwordView.findViewById(R.id.tv_login_forget);
        //4提交按钮
        submitButton = passwordView.findViewById(R.id.btn_login_commit);
        //5赋值
        phoneEdit.setText(getString(PHONE));
        // The fields are refilled from the launch intent's PHONE and PASSWORD extras on every
        // switch to this tab, replacing anything typed earlier.
        passwordEdit.setText(getString(PASSWORD));
        //6事件
        setOnClickListener(forgetView, submitButton);
        // With this listener the IME done key on the password field can submit through
        // onEditorAction.
        passwordEdit.setOnEditorActionListener(this);
        //7注册
        InputTextManager.with(this)
                .addView(phoneEdit)
                .addView(passwordEdit)
                .setMain(submitButton)
                .build();

        // The container is cleared before this add, so it only ever holds the form of the current
        // tab.
        containerLayout.addView(passwordView);


    }

    /**
     * 检查有没有同意条款，并且如果没有开启提交动画&工具提示
     *
     * @return 是否同意
     */
    public final boolean checkAgreement() {
        // Only the shared checkbox is read. Because the tabs switch it to their own saved flag,
        // this reflects the agreement of the current tab.
        boolean pick = agreeCheckBox.isChecked();
        if (!pick) {
            hideKeyboard(getCurrentFocus());
            // The popup is posted 100 ms later, after hideKeyboard has run on the current focus.
            postDelayed(TLoginActivity.this::showTermsPopup, 100);
            // Resetting the button clears any progress state, so a blocked submit does not leave
            // it spinning.
            submitButton.reset();
        }
        return pick;
    }

    /**
     * 验证码登录
     */
    public final void showVerifyCodeLayout() {
        //0 清除所有视图
        containerLayout.removeAllViews();
        //1填充 验证码登陆
        View passwordView = getLayoutInflater().inflate(R.layout.item_login_vercode, null);
        //2登录手机号
        phoneEdit = passwordView.findViewById(R.id.et_login_phone);
        //3 提交按钮
        submitButton = passwordView.findViewById(R.id.btn_login_commit);
        //4 获取验证码按钮
        codeButton = passwordView.findViewById(R.id.tv_get_code);
        //5 短信验证码
        codeEdit = passwordView.findViewById(R.id.et_login_code);
        //6 图片验证码
        imageCodeEdit = passwordView.findViewById(R.id.et_login_img_code);

        //7 倒计时时钟
        progressBar = passwordView.findViewById(R.id.mProgress);

        //8 图片验证码显示
        imageCodeView = passwordView.findViewById(R.id.iv_img_code);
        //9  国家名称
        countryNameView = passwordView.findViewById(R.id.tv_address);
        //10 国家码
        countryCodeView = passwordView.findViewById(R.id.tv_phone);

        // Measured before the form is attached, so these sizes come from SizeUtils measuring the
        // view on its own. They fix the button's idle width and its height.
        codeButtonWidth = SizeUtils.getMeasuredWidth(codeButton);
        codeButtonHeight = SizeUtils.getMeasuredHeight(codeButton);
        // Animates from the idle width to the height, both converted to dp, so the button narrows
        // to a square during the countdown. For example, 240 px by 96 px at density 3 runs from 80
        // to 32 dp.
        widthAnimator = ValueAnimator.ofInt(SizeUtils.px2dp(codeButtonWidth), SizeUtils.px2dp(codeButtonHeight));

        // These four views become clickable through onClick, which tells them apart by identity.
        // They exist only while this form is shown.
        setOnClickListener(submitButton, codeButton, imageCodeView, countryNameView);
        //登录的类型设置
        codeEdit.setOnEditorActionListener(TLoginActivity.this);
        InputTextManager.with(TLoginActivity.this)
                .addView(phoneEdit)
                .addView(imageCodeEdit)
                .addView(codeEdit)
                .setMain(submitButton)
                .build();
        containerLayout.addView(passwordView);

        // Every visit to this tab fetches a new captcha, which replaces imageUniqueId.
        loadImageCode();

    }

    //----------------登录操作---------------------------------------------
    public final void onLoginCommit() {
        // 检查有没有同意协议
        if (!checkAgreement()) {
            return;
        }

        // Only the code tab is checked here. For the password tab, InputTextManager gates the
        // submit button on both fields having content.
        if (tabLayout.getCurrentItemIndex() != 0) {
            //手机号
            if (phoneEdit.getText().toString().length() != 11) {
                // The phone number must be exactly 11 characters; nothing else is checked,
                // including the digits. The shake, the 3-second error state and the toast all mark
                // the field.
                phoneEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                submitButton.showError(3000);
                toast(R.string.common_phone_input_error);
                return;
            }

            //验证码的长度
            if (codeEdit.getText().toString().length() != getResources()
                    .getInteger(R.integer.sms_code_length)) {
                codeEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_code_error_hint);
                submitButton.showError(3000);
                return;
            }
        }

        // The keyboard is hidden and the button shows progress before the 2-second delay.
        // Submission reads the fields only when submitLogin runs.
        hideKeyboard(getCurrentFocus());
        submitButton.showProgress();
        // 延迟提交登录
        postDelayed(TLoginActivity.this::submitLogin, 2000);

    }

    /**
     * 登录提交
     */
    public final void submitLogin() {

        // The current tab is read again at send time, so the form being shown decides the login
        // type.
        if (tabLayout.getCurrentItemIndex() == 0) {//密码登录
            // 当前时间戳（秒）
            long value = System.currentTimeMillis() / 1000;
            // The password is encrypted together with the Unix time in seconds, and the same
            // seconds value is sent as the timestamp. For example, 1,700,000,000,123 ms becomes
            // 1,700,000,000.
            postLogin(new LoginApi()
                    .setType("talkmed")
                    .setAccount(phoneEdit.getText().toString().trim())
                    .setPassword(EncryptUtil.encryptPassword(value, passwordEdit.getText().toString().trim()))
                    .setTimestamp(value));
        } else {//验证码登录
            // The country code comes from the displayed text with "+" removed, so "+86" is sent as
            // "86".
            postLogin(new LoginApi()
                    .setType("mobile")
                    .setCountryCode(countryCodeView.getText().toString().replace("+",""))
                    .setCode(codeEdit.getText().toString().trim())
                    .setMobile(phoneEdit.getText().toString().trim()));
        }
    }

    //----------------------------获取验证码-----------------------------------------
    public final void checkAndSendCode() {
        // A phone number that is not 11 characters long, or an empty captcha, stops the request
        // before any network call is made.
        if (phoneEdit.getText().toString().length() != 11) {
            phoneEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
            toast(R.string.common_phone_input_error);
            return;
        }
        //默认开启图片验证码

        if (StringUtils.isEmpty(imageCodeEdit.getText().toString())) {
            imageCodeEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
            toast(R.string.common_img_code_input_error);
            return;
        }

        // While a code is live (codeState 1) no new request is sent. The state returns to 0 only
        // after the reset animation ends or the password form is shown.
        if (this.codeState == 1) {
            toast(R.string.login_code_tips);
        } else {
            sendVerifyCode();
        }
    }

    /**
     * 倒计时结束，恢复获取验证码按钮
     */
    public final void resetCodeButtonAnimations() {
        // Runs on the Timer thread when the count reaches 0. Only the animation objects are built
        // here, and runOnUiThread starts them below.
        collapseAnimator = ValueAnimator.ofInt(SizeUtils.px2dp(SizeUtils.getMeasuredWidth(codeButton)),
                SizeUtils.px2dp(codeButtonWidth));
        // Each frame converts the dp value back to px and requests layout so that the button width
        // follows the animation.
        collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) collapseAnimator.getAnimatedValue();
                codeButton.getLayoutParams().width = SizeUtils.dp2px(value);
                codeButton.requestLayout();
            }
        });
        collapseAnimator.setDuration(500L);
        collapseAnimator.setInterpolator(new LinearInterpolator());

        // Reset order: the fade-out hides the progress ring at its start; at its end the button
        // shows the get-code text and fades in; when the fade-in ends, codeState goes back to 0.
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                codeButton.setText(getString(R.string.login_hint_get_code));
                codeButton.startAnimation(fadeInAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the state only after the fade-in finishes keeps checkAndSendCode from
                // sending again during the reset animation.
                codeState = 0;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // 开启动画
        runOnUiThread(TLoginActivity.this::playCodeButtonAnimation);
    }

    /**
     * 开启动画
     */
    private void playCodeButtonAnimation() {
        // Both animations start together, so the widening runs alongside the text fade-out.
        collapseAnimator.start();
        codeButton.startAnimation(fadeOutAnimation);
    }


    /**
     * 启动倒计时的动画 更新定时任务
     */
    public final void startCountdownAnimation() {
        //宽度动画更新
        widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // A listener is added on every countdown start, and each frame sets the button width
            // from the shrinking dp value.
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) widthAnimator.getAnimatedValue();
                //适配屏幕像素
                codeButton.getLayoutParams().width = SizeUtils.dp2px(value);
                codeButton.requestLayout();
            }
        });
        // Start order: the width shrinks while the text fades out; at the end of the fade-out,
        // progress resets to 0, the text becomes the total seconds and the ring is shown; when the
        // fade-in ends, startCountTask begins counting.
        widthAnimator.setDuration(500L);
        widthAnimator.setInterpolator(new LinearInterpolator());
        //开始动画
        widthAnimator.start();

        // 设置渐入动画
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //定时器任务更新时间
                startCountTask();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // 设置渐出动画
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 更新按钮的文本和动画
                progressBar.setProgress(0);
                // The text must be all digits for CountTask to count, so setting "60" here is what
                // starts the ticks.
                codeButton.setText(countdownSeconds);
                progressBar.setVisibility(View.VISIBLE);
                codeButton.startAnimation(fadeInAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // 开启动画
        codeButton.startAnimation(fadeOutAnimation);
    }

    //-------------------------------计时器更新-------------------------------
    public class CountTask extends TimerTask {
        /**
         * The only instance is created by startCountTask, and the same task is reused for later
         * countdowns.
         */
        private CountTask() {
        }

        /**
         * Runs on the Timer thread about every second. The button text itself is the countdown
         * state, so each tick reads it, and the decrement is written back on the UI thread.
         */
        @Override
        public void run() {
            // Ticks are skipped while the button shows the get-code hint or any other non-digit
            // text, so the timer idles between countdowns.
            if (!StringUtil.isDigitChars(codeButton.getText().toString())) {
                return;
            }
            // After reaching 0 the flag stays set until startCountTask clears it. Until then the
            // timer runs without changing anything.
            if (countdownStopped) {
                return;
            }
            // The value is parsed here, but the decrement happens later on the UI thread. For
            // example, "60" becomes 59 and the progress becomes (60 − 59) × 1/60 ≈ 0.017.
            final AtomicInteger countdown = new AtomicInteger(Integer.valueOf(codeButton.getText().toString()));
            if (countdown.get() > 0) {
                runOnUiThread(() -> {
                    // 倒计时逻辑
                    int value = countdown.decrementAndGet();
                    codeButton.setText(String.valueOf(value));
                    // The progress is the share of time elapsed, stepping by 1/60 per second. At
                    // 45 it is (60 − 45) / 60 = 0.25, and at 0 it reaches 1.
                    progressBar.setProgress((Integer.valueOf(countdownSeconds) - value) * progressStep);
                });
            } else if (countdown.get() == 0) {
                // 停止进度条重置样式
                resetCodeButtonAnimations();

                // Setting the stop flag keeps the following ticks from calling the reset again
                // while the button still shows "0".
                countdownStopped = true;
            }
        }
    }

    /**
     * 开始计时任务
     */
    public final void startCountTask() {
        // The first call creates the task and the timer and schedules ticks after 200 ms and then
        // every 1000 ms. Later calls find the timer already running and only clear the stop flag.
        if (countTask == null) {
            countTask = new CountTask();
        }
        if (countTimer == null) {
            countTimer = new Timer();
            //开始执行任务
            countTimer.schedule(countTask, 200, 1000);
        } else {
            // An existing timer is reused, so resuming only needs the flag cleared; the next tick
            // then sees "60" and counts from there.
            countdownStopped = false;
        }
    }

    /**
     * 清空计时器
     */
    public final void stopCountTask() {
        // The timer is cancelled and both references are dropped, so a later startCountTask would
        // create a new task and timer. Only onDestroy calls this.
        if (countTask != null) {
            countTask = null;
        }
        if (countTimer != null) {
            countTimer.cancel();
            countTimer = null;
        }
    }

    //------------------------获取图片验证码---------------------------------------------
    public final void loadImageCode() {
        // The request is tied to this activity as its lifecycle owner, and failures go to the
        // default handling in the HttpCallback base class.
        EasyHttp.get(this)
                .api(new VerifyCodeImageApi()).request(new HttpCallback<HttpData<VerifyCodeImageApi.Bean>>(this) {

            @Override
            public void onFail(@NonNull Exception e) {
                super.onFail(e);
            }

            @Override
            public void onSucceed(HttpData<VerifyCodeImageApi.Bean> data) {
                //设置
                if (!TextUtils.isEmpty(data.getData().getImage())) {
                    // The id is saved before decoding so that sendVerifyCode sends it together
                    // with the code the user reads off this image.
                    imageUniqueId = data.getData().getImage_uniqueid();
                    //Base64
                    String base64Image = data.getData().getImage().split(",")[1];
                    // The 25 dp corner radius is turned into pixels for the current display, for
                    // example 75 px at density 3.
                    int radius = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 25f, getResources().getDisplayMetrics());
                    GlideApp.with(TLoginActivity.this)
                            .load(Base64.decode(base64Image, Base64.DEFAULT))
                            .apply(new RequestOptions().transform(new RoundedCorners(radius))
                                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).dontAnimate())
                            .into(imageCodeView);
                }
            }


        });
    }

    /**
     * 发送短信验证码
     */
    public final void sendVerifyCode() {
        // The phone number, the country code without "+", the captcha id and the typed captcha are
        // sent with the type "login". A failure loads a new captcha, because the old one may no
        // longer be accepted.
        EasyHttp.post(this)
                .api(new VerifyCodeApi()
                        .setMobile(phoneEdit.getText().toString())
                        .setCountryCode(countryCodeView.getText().toString().replace("+",""))
                        .setImageUniqueid(imageUniqueId)
                        .setImageCode(imageCodeEdit.getText().toString())
                        .setType("login")).request(new HttpCallback<HttpData>(this) {

            @Override
            public void onFail(@NonNull Exception e) {
                super.onFail(e);
                loadImageCode();
            }

            @Override
            public void onSucceed(HttpData data) {
                toast(R.string.common_code_send_hint);
                //获取验证码成功
                codeState = 1;
                // The countdown starts only after the server accepts the request, and codeState is
                // set to 1 first to block repeat sends.
                startCountdownAnimation();
            }
        });
    }

    //----------------登录操作---------------------------------------------
    /** 登录请求 */
    public final void postLogin(LoginApi loginApi) {
        // Shared by every login route, which are password, SMS, WeChat and carrier token. Only the
        // LoginApi fields differ.
        EasyHttp.post(TLoginActivity.this)
                .api(loginApi).request(new HttpCallback<HttpData<LoginApi.Bean>>(TLoginActivity.this) {

            @Override
            public void onFail(@NonNull Exception e) {
                super.onFail(e);

                // On failure the button shows an error and is reset 2 seconds later, so the user
                // can submit again.
                submitButton.showError();
                postDelayed(this::resetSubmitButton, 2000);
            }

            @Override
            public void onSucceed(HttpData<LoginApi.Bean> data) {
                // The user data must be saved before the header is set, because the access_token
                // value is read back from MMKV under user_access_token.
                submitButton.showSucceed();
               //保存用户登录信息
                UserInfoManager.saveUserInfo(data.getData(), false);
                //  设置网络请求 Token
                EasyConfig.getInstance().addHeader("access_token", UserInfoManager.getMmkv()
                        .decodeString("user_access_token"));
                //通知消息更新
                EventBus.getDefault().post(new MessageEvent("msg_login"));
                OldUtils.INSTANCE.toLogin(getContext());
                // 清理全部的推送消息
                JPushInterface.clearAllNotifications(AppApplication.context);
                //是否需要刷新数据
                if (reload) {
                    EventBus.getDefault().post(new MessageEvent("msg_refresh_data_web"));
                }

                // The follow-up checks and finish run 500 ms after the success state appears, so
                // the success animation is visible first.
                postDelayed(this::onLoginSuccess, 500);

            }

            private void resetSubmitButton() {
                submitButton.reset();
            }

            // The three queries are all fired before finish and each handles its own result. Only
            // the department check can open another screen, either the department picker or,
            // through enterHomeIfNeeded, the home screen.
            private void onLoginSuccess() {

                //部门
                checkDepartmentExists();
                //是否设置支付密码
                checkPayPasswordSet();
                //钱包余额
                refreshWalletBalance();

                // The result is set with a non-null Intent, which dispatchLoginResult needs in
                // order to call onSuccess instead of returning early.
                if (needLogin) {
                    setResult(Activity.RESULT_OK, new Intent());
                }
                finish();
                toast(getString(R.string.login_success));

            }

        });
    }

    /**
     * 刷新钱包余额
     */
    public final void refreshWalletBalance() {
        // The available balance is stored in MMKV as a double under user_balance. A response
        // without data leaves the stored value unchanged.
        EasyHttp.get(TLoginActivity.this)
                .api(new UserWalletInfoApi()).request(new HttpCallback<HttpData<UserWalletInfoApi.Bean>>(TLoginActivity.this) {

            @Override
            public void onSucceed(HttpData<UserWalletInfoApi.Bean> data) {
                UserWalletInfoApi.Bean result = data.getData();
                if (result == null) {
                    return;
                }
                UserInfoManager.getMmkv()
                        .encode("user_balance", result.getAvailable().doubleValue());
            }

        });
    }

    /**
     * 查询科室是否存在若为空则需要设置科室
     */
    public final void checkDepartmentExists() {
        EasyHttp.get(TLoginActivity.this)
                .api(new DepartmentCheckApi()).request(new HttpCallback<HttpData<DepartmentCheckApi.Bean>>(TLoginActivity.this) {

            @Override
            public void onFail(@NonNull Exception e) {
                super.onFail(e);
                enterHomeIfNeeded();
            }


            @Override
            public void onSucceed(HttpData<DepartmentCheckApi.Bean> data) {
                final DepartmentCheckApi.Bean result = data.getData();
                // A user without a department is sent to pick one, starting from the default the
                // server returns. Otherwise, and also on failure, the home-screen check runs.
                if (!result.isUser_department_exist()) {
                    PersonalizedSectionActivity2.start(getContext(), result.getDefault_department(), true);
                } else {
                    enterHomeIfNeeded();
                }
            }

        });
    }

    /**
     * 查询是否设置支付密码
     */
    public final void checkPayPasswordSet() {
        EasyHttp.get(TLoginActivity.this)
                .api(new CheckPayPwdApi()).request(new HttpCallback<HttpData<CheckPayPwdApi.Bean>>(TLoginActivity.this) {
            @Override
            public void onSucceed(HttpData<CheckPayPwdApi.Bean> data) {
                // The server flag is stored as returned in MMKV under has_pay_password, for other
                // screens to read.
                final int result = data.getData().getHas_pay_pwd();
                UserInfoManager.getMmkv()
                        .encode("has_pay_password", result);
            }
        });
    }

    public final void enterHomeIfNeeded() {
        // The home screen opens on MyFragment only when intoHome was set at launch and no
        // BrowserActivity is in the activity stack.
        if (!ActivityManager.getInstance().hasActivity(BrowserActivity.class.getName()) && intoHome) {
            HomeActivity.openFragment(getContext(), MyFragment.class);
        }
    }
}
