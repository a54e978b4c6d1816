/*
 * Runs the app's main screen: a five-page ViewPager switched by a navigation list, under a title
 * bar with a search box, a scrolling marquee of hot search words and a scan button. Taps arrive in
 * onNavigationItemSelected and page changes in onPageSelected; both restyle the toolbar, and the
 * right title icon is cross-faded by updateRemindIcon and updateTitleIcon, which share lastIconRes
 * and lastNavIndex. Start-up in initData builds the pages first, then handles the launch intent
 * (deep-link URI, target page class, JSON action), then runs the consent dialogs and fires
 * requests for server time, app config, hot words and CDN info, whose success triggers a device
 * upload. The static start and open helpers build the intents carrying the page class and action
 * extras. In debug mode a small overlay label shows the current environment while the app is in
 * the foreground.
 */
package cn.symevia.android.talkmed.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.aop.SingleClick;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.app.AppApplication;
import cn.symevia.android.talkmed.app.AppFragment;
import cn.symevia.android.talkmed.http.api.AppMenuApi;
import cn.symevia.android.talkmed.http.api.BaseAction;
import cn.symevia.android.talkmed.http.api.UserNoticeCount;
import cn.symevia.android.talkmed.http.api.UserSearchHotApi;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.manager.ActivityManager;
import cn.symevia.android.talkmed.manager.UserInfoManager;
import cn.symevia.android.talkmed.manager.UserStatusManager;
import cn.symevia.android.talkmed.old.utils.ActionUtil;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.CDNUtil;
import cn.symevia.android.talkmed.old.utils.SystemUtil;
import com.blankj.utilcode.util.ToastUtils;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.activity.ScanActivity;
import cn.symevia.android.talkmed.other.AppConfig;
import cn.symevia.android.talkmed.other.DoubleClickHelper;
import cn.symevia.android.talkmed.test.bean.MessageEvent;
import cn.symevia.android.talkmed.test.ui.TLoginActivity;
import cn.symevia.android.talkmed.ui.adapter.NavigationAdapter;
import cn.symevia.android.talkmed.ui.fragment.CategoryFragment;
import cn.symevia.android.talkmed.ui.fragment.CourseFragment;
import cn.symevia.android.talkmed.ui.fragment.MeetingFragment;
import cn.symevia.android.talkmed.ui.fragment.MyFragment;
import cn.symevia.android.talkmed.ui.fragment.THomeFragment;
import cn.symevia.android.talkmed.ui.popup.PrivacyPopup;
import cn.symevia.android.talkmed.util.MenuUtil;
import cn.symevia.android.talkmed.util.SdkUtil;
import cn.symevia.android.talkmed.util.floatUtil.FloatWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.cy.tablayoutniubility.TabLayoutScroll;
import com.gongwen.marqueen.MarqueeFactory;
import com.gongwen.marqueen.SimpleMF;
import com.gongwen.marqueen.SimpleMarqueeView;
import com.gongwen.marqueen.util.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.base.FragmentPagerAdapter;
import com.hjq.base.ModuleEvent;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.shape.layout.ShapeRecyclerView;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.umeng.UmengClient;
import com.liulishuo.filedownloader.FileDownloader;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.orhanobut.logger.Logger;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc   : 应用界面
 */
