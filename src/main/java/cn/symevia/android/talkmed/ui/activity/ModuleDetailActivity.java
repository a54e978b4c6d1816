/*
 * Shows the detail page of one module entry (the "module" extra says which kind, "module_id" which
 * item): a cover header, a follow button and a tabbed pager with one list page per menu entry.
 * initData calls loadDetail, which reads both extras and fetches the detail; on success it records
 * browse history, lays out the header for the module kind, sets the follow state, loads the cover
 * and builds the tabs from the returned menu. The follow button flips favoriteStatus through a
 * post request and announces the change on EventBus. Pull-to-refresh and load-more are passed to
 * the fragment currently shown. moduleId and module are only assigned in loadDetail, so the follow
 * and history code rely on it having run first.
 */
package cn.symevia.android.talkmed.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.aop.Log;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.db.DbController;
import cn.symevia.android.talkmed.db.History;
import cn.symevia.android.talkmed.http.api.AddHistoryApi;
import cn.symevia.android.talkmed.http.api.AddUseFravoriteApi;
import cn.symevia.android.talkmed.http.api.BaseAction;
import cn.symevia.android.talkmed.http.api.CourseDetailApi;
import cn.symevia.android.talkmed.http.api.ModulesDetailApi;
import cn.symevia.android.talkmed.http.glide.GlideApp;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.manager.UserStatusManager;
import cn.symevia.android.talkmed.test.bean.MessageEvent;
import cn.symevia.android.talkmed.test.ui.TLoginActivity;
import cn.symevia.android.talkmed.ui.fragment.CourseRecommedFragment;
import cn.symevia.android.talkmed.util.SizeUtil;
import cn.symevia.android.talkmed.widget.CustomViewPager3;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.flyco.tablayout.SlidingTabLayout;
import com.hjq.bar.TitleBar;
import com.hjq.base.FragmentStatePagerAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 医院、主办单位详情页
 */
@Route(path = "/talkmed/hospitalDetail")
public class ModuleDetailActivity extends AppActivity implements ViewPager.OnPageChangeListener {

