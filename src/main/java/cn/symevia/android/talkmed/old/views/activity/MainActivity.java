/*
 * Hosts the app's main screen: a bottom navigation bar over four paged fragments, plus a toolbar
 * with a scan button and a system-notice icon. Startup runs in a fixed chain: onCreate starts the
 * privacy/SDK and update checks, the time sync, the config fetch and a CDN lookup, and the CDN
 * callback cdnSuccess then decides between building the tabs directly and refreshing the saved
 * token first. The token refresh, the login screen result and the guest path all end in
 * setupNavigationBar and initAppData, and setupNavigationBar builds the bar only once. The update
 * flow shares the updateInfo field across the update check, the update dialog, the
 * install-permission request and the system settings screen, with request codes routing each
 * result back. EventBus login and logout messages arrive through onMessageEvent between the
 * registration in onCreate and the unregistration in onDestroy.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppApplication;
import cn.symevia.android.talkmed.test.ui.TLoginActivity;
import cn.symevia.android.talkmed.old.model.UpdataBean;
import cn.symevia.android.talkmed.old.model.bean.BottomButtonsBean;
import cn.symevia.android.talkmed.old.model.bean.RefreshTokenBean;
import cn.symevia.android.talkmed.old.model.bean.UserViewBean;
import cn.symevia.android.talkmed.old.model.event.MessageEvent;
import cn.symevia.android.talkmed.old.service.AppUpdateService;
import cn.symevia.android.talkmed.old.utils.AccessTokenUtil;
import cn.symevia.android.talkmed.old.utils.ActionUtil;
import cn.symevia.android.talkmed.old.utils.AnimationUtil;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.CDNUtil;
import cn.symevia.android.talkmed.old.utils.DensityUtil;
import cn.symevia.android.talkmed.old.utils.DialogUtil;
import cn.symevia.android.talkmed.old.utils.SdkUtil;
import cn.symevia.android.talkmed.old.utils.StringUtil;
import cn.symevia.android.talkmed.old.utils.SystemUtil;
import com.blankj.utilcode.util.ToastUtils;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.fragment.FragmentMeCenter;
import cn.symevia.android.talkmed.old.views.fragment.FragmentRecomment;
import cn.symevia.android.talkmed.old.views.fragment.FragmentShortVideo;
import cn.symevia.android.talkmed.old.views.fragment.FragmentSubscription;
import cn.symevia.android.talkmed.old.widget.PrivacyDialog;
import cn.symevia.android.talkmed.old.widget.easynavigation.constant.Anim;
import cn.symevia.android.talkmed.old.widget.easynavigation.view.EasyNavigationBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import devlight.io.library.ntb.NavigationTabBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.Nullable;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements EasyPermissions callbacks for the runtime permission request and CdnCallBack so that
 * the login check starts only after the CDN lookup reports success.
 */
public class MainActivity extends cn.symevia.android.talkmed.old.kotlin.BaseActivity implements EasyPermissions.PermissionCallbacks, CDNUtil.CdnCallBack {
    public static final String TAG = "MainActivity";
    /**
     * Request codes 100 and 1 come back through onRequestPermissionsResult, and 2 and 3 come back
     * through onActivityResult, where the switch statements tell them apart.
     */
    public static final int         PERMISSION_REQUEST_CODE             = 100;
    public static final int         INSTALL_PERMISSION_REQUEST_CODE     = 1;
    public static final int         UNKNOWN_SOURCES_REQUEST_CODE        = 2;
    public static final int         LOGIN_REQUEST_CODE                  = 3;
    @BindView(R.id.navigationBar)
    public EasyNavigationBar easyNavigationBar;
    @BindView(R.id.base_toolbar)
    public Toolbar           mToolbar;
    @BindView(R.id.base_icon_left)
    public ImageView         baseIconLeft;
    /**
     * Time of the previous back press in milliseconds; it starts at 0, so the first press always
     * falls outside the 3000 ms exit window.
     */
    public    long    lastBackPressTime;