public final class HomeActivity  extends AppActivity implements
        NavigationAdapter.OnNavigationListener,
        ViewPager.OnPageChangeListener,
        CDNUtil.CdnCallBack {


    /**
     * Intent and saved-state keys: the page index is saved under FRAGMENT_INDEX_KEY, the target
     * page class travels as a Serializable extra under FRAGMENT_CLASS_KEY, and a JSON action
     * string under ACTION_KEY.
     */
    public static final String FRAGMENT_INDEX_KEY = "fragmentIndex";
    public static final String FRAGMENT_CLASS_KEY = "fragmentClass";
    public static final String ACTION_KEY = "action";

    private ViewPager viewPager;
    private TabLayoutScroll tabLayout;
    private ShapeRecyclerView navigationRecycler;
    private SimpleMarqueeView marqueeView;
    private ShapeRelativeLayout searchBox;
    private LinearLayout contentLayout;
     private TitleBar titleBar;
    private ImageView scanImage;
    private AppCompatImageView findImage;

    private NavigationAdapter navigationAdapter;
    private FragmentPagerAdapter<AppFragment<?>> fragmentAdapter;

    /**
     * Tab last chosen through the navigation list; only onNavigationItemSelected updates it, after
     * refreshCurrentFragment has compared it with the tapped position, so a second tap on the open
     * tab can be detected.
     */
    private int currentIndex = 0;

    private final String logTag = "OLD_TALKMED";

    /**
     * Overlay window manager and layout, set only once the overlay permission is granted;
     * onDestroy uses a non-null mWindowManager to decide whether the label may need removing.
     */
    private WindowManager.LayoutParams mWmParams;
    private WindowManager mWindowManager;
    /**
     * Set to false when the activity is recreated from a saved state.
     */
    private boolean firstCreate = true;
    /**
     * Overlay label naming the environment; stays null unless requestFloatWindow adds it.
     */
    private TextView envLabel;

    /**
     * Opens the home screen on the THomeFragment page through openFragment.
     */
    public static void start(Context context) {
        Logger.e("跳转到主页");
        openFragment(context, THomeFragment.class);
    }

    /**
     * Same as start(Context) but also passes an action JSON string, which handleActionIntent
     * parses and dispatches when the intent is handled.
     */
    public static void start(Context context, String action) {
        openFragmentWithAction(context, THomeFragment.class, action);
    }
    /**
     * Shows the overlay environment label while the app is in the foreground and hides it in the
     * background, because the label sits in a system overlay window that stays on screen over
     * other apps. Registered only after the label is added and unregistered in onDestroy.
     */
    private Utils.OnAppStatusChangedListener onAppStatusChangedListener = new Utils.OnAppStatusChangedListener() {
        @Override
        public void onForeground(Activity activity) {
            if(envLabel != null){
                envLabel.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onBackground(Activity activity) {
            if(envLabel != null){
                envLabel.setVisibility(View.GONE);
            }

        }
    };

    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity;
    }

    /**
     * Binds views and fills the navigation list before attaching its adapter, so the first layout
     * already has every menu item. The right title icon starts from the stored new-message flag,
     * and refreshUnreadCount later updates it. The EventBus registration here is paired with the
     * unregister in onDestroy.
     */
    @Override
    protected void initView() {
        viewPager = findViewById(R.id.vp_home_pager);
        tabLayout = findViewById(R.id.tablayout);
        navigationRecycler = findViewById(R.id.rv_home_navigation);
        marqueeView = findViewById(R.id.marqueeView);
        searchBox = findViewById(R.id.sl_search);
        contentLayout = findViewById(R.id.ll_content);

        scanImage = findViewById(R.id.iv_sacan);
        findImage = findViewById(R.id.iv_find);

        navigationAdapter = new NavigationAdapter(this);


        setupNavigationMenu();

        navigationAdapter.setOnNavigationListener(this);
        navigationRecycler.setAdapter(navigationAdapter);

        titleBar = getTitleBar();
        ImmersionBar.setTitleBar(this, titleBar);
        titleBar.setRightIcon(UserStatusManager.INSTANCE.isNewMessage() ? R.mipmap.remind_white_dot : R.mipmap.remind);
        titleBar.setLeftIconSize(SizeUtils.dp2px(45),SizeUtils.dp2px(22));
        titleBar.setRightIconSize(SizeUtils.dp2px(17f), SizeUtils.dp2px(20));
        // Clicks on the search box and the scan icon arrive in onClick.
        setOnClickListener(searchBox, scanImage);

        EventBus.getDefault().register(this);
    }


    /**
     * Order matters: setupFragments must run before onNewIntent, because onNewIntent asks
     * fragmentAdapter for the requested page index; calling onNewIntent here sends the launch
     * intent down the same path as later intents.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void initData() {
        AppApplication.setHomeStarted(true);
        //设置 Viewpager
        setupFragments();
        // A limit of 5 on each side keeps all five pages alive, so switching tabs does not
        // recreate their views.
        viewPager.setOffscreenPageLimit(5);
        viewPager.addOnPageChangeListener(this);
        onNewIntent(getIntent());

        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.celebrity_course));
        titles.add(getString(R.string.focus_topics));
        // Only this one channel first shows the sharing-SDK privacy notice, which leads on to
        // checkUserAgreement when accepted; every other channel goes straight to
        // checkUserAgreement.
        if(StringUtils.equals("google", AppConfig.getChannel())){
            showPrivacyDialog();
        }else {
            checkUserAgreement();
        }

        fetchServerTimestamp();

        //获取CDN信息，成功后上报设备信息
        CDNUtil cdnUtil = new CDNUtil();
        // This activity is the callback, so cdnSuccess, and with it uploadDeviceInfo, runs only
        // after the CDN lookup succeeds.
        cdnUtil.setOncdnCallBack(this);
        cdnUtil.getCDNInfo(this);
        fetchAppConfig();
        // loadHotSearch makes no request for pages 2 and 4; the current item here is whatever
        // onNewIntent selected.
        loadHotSearch(viewPager.getCurrentItem());
    }

    /**
     * The bare toString call throws NullPointerException when fragmentClass is null, so a null
     * class fails before any intent is sent. The class is stored as a Serializable extra, and
     * onNewIntent maps it back to a page index through fragmentAdapter.getFragmentIndex.
     */
    public static void openFragment(Context context, Class<? extends AppFragment<?>> fragmentClass) {
        fragmentClass.toString();

        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra(FRAGMENT_CLASS_KEY, fragmentClass);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * Builds the same intent as openFragment, plus the action string under ACTION_KEY.
     */
    public static void openFragmentWithAction(Context context, Class<? extends AppFragment<?>> fragmentClass, String action) {
        fragmentClass.toString();
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra(FRAGMENT_CLASS_KEY, fragmentClass);
        intent.putExtra(ACTION_KEY, action);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * Toolbar restyling, the same-tab refresh and gray mode run for any position, before the range
     * check. refreshCurrentFragment must run while currentIndex still holds the previous tab:
     * tapping tab 2 while on tab 2 refreshes the course list, while tapping tab 2 from tab 0 only
     * switches. Positions 0 to 4 move the pager, mark the item, animate the page in and return
     * true; any other position returns false.
     */
    @Override
    @SingleClick
    public boolean onNavigationItemSelected(int position) {
        updateToolbarForPage(position);
        refreshCurrentFragment(position);
        applyGrayModeForTab(position);

        // 切换到指定的 Fragment
        if (position == 0 || position == 1 || position == 2 || position == 3 || position == 4) {
            viewPager.setCurrentItem(position);
            navigationAdapter.setSelectedPosition(position);
            animateFragmentEnter(position);
            currentIndex = position;
            return true;
        }

        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Runs whenever the selected page changes, by swipe or by setCurrentItem. It keeps the
     * navigation highlight and toolbar in step and re-fetches the unread count, which also redraws
     * the right icon; it does not touch currentIndex. On page 2 a msg_delay_check_tab event is
     * posted to EventBus subscribers.
     */
    @Override
    public void onPageSelected(int position) {
        navigationAdapter.setSelectedPosition(position);
        updateToolbarForPage(position);
        refreshUnreadCount();
        if(position == 2){
            EventBus.getDefault().post(new MessageEvent("msg_delay_check_tab"));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Saves the pager's current page so onRestoreInstanceState can select it again after
     * recreation.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(FRAGMENT_INDEX_KEY, viewPager.getCurrentItem());
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt returns 0 when the key is absent, which selects the first page.
        selectPage(savedInstanceState.getInt(FRAGMENT_INDEX_KEY));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Also forwards every result to UmengClient after the base handling.
        UmengClient.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * setIntent replaces the intent that getIntent returns, which handleWebIntent reads for its
     * URI. The deep link, the target page and the action are then handled in that order.
     * fragmentAdapter must already exist here, which initData ensures for the launch intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        AppApplication.setHomeStarted(true);
        handleWebIntent();
        selectPage(fragmentAdapter.getFragmentIndex(getSerializable(FRAGMENT_CLASS_KEY)));
        handleActionIntent();

    }

    /**
     * Does nothing when the extra is empty or absent; otherwise the JSON is parsed into a
     * BaseAction and passed to the ActionUtil in the util package, not the old.utils one used for
     * deep links.
     */
    private void handleActionIntent() {
        String action = getString(ACTION_KEY);
        if(!StringUtils.isEmpty(action)){
            BaseAction baseAction = JSON.parseObject(action, BaseAction.class);
            cn.symevia.android.talkmed.util.ActionUtil.startAction(getContext(), baseAction);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-fetches the unread count each time the screen resumes, so the notice icon follows the
        // latest server count.
        refreshUnreadCount();

    }

    /**
     * 选择指定的 Fragment
     */
    private void selectPage(int index) {
        // -1 means no page was requested, so the pager stays where it is.
        if (index == -1) {
            return;
        }
        // Only the five page positions are accepted; when the page changes, setCurrentItem leads
        // to onPageSelected, which restyles the toolbar.
        if (index == 0 || index == 1 || index == 2 || index == 3 || index == 4) {
            viewPager.setCurrentItem(index);
            navigationAdapter.setSelectedPosition(index);
        }
    }

    /**
     * 处理网页跳转
     */
    private void handleWebIntent() {
        Logger.e("analysisWebIntentUri");
        Uri mainUrl = getIntent().getData();

        // Deep links carry type and id query parameters: for a URI with type=x and id=y the action
        // becomes {model: x, id: y}. If either is missing or empty a short error toast is shown;
        // an intent with no URI is ignored.
        if (mainUrl != null) {
            String mUriType = mainUrl.getQueryParameter("type");
            String mUriId = mainUrl.getQueryParameter("id");
            if (!TextUtils.isEmpty(mUriType) && !TextUtils.isEmpty(mUriId)) {
                JSONObject action = new JSONObject();
                action.put("model", mUriType);
                action.put("id", mUriId);
                // The action runs 1000 ms later through a Handler bound to the current thread's
                // looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ActionUtil.analysisAction(getContext(), action);
                    }
                }, 1000); //延迟一秒再处理跳转

            } else {
                ToastUtils.showShort("网页链接有误！");
            }
        }
    }

    /**
     * 获取服务器时间，保存与本地时间的差值（秒）
     */
    private void fetchServerTimestamp() {
        // Stores the server clock minus the local clock in whole seconds. For example, a server
        // value of 1000 against a local 995500 ms gives 1000 - 995 = 5, saved with setLastTime.
        // Only a body with code 200 is used; any other code leaves the stored offset unchanged.
        OkGo.post(ApiUrl.TIMESTAMP).execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                XLog.e(logTag, "TIMESTAMP onSuccess:" + response + "|" + body);
                JSONObject jsonObject = JSON.parseObject(body);
                if (jsonObject.getIntValue("code") == 200) {
                    long current_time = jsonObject.getLong("data");
                    long d = current_time - System.currentTimeMillis() / 1000;
                    PreferencesFactory.getsUserPreferences().setLastTime(d);
                }
            }
        });
    }

    /**
     * 获取app配置
     */
    private void fetchAppConfig() {
        // On code 200 with a data object, share_wechat_small is stored as a string; fastjson's
        // getIntValue gives 0 for a missing key, so that case stores "0". Any other response
        // leaves the stored value as it was.
        OkGo.get(ApiUrl.APPCONFIG).execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                XLog.e(logTag, "APPCONFIG onSuccess:" + response + "|" + body);
                JSONObject jsonObject = JSON.parseObject(body);
                if (jsonObject.getIntValue("code") == 200) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (data != null) {
                        PreferencesFactory.getsStoragePreferences().putString("share_wechat_small", data.getIntValue("share_wechat_small") + "");
                    }
                }
            }
        });
    }

    /**
     * 隐私协议检测
     */
    private void showPrivacyDialog() {
        // Acceptance is kept in SPUtils under um_privacy. The notice cannot be closed by touching
        // outside or pressing back; accepting saves true and continues to checkUserAgreement,
        // while declining saves false and stops, so checkUserAgreement and its SDK start-up are
        // not reached and the notice shows again the next time initData runs.
        boolean isAgree = SPUtils.getInstance().getBoolean("um_privacy", false);
        if(!isAgree){
            new XPopup.Builder(getContext()).dismissOnTouchOutside(false).dismissOnBackPressed(false).asConfirm("通知", "为了向您提供一键共享服务，我们的产品集成友盟+ U-Share SDK ，将收集您的设备标识信息（如IMEI / android ID / IDFA等）和您需要共享的社交帐户公开信息，完成一键分享服务。为了您的信息安全，我们已与第三方SDK服务商进行数据安全保密约定，这些公司会严格遵守我们的数据所有权和安全要求。除非得到您的同意，我们不会拥有共享您的个人身份信息。为方便您更好地了解【友盟+ 】采集的数据类型及用途，以及何保护您的个人信息，您可以登陆https://www.umeng.com/policy了解【友盟+）专有权政策。", "以后再说", "同意", new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    SPUtils.getInstance().put("um_privacy", true);
                    checkUserAgreement();
                }
            }, new OnCancelListener() {
                @Override
                public void onCancel() {
                    SPUtils.getInstance().put("um_privacy", false);
                }
            }, false, 0).show();
        }else {
            checkUserAgreement();
        }
    }

    /**
     * 用户协议检测 ,如果未同意提示弹窗
     */
    private void checkUserAgreement() {
        // Consent is read from MMKV under user_consent_agreement. Without it the PrivacyPopup is
        // shown and no SDK is started here; with it, SdkUtil.ininSdk runs at once.
        boolean konwAgree = UserInfoManager.getMmkv().decodeBool("user_consent_agreement", false);
        if(!konwAgree){
            new XPopup.Builder(getContext())
                    .isDestroyOnDismiss(true)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(false)
                    .asCustom(new PrivacyPopup(getContext()))
                    .show();
        }else {
            //初始化第三方SDK
            SdkUtil.INSTANCE.ininSdk();
        }
    }

    private void uploadDeviceInfo(){
        // Skips the upload when no user id is stored, so only signed-in users register a device.
        if(TextUtils.isEmpty(PreferencesFactory.getsUserPreferences().getUserId())){
            return;
        }
        XLog.e("Easy", "pushService.getDeviceId():deviceId");
        XLog.e("Easy", "SystemUtil.getDeviceId:"+SystemUtil.getDeviceId());
        // Sends the access token, device id, OS version, a fixed app version string, the model and
        // pushservice 1. The request is tagged with this activity so OkGo can cancel it by tag;
        // both callbacks only log.
        OkGo.post(ApiUrl.DEVICES).tag(this).params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("uuid", SystemUtil.getDeviceId())
                .params("systemversion", SystemUtil.getSystemVersion())
                .params("appversion", "5.6.4")
                .params("devicestype", SystemUtil.getModel())
                .params("pushservice", 1).execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                XLog.e(logTag, "DEVICES onError:" + e);
            }

            @Override
            public void onSuccess(String body, Call call, Response response) {
                XLog.e(logTag, "DEVICES onSuccess:" + body);
            }
        });
    }

    @Override
    public void cdnSuccess() {
        // Called by CDNUtil once CDN info is loaded, so the device upload always follows it.
        uploadDeviceInfo();
    }

    /**
     * The left icon acts only on tab 4, where updateToolbarForPage swaps in the my_guanli icon; on
     * other tabs the click is ignored.
     */
    @Override
    public void onLeftClick(View v) {
        //设置
        if (navigationAdapter.getSelectedPosition() == 4) {
            startActivity(TSettingActivity.class);
        }
    }

    /**
     * Matches the icon chosen in updateRemindIcon: page 2 shows a search icon and opens search
     * without a shared-element transition, while pages 0, 1, 3 and 4 open notices, or the login
     * screen first when logged out.
     */
    @Override
    public void onRightClick(View v) {
        switch (navigationAdapter.getSelectedPosition()){
            case 0://首页
            case 1: // 会议
                if(!UserStatusManager.INSTANCE.isLogged()){
                    TLoginActivity.start(this, "","", true);
                }else {
                    NoticeActivity.start(getContext());
                }

                break;
            case 2://课程
                openSearch(null, false);
                break;
            case 3://专栏
            case 4://我的
                if(!UserStatusManager.INSTANCE.isLogged()){
                    TLoginActivity.start(this, "","", true);
                }else {
                    NoticeActivity.start(getContext());
                }

                break;

        }
    }

    /**
     * The search box opens search with a shared-element transition; the scan icon opens
     * ScanActivity.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == searchBox) {
            openSearch(null, true);
            return;
        }
        if(v == scanImage){
            startActivity(new Intent(this, ScanActivity.class));
            return;
        }

    }

    /**
     * Maps the selected page to a search scope: 0 and any unlisted position such as 4 give all, 1
     * gives live, 3 gives column, and 2 gives course or subscribes depending on whether the course
     * page's inner tab index is 0.
     */
    private String getSearchMode(int position) {
        String mode = "all";
        switch (position) {
            case 0:
                mode = "all";
                break;
            case 1:
                mode = "live";
                break;
            case 2:
                mode = UserStatusManager.INSTANCE.getCourse_page_index() == 0 ? "course" : "subscribes";
                break;

            case 3:
                mode = "column";
                break;
        }

        return mode;
    }

    /**
     * hot is the word to prefill, or null when called from the search box or title icon. With
     * isTransition the search box is shared under the name search_box_transition on API 21 and up,
     * so the target screen has to use the same name; otherwise SearchActivity.start gets the same
     * mode and word.
     */
    private void openSearch(String hot, boolean isTransition) {
        if (isTransition) {
            Intent intent = new Intent(this, SearchActivity.class);
            intent.putExtra("search_mode", getSearchMode(navigationAdapter.getSelectedPosition()));
            intent.putExtra("search_hot", hot);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Pair<View, String> pair = Pair.create(searchBox, "search_box_transition");
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this, pair);
                ContextCompat.startActivity(this, intent, options.toBundle());
            } else {
                startActivity(intent);
            }
        } else {
            SearchActivity.start(getContext(), getSearchMode(navigationAdapter.getSelectedPosition()), hot);
        }
    }

    @Override
    public void onBackPressed() {

        // The first press only shows the exit hint; the app exits only on a press that
        // DoubleClickHelper counts as a double click.
        if (!DoubleClickHelper.isDoubleClick()) {
            toast(R.string.home_exit_hint);
            return;
        }
        // Clears download task data, destroys the floating window and releases all video players
        // before leaving.
        FileDownloader.getImpl().clearAllTaskData();
        FloatWindow.destroy();
        GSYVideoManager.releaseAllVideos();

        // 将任务移到后台
        moveTaskToBack(false);
        // The task moves to the background first and every activity is finished 300 ms later,
        // after the screen is already hidden.
        postDelayed(() -> {
            // 销毁掉所有的界面
            ActivityManager.getInstance().finishAllActivities();
        }, 300);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gray mode is on when the gray flag is 1 and the stored expiry value is below
        // System.currentTimeMillis(); applyGrayModeForTab repeats this test for tab 0.
        if(UserStatusManager.INSTANCE.getGray_mode() == 1 && UserStatusManager.INSTANCE.getGray_mode_expired() < System.currentTimeMillis()){
            enableGrayMode();
        }else {
            disableGrayMode();
        }
        if(savedInstanceState != null){
            firstCreate = false;
        }

        // Has an effect only in debug mode on API 26 and up.
        requestFloatWindow();

        // Removes every fragment the FragmentManager holds at this point.
        removeOldFragments(this);

        // 禁止进入和返回转场动画重叠
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Each enter or return transition waits for the outgoing one instead of overlapping
            // it.
            getWindow().setAllowEnterTransitionOverlap(false);
            getWindow().setAllowReturnTransitionOverlap(false);
        }

    }

    @Override
    protected void onDestroy() {
        // Detaching the adapters and the listener drops their references to this activity. The
        // overlay label is removed only when both the window manager and the label exist, which is
        // also the only case in which the status listener was registered.
        super.onDestroy();
        viewPager.setAdapter(null);
        navigationRecycler.setAdapter(null);
        navigationAdapter.setOnNavigationListener(null);
        if(mWindowManager != null){
            if(envLabel != null){
                mWindowManager.removeView(envLabel);
                AppUtils.unregisterAppStatusChangedListener(onAppStatusChangedListener);
            }

        }
        EventBus.getDefault().unregister(this);

    }

    @NonNull
    @Override
    public ImmersionBar createImmersionBar() {
        // Keeps the navigation bar white on top of the base immersion settings.
        return super.createImmersionBar().navigationBarColor(R.color.white);
    }

    /**
     * Only in debug mode and on API 26 and up, where TYPE_APPLICATION_OVERLAY exists, this asks
     * for the overlay permission and, once it is granted, adds a small label naming the
     * environment.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestFloatWindow() {
        if(!AppConfig.isDebugMode()){
            return;
        }
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            return;
        }
        XXPermissions.with(getContext())
                .permission("android.permission.SYSTEM_ALERT_WINDOW")
                .request(new OnPermissionCallback() {

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        StringBuilder message = new StringBuilder();
                        message.append("onDenied ").append(doNotAskAgain);
                        OnPermissionCallback.super.onDenied(permissions, doNotAskAgain);
                    }

                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                        // A partial grant adds no label.
                        if (!allGranted) {
                            return;
                        }
                        StringBuilder message = new StringBuilder();
                        message.append("onGranted ").append(allGranted);
                        mWindowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                        mWmParams = new WindowManager.LayoutParams();

                        // The overlay is not focusable and lets touches outside it reach the
                        // windows below; it is 150 by 60 pixels at the top-left corner.
                        mWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                        mWmParams.format = PixelFormat.RGBA_8888;
                        //设置悬浮窗的触摸等事件属性
                        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;


                        //设置悬浮窗大小
                        mWmParams.width = 150;
                        mWmParams.height = 60;
                        mWmParams.x = 0;
                        mWmParams.y = 0;

                        //悬浮窗口位于左上角
                        mWmParams.gravity = Gravity.TOP | Gravity.LEFT;
                        // Environment 0 shows dev and 1 shows test; 2 returns before any label is
                        // made, and any other value adds a label with empty text.
                        int envType = UserInfoManager.getEnvType();
                        String typeName = "";
                        switch (envType){
                            case 0:
                                typeName = "dev";
                            break;
                            case 1:
                                typeName = "test";
                            break;
                            case 2:
                                return;
                        }
                        envLabel = new TextView(getContext());
                        envLabel.setBackgroundColor(getColor(R.color.white_translucent));
                        envLabel.setText(typeName);
                        envLabel.setTextColor(getColor(R.color.head_text));
                        envLabel.setTextSize(10);
                        envLabel.setGravity(Gravity.CENTER);
                        // The status listener is registered only after the label is added, so
                        // onDestroy removes both together.
                        mWindowManager.addView(envLabel,mWmParams);
                        AppUtils.registerAppStatusChangedListener(onAppStatusChangedListener);

                    }



                });

    }


    /**
     * Picks the right title icon for a page: the search icon on page 2, the bell with or without a
     * dot on 0, 1 and 3, and the gray variants on 4 or any other index. It returns early whenever
     * the icon equals lastIconRes, whatever the page, so moving from page 0 to page 1 with the
     * same bell changes nothing, not even the scan icon.
     */
    private void updateRemindIcon(int index) {
        int iconId = 0;
        switch (index){
            case 0://首页
            case 1: // 会议
                iconId  = UserStatusManager.INSTANCE.isNewMessage() ? R.mipmap.remind_white_dot : R.mipmap.remind;
                break;
            case 2://课程
                iconId = R.mipmap.search;
                break;
            case 3://专栏
                iconId  = UserStatusManager.INSTANCE.isNewMessage() ? R.mipmap.remind_white_dot : R.mipmap.remind;
                break;
            case 4://我的
            default:
                iconId  = UserStatusManager.INSTANCE.isNewMessage() ? R.mipmap.remind_gray_dot : R.mipmap.my_remind;
                break;

        }
        // 如果相同就不处理
        if (iconId == lastIconRes) {
            return;
        }
        // The scan icon is gray only on page 4.
        if(index == 4){
            scanImage.setImageResource(R.drawable.index_scan_gray);
        }else {
            scanImage.setImageResource(R.drawable.index_scan_white);
        }
        // lastNavIndex is written after updateTitleIcon, so inside that call it still names the
        // previous page, which its cross-fade test relies on.
        updateTitleIcon(index, iconId);
        lastNavIndex = index;
    }

    /**
     * With no stored menu config the five built-in items are added with local selector drawables;
     * otherwise one item per config entry is added with its text and its default and selected
     * icons. The pager always has five pages, and navigation handling accepts only positions 0 to
     * 4.
     */
    private void setupNavigationMenu() {
        List<AppMenuApi.Bean> config = MenuUtil.INSTANCE.getMenuConfig();
        if (config == null || config.size() <= 0) {
            navigationAdapter.addItem(new NavigationAdapter.MenuItem(getString(R.string.home_nav_index), ContextCompat.getDrawable(this, R.drawable.home_home_selector)));
            navigationAdapter.addItem(new NavigationAdapter.MenuItem(getString(R.string.home_nav_metting), ContextCompat.getDrawable(this, R.drawable.home_metting_selector)));
            navigationAdapter.addItem(new NavigationAdapter.MenuItem(getString(R.string.home_nav_classes), ContextCompat.getDrawable(this, R.drawable.home_classes_selector)));
            navigationAdapter.addItem(new NavigationAdapter.MenuItem(getString(R.string.home_nav_column), ContextCompat.getDrawable(this, R.drawable.home_column_selector)));
            navigationAdapter.addItem(new NavigationAdapter.MenuItem(getString(R.string.home_nav_me), ContextCompat.getDrawable(this, R.drawable.home_me_selector)));
            return;
        }
        for (int i = 0; i < config.size(); i++) {
            AppMenuApi.Bean bean = config.get(i);
            NavigationAdapter.MenuItem menuItem = new NavigationAdapter.MenuItem(bean.getText(), bean.getIconDefault(), bean.getIconSelected());
            navigationAdapter.addItem(menuItem);
        }


    }

    /**
     * Builds the five pages in fixed order: THomeFragment, MeetingFragment, CourseFragment (which
     * receives tabLayout), CategoryFragment and MyFragment. The indexes 0 to 4 used throughout
     * this class follow this order. Each call sets a new adapter with new instances.
     */
    private void setupFragments() {
        fragmentAdapter = new FragmentPagerAdapter<>(this);
        fragmentAdapter.addFragment(THomeFragment.newInstance());
        fragmentAdapter.addFragment(MeetingFragment.newInstance());
        fragmentAdapter.addFragment(CourseFragment.newInstance().setTabLayout(tabLayout));
        fragmentAdapter.addFragment(CategoryFragment.newInstance());
        fragmentAdapter.addFragment(MyFragment.newInstance());
        viewPager.setAdapter(fragmentAdapter);
    }

    /**
     * Acts only when the tapped position equals currentIndex, that is on a second tap of the open
     * tab: pages 0, 1 and 3 stop their refresh and the course page refreshes its current tab;
     * other pages are left alone.
     */
    private void refreshCurrentFragment(int position) {
        if(currentIndex == position){
            AppFragment<?> toFragment = fragmentAdapter.getItem(position);
            if(toFragment instanceof THomeFragment){
                ((THomeFragment)toFragment).stopRefresh();
            }else if(toFragment instanceof MeetingFragment){
                ((MeetingFragment)toFragment).stopRefresh();
            }else if(toFragment instanceof CategoryFragment){
                ((CategoryFragment)toFragment).stopRefreshing();
            }else if(toFragment instanceof CourseFragment){
                ((CourseFragment)toFragment).refreshCurrentTab();
            }
        }
    }

    /**
     * When logged out only the icon is redrawn from the stored flag. When logged in the unread
     * count is fetched, any count above 0 sets the new-message flag, and the icon is redrawn for
     * whichever page is selected when the reply arrives.
     */
    private void refreshUnreadCount() {
        if(!UserStatusManager.INSTANCE.isLogged()){
            updateRemindIcon(navigationAdapter.getSelectedPosition());
            return;
        }
        EasyHttp.get(this)
                .api(new UserNoticeCount())
                .request(new HttpCallback<HttpData<UserNoticeCount.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<UserNoticeCount.Bean> data) {
                        int count = data.getData().getUnread_count();

                        UserStatusManager.INSTANCE.setNewMessage(count > 0 ? true : false);

                        updateRemindIcon(navigationAdapter.getSelectedPosition());
                    }

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }
                });
    }




    /**
     * Removes every fragment the manager holds in one synchronous commitNow, and returns early
     * when there are none. onCreate calls it after super.onCreate, which can restore fragments
     * from a saved state.
     */
    public void removeOldFragments(FragmentActivity fragmentActivity){
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        List<Fragment> fragmentList = fragmentManager.getFragments();

        if ( fragmentList == null || fragmentList.isEmpty() ){
            return;
        }

        for ( Fragment fragment : fragmentList ){
            transaction.remove(fragment);
        }
        transaction.commitNow();
    }

    /**
     * On the msg_refresh_home_fragments event, sends a new intent for this activity targeting
     * THomeFragment, then rebuilds all five pages with new fragment instances and a new adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeMyEvent(ModuleEvent event) {
        if (StringUtils.equals(event.getMessage(), "msg_refresh_home_fragments")) {
            openFragment(this, THomeFragment.class);
            setupFragments();
        }

    }

    /**
     * Pages 2 and 4 hide the marquee, so no request is made for them. The request always asks for
     * type all and hands the list to showHotSearchWords.
     */
    private void loadHotSearch(int position) {
        if (position == 2 || position == 4) {
            return;
        }
        EasyHttp.get(this)
                .api(new UserSearchHotApi().setType("all"))
                .request(new HttpCallback<HttpData<List<UserSearchHotApi.Bean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<UserSearchHotApi.Bean>> data) {
                        List<UserSearchHotApi.Bean> hots = data.getData();
                        showHotSearchWords(hots);
                    }

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }
                });
    }

    /**
     * Copies each word in order into a new marquee factory, replacing any earlier one, and starts
     * flipping. Tapping a word opens search with the shared transition and that word prefilled.
     */
    public void showHotSearchWords(List<UserSearchHotApi.Bean> hots) {
        List<String> words = new ArrayList<>();
        for (int i = 0; i < hots.size(); i++) {
            words.add(hots.get(i).getWord());
        }

        MarqueeFactory<TextView, String> marqueeFactory = new SimpleMF(this);
        marqueeFactory.setData(words);
        marqueeView.setMarqueeFactory(marqueeFactory);
        marqueeView.startFlipping();
        marqueeView.setOnItemClickListener(new OnItemClickListener<TextView, String>() {
            @Override
            public void onItemClickListener(TextView textView, String s, int position) {
                openSearch(s, true);
            }
        });
    }

    /**
     * Applies per-page chrome. The tab strip shows only on page 2 and the search box hides on
     * pages 2 and 4. The last navigation item, index 4 with the built-in menu, gets a white bar,
     * the my_guanli icon at 20 by 20 dp, the title text, a transparent content background and dark
     * status bar text; other pages get the primary colour, the med icon at 45 by 22 dp and a white
     * content background.
     */
    @SuppressLint("NewApi")
    private void updateToolbarForPage(int pagePosition) {
        // 只在课程页显示 TabLayout
        tabLayout.setVisibility(pagePosition == 2? View.VISIBLE : View.GONE);
        searchBox.setVisibility((pagePosition == 4 || pagePosition == 2) ? View.GONE : View.VISIBLE);

        //如果是我的
        boolean isMyFragment = (pagePosition == navigationAdapter.getItemCount() - 1) ;
        titleBar.setBackgroundResource(isMyFragment ? R.color.white : R.color.colorPrimary);
        titleBar.setLeftIcon(isMyFragment ? R.mipmap.my_guanli : R.mipmap.med);
        if(isMyFragment){
            titleBar.setLeftIconSize(SizeUtils.dp2px(20),SizeUtils.dp2px(20));
        }else {
            titleBar.setLeftIconSize(SizeUtils.dp2px(45),SizeUtils.dp2px(22));
        }
        titleBar.setTitle(isMyFragment ? "我的" : "");
        contentLayout.setBackgroundColor(pagePosition == navigationAdapter.getItemCount() - 1 ? getColor(R.color.transparent) : getColor(R.color.white));
        getImmersionBar().statusBarDarkFont(pagePosition == navigationAdapter.getItemCount() - 1)
                        .init();

        // 在课程和我的页面停止轮播，其他页面启动
        if (pagePosition == 2 || pagePosition == 4) {
            marqueeView.stopFlipping();
        } else {
            marqueeView.startFlipping();
        }
    }

    private int lastIconRes = -1;
    private int lastNavIndex = -1;

    /**
     * Swaps the right title icon with a 300 ms cross-fade.
     */
    private void updateTitleIcon(int currentIndex, int newIconRes) {

        // lastIconRes is the icon last shown; this method records it, so the same icon on the same
        // tab is not faded in again.
        if (newIconRes == lastIconRes && currentIndex == lastNavIndex) return;
                // Page 2's icon is drawn square at 17 by 17 dp; other icons use 17 by 20 dp.
                int width = SizeUtils.dp2px(17f);
                int height = SizeUtils.dp2px(20);
                if(currentIndex == 2){
                    height = width;
                }
                Drawable oldIcon = titleBar.getRightIcon();
                Drawable newIcon = ContextCompat.getDrawable(this, newIconRes);

                // With no icon yet there is nothing to fade from, so the new one is set directly.
                if (oldIcon == null) {
                    titleBar.setRightIconSize(width, height);
                    titleBar.setRightIcon(newIconRes);
                    lastIconRes = newIconRes;
                    return;
                }

                // cross is true when exactly one of the current and previous page is 2; the fade
                // then starts from transparent instead of the old icon. Going from page 1 to 2
                // fades the search icon in from nothing, while a new message on page 0 fades from
                // the plain bell to the dotted one.
                boolean cross = (currentIndex == 2) != (lastNavIndex == 2);
                Drawable fromDrawable = cross ? new ColorDrawable(Color.TRANSPARENT) : oldIcon;

                // With cross-fade enabled the first layer fades out while the second fades in,
                // instead of the second being drawn over the first.
                TransitionDrawable td = new TransitionDrawable(new Drawable[]{fromDrawable, newIcon});
                td.setCrossFadeEnabled(true);

                titleBar.setRightIconSize(width, height);
                titleBar.setRightIcon(td);
                td.startTransition(300);

                lastIconRes = newIconRes;
    }

    /**
     * Gray mode applies only on tab 0 and only under the same flag and time test as onCreate;
     * every other tab turns it off.
     */
    private void applyGrayModeForTab(int position) {
        if (position == 0) { // 首页
            boolean needGray = UserStatusManager.INSTANCE.getGray_mode() == 1
                    && UserStatusManager.INSTANCE.getGray_mode_expired() < System.currentTimeMillis();
            if (needGray) {
                enableGrayMode();
            } else {
                disableGrayMode();
            }
        } else {
            disableGrayMode(); // 其他Tab恢复全彩
        }
    }

    /**
     * Skipped when the page's view is not created yet. Otherwise the view starts fully transparent
     * at 99% scale and animates to opaque and full size over 240 ms.
     */
    private void animateFragmentEnter(int index) {
        Fragment fragment = fragmentAdapter.getItem(index);
        if (fragment == null || fragment.getView() == null) return;
        View view = fragment.getView();
        view.setAlpha(0f);
        view.setScaleX(0.99f);
        view.setScaleY(0.99f);
        view.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(240)
                .start();
    }

}
