/*
 * Shows the "me" screen: a pull-to-zoom scroll view whose header, zoom image and content are
 * inflated and attached in code, then filled from stored user preferences. Its rows open the
 * wallet, lives, files, company page, help, settings and system messages. onCreateView inflates
 * and caches the root once and binds the scroll view. initScrollViews then finds the rows,
 * attaches one shared click listener and calls updateUserInfoView. The unread system notice count
 * is fetched on each resume and each time the fragment is marked visible, and it drives the badge;
 * opening system messages posts a cancel request that hides the badge.
 */
package cn.symevia.android.talkmed.old.views.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.utils.AccessTokenUtil;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.CDNUtil;
import cn.symevia.android.talkmed.old.utils.DensityUtil;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.activity.FileListActivity;
import cn.symevia.android.talkmed.old.views.activity.MyLiveActivity;
import cn.symevia.android.talkmed.old.views.activity.QuikEnterLIveActivity;
import cn.symevia.android.talkmed.ui.activity.TSettingActivity;
import cn.symevia.android.talkmed.old.views.activity.UserInfoActivity;
import cn.symevia.android.talkmed.old.views.activity.WebViewActivity;
import cn.symevia.android.talkmed.old.views.activity.wallet.MyCardCouPonActivity;
import cn.symevia.android.talkmed.old.views.activity.wallet.MyWalletActivity;
import cn.symevia.android.talkmed.old.widget.BlurTransformation;
import cn.symevia.android.talkmed.old.widget.GlideCircleTransform;
import cn.symevia.android.talkmed.old.widget.PullToZoomScrollViewEx;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Description   :我的
 */
public class FragmentMeCenter extends Fragment {
    /**
     * Root view cached across onCreateView calls, so the inflated hierarchy is reused when the
     * fragment's view is created again.
     */
    public View contentView;
    public Unbinder unbinder;
    public View headerView;
    public View scrollContentView;
    public ImageView zoomView;
    public LinearLayout collectionLayout;
    public LinearLayout scoreLayout;
    public LinearLayout browseHistoryLayout;
    public LinearLayout walletLayout;