    /**
     * Intent extra keys read back in loadDetail; module picks the header layout and the API
     * module, and module_id is the item id as a string.
     */
    public static final String MODULE_EXTRA = "module";
    public static final String MODULE_ID_EXTRA = "module_id";
    /**
     * Puts both extras into the intent. A context that is not an Activity has no task to start
     * into, so FLAG_ACTIVITY_NEW_TASK is added in that case.
     */
    @Log
    public static void start(Context context,String module,String moduleId) {
        Intent intent = new Intent(context, ModuleDetailActivity.class);
        intent.putExtra(MODULE_ID_EXTRA,moduleId);
        intent.putExtra(MODULE_EXTRA,module);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public NestedScrollView scrollView;
    public RelativeLayout topLayout;
    public TextView nameView;
    public TextView infoView;
    public ShapeTextView focusView;
    public SmartRefreshLayout refreshLayout;
    public SlidingTabLayout tabLayout;
    public TitleBar titleBar;
    public ShapeLinearLayout bottomLayout;
    public String moduleId;
    public String module;
    public CustomViewPager3 viewPager;
    public FragmentStatePagerAdapter pagerAdapter;
    /**
     * Replaced wholesale by setMenus; titles stays index-aligned with it, so title i is the tab
     * label of menu i.
     */
    public List<CourseDetailApi.Menu> menus = new ArrayList<>();
    public List<String> titles = new ArrayList<>();

    /**
     * 0 means not followed; updateFocusButton treats any other value as followed, and toggleFollow
     * flips it between 0 and 1 after a successful request.
     */
    public int favoriteStatus = 0;

    @Override
    public int getLayoutId() {
        return R.layout.hospital_detail_activity;
    }

    @Override
    public void initView() {
        topLayout = findViewById(R.id.rl_top);
        nameView = findViewById(R.id.tv_name);
        infoView = findViewById(R.id.tv_info);
        focusView = findViewById(R.id.tv_focus);
        refreshLayout = findViewById(R.id.refresh);
        viewPager = findViewById(R.id.viewPager);
        scrollView = findViewById(R.id.mScrollView);
        tabLayout = findViewById(R.id.mSlidingTabLayout);
        titleBar = findViewById(R.id.mTitleBar);
        bottomLayout = findViewById(R.id.sl_bottom);

        // Click, page-change and refresh listeners are all routed back into this activity, so each
        // of them expects the views found above to be set.
        setOnClickListener(focusView);

        viewPager.addOnPageChangeListener(this);

        refreshLayout.setOnMultiListener(multiListener);
    }

    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    public void initData() {
        loadDetail();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Sets the pager height to the measured height of the child at the selected index, so the
        // pager inside the scroll view takes the height of the page being shown.
        View view = viewPager.getChildAt(position);
        int h = view.getMeasuredHeight();
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        layoutParams.height = h;
        viewPager.setLayoutParams(layoutParams);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Copies titles into an array in the same order, the form tabLayout.setViewPager takes; an
     * empty list gives a zero-length array.
     */
    public final String[] getTitleArray(){
        String[] arr = new String[titles.size()];
        for(int i = 0;i < titles.size();i++){
            arr[i] = titles.get(i);
        }
        return arr;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A logged-out user is sent to the login screen and the follow state is left unchanged.
        if (v == focusView) {
            if (UserStatusManager.INSTANCE.isLogged()) {
                toggleFollow();
            }else{
                TLoginActivity.start(getContext(),"","",true);
            }
        }
    }

    /**
     * Needs API 23 because Context.getColor(int) exists from that level. Status 0 gives a white
     * background, black text and the first label; any other value gives the icon colour, white
     * text and the second label.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public final void updateFocusButton() {
        focusView.getShapeDrawableBuilder().setSolidColor(favoriteStatus == 0 ? getColor(R.color.white) : getColor(R.color.common_icon_color)).intoBackground();
        focusView.setTextColor(favoriteStatus == 0 ? getColor(R.color.black) : getColor(R.color.white));
        focusView.setText(favoriteStatus == 0 ? getString(R.string.focus_title) : getString(R.string.focus_title2));
    }

    public final void loadBackground(String cover) {
        // The target is not an ImageView, so the loaded drawable is set by hand as the background
        // of topLayout. The default image, centre-cropped, is shown as a thumbnail until the cover
        // arrives. onLoadCleared leaves the last background in place.
        GlideApp.with(this).load(cover).centerCrop()
                .thumbnail(Glide.with(getContext()).load(R.mipmap.default_image).apply(new RequestOptions().centerCrop())).into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        topLayout.setBackground(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable drawable) {

                    }
                });
    }

    public final void updateHeader(String name) {
        // "keywords" hides the cover header and uses the fetched name as the title. "hospital"
        // gets a fixed hospital title, and every other value, null included, gets the organizer
        // title.
        topLayout.setVisibility(StringUtils.equals(module,"keywords") ? View.GONE : View.VISIBLE);
        SizeUtil.setViewHeight16x9(topLayout);
        if(StringUtils.equals(module,"keywords")){
            titleBar.setTitle(name);
        }
        else if(StringUtils.equals(module,"hospital")){
            titleBar.setTitle("医院详情");
        }else{
            titleBar.setTitle("主办单位详情");
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
        // For non-keyword modules the bottom panel gets a -15dp top margin, so it overlaps the
        // header by 15dp.
        layoutParams.topMargin = SizeUtils.dp2px(StringUtils.equals(module,"keywords") ? 0f :-15f);
        bottomLayout.setLayoutParams(layoutParams);
        int vh = ScreenUtils.getAppScreenHeight();
        // Pager height for keywords is screen height minus the title bar minus 31dp. Otherwise it
        // is screen minus 271dp plus 15dp, that is screen minus 256dp. Example at density 3 with a
        // 1920px screen: 1920 - 813 + 45 = 1152px.
        int h = StringUtils.equals(module,"keywords") ? (vh - titleBar.getHeight() - SizeUtils.dp2px(31f)) : (vh - SizeUtils.dp2px(271f) - SizeUtils.dp2px(0f)+SizeUtils.dp2px(15f));
        viewPager.setPagerHeight(h);
    }

    /**
     * Only onRefresh and onLoadMore do anything; both pass the current pager index on to
     * finishPageLoad.
     */
    public OnMultiListener multiListener = new OnMultiListener() {
        @Override
        public void onHeaderStartAnimator(RefreshHeader header, int offset, int headerMaxDragHeight) {

        }

        @Override
        public void onFooterMoving(RefreshFooter footer, boolean success, float percent, int offset, int footerHeight, int maxDragHeight) {

        }

        @SuppressLint("RestrictedApi")
        @Override
        public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

        }

        @Override
        public void onHeaderFinish(RefreshHeader header, boolean isDragging) {

        }

        @Override
        public void onFooterReleased(RefreshFooter footer, int offset, int footerMaxDragHeight) {

        }

        @Override
        public void onHeaderMoving(RefreshHeader header, boolean success, float percent, int offset, int headerHeight, int maxDragHeight) {

        }

        @Override
        public void onFooterFinish(RefreshFooter footer, boolean success) {

        }

        @Override
        public void onHeaderReleased(RefreshHeader header, int offset, int headerMaxDragHeight) {

        }

        @Override
        public void onFooterStartAnimator(RefreshFooter footer, int offset, int footerMaxDragHeight) {

        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            finishPageLoad(true, viewPager.getCurrentItem());
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            finishPageLoad(false, viewPager.getCurrentItem());
        }
    };

    /**
     * 刷新和加载完成
     *
     * @param isRefresh 是否是刷新
     */
    public final void finishPageLoad(boolean isRefresh, int position) {
        // Before setMenus has built an adapter, or while no fragment is shown, this returns early
        // and leaves the refresh layout's indicator as it is.
        Fragment fragment = pagerAdapter == null ? null : pagerAdapter.getShowFragment();
        if (fragment == null) {
            return;
        }
        // Only CourseRecommedFragment pages are asked to reload or page on; any other fragment
        // type just has the indicator closed.
        if (fragment instanceof CourseRecommedFragment) {
            CourseRecommedFragment recommendFragment = (CourseRecommedFragment) fragment;
            if (isRefresh) {
                recommendFragment.requestRefresh();
            } else {
                recommendFragment.loadMore();
            }
        }

        // The indicator closes after a fixed 500ms and does not wait for the fragment's request to
        // finish.
        if (isRefresh) {
            refreshLayout.finishRefresh(500);
        } else {
            refreshLayout.finishLoadMore(500);
        }
    }

    /**
     * Takes the last menu whose selected flag is 1 as the starting tab, or tab 0 if none is
     * flagged; flags [0,1,1] give tab 2.
     */
    public final void setMenus(List<CourseDetailApi.Menu> menus) {
        this.menus.clear();
        titles.clear();
        this.menus = menus;
        int selectedIndex = 0;
        for (int i = 0; i < this.menus.size(); i++) {
            if (this.menus.get(i).getSelected() == 1) {
                selectedIndex = i;
            }
            titles.add(this.menus.get(i).getTitle());
        }

        // Up to 6 tabs share the width equally. With more, each tab keeps its own width so the
        // strip can scroll.
        if(menus.size() > 6){
            tabLayout.setTabSpaceEqual(false);
        }else{
            tabLayout.setTabSpaceEqual(true);
        }

        // An offscreen limit of count minus one keeps every page alive, so switching tabs does not
        // recreate fragments.
        viewPager.setOffscreenPageLimit(titles.size() - 1);
        // A new adapter is built on each call, with one fragment per menu using that menu's api
        // value, and is then bound to the pager and the tab strip.
        pagerAdapter = new FragmentStatePagerAdapter(((FragmentActivity)getContext()));
        for (int j = 0; j < this.menus.size(); j++) {
            pagerAdapter.addFragment(new CourseRecommedFragment((this.menus.get(j).getApi())), this.menus.get(j).getTitle());
        }
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        tabLayout.setViewPager(viewPager, getTitleArray());
        tabLayout.setCurrentTab(selectedIndex);
    }

    /**
     * The extras are read on every call. An empty moduleId sends no request, so the page keeps its
     * empty layout.
     */
    public final void loadDetail() {
        moduleId = getIntent().getStringExtra(MODULE_ID_EXTRA);
        module = getIntent().getStringExtra(MODULE_EXTRA);
        if(StringUtils.isEmpty(moduleId))
            return;
        EasyHttp.get(this).api(new ModulesDetailApi().setModule(module).setModuleId(moduleId))
                .request(new HttpCallback<HttpData<ModulesDetailApi.Bean>>(this) {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onSucceed(HttpData<ModulesDetailApi.Bean> listHttpData) {
                        ModulesDetailApi.Bean bean = listHttpData.getData();
                        // A null payload leaves the page untouched. Otherwise history is saved
                        // before updateHeader, and setMenus runs last once the header sizes are
                        // set.
                        if (bean == null) {
                            return;
                        }
                        saveHistory(bean.getName(),bean.getCover());
                        updateHeader(bean.getName());
                        nameView.setText(bean.getName());
                        infoView.setVisibility(StringUtils.isEmpty(bean.getIntro()) ? View.GONE : View.VISIBLE);
                        infoView.setText(bean.getIntro());
                        favoriteStatus = bean.getIs_favorite();
                        updateFocusButton();
                        loadBackground(bean.getCover());
                        setMenus(bean.getMenu());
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
     * Status 1 is sent when the item is not followed and 2 when it is. favoriteStatus only flips
     * in onSucceed, so a failed request leaves the button as it was. Integer.parseInt throws
     * NumberFormatException if moduleId is not an integer.
     */
    public final void toggleFollow() {
        if (StringUtils.isEmpty(moduleId)) {
            return;
        }
        EasyHttp.post(this).api(new AddUseFravoriteApi()
                .setModule(module)
                .setModuleId(Integer.parseInt(moduleId))
                .setStatus(favoriteStatus == 0 ? 1 : 2)).request(new HttpCallback<HttpData>(this) {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onSucceed(HttpData httpData) {
                super.onSucceed(httpData);
                // Flips 1 to 0 and any other value to 1.
                favoriteStatus = favoriteStatus == 1 ? 0 : 1;
                // Hospital and organizer follow changes go out under separate event names carrying
                // the id; other module kinds post no event.
                if(StringUtils.equals(module,"hospital")){
                    EventBus.getDefault().post(new MessageEvent("msg_hospital_follow_status",moduleId));
                }else if(StringUtils.equals(module,"organizer")){
                    EventBus.getDefault().post(new MessageEvent("msg_organizer_follow_status",moduleId));
                }
                updateFocusButton();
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
     * 保存浏览记录
     */
    public final void saveHistory(String name,String cover){
        // Keyword pages are never recorded. A logged-in user's visit goes to the server; otherwise
        // a local History row is written.
        if(StringUtils.equals(module,"keywords"))
            return;
        if (UserStatusManager.INSTANCE.isLogged()) { //保存服务器
            addHistory(Integer.parseInt(moduleId));
        }else{ //保存本地历史
            // The local row stores a BaseAction, serialised to JSON, that carries the module and
            // id.
            BaseAction baseAction = new BaseAction();
            baseAction.setType(20);
            BaseAction.BaseData baseData = new BaseAction.BaseData();
            baseData.setModule(module);
            baseData.setModule_id(Integer.parseInt(moduleId));
            baseAction.setData(baseData);
            // History type is 6 for "hospital" and 5 for "organizer" and any other module.
            int history_type = 5;
            if(StringUtils.equals(module,"hospital")){
                history_type = 6;
            }else if(StringUtils.equals(module,"organizer")){
                history_type = 5;
            }
            // The id is parsed with Long.parseLong and time-stamped with the current epoch
            // milliseconds; an id that is not numeric throws before the insert.
            History history = new History(null,name,history_type,Long.parseLong(moduleId),cover,System.currentTimeMillis(),0L,JSON.toJSONString(baseAction));
            DbController.getInstance(getApplicationContext()).insertData(history);
        }
    }

    /**
     * 添加到服务器
     */
    public final void addHistory(int id){
            // Every callback is empty, so the result of the upload is not used by this page.
            EasyHttp.post(this).api(new AddHistoryApi().setModuleName(module).setModuleId(id)).request(new HttpCallback<HttpData>(this) {
                @Override
                public void onSucceed(HttpData httpData) {

                }

                @Override
                public void onStart(Call call) {

                }

                @Override
                public void onEnd(Call call) {

                }
            });
    }
}
