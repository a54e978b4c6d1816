/*
 * Drives the user's personal page: a profile header with counts and points, shortcut rows, a
 * browse-history list, a recommended-content list and a promotional banner. Loading depends on
 * UserStatusManager's login state: when logged in it fetches the profile, company and server
 * history; when logged out it resets the header and reads history from the local database. The
 * profile response is saved through UserInfoManager and then read back from its MMKV store by
 * updateUserView, so the header always shows stored values. Resume callbacks and EventBus messages
 * run the same loaders again, and the history and layout loaders switch the status layout to
 * content or empty one second after their result.
 */
package cn.symevia.android.talkmed.ui.fragment;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.MarginPageTransformer;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.action.StatusAction;
import cn.symevia.android.talkmed.app.TitleBarFragment;
import cn.symevia.android.talkmed.db.DbController;
import cn.symevia.android.talkmed.db.History;
import cn.symevia.android.talkmed.http.api.BaseAction;
import cn.symevia.android.talkmed.http.api.CourseApi;
import cn.symevia.android.talkmed.http.api.HistoryApi;
import cn.symevia.android.talkmed.http.api.LoginApi;
import cn.symevia.android.talkmed.http.api.PersonalCompanyApi;
import cn.symevia.android.talkmed.http.api.PersonalInfoApi;
import cn.symevia.android.talkmed.http.api.PersonnalLayoutApi;
import cn.symevia.android.talkmed.http.api.TalkmedBean;
import cn.symevia.android.talkmed.http.api.UserBannerApi;
import cn.symevia.android.talkmed.http.glide.GlideApp;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.http.model.HttpListData;
import cn.symevia.android.talkmed.manager.UserInfoManager;
import cn.symevia.android.talkmed.manager.UserStatusManager;
import cn.symevia.android.talkmed.old.views.activity.QuikEnterLIveActivity;
import cn.symevia.android.talkmed.old.views.activity.ScanActivity;
import cn.symevia.android.talkmed.old.widget.GlideCircleTransform;
import cn.symevia.android.talkmed.test.adapter.RecordChildAdapter;
import cn.symevia.android.talkmed.test.adapter.TalkMedAdapterNew;
import cn.symevia.android.talkmed.test.bean.Constant;
import cn.symevia.android.talkmed.test.bean.MessageEvent;
import cn.symevia.android.talkmed.test.ui.BrowseRecordActivity;
import cn.symevia.android.talkmed.test.ui.TLoginActivity;
import cn.symevia.android.talkmed.ui.activity.BrowserActivity;
import cn.symevia.android.talkmed.ui.activity.CouponsActivity;
import cn.symevia.android.talkmed.ui.activity.FavoritesActivity;
import cn.symevia.android.talkmed.ui.activity.FocusActivity;
import cn.symevia.android.talkmed.ui.activity.HomeActivity;
import cn.symevia.android.talkmed.ui.activity.MyOrdersActivity;
import cn.symevia.android.talkmed.ui.activity.MyWalletActivity;
import cn.symevia.android.talkmed.ui.activity.PersonalInfoActivity;
import cn.symevia.android.talkmed.ui.adapter.BannerPageAdapter;
import cn.symevia.android.talkmed.util.ActionUtil;
import cn.symevia.android.talkmed.widget.StatusLayout;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.base.BaseAdapter;
import com.hjq.base.action.ClickAction;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.widget.layout.SettingBar;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *    desc   : 我的
 */