    /**
     * Query parameters read from a link that opened the activity; they stay null when the intent
     * carries no data URI.
     */
    public String       uriType;
    public String       uriId;
    public List<NavigationTabBar.Model> tabModels = new ArrayList<>();
    public List<BottomButtonsBean.DataBean> bottomButtons = new ArrayList<>();
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Five titles indexed like the bottom bar items, including the live-creation item at index 2
     * that has no fragment; onPageSelected maps pager pages onto this array.
     */
    public String[] tabTitles = {
            "推荐",
            "订阅",
            "创建直播",
            "短视频",
            "我"};
    //未选中icon
    public int[] normalIcons = {
            R.drawable.icon_tab_recomment,
            R.drawable.icon_tab_subscr,
            R.drawable.icon_tab_create_live_coupon,
            R.drawable.icon_tab_shortvideo,
            R.drawable.icon_tab_user
    };
    //选中时icon
    public int[] selectedIcons = {
            R.drawable.icon_tab_recomment_on,
            R.drawable.icon_tab_subscr_on,
            R.drawable.icon_tab_create_live_coupon,
            R.drawable.icon_tab_shortvideo_on,
            R.drawable.icon_tab_user_on
    };

    /**
     * Besides holding the "me" page, a non-null value marks that setupNavigationBar has already
     * built the bar, which is how repeated calls return early.
     */
    public FragmentMeCenter     meCenterFragment;

    public DialogUtil dialogUtil = new DialogUtil();
    /**
     * Set to true only in requestPermissions, once every requested permission is held.
     */
    public boolean permissionsGranted;
    /**
     * Last parsed update response, written by checkAppUpdate and read by the update dialog and by
     * both install-permission result handlers.
     */
    public UpdataBean updateInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On the first launch the welcome guide replaces this screen and nothing below runs, so no
        // views are bound and no startup requests are sent.
        if (PreferencesFactory.getsConstantPreferences().getIsFirstOpen()) {
            WelcomeGuideActivity.start(this);
            finish();
            return;
        }
        AppApplication.setMainActivityRunning(true);

        checkPrivacyAndInitSdk();
        // setContentView and then ButterKnife.bind must come before any use of mToolbar or
        // baseIconLeft, since both fields are null until the bind call.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        setTitle(getString(R.string.mainactivity_title));
        // The two click listener fields are already assigned by their initializers when the
        // activity is constructed, so passing them here is valid even though they are declared
        // further down.
        setIconClickListener(systemMsgClickListener);
        setupScanButton();
        syncServerTime();
        // Registration must pair with the unregister in onDestroy; onMessageEvent receives login
        // events only between the two calls.
        EventBus.getDefault().register(MainActivity.this);

        XLog.e(TAG, "cdn prefs:" + PreferencesFactory.getsCDNPreferences().getCdnHost());
        XLog.e(TAG, "loginUser prefs:" + !TextUtils.isEmpty(PreferencesFactory.getsUserPreferences().getAccessToken()));