    public LinearLayout myLiveLayout;
    public LinearLayout myCompanyLayout;
    public LinearLayout myCardCouponLayout;
    public LinearLayout systemMessageLayout;
    public LinearLayout settingLayout;
    public LinearLayout userHelpLayout;
    public LinearLayout quikEnterLiveLayout;
    public LinearLayout filesLayout;
    public TextView scoreView;
    public TextView noticeNumView;
    public TextView userNameView;
    public ImageView userAvatarView;
    public LinearLayout loginedLayout;
    public LinearLayout unLoginLayout;
    public static final String TAG = "FragmentMeCenter";
    /**
     * Filled by the generated binding, so initScrollViews and updateUserInfoView must not run
     * before onCreateView has bound it.
     */
    @BindView(R.id.scroll_view)
    public PullToZoomScrollViewEx mScrollView;
    /**
     * One listener serves every row and the avatar and dispatches on the view id. Most branches
     * call ensureLogin and navigate only when it returns true. Settings opens without a login
     * check.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.iv_user_avator:
                    if (AccessTokenUtil.ensureLogin(getActivity())) {
                        startActivity(new Intent(getActivity(), UserInfoActivity.class));
                    }
                    break;
                case R.id.layout_collection:
                    AccessTokenUtil.ensureLogin(getActivity());
                    break;
                case R.id.layout_score:
                    AccessTokenUtil.ensureLogin(getActivity());
                    break;
                case R.id.layout_browse_history:
                    AccessTokenUtil.ensureLogin(getActivity());
                    break;
                case R.id.layout_wallet:
                    if (AccessTokenUtil.ensureLogin(getActivity())) {
                        startActivity(new Intent(getActivity(), MyWalletActivity.class));
                    }
                    break;
                case R.id.layout_my_live:
                    if (AccessTokenUtil.ensureLogin(getActivity())) {
                        startActivity(new Intent(getActivity(), MyLiveActivity.class));
                    }
                    break;
                case R.id.layout_quik_enter_live:
                    if (AccessTokenUtil.ensureLogin(getActivity())) {
                        startActivity(new Intent(getActivity(), QuikEnterLIveActivity.class));
                    }
                    break;
                case R.id.layout_files:
                    if (AccessTokenUtil.ensureLogin(getActivity())) {
                        startActivity(new Intent(getActivity(), FileListActivity.class));
                    }
                    break;
                case R.id.layout_my_company:
                    if (AccessTokenUtil.ensureLogin(getActivity())) {
                        // Re-reads the stored user info JSON, and the click does nothing when it
                        // has no "company". The link is BASE_SHARE_URL, a slash, the company's
                        // "url" value and the query; for url "abc" it becomes BASE_SHARE_URL +
                        // "/abc?platform=android&accesstoken=" + token.
                        JSONObject userDetailJO = JSON.parseObject(PreferencesFactory.getsUserPreferences().getUserInfo()).getJSONObject("user_detail");
                        JSONObject companyJO = userDetailJO.getJSONObject("company");
                        if (companyJO == null) {
                            return;
                        }
                        String url = companyJO.getString("url");
                        String companyUrl = ApiUrl.BASE_SHARE_URL + "/" + url + "?platform=android&accesstoken=" + PreferencesFactory.getsUserPreferences().getAccessToken();

                        WebViewActivity.startForeCompany(getActivity(), companyUrl);
                    }
                    break;
                case R.id.layout_my_card_coupon:
                    if (AccessTokenUtil.ensureLogin(getActivity())) {
                        startActivity(new Intent(getActivity(), MyCardCouPonActivity.class));
                    }
                    break;
                case R.id.layout_user_help:
                    if (AccessTokenUtil.ensureLogin(getActivity())) {
                        String helpUrl = "https://www.app.example/api/v1/introduction?accesstoken=" + PreferencesFactory.getsUserPreferences().getAccessToken() + "&platform=android";
                        WebViewActivity.startWithUrl(getActivity(), helpUrl);
                    }
                    break;
                case R.id.layout_setting:

                    startActivity(new Intent(getActivity(), TSettingActivity.class));
                    break;
                case R.id.layout_system_message:
                    if (AccessTokenUtil.ensureLogin(getActivity())) {
                        // Starts the asynchronous request that clears the badge on the server,
                        // then opens the notice page at once without waiting for the reply.
                        cancelNotice();
                        String url = ApiUrl.BASE_WEB_URL + "/systemnotice?accesstoken=" + PreferencesFactory.getsUserPreferences().getAccessToken() + "&platform=android";
                        WebViewActivity.startWithUrlAndTitle(getActivity(), url, getString(R.string.title_systemmsg));
                    }
                    break;
                case R.id.layout_logined:
                    if (AccessTokenUtil.ensureLogin(getActivity())) {
                        startActivity(new Intent(getActivity(), UserInfoActivity.class));
                    }
                    break;
            }

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ButterKnife.bind(getActivity());
        // Inflates and binds only on the first call; later calls return the same cached root.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_fragment_mecenter, container, false);
            unbinder = ButterKnife.bind(this, contentView);
            initScrollViews();
        }
        // A view can have only one parent, so the cached root is detached from its previous
        // container before it is returned; adding it again while still attached would throw.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        return contentView;
    }

    /*
     * 使用PullToZoomScrollViewEx
     */
    public final void initScrollViews() {

        //设置头部View
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.me_user_head_view, null, false);
        //变大的图片
        zoomView = (ImageView) LayoutInflater.from(getActivity()).inflate(R.layout.user_zoom_view, null, false);
        //内容
        scrollContentView = LayoutInflater.from(getActivity()).inflate(R.layout.me_user_content_view, null, false);
        // The lookups below search from the scroll view's root rather than from the three inflated
        // layouts, so they depend on these views being handed to the scroll view first.
        mScrollView.setHeaderView(headerView);
        mScrollView.setZoomView(zoomView);
        mScrollView.setScrollContentView(scrollContentView);

        setHeaderSize();
        collectionLayout = (LinearLayout) mScrollView.getRootView().findViewById(R.id.layout_collection);
        scoreLayout = (LinearLayout) mScrollView.getRootView().findViewById(R.id.layout_score);
        browseHistoryLayout = (LinearLayout) mScrollView.getRootView().findViewById(R.id.layout_browse_history);
        walletLayout = (LinearLayout) mScrollView.getRootView().findViewById(R.id.layout_wallet);
        collectionLayout.setOnClickListener(clickListener);
        scoreLayout.setOnClickListener(clickListener);
        walletLayout.setOnClickListener(clickListener);
        browseHistoryLayout.setOnClickListener(clickListener);