public class MyFragment extends TitleBarFragment<HomeActivity> implements StatusAction {
    /**
     * Its view tag holds the avatar URL last given to Glide, which updateUserView compares against
     * to skip an identical reload.
     */
    public ImageView avatarView;
    public TextView nameView;
    public TextView coursesNumView;
    public TextView meetingNumView;
    public TextView readingNumView;
    public TextView pointsView;
    public ImageView levelView;
    public TextView moreView;
    public RelativeLayout companyLayout;
    public StatusLayout statusLayout;
    public RecyclerView recyclerView;
    public RecyclerView recommendRecyclerView;
    public ShapeLinearLayout pointLayout;
    public LinearLayout orderLayout;
    public LinearLayout walletLayout;
    public LinearLayout couponsLayout;
    public LinearLayout focusLayout;
    public LinearLayout favoritesLayout;
    public TextView companyView;
    /**
     * Taken from the first entry of the company list in loadCompany and appended to
     * Constant.BASE_SHARE_URL when the company row is clicked.
     */
    public String companyUrl;
    /**
     * Holds History rows, either flattened from the server response in loadHistory or read from
     * the database in loadLocalHistory.
     */
    public RecordChildAdapter browseRecordAdapter;
    /**
     * Filled by loadLayout; emptied by loadLayout on an empty response and by the logout event.
     */
    public TalkMedAdapterNew talkMedAdapter;
    public Banner banner;
    public SettingBar fastMeetingBar;
    public ImageView scanView;

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    /**
     * Gives StatusAction the layout that showLoading, showComplete and showEmpty switch; it is
     * null until initView has bound it.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    /**
     * Binds every view before anything uses it, routes their clicks to onClick, subscribes to
     * EventBus and then builds both lists.
     */
    @Override
    public void initView() {

        statusLayout = findViewById(R.id.hl_status_hint);
        recyclerView = findViewById(R.id.recy);
        recommendRecyclerView = findViewById(R.id.recylayout);
        moreView = findViewById(R.id.tv_more);
        avatarView = findViewById(R.id.iv_avatar);
        nameView = findViewById(R.id.tv_name);
        coursesNumView = findViewById(R.id.tv_courses_num);
        meetingNumView = findViewById(R.id.tv_meeting_num);
        readingNumView = findViewById(R.id.tv_reading_num);
        pointsView = findViewById(R.id.tv_points);
        pointLayout = findViewById(R.id.sl_point);
        orderLayout = findViewById(R.id.ll_order);
        walletLayout = findViewById(R.id.ll_wallet);
        couponsLayout = findViewById(R.id.ll_coupons);
        favoritesLayout = findViewById(R.id.ll_favorites);
        focusLayout = findViewById(R.id.ll_focus);
        companyLayout = findViewById(R.id.rl_company);
        companyView = findViewById(R.id.tv_company);
        levelView = findViewById(R.id.iv_level);
        banner = findViewById(R.id.banner);
        fastMeetingBar = findViewById(R.id.sb_fast_metting);
        scanView = findViewById(R.id.iv_sacan);
        // Twelve views share one listener; onClick tells them apart by comparing references with
        // the fields bound above.
        setOnClickListener(moreView, avatarView,nameView, pointLayout, orderLayout, walletLayout, couponsLayout, favoritesLayout, focusLayout, companyLayout,fastMeetingBar,scanView);

        // The isRegistered guard keeps a second initView from registering again, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Must run after the bindings above, because it sets adapters on recyclerView and
        // recommendRecyclerView.
        initRecyclerViews();
    }