        XLog.e(TAG, "language:" + SystemUtil.getLanguage());
        // The CDN result drives the rest of startup: cdnSuccess calls checkLoginStatus, so tab
        // building and the token refresh wait for this lookup.
        CDNUtil cdnUtil = new CDNUtil();
        cdnUtil.setOncdnCallBack(MainActivity.this);
        cdnUtil.getCDNInfo(MainActivity.this);
        fetchAppConfig();


    }
    /**
     * Stores the server's share_wechat_small setting as a string in storage preferences when the
     * response code is 200 and a data object is present.
     */
    public final void fetchAppConfig() {
        OkGo.get(ApiUrl.APPCONFIG).execute(new StringCallback() {
            @Override
            public void onSuccess(String data, Call call, Response response) {
                XLog.e(TAG, "APPCONFIG onSuccess:" + response + "|" + data);
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject.getIntValue("code") == 200) {
                    com.alibaba.fastjson.JSONObject data1 = jsonObject.getJSONObject("data");
                    if (data1 != null) {
                        // getIntValue yields 0 when the key is missing, so an absent setting is
                        // saved as "0" rather than skipped.
                        PreferencesFactory.getsStoragePreferences().putString("share_wechat_small", data1.getIntValue("share_wechat_small") + "");
                    }
                }
            }
        });
    }
    /**
     * While the first-run privacy flag is set, the privacy dialog is shown and the SDK is not
     * started from here; otherwise the SDK starts at once; the update check runs in both cases.
     */
    public final void checkPrivacyAndInitSdk() {
        if (PreferencesFactory.getsConstantPreferences().getfirstDialog()) {
            PrivacyDialog.showDialog(this);
        } else {
            SdkUtil.INSTANCE.ininSdk(AppApplication.instance);
        }
        checkAppUpdate();
    }

    /**
     * 向服务器登记当前设备信息
     */
    public final void registerDevice() {
        // Devices are only registered for a logged-in user; an empty stored user id skips the
        // request.
        if (TextUtils.isEmpty(PreferencesFactory.getsUserPreferences().getUserId())) {
            return;
        }

        String deviceId = "deviceId";

        XLog.e(TAG, "pushService.getDeviceId():" + deviceId);
        XLog.e(TAG, "SystemUtil.getDeviceId:" + SystemUtil.getDeviceId());

        // The request is tagged with this activity through tag(this), the same as the other
        // requests here that pass the activity.
        OkGo.post(ApiUrl.DEVICES).tag(this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("uuid", SystemUtil.getDeviceId())
                .params("systemversion", SystemUtil.getSystemVersion())
                .params("appversion", "5.6.4")
                .params("devicestype", SystemUtil.getModel())
                .params("pushservice", 1)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String data, Call call, Response response) {
                        XLog.e(TAG, "DEVICES onSuccess:" + data);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG, "DEVICES onError:" + e);
                    }
                });

    }

    /**
     * Skips dismissing when the activity is finishing and swallows any exception from dismiss, so
     * a callback arriving after the window is gone does not crash the screen.
     */
    public void dismissDialog(Dialog dialog) {
        try {
            if (!isFinishing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the company URL from the saved user info under user_detail.company.url, the shape that
     * refreshUserInfo stores, and opens it in a web view with the platform and access token
     * appended.
     */
    public final void openCompanyPage() {
        String userInfoStr = PreferencesFactory.getsUserPreferences().getUserInfo();
        // Both the saved user info and an access token are required; when either is empty the
        // method returns without opening anything.
        if (TextUtils.isEmpty(userInfoStr)) {
            return;
        }
        if (TextUtils.isEmpty(PreferencesFactory.getsUserPreferences().getAccessToken())) {
            return;
        }

        com.alibaba.fastjson.JSONObject userInfo = JSON.parseObject(userInfoStr);
        com.alibaba.fastjson.JSONObject userDetailJsonObject = userInfo.getJSONObject("user_detail");
        com.alibaba.fastjson.JSONObject company = userDetailJsonObject.getJSONObject("company");
        if (company != null) {
            String companyUrl = company.getString("url");
            if (!TextUtils.isEmpty(companyUrl)) {
                String findBottomUrl = ApiUrl.BASE_SHARE_URL + "/" + companyUrl + "?platform=android&accesstoken=" + PreferencesFactory.getsUserPreferences().getAccessToken();
                WebViewActivity.startForeCompany(this, findBottomUrl);
            }
        }
    }


    /**
     * Builds four NavigationTabBar models with colour 0, one for each fragment page, without an
     * entry for the live-creation item.
     */
    public final void initTabModels() {
        tabModels.add(new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.icon_tab_recomment),
                0).selectedIcon(
                getResources().getDrawable(R.drawable.icon_tab_recomment_on))
                .title(getString(R.string.mainactivity_recomend))
                .build());

        tabModels.add(new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.icon_tab_subscr),
                0).selectedIcon(
                getResources().getDrawable(R.drawable.icon_tab_subscr_on))
                .title(getString(R.string.mainactivity_subscription))
                .build());

        tabModels.add(new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.icon_tab_shortvideo),
                0).selectedIcon(
                getResources().getDrawable(R.drawable.icon_tab_shortvideo_on))
                .title(getString(R.string.mainactivity_short_video))
                .build());

        tabModels.add(new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.icon_tab_user),
                0).selectedIcon(
                getResources().getDrawable(R.drawable.icon_tab_user_on))
                .title(getString(R.string.mainactivity_mecenter))
                .build());
    }

    /**
     * Sends the installed version name to the update endpoint and passes the parsed result to
     * onUpdateAvailable only when the status flag is true and the remote version compares higher.
     */
    public void checkAppUpdate() {
        String url = "https://updates.example/api/v1/plist?version="
                + SystemUtil.getAppVersionName()
                + "&identifier=cn.symevia.android.talkmed";
        XLog.i(TAG, "url:" + url);
        OkGo.get(url).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(String data, Call call, Response response) {
                XLog.i(TAG, "getAppVersion onSuccess" + data);
                // The parsed object is kept in updateInfo even when no update is offered, so later
                // install steps read the latest response.
                updateInfo = JSON.parseObject(data, UpdataBean.class);
                if (updateInfo == null) return;
                if (updateInfo.isStatus()) {
                    XLog.e(TAG, updateInfo.toString());
                    // Both version strings go through StringUtil.getAppVersion, so the comparison
                    // is between the numbers it derives, not between the raw strings.
                    if (StringUtil.getAppVersion(updateInfo.getVersion())
                            > StringUtil.getAppVersion(SystemUtil.getAppVersionName())) {
                        onUpdateAvailable(updateInfo);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                XLog.i(TAG, "onError onError onError" + e.getMessage());
            }
        });
    }

    public void onUpdateAvailable(UpdataBean bean) {

    }



    public final void onLoginStateChanged() {
    }



    /**
     * 本地已保存令牌时刷新令牌，否则直接初始化页面
     */
    public final void checkLoginStatus() {
        // A session needs both tokens: if either the access token or the refresh token is missing,
        // the screen is built as a guest and no refresh is tried.
        if (TextUtils.isEmpty(PreferencesFactory.getsUserPreferences().getAccessToken()) ||
                TextUtils.isEmpty(PreferencesFactory.getsUserPreferences().getRefreshToken())) {
            setupNavigationBar();
            initAppData();
        } else {
            refreshToken();
        }
    }

    /**
     * Runs after the tabs exist: registers the device for a logged-in user, logs storage paths and
     * then handles any link that opened the activity.
     */
    public final void initAppData() {
        registerDevice();

        XLog.e(TAG, "this.getCacheDir().getPath():" + this.getCacheDir().getPath());
        XLog.e(TAG, "Environment.getExternalStorageDirectory():" + Environment.getExternalStorageDirectory());
        XLog.e(TAG, "Environment.getExternalStoragePublicDirectory(DIRECTORY_ALARMS):" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_ALARMS));
        XLog.e(TAG, "Environment.getExternalStoragePublicDirectory(DIRECTORY_DCIM):" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));

        XLog.e(TAG, "this.getExternalFilesDir(Environment.DIRECTORY_MUSIC)" + this.getExternalFilesDir(Environment.DIRECTORY_MUSIC));
        XLog.e(TAG, "this.getExternalCacheDir()" + this.getExternalCacheDir());

        handleUriIntent();
    }

    @Override
    public @Nullable
    Toolbar createToolbar() {
        return mToolbar;
    }

    /**
     * Only the first call builds the fragments and the bar; later calls from the token refresh or
     * the login result return at the meCenterFragment check.
     */
    public final void setupNavigationBar() {
        if (meCenterFragment != null) {
            return;
        }

        // Four fragments go to the pager while the bar has five titles and icons; the
        // live-creation item has no page and is handled in the tab click listener.
        fragments.add(new FragmentRecomment());
        fragments.add(new FragmentSubscription());
        fragments.add(new FragmentShortVideo());
        meCenterFragment = new FragmentMeCenter();
        fragments.add(meCenterFragment);
        easyNavigationBar.titleItems(tabTitles)
                .normalIconItems(normalIcons)
                .selectIconItems(selectedIcons)
                .fragmentList(fragments)
                .addIconSize(48)
                .anim(Anim.ZoomIn)
                .addLayoutHeight(75)
                .addTextTopMargin(3)
                .onTabClickListener(new EasyNavigationBar.OnTabClickListener() {
                    @Override
                    public boolean onTabClickEvent(View view, int position) {
                        // Position here is the bar item index, so 2 is the live-creation item;
                        // after ensureLogin succeeds it opens the ticket store page with the
                        // access token in the query.
                        if (position == 2) {
                            if (AccessTokenUtil.ensureLogin(MainActivity.this)) {
                                WebViewActivity.startWithUrlAndTitle(MainActivity.this,
                                        ApiUrl.LIVETICKET_STORE + "?accesstoken="
                                                + PreferencesFactory.getsUserPreferences().getAccessToken() + "&platform=android"
                                        , "选择直播类型");
                            }
                        }
                        return false;
                    }
                })
                .addLayoutBottom(0)
                .addAlignBottom(true)
                .addLayoutRule(0)
                .mode(1)
                .fragmentManager(getSupportFragmentManager())
                .canScroll(true)
                .smoothScroll(true)
                .build();

        // The cast requires the pager's parent to be a RelativeLayout; the 55 dp bottom margin is
        // written into the pager's own params object in place.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) easyNavigationBar.getmViewPager()
                .getLayoutParams();
        params.setMargins(0, 0, 0, DensityUtil.dip2px(this, 55));
        easyNavigationBar.getmViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //短视频特殊处理,隐藏ActionBar
                if (position == 2) {
                    mToolbar.setVisibility(View.GONE);
                } else {
                    mToolbar.setVisibility(View.VISIBLE);
                }

                // "创建直播"标题没有对应页面，从第2页起跳过它
                int tempPosition = position;
                // Pages 0 and 1 keep their index, while pages 2 and 3 read titles 3 and 4; for
                // example page 3 shows tabTitles[4], the "me" title.
                if (position >= 2) {
                    tempPosition = position + 1;
                }

                MainActivity.this.setTitle(tabTitles[tempPosition]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * With this annotation, EasyPermissions calls the method again once all permissions for
     * request code 100 are granted, and on that run it reaches the else branch.
     */
    @AfterPermissionGranted(PERMISSION_REQUEST_CODE)
    private void requestPermissions() {

        String[] perms = {
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR
        };

        // If any of the eight permissions is missing, EasyPermissions shows the rationale string
        // and asks for the whole set under PERMISSION_REQUEST_CODE.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.mainactivity_need_permission),
                    PERMISSION_REQUEST_CODE, perms);
        } else {
            XLog.e(TAG, "requestPermissions YES");
            permissionsGranted = true;
            // The privacy dialog and the update check run after permissions on both outcomes, here
            // when they are granted and in onPermissionsDenied when they are refused.
            if (PreferencesFactory.getsConstantPreferences().getfirstDialog()) {
                PrivacyDialog.showDialog(this);
            }
            checkAppUpdate();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        XLog.e(TAG, "onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // A denial still continues the startup steps: a toast explains the limit, then the privacy
        // dialog (if still pending) and the update check follow.
        Toast.makeText(this, "您拒绝了相关权限,部分功能无法正常使用", Toast.LENGTH_SHORT).show();
        if (PreferencesFactory.getsConstantPreferences().getfirstDialog()) {
            PrivacyDialog.showDialog(this);
        }
        checkAppUpdate();
    }

    /**
     * Trades the stored refresh token for new tokens behind a loading dialog; a network error
     * sends the user to the login screen, whose result continues startup in onActivityResult.
     */
    public void refreshToken() {
        final Dialog loadingDialog = dialogUtil.createLoadingDialog(this, "正在加载...");
        //AnimationUtil.isDestroy(this) 是否销毁了Acitivity
        if (!AnimationUtil.isDestroy(this)) {
            loadingDialog.show();
        }
        PostRequest postRequest = OkGo.post(ApiUrl.REFRESH_TOKEN)
                .params("user_refresh_token", PreferencesFactory.getsUserPreferences().getRefreshToken())
                .params("platform", "android");

        postRequest.execute(new StringCallback() {

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (loadingDialog != null) {
                    dismissDialog(loadingDialog);
                }

                Intent intent = new Intent(MainActivity.this, TLoginActivity.class);
                // LOGIN_REQUEST_CODE brings the login result back to onActivityResult, which
                // builds the tabs and loads the data.
                startActivityForResult(intent, LOGIN_REQUEST_CODE);
            }

            @Override
            public void onSuccess(String data, Call call, Response response) {
                if (loadingDialog != null) {
                    dismissDialog(loadingDialog);
                }
                XLog.e(TAG, "REFRESH_TOKEN onSuccess:" + response);
                RefreshTokenBean refreshTokenBean = JSON.parseObject(data, RefreshTokenBean.class);
                // Code 200 stores all four token values before building the screen, so initAppData
                // and refreshUserInfo send the new access token.
                if (refreshTokenBean.getCode() == 200) {
                    PreferencesFactory.getsUserPreferences().setAccessToken(refreshTokenBean.getData().getUser_access_token());
                    PreferencesFactory.getsUserPreferences().setRefreshToken(refreshTokenBean.getData().getUser_refresh_token());
                    PreferencesFactory.getsUserPreferences().setAccessTokenExpire(refreshTokenBean.getData().getUser_access_token_expire());
                    PreferencesFactory.getsUserPreferences().setRefreshTokenExpire(refreshTokenBean.getData().getUser_refresh_token_expire());


                    setupNavigationBar();
                    initAppData();
                    refreshUserInfo();
                } else if (refreshTokenBean.getCode() == 202 || refreshTokenBean.getCode() == 203
                        || refreshTokenBean.getCode() == 205 || refreshTokenBean.getCode() == 206) {
                    PreferencesFactory.getsUserPreferences().removeUserInfo();
                    setupNavigationBar();
                    initAppData();
                }
            }
        });
    }

    /**
     * Fetches the user's profile with the current access token and saves its data object wrapped
     * under a user_detail key, the layout openCompanyPage reads right after.
     */
    public final void refreshUserInfo() {
        PostRequest postRequest = OkGo.post(ApiUrl.USER_VIEW)
                .tag(this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android");
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String data, Call call, Response response) {
                XLog.e(TAG, "USER_VIEW onSuccess:" + response + "|" + data);
                UserViewBean userViewBean = JSON.parseObject(data, UserViewBean.class);
                if (userViewBean.getCode() == 200) {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(data);
                    com.alibaba.fastjson.JSONObject data1 = jsonObject.getJSONObject("data");

                    com.alibaba.fastjson.JSONObject results = new com.alibaba.fastjson.JSONObject();
                    results.put("user_detail", data1);
                    PreferencesFactory.getsUserPreferences().saveUserInfo(results);

                    XLog.e(TAG, "userId refreshUserInfo" + PreferencesFactory.getsUserPreferences().getUserId());

                    openCompanyPage();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                XLog.e(TAG, "USER_VIEW onError:" + e);
            }
        });
    }

    /**
     * Clears the toolbar's navigation icon and turns the left icon view into the button that opens
     * ScanActivity.
     */
    public final void setupScanButton() {
        mToolbar.setNavigationIcon(null);
        baseIconLeft.setImageResource(R.drawable.icon_scan);
        baseIconLeft.setVisibility(View.VISIBLE);
        baseIconLeft.setOnClickListener(scanClickListener);
    }

    public View.OnClickListener scanClickListener           = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(MainActivity.this, ScanActivity.class));
        }
    };
    public View.OnClickListener systemMsgClickListener      = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // ensureLogin decides whether the notice page opens; when it returns false nothing
            // else happens on this tap.
            if (AccessTokenUtil.ensureLogin(MainActivity.this)) {
                // meCenterFragment is set only after setupNavigationBar runs. Tapping here before
                // that skips clearing the notice.
                if (meCenterFragment != null) {
                    meCenterFragment.cancelNotice();
                }
                String url = ApiUrl.BASE_WEB_URL + "/systemnotice?accesstoken="
                        + PreferencesFactory.getsUserPreferences().getAccessToken() + "&platform=android";
                WebViewActivity.startWithUrlAndTitle(MainActivity.this,
                        url, getString(R.string.title_systemmsg));
            }
        }
    };

    public void showUpdateDialog() {
        // Returns early without a fetched update response; the finishing and destroyed checks keep
        // the dialog from being shown on a dead window.
        if (updateInfo == null) return;
        if (!MainActivity.this.isFinishing() && !MainActivity.this.isDestroyed()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setTitle("更新提示");
            String content = TextUtils.isEmpty(updateInfo.getInfo()) ? "有新的版本哦，请及时更新" : updateInfo.getInfo();
            builder.setMessage(content)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface di, int i) {
                            di.dismiss();
                            // From Android O on, installing a downloaded package needs the
                            // unknown-sources grant, so the download starts only if
                            // canRequestPackageInstalls is true and otherwise the user is asked
                            // first.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                boolean b = getPackageManager().canRequestPackageInstalls();
                                if (b) {
                                    AppUpdateService.startUpdate(MainActivity.this.getApplication(), updateInfo.getFile_url());
                                } else {
                                    showInstallPermissionDialog();
                                }
                            } else {
                                AppUpdateService.startUpdate(MainActivity.this.getApplication(), updateInfo.getFile_url());
                            }
                        }
                    });
            // A value of 0 marks an optional update and gets a cancel button; any other value
            // removes cancel and makes back close the app.
            if (updateInfo.getIsMustUpdate() == 0) {
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface di, int i) {
                                di.cancel();
                            }
                        });
            } else //强制升级
            {
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Only a completed back release is handled, so the press half of the key
                        // is ignored and a cancelled key event does not end the process.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() ==
                                KeyEvent.ACTION_UP && !event.isCanceled()) {
                            dialog.cancel();
                            MainActivity.this.finish();
                            System.exit(0);
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
            }
            AlertDialog alert = builder.show();
            // Touching outside must not close the dialog, since that would get past the
            // forced-update branch without a choice.
            alert.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Saves the server clock offset in seconds: for example a server value of 1000 with a local
     * time of 990 stores 10, a positive value meaning the server is ahead.
     */
    public final void syncServerTime() {
        OkGo.post(ApiUrl.TIMESTAMP)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String data, Call call, Response response) {
                        XLog.e(TAG, "TIMESTAMP onSuccess:" + response + "|" + data);
                        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(data);
                        if (jsonObject.getIntValue("code") == 200) {
                            long timeStamp = jsonObject.getLong("data");  //seconds
                            long currentTime = System.currentTimeMillis() / 1000; //seconds
                            long timeDiff = timeStamp - currentTime; //second
                            PreferencesFactory.getsUserPreferences().setLastTime(timeDiff);
                        }
                    }
                });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppApplication.setMainActivityRunning(true);
        // Replacing the stored intent makes later getIntent calls, such as in handleUriIntent,
        // read the newest link rather than the one that first started the activity.
        setIntent(intent);
    }

    /**
     * 处理通过链接打开时intent携带的type和id
     */
    public final void handleUriIntent() {
        // Reads the launching intent's data URI; an intent without data is ignored with no
        // message.
        Uri uri = getIntent().getData();

        if (uri != null) {
            uriType = uri.getQueryParameter("type");
            uriId = uri.getQueryParameter("id");

            XLog.e(TAG, "mUriType:" + uriType + "  mUriId:" + uriId);
            // Both parameters must be present: type=a with id=42 becomes {"model":"a","id":"42"},
            // while a link missing either one only shows an error toast.
            if (!TextUtils.isEmpty(uriType) && !TextUtils.isEmpty(uriId)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("model", uriType);
                jsonObject.put("id", uriId);
                // The action runs one second later on the thread that created the Handler, the
                // main thread here, instead of inside the current call.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        ActionUtil.analysisAction(MainActivity.this, jsonObject);
                    }
                }, 1000);
            } else {
                ToastUtils.showShort("网页链接有误！");
            }

        }
    }

    /**
     * 处理权限请求返回结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case INSTALL_PERMISSION_REQUEST_CODE:
                // Starts the download when the install permission came back granted; otherwise it
                // opens the unknown-sources settings screen, whose result returns under
                // UNKNOWN_SOURCES_REQUEST_CODE.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppUpdateService.startUpdate(MainActivity.this.getApplication(), updateInfo.getFile_url());
                } else {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    startActivityForResult(intent, UNKNOWN_SOURCES_REQUEST_CODE);
                }
                break;
            case PERMISSION_REQUEST_CODE:
                // Forwarding lets EasyPermissions call onPermissionsGranted or onPermissionsDenied
                // and re-run the annotated requestPermissions method.
                EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
                break;
            default:
                break;
        }
    }

    /**
     * 安装未知来源应用授权及登录页面的返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case UNKNOWN_SOURCES_REQUEST_CODE:
                // On return from the settings screen the install grant is checked again, because
                // the settings result code does not say what the user changed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    boolean b = getPackageManager().canRequestPackageInstalls();
                    if (b) {
                        AppUpdateService.startUpdate(MainActivity.this.getApplication(), updateInfo.getFile_url());
                    } else {
                        ToastUtils.showShort("您没有设置系统允许安装未知来源应用");
                    }
                } else {
                    AppUpdateService.startUpdate(MainActivity.this.getApplication(), updateInfo.getFile_url());
                }
                break;
            case LOGIN_REQUEST_CODE:
                // Only a result code of 0, the value of Activity.RESULT_CANCELED, goes on to build
                // the tabs, run initAppData and refresh the user info.
                if (resultCode == 0) {
                    setupNavigationBar();
                    initAppData();
                    refreshUserInfo();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the running flag that onCreate and onNewIntent set, so application code reading
        // it sees the main screen as gone.
        AppApplication.setMainActivityRunning(false);
    }

    /**
     * Handles four message strings, all ending in onLoginStateChanged; the logout and
     * other-device-login messages also show a toast first.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent messageEvent) {
        //登入成功
        if (TextUtils.equals("login_in", messageEvent.message)) {
            onLoginStateChanged();
        }
        //退出
        else if (TextUtils.equals("login_out", messageEvent.message)) {
            ToastUtils.showShort(getString(R.string.mainactivity_exit_ok));
            onLoginStateChanged();
        }
        //用户信息更新
        else if (TextUtils.equals("user_info_update", messageEvent.message)) {
            onLoginStateChanged();
        }
        else if (TextUtils.equals("login_outed", messageEvent.message)) {
            //异地登陆
            ToastUtils.showShort(getString(R.string.mainactivity_otherdevice_login));
            onLoginStateChanged();
        }
    }

    @Override
    public void cdnSuccess() {
        // Reached only through the CDN callback, so the login check and tab setup start after the
        // lookup begun in onCreate reports success.
        checkLoginStatus();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Exits only when two presses fall within 3000 ms: presses at 10000 and 12500 ms differ by
        // 2500, so the second one closes the screen.
        long curTime = System.currentTimeMillis();
        if (curTime - lastBackPressTime < 3000) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, R.string.mainactivity_repeat_exit, Toast.LENGTH_SHORT).show();
        }
        // The time is stored on every press, so a press after the window has passed starts a new
        // window instead of exiting.
        lastBackPressTime = curTime;
    }

    public final void showInstallPermissionDialog() {
        //安装权限弹窗
        new AlertDialog.Builder(MainActivity.this, R.style.Theme_AppCompat_Light_Dialog_Alert_Self)
                .setTitle("温馨提示")
                .setMessage("您的设备需要您在系统设置中允许安装更新，请点击[去设置]-[TalkMED]开启设置")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The result of this request arrives in onRequestPermissionsResult under
                        // INSTALL_PERMISSION_REQUEST_CODE, which either starts the download or
                        // opens the unknown-sources settings.
                        ActivityCompat.requestPermissions(MainActivity.this,
                                new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES},
                                INSTALL_PERMISSION_REQUEST_CODE);
                    }
                }).show();
    }
}