        scoreView = (TextView) mScrollView.getRootView().findViewById(R.id.tv_score);
        myLiveLayout = (LinearLayout) mScrollView.getRootView().findViewById(R.id.layout_my_live);
        myCompanyLayout = (LinearLayout) mScrollView.getRootView().findViewById(R.id.layout_my_company);
        myCardCouponLayout = (LinearLayout) mScrollView.getRootView().findViewById(R.id.layout_my_card_coupon);
        systemMessageLayout = (LinearLayout) mScrollView.getRootView().findViewById(R.id.layout_system_message);
        noticeNumView = (TextView) mScrollView.getRootView().findViewById(R.id.tv_notice_num);
        filesLayout = (LinearLayout) mScrollView.getRootView().findViewById(R.id.layout_files);
        settingLayout = (LinearLayout) mScrollView.getRootView().findViewById(R.id.layout_setting);
        userHelpLayout = (LinearLayout) mScrollView.getRootView().findViewById(R.id.layout_user_help);
        quikEnterLiveLayout = (LinearLayout) mScrollView.getRootView().findViewById(R.id.layout_quik_enter_live);
        myLiveLayout.setOnClickListener(clickListener);
        myCompanyLayout.setOnClickListener(clickListener);
        myCardCouponLayout.setOnClickListener(clickListener);
        systemMessageLayout.setOnClickListener(clickListener);
        settingLayout.setOnClickListener(clickListener);
        userHelpLayout.setOnClickListener(clickListener);
        quikEnterLiveLayout.setOnClickListener(clickListener);
        filesLayout.setOnClickListener(clickListener);
        unLoginLayout = (LinearLayout) mScrollView.getRootView().findViewById(R.id.layout_un_login);
        unLoginLayout.setOnClickListener(clickListener);
        loginedLayout = (LinearLayout) mScrollView.getRootView().findViewById(R.id.layout_logined);
        loginedLayout.setOnClickListener(clickListener);
        // Login state is applied last, once every row reference it toggles has been found.
        updateUserInfoView();
    }

    /**
     * Picks the logged-in or logged-out header by whether a user id is stored; a null or empty id
     * shows the login prompt and hides the profile and company rows. When logged in, it parses the
     * stored user info, shows the company row and its divider only when "company" exists, and
     * fills in the score, nickname and avatar.
     */
    public void updateUserInfoView() {
        userAvatarView = (ImageView) mScrollView.getRootView().findViewById(R.id.iv_user_avator);
        userAvatarView.setOnClickListener(clickListener);
        if (!TextUtils.isEmpty(PreferencesFactory.getsUserPreferences().getUserId())) {
            unLoginLayout.setVisibility(View.GONE);
            loginedLayout.setVisibility(View.VISIBLE);
            JSONObject userDetailJO = JSON.parseObject(PreferencesFactory.getsUserPreferences().getUserInfo()).getJSONObject("user_detail");
            JSONObject companyJO = userDetailJO.getJSONObject("company");
            TextView companyTitleTV = (TextView) mScrollView.getRootView().findViewById(R.id.tv_my_company);
            if (companyJO == null) {
                myCompanyLayout.setVisibility(View.GONE);
                mScrollView.getRootView().findViewById(R.id.view_divider_campny).setVisibility(View.GONE);
            } else {
                XLog.e(TAG, "company:" + companyJO.toJSONString());
                myCompanyLayout.setVisibility(View.VISIBLE);
                mScrollView.getRootView().findViewById(R.id.view_divider_campny).setVisibility(View.VISIBLE);
                companyTitleTV.setText(companyJO.getString("title"));
            }

            // Shows the stored score followed by the R.string.score text; a stored 120 appears as
            // 120 followed by that string.
            scoreView.setText(PreferencesFactory.getsUserPreferences().getUserAvailatalscore() + getString(R.string.score));
            userNameView = (TextView) mScrollView.getRootView().findViewById(R.id.tv_user_name);
            userNameView.setText(PreferencesFactory.getsUserPreferences().getUserNickname());
            // Loads the same avatar path twice: cropped to a circle for the avatar, and blurred
            // for the zoom image behind the header. The default head image appears while loading
            // and on failure.
            Glide.with(this).load(CDNUtil.getCdnPath(PreferencesFactory.getsUserPreferences().getUserAvatar())).placeholder(R.drawable.default_head).error(
                    R.drawable.default_head)
                    .transform(new GlideCircleTransform(getActivity()))
                    .into(userAvatarView);

            DisplayMetrics dm = new DisplayMetrics();//创建了一个DisplayMetrics对象
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Glide.with(this).load(CDNUtil.getCdnPath(PreferencesFactory.getsUserPreferences().getUserAvatar())).placeholder(R.drawable.default_head).error(
                    R.drawable.default_head)
                    .transform(new BlurTransformation(getActivity()))
                    .into(zoomView);
        } else {
            // The logged-out state also hides the company row and its divider, so a company from
            // an earlier login does not stay visible.
            unLoginLayout.setVisibility(View.VISIBLE);
            loginedLayout.setVisibility(View.GONE);
            myCompanyLayout.setVisibility(View.GONE);
            mScrollView.getRootView().findViewById(R.id.view_divider_campny).setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the header on every resume, so the login state and profile shown follow the
        // stored preferences each time the fragment returns. Each call inflates fresh header, zoom
        // and content views and registers the listener on the rows again.
        initScrollViews();
        fetchSystemNoticeNumber();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            fetchSystemNoticeNumber();
        }
    }

    /**
     * The header is as wide as the screen, and its height is half that width minus 37 dp converted
     * to pixels. On a screen 1080 px wide where 37 dp is 111 px, the height is 540 − 111 = 429 px.
     */
    public final void setHeaderSize() {
        DisplayMetrics dm = new DisplayMetrics();//创建了一个DisplayMetrics对象
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth,
                (int) (1.0F * (screenWidth / 2f) - DensityUtil.dip2px(getActivity(), 37)));
        mScrollView.setHeaderLayoutParams(params);
    }

    /*
     获取系统消息条数
      */

    public final void fetchSystemNoticeNumber() {
        // Makes no request when no access token is stored, so the badge keeps whatever it last
        // showed.
        if (TextUtils.isEmpty(PreferencesFactory.getsUserPreferences().getAccessToken())) {
            return;
        }
        // Tags the request with this fragment so OkGo can group its requests by owner.
        OkGo.<String>get(ApiUrl.FEEDBACKNOTICE)
                .tag(FragmentMeCenter.this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken()).
                params("platform", "android")
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG, "getSystemNoticeNumber onError：" + e);
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        XLog.e(TAG, "getSystemNoticeNumber onSuccess：" + s);
                        JSONObject jso = JSON.parseObject(s);
                        int code = jso.getIntValue("code");
                        // Only a body with code 200 updates the badge; any other code, or an
                        // error, leaves it unchanged. A count of 0 or less hides the badge and a
                        // positive count shows it, and the text is set in both cases.
                        if (code == 200) {
                            JSONObject ojo = jso.getJSONObject("data");
                            int count = ojo.getIntValue("count");
                            if (count > 0) {
                                noticeNumView.setVisibility(View.VISIBLE);

                            } else {
                                noticeNumView.setVisibility(View.GONE);
                            }
                            noticeNumView.setText(count + "");

                        }

                    }
                });

    }

    /*
      隐藏通知
       */
    public void cancelNotice() {
        // Posts the stored token without checking it here; the only call shown runs after
        // ensureLogin has succeeded.
        OkGo.<String>post(ApiUrl.CANCELFEEDBACKNOTICE)
                .tag(FragmentMeCenter.this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken()).
                params("platform", "android")

                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG, "cancelNotice onError：" + e);
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        XLog.e(TAG, "cancelNotice onSuccess：" + s);
                        JSONObject jso = JSON.parseObject(s);
                        int code = jso.getIntValue("code");
                        if (code == 200) {
                            // Reads the badge through the static getter and skips hiding it while
                            // that field is still null.
                            if (getNoticeNumView(FragmentMeCenter.this) != null) {

                                getNoticeNumView(FragmentMeCenter.this).setVisibility(View.GONE);
                            }

                        } else {
                            XLog.i(TAG, "error_msg:" + jso.getString("error_msg"));
                        }

                    }
                });
    }

    /**
     * Returns the fragment's badge view, which is null until initScrollViews has run.
     */
    public static TextView getNoticeNumView(FragmentMeCenter center) {
        return center.noticeNumView;
    }

}