    /**
     * Sets up the history list with its adapter, click handling and a decoration for spacing and
     * dividers, then attaches the recommended-content adapter.
     */
    public final void initRecyclerViews() {
        browseRecordAdapter = new RecordChildAdapter(getContext(), 1);
        // Flagged as the last page; the list only ever holds one page of records, since both
        // loaders ask for six.
        browseRecordAdapter.setLastPage(true);
        browseRecordAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // History stores its action as a JSON string, written by JSON.toJSONString in
                // loadHistory, so it is parsed back into a BaseAction here; a null result means no
                // action is started.
                BaseAction baseAction = JSON.parseObject(browseRecordAdapter.getData().get(position).getAction(), BaseAction.class);
                if (baseAction != null) {
                    baseAction.toString();
                    ActionUtil.startAction(getContext(), baseAction);
                }
            }
        });
        recyclerView.setAdapter(browseRecordAdapter);
        //设置分隔数据
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds a 15dp gap above every item except the one at adapter position 0; on a
                // screen with density 3 that is 45 pixels.
                int space = SizeUtils.dp2px(15f);
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = space;
                }
            }

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // The divider is drawn from the colour resource on every pass and spans the
                // parent's width inside its left and right padding.
                ColorDrawable divider = new ColorDrawable(getColor(R.color.home_live_line));

                final int left = parent.getPaddingLeft();
                final int right = parent.getWidth() - parent.getPaddingRight() ;

                final int childCount = parent.getChildCount();
                // Stops one short of the child count so no line is drawn under the last visible
                // item; with three children, lines go under children 0 and 1 only.
                for (int i = 0; i < childCount - 1; i++) {
                    final View child = parent.getChildAt(i);

                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                    // Each line starts at the child's bottom edge plus its bottom margin, so it
                    // sits in the gap made by getItemOffsets.
                    final int top = child.getBottom() + params.bottomMargin;
                    final int bottom = top + divider.getIntrinsicHeight();

                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
            }
        });

        talkMedAdapter = new TalkMedAdapterNew(getAttachActivity());
        recommendRecyclerView.setAdapter(talkMedAdapter);

    }

    /**
     * Requests the first history page with page size 6 and flattens it into History rows; an empty
     * list falls back to the local database, while a failure shows the empty state without trying
     * the database.
     */
    public final void loadHistory() {
        EasyHttp.get(this)
                .api(new HistoryApi().setPage(1).setPage_size(6))
                .request(new HttpCallback<HttpListData<TalkmedBean>>(this) {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // After a failed request the empty state is shown after a one-second
                        // delay, leaving the adapter's earlier rows in place.
                        postDelayed(() -> showEmptyHistory(), 1000);
                    }

                    @Override
                    public void onSucceed(HttpListData<TalkmedBean> data) {
                        // Each returned TalkmedBean carries its own nested item list, so the loop
                        // below walks two levels.
                        List<TalkmedBean> list = data.getData().getItems();
                        if (list != null && list.size() > 0) {
                            list.toString();
                            // The content state is scheduled before the adapter is filled; the
                            // one-second delay lets setData below run first.
                            postDelayed(() -> showHistory(), 1000);
                            List<History> histories = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                List<TalkmedBean.Items> items = list.get(i).getData().getItems();
                                // Flattening example: two beans holding three and two items
                                // produce five History rows, in response order.
                                for (int j = 0; j < items.size(); j++) {
                                    TalkmedBean.Items item = items.get(j);
                                    History history = new History();
                                    history.setId((long) item.getId());
                                    history.setTitle(item.getTitle());
                                    history.setCover(item.getCover());
                                    // updated_at arrives as a string and must be a plain decimal
                                    // long, otherwise Long.parseLong throws NumberFormatException
                                    // inside the callback.
                                    history.setUpdated_at(Long.parseLong(item.getUpdated_at()));
                                    // The action object is serialised so the click handler in
                                    // initRecyclerViews can parse it back from the stored string.
                                    history.setAction(JSON.toJSONString(item.getAction()));
                                    history.setTag(item.getTag());
                                    history.setTag_bg_color(item.getTag_bg_color());
                                    histories.add(history);
                                }
                            }

                            // Replaces whatever the adapter held before, including rows from an
                            // earlier local load.
                            browseRecordAdapter.setData(histories);
                        } else {
                            loadLocalHistory();
                        }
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
     * Reads history rows through DbController.queryDataByTop(6), used when logged out or when the
     * server returns no history.
     */
    public final void loadLocalHistory() {
        List<History> histories = DbController.getInstance(getAttachActivity().getApplication()).queryDataByTop(6);
        if (histories != null && histories.size() > 0) {
            histories.toString();
            browseRecordAdapter.setData(histories);
            postDelayed(() -> showHistory(), 1000);
        } else {
            // Clearing on an empty result removes rows left over from an earlier load before the
            // empty state is shown.
            browseRecordAdapter.clearData();
            postDelayed(() -> showEmptyHistory(), 1000);
        }
    }

    /**
     * Shows the company row only when the server returns at least one company, using only the
     * first entry's title and URL.
     */
    public final void loadCompany() {
        EasyHttp.get(this)
                .api(new PersonalCompanyApi())
                .request(new HttpCallback<HttpData<List<PersonalCompanyApi.Bean>>>(this) {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed request hides the row but leaves companyUrl holding any value
                        // from an earlier success.
                        companyLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSucceed(HttpData<List<PersonalCompanyApi.Bean>> data) {
                        List<PersonalCompanyApi.Bean> list = data.getData();
                        if (list != null && list.size() > 0) {
                            companyLayout.setVisibility(View.VISIBLE);
                            companyView.setText(list.get(0).getTitle());
                            companyUrl = list.get(0).getUrl();
                        } else {
                            companyLayout.setVisibility(View.GONE);
                        }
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
     * Fetches the profile, stores it through UserInfoManager and redraws the header from the
     * stored values; with no onFail override here, the header keeps what it showed before.
     */
    public final void loadUserInfo() {
        EasyHttp.get(this)
                .api(new PersonalInfoApi())
                .request(new HttpCallback<HttpData<LoginApi.UserInfo>>(this) {

                    @Override
                    public void onSucceed(HttpData<LoginApi.UserInfo> data) {
                        UserInfoManager.saveUserInfo(data.getData());
                        updateUserView();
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
     * Loads the recommended content for the personal page into talkMedAdapter; an empty list
     * clears it.
     */
    public final void loadLayout() {
        EasyHttp.get(this)
                .api(new PersonnalLayoutApi())
                .request(new HttpCallback<HttpData<List<CourseApi.Bean>>>(this) {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failure shows the same empty status state as the history loaders,
                        // through showEmptyHistory.
                        postDelayed(() -> showEmptyHistory(), 1000);
                    }

                    @Override
                    public void onSucceed(HttpData<List<CourseApi.Bean>> data) {
                        List<CourseApi.Bean> list = data.getData();
                        if (list != null && list.size() > 0) {
                            talkMedAdapter.setData(list);
                        } else {
                            talkMedAdapter.clearData();
                        }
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
     * Fetches banner items with type 3 and shows the banner only when at least one item comes
     * back.
     */
    public final void loadBanner() {
        EasyHttp.get(this)
                .api(new UserBannerApi().setType(3))
                .request(new HttpCallback<HttpData<List<CourseApi.Items>>>(this) {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        banner.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSucceed(HttpData<List<CourseApi.Items>> data) {
                        List<CourseApi.Items> list = data.getData();
                        banner.setVisibility((null != list && list.size() > 0) ? View.VISIBLE : View.GONE);
                        if (list != null && list.size() > 0) {
                            // Each successful load configures the banner again: lifecycle
                            // observer, 5dp rounded corners, a rounded-image adapter, a circle
                            // indicator in the primary colour and a 15dp margin between pages.
                            banner.addBannerLifecycleObserver(getAttachActivity())//添加生命周期观察者
                                    .setBannerRound(SizeUtils.dp2px(5))
                                    .setAdapter(new BannerPageAdapter(list, getContext(),new RoundedCorners((int) getResources().getDimension(R.dimen.dp_5))))
                                    .setIndicator(new CircleIndicator(getContext())).setIndicatorGravity(1)
                                    .addPageTransformer(new MarginPageTransformer(SizeUtils.dp2px(15)))
                                    .setIndicatorSelectedColor(getColor(R.color.colorPrimary))
                                    .setOnBannerListener(new OnBannerListener() {
                                        @Override
                                        public void OnBannerClick(Object data, int position) {
                                            // The banner passes back the clicked list element, so
                                            // it is cast to CourseApi.Items; an item without an
                                            // action does nothing.
                                            BaseAction action = ((CourseApi.Items) data).getAction();
                                            if (null != action) {
                                                ActionUtil.startAction(getContext(), action);
                                            }
                                        }
                                    });
                        }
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
     * Repeats the login-dependent part of loadData without the loading state, layout or banner;
     * the logged-out branch refreshes history only, not the header.
     */
    @Override
    public void onPageResume() {
        super.onPageResume();
        if (UserStatusManager.INSTANCE.isLogged()) {
            loadUserInfo();
            loadCompany();
            loadHistory();
        } else {
            loadLocalHistory();
        }
    }

    /**
     * Reloads only when the fragment becomes visible; a call with hidden set to true does nothing
     * beyond the superclass.
     */
    @Override
    public void onFragmentResume(boolean hidden) {
        super.onFragmentResume(hidden);
        new StringBuilder()
                .append("onFragmentResume ")
                .append(hidden);

        if (!hidden) {
            if (UserStatusManager.INSTANCE.isLogged()) {
                loadUserInfo();
                loadCompany();
                loadHistory();
            } else {
                loadLocalHistory();
            }
        }
    }

    /**
     * Dispatches on which bound view was clicked. Most shortcuts open their screen only when
     * logged in and otherwise open TLoginActivity; the avatar and name pass false as its last
     * argument where the other rows pass true. The company row and the scan icon never check
     * login.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == moreView) {
            startActivity(BrowseRecordActivity.class);
        } else if (v == avatarView || v == nameView) {
            if (UserStatusManager.INSTANCE.isLogged()) {
                startActivity(PersonalInfoActivity.class);
            } else {
                TLoginActivity.start(getContext(), "", "", false);
            }
        } else if (v == pointLayout) {
            if (UserStatusManager.INSTANCE.isLogged()) {
                BrowserActivity.start(getContext(), Constant.CREDIT, true);
            } else {
                TLoginActivity.start(getContext(), "", "", true);
            }
        } else if (v == orderLayout) {
            if (UserStatusManager.INSTANCE.isLogged()) {
                startActivity(MyOrdersActivity.class);
            } else {
                TLoginActivity.start(getContext(), "", "", true);
            }
        } else if (v == walletLayout) {
            if (UserStatusManager.INSTANCE.isLogged()) {
                startActivity(MyWalletActivity.class);
            } else {
                TLoginActivity.start(getContext(), "", "", true);
            }
        } else if (v == couponsLayout) {
            if (UserStatusManager.INSTANCE.isLogged()) {
                startActivity(CouponsActivity.class);
            } else {
                TLoginActivity.start(getContext(), "", "", true);
            }
        } else if (v == favoritesLayout) {
            if (UserStatusManager.INSTANCE.isLogged()) {
                startActivity(FavoritesActivity.class);
            } else {
                TLoginActivity.start(getContext(), "", "", true);
            }
        } else if (v == focusLayout) {
            if (UserStatusManager.INSTANCE.isLogged()) {
                startActivity(FocusActivity.class);
            } else {
                TLoginActivity.start(getContext(), "", "", true);
            }
        } else if (v == companyLayout) {
            // Joins the share base URL and the stored company path with a slash; a companyUrl of
            // "abc" gives BASE_SHARE_URL + "/abc".
            String url = Constant.BASE_SHARE_URL + "/" + companyUrl;
            BrowserActivity.start(getContext(), url);
        } else if (v == fastMeetingBar) {
            if (UserStatusManager.INSTANCE.isLogged()) {
                Intent intent = new Intent(getAttachActivity(), QuikEnterLIveActivity.class);
                startActivity(intent);
            } else {
                TLoginActivity.start(getContext(), "", "", true);
            }

        } else if (v==scanView) {
            //扫一扫不需要登录
                Intent intent = new Intent(getAttachActivity(), ScanActivity.class);
                startActivity(intent);
        }
    }

    /**
     * Redraws the header from the MMKV store when logged in, using defaults for missing keys, and
     * resets it to the logged-out look otherwise.
     */
    public final void updateUserView() {
        if (UserStatusManager.INSTANCE.isLogged()) {
            String avatarUrl = UserInfoManager.getMmkv().decodeString("avatar_url");
            Object avatarTag = avatarView.getTag();
            // Reloads the avatar only when there is no tag yet or the stored URL differs, so a
            // repeat refresh does not restart the load and its crossfade.
            if (avatarTag == null || !String.valueOf(avatarTag).equals(avatarUrl)) {
                // The default avatar, cropped to a circle, is shown as the thumbnail until the
                // real image arrives and fades in over 1000 ms.
                GlideApp.with(this)
                        .load(UserInfoManager.getMmkv().decodeString("avatar_url"))
                        .thumbnail(Glide.with(getContext())
                                .load(R.mipmap.avatar_default)
                                .apply(new RequestOptions().centerCrop().transform(new GlideCircleTransform(getContext()))))
                        .transform(new GlideCircleTransform(getContext()))
                        .transition(DrawableTransitionOptions.withCrossFade(1000/*毫秒*/))
                        .into(avatarView);
                avatarView.setTag(avatarUrl);
            }

            nameView.setText(UserInfoManager.getMmkv().decodeString("nickname", "示例用户"));
            // Posted so the line count is read after the text has been laid out: a name that wraps
            // to two lines drops to 13sp, otherwise it stays 16sp.
            nameView.post(new Runnable() {
                @Override
                public void run() {
                    if (nameView.getLineCount() > 1) {
                        nameView.setTextSize(13);
                    } else {
                        nameView.setTextSize(16);
                    }
                }
            });
            // Missing counters decode as 0, and the empty-string prefix turns each int into text.
            coursesNumView.setText("" + UserInfoManager.getMmkv().decodeInt("course_count", 0));
            meetingNumView.setText("" + UserInfoManager.getMmkv().decodeInt("join_meeting_count", 0));
            readingNumView.setText("" + UserInfoManager.getMmkv().decodeInt("read_time_count", 0));
            // A stored score of 120 shows as "120" followed by the common_points string.
            pointsView.setText("" + UserInfoManager.getMmkv().decodeInt("availablescore", 0) + getString(R.string.common_points));

            // The level icon is only ever shown here; an empty vip_img leaves its visibility as it
            // was, which is GONE after a logged-out redraw.
            if (!StringUtils.isEmpty(UserInfoManager.getMmkv().decodeString("vip_img", ""))) {
                levelView.setVisibility(View.VISIBLE);
                GlideApp.with(this)
                        .load(UserInfoManager.getMmkv().decodeString("vip_img"))
                        .transform(new GlideCircleTransform(getContext()))
                        .into(levelView);
            }
            moreView.setVisibility(View.VISIBLE);
        } else {
            // The logged-out state resets every field, including the company row and the "more"
            // link. The avatar tag is cleared, so the next logged-in refresh reloads the avatar.
            GlideApp.with(this)
                    .load(R.mipmap.avatar_default)
                    .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                    .into(avatarView);
            avatarView.setTag(null);
            nameView.setText(getString(R.string.common_no_login));
            nameView.setTextSize(16);
            coursesNumView.setText("0");
            meetingNumView.setText("0");
            readingNumView.setText("0");
            pointsView.setText("0" + getString(R.string.common_points));
            levelView.setVisibility(View.GONE);
            companyLayout.setVisibility(View.GONE);
            moreView.setVisibility(View.GONE);
        }
    }

    /**
     * Undoes the EventBus registration made in initView.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Re-applies dark status-bar icons each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        getImmersionBar()
                .statusBarDarkFont(true).init();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Runs on the main thread. Login, logout and the page refresh message reload everything
     * through loadData; the user-info message only redraws the header from storage, and the layout
     * message only reloads the recommended list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeMyEvent(MessageEvent messageEvent) {
        final String msg = messageEvent.getMessage();
        if (StringUtils.equals(msg, "msg_logout") || StringUtils.equals(msg, "msg_login") || StringUtils.equals(msg, "msg_refresh_data_mine")) {
            loadData();
            if (StringUtils.equals(msg, "msg_logout")) {
                // Runs right after loadData has started loadLayout, so the list is empty at once
                // and is refilled only when that request answers.
                talkMedAdapter.clearData();
            }
        } else if (StringUtils.equals(msg, "msg_refresh_user_info")) {
            updateUserView();
        } else if (StringUtils.equals(msg, "msg_refresh_layout_mine")) {
            loadLayout();
        }
    }

    /**
     * Shows the loading state first; the history and layout loaders later replace it with content
     * or empty. When logged in the header is redrawn only after the profile request succeeds. The
     * layout and banner load in both states.
     */
    @Override
    public void loadData() {
        showLoading();
        if (UserStatusManager.INSTANCE.isLogged()) {
            loadUserInfo();
            loadCompany();
            loadHistory();
        } else {
            updateUserView();
            loadLocalHistory();
        }
        loadLayout();
        loadBanner();
    }

    /**
     * Builds a BaseAction of type 19 whose data holds two image URLs with index 1 and hands it to
     * ActionUtil.startAction.
     */
    public void showBannerDemo(){
        BaseAction baseAction = new BaseAction();
        baseAction.setType(19);
        BaseAction.BaseData baseData = new BaseAction.BaseData();
        baseAction.setData(baseData);
        List<String> data = new ArrayList<>();
        data.add("https://cdn.example/202306051529/9edec53f9291b52af31a6aed1b9175f5/2022/09/8157393a-321e-4786-a284-0bd08cd825fc-1200-1200-3.jpg");
        data.add("https://cdn.example/202306051529/7ec3d25b3d9653a063af3afb3ade6573/2022/09/f2bfb0a1-a727-4095-a44f-24c25d66f0e0-1200-1200-3.jpg");
        baseData.setIndex(1);
        baseData.setItems(data);
        ActionUtil.startAction(getContext(),baseAction);
    }

    /**
     * Maps a loaded history to StatusAction's content state; called through postDelayed by the
     * loaders.
     */
    public final void showHistory() {
        showComplete();
    }

    /**
     * Maps an empty or failed load to StatusAction's empty state, shared by the history and layout
     * loaders.
     */
    public final void showEmptyHistory() {
        showEmpty();
    }
}
