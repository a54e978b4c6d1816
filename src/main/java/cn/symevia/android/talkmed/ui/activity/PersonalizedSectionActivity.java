/*
 * Lets a signed-in user choose departments or a role, saves the choice to the server, and closes
 * the screen when the save succeeds. Two tabs share contentLayout, and each tab's view is inflated
 * once and then reused. Index 0 is a department grid filled by loadDepartments, with IDs stored
 * under department_ids preselected. Index 1 is a radio group that writes selectedRole. The save
 * button sends a PUT, then stores the returned user info and posts EventBus refresh messages. From
 * the guide, success returns RESULT_OK and back needs a double press that exits the app.
 */
package cn.symevia.android.talkmed.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.action.StatusAction;
import cn.symevia.android.talkmed.aop.Log;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.http.api.DepartmentBindApi;
import cn.symevia.android.talkmed.http.api.DepartmentListApi;
import cn.symevia.android.talkmed.http.api.LoginApi;
import cn.symevia.android.talkmed.http.api.UpdatePersonalInfoApi;
import cn.symevia.android.talkmed.http.api.V2DepartmentListApi;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.manager.ActivityManager;
import cn.symevia.android.talkmed.manager.UserInfoManager;
import cn.symevia.android.talkmed.other.DoubleClickHelper;
import cn.symevia.android.talkmed.test.adapter.SectionAdapter2;
import cn.symevia.android.talkmed.test.bean.MessageEvent;
import cn.symevia.android.talkmed.widget.StatusLayout;

import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.DslTabLayoutConfig;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hanks.htextview.base.AnimationListener;
import com.hanks.htextview.base.HTextView;
import com.hjq.base.BaseActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.hjq.shape.view.ShapeButton;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * getStatusLayout supplies statusLayout for StatusAction's status views.
 */
public class PersonalizedSectionActivity extends AppActivity
        implements StatusAction, OnRefreshLoadMoreListener {

    /**
     * Intent extra key for a boolean. True means the screen was opened from the guide flow, which
     * changes back handling and how a successful save ends.
     */
    public static final String EXTRA_FLAG = "flag";
    public StatusLayout statusLayout;

    /**
     * Holds one tab view at a time. Each tab switch removes all children before adding a cached
     * view, because adding a view that still has a parent throws IllegalStateException.
     */
    public FrameLayout contentLayout;

    /**
     * tab1View holds the role radio group (item_tab2) and tab2View holds the department grid
     * (item_tab1). Each is inflated on first show and then reused, so null means that tab was
     * never built.
     */
    public View tab1View, tab2View;
    public RadioGroup radioGroup;

    /**
     * Role code sent when saving from the role tab. It comes from stored role_type when that tab
     * is built, and becomes 2, 3 or 4 when the user picks a radio button.
     */
    public int selectedRole = 0;

    public String[] departmentNames = new String[]{"肿瘤科", "其他科室", "其他科室2", "其他科室3"};
    public String[] cancerTypes = new String[]{"肺癌", "乳腺癌", "骨转移癌", "子宫内膜癌"};

    public SmartRefreshLayout refreshLayout;
    public WrapRecyclerView recyclerView;
    public DslTabLayout mTabLayout;

    /**
     * Set from EXTRA_FLAG in initData. It decides whether back exits the app and whether a
     * successful save sets a result.
     */
    public boolean fromGuide = false;

    public HTextView titleTextView, subtitleTextView;

    /**
     * IDs parsed from the stored department_ids JSON in showSectionTab. The value is null when
     * nothing is stored, since Gson returns null for null input. It is used only to preselect grid
     * items.
     */
    public List<Integer> departmentIds;
    public ShapeButton saveButton;
    public SectionAdapter2 sectionAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.personalized_section_activity;
    }

    @Override
    public void initData() {
        // Defaults to false when the starter passed no extra.
        fromGuide = getBoolean(EXTRA_FLAG, false);

        initExtraViews();

        initTabs();
    }

    public final void initExtraViews() {
    }

    public final void playTitleAnimation() {
        ThreadUtils.executeBySingleWithDelay(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                return null;
            }

            @Override
            public void onSuccess(Object result) {
                titleTextView.animateText(getString(R.string.section_info));
                titleTextView.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationEnd(HTextView hTextView) {
                        subtitleTextView.animateText(getString(R.string.section_info2));
                        //开始显示 子标题
                        subtitleTextView.setAnimationListener(new AnimationListener() {
                            @Override
                            public void onAnimationEnd(HTextView hTextView) {
                                //子标题播放完毕，淡入显示列表
                                AlphaAnimation alphaAnimation =
                                        new AlphaAnimation(0, 1);
                                alphaAnimation.setDuration(1000);
                                alphaAnimation.setInterpolator(new LinearInterpolator());
                                alphaAnimation.setFillAfter(true);
                                alphaAnimation.setAnimationListener(
                                        new Animation.AnimationListener() {
                                            @Override
                                            public void onAnimationStart(
                                                    Animation animation) {
                                                recyclerView.setVisibility(View.VISIBLE);
                                            }

                                            @Override
                                            public void onAnimationEnd(Animation animation) {

                                            }

                                            @Override
                                            public void onAnimationRepeat(
                                                    Animation animation) {

                                            }
                                        });
                                recyclerView.startAnimation(alphaAnimation);
                                subtitleTextView.setAnimationListener(null);
                            }
                        });
                        titleTextView.setAnimationListener(null);
                    }
                });
            }
        }, 10, TimeUnit.MILLISECONDS);
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_hint);
        contentLayout = findViewById(R.id.frame_layout);
        mTabLayout = findViewById(R.id.mTabLayout);

        saveButton = findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab 0 is the department grid. It always sends role type 1 with the checked IDs;
                // for example, checked items 3 and 8 give departmentIds [3, 8]. Any other tab
                // sends only selectedRole, with no department list.
                if (getTabLayout(PersonalizedSectionActivity.this).getCurrentItemIndex() == 0) {
                    UpdatePersonalInfoApi api =
                            new UpdatePersonalInfoApi()
                                    .setRoleType(1)
                                    .setDepartmentIds(getSelectedDepartmentIds(PersonalizedSectionActivity.this));
                    submitPersonalInfo(PersonalizedSectionActivity.this, api);
                } else {
                    UpdatePersonalInfoApi api =
                            new UpdatePersonalInfoApi()
                                    .setRoleType(getRoleType(PersonalizedSectionActivity.this));
                    submitPersonalInfo(PersonalizedSectionActivity.this, api);
                }
            }
        });
    }

    /**
     * Gives the save handler the tab layout so it can read which tab is current.
     */
    public static DslTabLayout getTabLayout(PersonalizedSectionActivity personalizedSectionActivity) {
        return personalizedSectionActivity.mTabLayout;
    }

    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 点击返回
     */
    @Override
    public void onBackPressed() {
        // Outside the guide flow, back behaves normally.
        if (!fromGuide) {
            super.onBackPressed();
        } else {
            // From the guide, a first press only shows the exit hint. A press that
            // DoubleClickHelper counts as a double click sends the task to the background, and 300
            // ms later every tracked activity is finished.
            if (!DoubleClickHelper.isDoubleClick()) {
                toast(R.string.home_exit_hint);
                return;
            }
            // With false, the task moves back only if this activity is the task's root.
            moveTaskToBack(false);
            postDelayed(
                    PersonalizedSectionActivity::exitApp,
                    300);
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * 提交医生个人信息
     */
    public final void updatePersonalInfo(UpdatePersonalInfoApi api) {
        // PUTs the profile update. On success the returned user info replaces the stored copy, and
        // a refresh-user-info event is posted before the screen closes on either branch.
        EasyHttp.put(this).api(api)
                .request(new HttpCallback<HttpData<LoginApi.UserInfo>>(this) {

                    @Override
                    public void onSucceed(HttpData<LoginApi.UserInfo> result) {
                        super.onSucceed(result);
                        UserInfoManager.saveUserInfo(result.getData());
                        //发 EventBus 通知刷新个人信息
                        EventBus.getDefault().post(new MessageEvent("msg_refresh_user_info"));

                        // From the guide, the starter gets RESULT_OK with an empty Intent. That
                        // non-null Intent is what lets onRegisterResult call onRegistered.
                        // Otherwise a course-tab refresh event is posted instead of a result.
                        if (isFromGuide(PersonalizedSectionActivity.this)) {
                            setResult(RESULT_OK, new Intent());
                            finish();
                        } else {
                            //发 EventBus 通知刷新课程 tab
                            EventBus.getDefault().post(new MessageEvent("msg_refresh_course_tab"));
                            finish();
                        }
                    }

                    // These empty overrides do not call super, so the base callback's start and
                    // end handling is skipped for this request.
                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onStart(Call call) {


                    }
                });
    }

    //退出应用
    public static void exitApp() {
        // Finishes every activity tracked by ActivityManager; onBackPressed runs it after moving
        // the task back.
        ActivityManager.getInstance().finishAllActivities();
    }

    public final void initTabs() {

        //默认第一个科室
        showSectionTab();

        // The showSectionTab call just above has already inflated the grid and started
        // loadDepartments, whichever tab opens first.
        int roleType = UserInfoManager.getStorage().getInt("role_type", 0);

        // Removes what that first call added, so only the chosen tab's view ends up shown. The
        // grid stays cached in tab2View and its request keeps running.
        contentLayout.removeAllViews();

        // Stored roles 0 and 1 open the department tab, where the second showSectionTab only
        // re-adds the cached grid. Any other value, for example 3, selects index 1 and builds the
        // role tab.
        if (roleType == 0 || roleType == 1) {
            //默认第一个科室
            mTabLayout.setCurrentItem(0);
            showSectionTab();
        } else {
            //默认第二个角色
            mTabLayout.setCurrentItem(1);
            showRoleTab();
        }

        // The starting tab's content is shown directly above, not through this listener.
        mTabLayout.configTabLayoutConfig(
                new Function1<DslTabLayoutConfig, Unit>() {
                    @Override
                    public Unit invoke(DslTabLayoutConfig dslTabLayoutConfig) {

                        // 按离开的 tab 下标切换内容
                        dslTabLayoutConfig.setOnSelectIndexChange((fromIndex, selectIndexList, reselect, fromUser) -> {
                            // A tap on the tab already selected keeps its content.
                            if (reselect) {
                                return null;
                            }
                            // The switch is on fromIndex, the tab being left. With two tabs,
                            // leaving 0 shows the role tab and leaving 1 shows the department
                            // grid.
                            switch (fromIndex) {
                                case 0:
                                    // Before its first visit the role tab sets role type 1, and it
                                    // always forces the save button on, so saving there never
                                    // depends on a department being selected.
                                    if (tab1View == null) {
                                        setRoleType(PersonalizedSectionActivity.this, 1);
                                    }
                                    saveButton.setEnabled(true);
                                    saveButton.getShapeDrawableBuilder().setSolidColor(getColor(R.color.colorPrimary)).intoBackground();
                                    showRoleTab();
                                    break;
                                case 1:
                                    showSectionTab();
                                    break;
                            }

                            return null;
                        });
                        return null;
                    }
                }
        );
    }

    public static void callUpdateSaveButton(PersonalizedSectionActivity personalizedSectionActivity) {
        personalizedSectionActivity.updateSaveButton();
    }

    public static void callShowSectionTab(PersonalizedSectionActivity personalizedSectionActivity) {
        personalizedSectionActivity.showSectionTab();
    }

    public static void callShowRoleTab(PersonalizedSectionActivity personalizedSectionActivity) {
        personalizedSectionActivity.showRoleTab();
    }

    public static ShapeButton getSaveButton(PersonalizedSectionActivity personalizedSectionActivity) {
        return personalizedSectionActivity.saveButton;
    }

    /**
     * Returns a raw List of Integer IDs built by selectedDepartmentIds, so the same preconditions
     * apply.
     */
    public static List getSelectedDepartmentIds(PersonalizedSectionActivity personalizedSectionActivity) {
        return personalizedSectionActivity.selectedDepartmentIds();
    }

    public static int getRoleType(PersonalizedSectionActivity personalizedSectionActivity) {
        return personalizedSectionActivity.selectedRole;
    }

    /**
     * Stores type into selectedRole and returns it unchanged.
     */
    public static int setRoleType(PersonalizedSectionActivity personalizedSectionActivity, int type) {
        personalizedSectionActivity.selectedRole = type;
        return type;
    }

    public static boolean isFromGuide(PersonalizedSectionActivity personalizedSectionActivity) {
        return personalizedSectionActivity.fromGuide;
    }

    public static void submitPersonalInfo(PersonalizedSectionActivity personalizedSectionActivity, UpdatePersonalInfoApi api) {
        personalizedSectionActivity.updatePersonalInfo(api);
    }

    public static void applyItemDecoration(PersonalizedSectionActivity activity, RecyclerView rv) {
        activity.addItemSpacing(rv);
    }

    @Log
    public static void start(BaseActivity baseActivity, boolean fromGuide, GuideNewActivity.OnRegisterListener listener) {
        Intent intent = new Intent(baseActivity, PersonalizedSectionActivity.class);
        intent.putExtra(EXTRA_FLAG, fromGuide);
        // Launches for a result and routes the outcome to listener through onRegisterResult.
        baseActivity.startActivityForResult(intent, (resultCode, data) -> onRegisterResult(listener, resultCode, data));
    }

    public static void onRegisterResult(GuideNewActivity.OnRegisterListener listener, int resultCode, Intent data) {
        // Nothing is reported without a listener or when the result carries no Intent. The only
        // setResult in this class passes an Intent.
        if (listener == null || data == null) {
            return;
        }
        // RESULT_OK means the save succeeded in guide mode; any other code counts as a cancel.
        if (resultCode == RESULT_OK) {
            listener.onRegistered();
        } else {
            listener.onCancel();
        }
    }

    public static List getDepartmentIds(PersonalizedSectionActivity personalizedSectionActivity) {
        return personalizedSectionActivity.departmentIds;
    }

    public static WrapRecyclerView getRecyclerView(PersonalizedSectionActivity personalizedSectionActivity) {
        return personalizedSectionActivity.recyclerView;
    }

    public static HTextView getTitleTextView(PersonalizedSectionActivity personalizedSectionActivity) {
        return personalizedSectionActivity.titleTextView;
    }

    public static HTextView getSubtitleTextView(PersonalizedSectionActivity personalizedSectionActivity) {
        return personalizedSectionActivity.subtitleTextView;
    }

    public static SectionAdapter2 getSectionAdapter(PersonalizedSectionActivity personalizedSectionActivity) {
        return personalizedSectionActivity.sectionAdapter;
    }

    /**
     * 使用从后台读取来的科室
     */
    public final void showSectionTab() {
        // Clears the container first, so the grid never stacks on the role view.
        contentLayout.removeAllViews();
        // The button is re-evaluated each time the grid is shown, which replaces the forced enable
        // from the role tab. On the very first call the adapter is still null, so the button keeps
        // whatever state it had.
        updateSaveButton();
        if (tab2View != null) {
            contentLayout.addView(tab2View);
            return;
        }
        //tab1 头
        tab2View = getLayoutInflater().inflate(R.layout.item_tab1, null);

        recyclerView = tab2View.findViewById(R.id.mRecyclerView);

        SmartRefreshLayout layout = tab2View.findViewById(R.id.refresh_layout_tab1);
        // Pull-to-refresh and load-more are off. Over-scroll drag stays on at rate 0.3, so the
        // list can be pulled but the pull triggers nothing.
        layout.setEnableRefresh(false);

        layout.setEnableLoadMore(false);
        layout.setEnableOverScrollDrag(true);
        layout.setDragRate(0.3F);

        // Stored as a JSON array of integers, for example [3, 7].
        String selectedStr = UserInfoManager.getStorage().getString("department_ids", null);
        departmentIds = new Gson().fromJson(
                selectedStr,
                new TypeToken<List<Integer>>() {
                }.getType());

        sectionAdapter = new SectionAdapter2(getContext());

        // Every selection change recomputes the save button. The API M requirement matches
        // Context.getColor(int), which updateSaveButton uses.
        sectionAdapter.setListener(new SectionAdapter2.OnListerner() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onSelectionChanged() {
                callUpdateSaveButton(PersonalizedSectionActivity.this);
            }
        });

        contentLayout.addView(tab2View);

        // The request is sent only on first inflation. Later visits return early above and reuse
        // the cached grid.
        loadDepartments();
    }

    /**
     * 角色tab
     */
    public final void showRoleTab() {
        contentLayout.removeAllViews();

        // A cached role view is re-added as is, keeping the user's current radio choice.
        if (tab1View != null) {
            contentLayout.addView(tab1View);
            return;
        }

        //tab2 头
        tab1View = getLayoutInflater().inflate(R.layout.item_tab2, null);

        radioGroup = tab1View.findViewById(R.id.mRadioGroup);

        //上次保存的角色
        int roleType = UserInfoManager.getStorage().getInt("role_type", 0);
        // This replaces any value set before the first visit, such as the 1 set when leaving tab
        // 0.
        this.selectedRole = roleType;
        // Stored 0, 1 and 2 all show rb_1, 3 shows rb_2 and 4 shows rb_3. Any other value leaves
        // nothing checked.
        switch (roleType) {
            case 0:
            case 1:
                radioGroup.check(R.id.rb_1);
                break;
            case 2:
                radioGroup.check(R.id.rb_1);
                break;
            case 3:
                radioGroup.check(R.id.rb_2);
                break;
            case 4:
                radioGroup.check(R.id.rb_3);
                break;
        }
        // The listener is attached after check(), so the initial check does not call
        // onRoleChecked. For example, stored 1 shows rb_1 while selectedRole stays 1 until the
        // user picks a button.
        radioGroup.setOnCheckedChangeListener((group, checkId) -> onRoleChecked(group, checkId));

        contentLayout.addView(tab1View);
    }

    /**
     * 按科室选择情况设置保存按钮状态
     */
    public final void updateSaveButton() {

        //定义保存按钮是否可点击
        if (sectionAdapter == null) {
            return;
        }
        // If the grid is not built or not loaded yet, the button is left unchanged.
        List<DepartmentListApi.Items> items = sectionAdapter.getData();
        if (items == null) {
            return;
        }

        // The button is enabled once any item is selected. For items [A off, B on, C off] the loop
        // stops at B. With no selection the button is disabled and filled with home_card_5.
        boolean canBeEnabled = false;

        for (int i = 0; i < items.size(); i++) {
            DepartmentListApi.Items item = items.get(i);
            if (item.isSelected()) {
                canBeEnabled = true;
                break;
            }
        }
        saveButton.setEnabled(canBeEnabled);
        // Context.getColor(int) needs API 23, which is why the adapter listener carries
        // @RequiresApi(M).
        saveButton.getShapeDrawableBuilder().setSolidColor(getColor(
                canBeEnabled ? R.color.colorPrimary : R.color.home_card_5)).intoBackground();
    }

    /**
     * Requires sectionAdapter to exist with non-null data. Returns the IDs of selected items in
     * list order, or an empty list when none is selected.
     */
    public final List<Integer> selectedDepartmentIds() {
        //收集已选择的科室
        List<DepartmentListApi.Items> items = sectionAdapter.getData();
        List<Integer> integers = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            DepartmentListApi.Items item = items.get(i);
            if (item.isSelected())
                integers.add(item.getId());
        }
        return integers;
    }

    public final void loadDepartments() {
        // Fetches departments for used location 3. A null or empty response leaves the grid with
        // no adapter and no data.
        EasyHttp.get(this).api(new V2DepartmentListApi().setUsedLocation(3))
        .request(new HttpCallback<HttpData<List<DepartmentListApi.Items>>>(this) {
            @Override
            public void onEnd(Call call) {

            }

            @Override
            public void onSucceed(HttpData<List<DepartmentListApi.Items>> result) {

                List<DepartmentListApi.Items> items =
                        result.getData();

                if (items != null && items.size() > 0) {

                    // Preselection runs only when stored IDs exist. For example, stored [3, 7]
                    // against server IDs 1, 3 and 5 selects only item 3; 7 matches nothing and is
                    // ignored.
                    if (PersonalizedSectionActivity.
                            getDepartmentIds
                                    (PersonalizedSectionActivity.this) != null && PersonalizedSectionActivity.
                            getDepartmentIds
                                    (PersonalizedSectionActivity.this).size() > 0) {

                        // Each server item is compared with every stored ID, so the cost is server
                        // items times stored IDs.
                        for (int i = 0; i < items.size(); i++) {
                            DepartmentListApi.Items item =
                                    items.get(i);
                            for (int j = 0; j < PersonalizedSectionActivity.
                                    getDepartmentIds
                                            (PersonalizedSectionActivity.this).size(); j++) {
                                if (item.getId() ==
                                        ((Integer) PersonalizedSectionActivity.
                                                getDepartmentIds
                                                        (PersonalizedSectionActivity.this).get(j)).intValue()) {

                                    item.setSelected(true);
                                }
                            }
                        }
                    }
                    // Data is set before the adapter is attached, and the spacing decoration is
                    // added after, once per successful load.
                    getSectionAdapter(PersonalizedSectionActivity.this).setData(items);
                    getRecyclerView(PersonalizedSectionActivity.this).setAdapter(getSectionAdapter(PersonalizedSectionActivity.this));
                    applyItemDecoration(PersonalizedSectionActivity.this, getRecyclerView(PersonalizedSectionActivity.this));

                }

            }

            @Override
            public void onStart(Call call) {

            }
        });
    }

    /**
     * 给 Rv 应用 item_decoration
     *
     * @param rv
     */
    public final void addItemSpacing(RecyclerView rv) {

        // The work is posted so it runs after layout, when rv and its first child have measured
        // widths.
        rv.post(
                new Runnable() {
                    @Override
                    public void run() {
                        int w =
                                rv.getWidth();
                        int itemWidth = 0;
                        // Without a layout manager or a first child, the NullPointerException is
                        // caught and itemWidth stays 0, so spacing becomes w / 2 / 3.
                        try {
                            itemWidth =
                                    rv.getLayoutManager().getChildAt(0).getWidth();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        // w and finalItemWidth are captured once, so later size changes do not
                        // alter the offsets.
                        int finalItemWidth = itemWidth;
                        rv.addItemDecoration(
                                new RecyclerView.ItemDecoration() {
                                    @Override
                                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                                        int position =
                                                parent.getChildAdapterPosition(view);
                                        int total =
                                                parent.getAdapter().getItemCount();
                                        // This is the spacing for three columns. With w 1080 and
                                        // item width 300: (1080 − 900) / 2 / 3 = 30, so the
                                        // columns get left offsets 0, 30 and 60.
                                        int spacing =
                                                (w - finalItemWidth * 3) / 2 / 3;
                                        // The first row (positions 0 to 2) gets a 5 dp top offset;
                                        // later rows get 10 dp.
                                        final int top =
                                                (position < 3) ? SizeUtils.dp2px(5) : SizeUtils.dp2px(10);

                                        // The last row gets 25 dp of bottom space. Its start is
                                        // 3·ceil(total/3) − 3: total 7 gives 9 − 3 = 6, so only
                                        // position 6 qualifies; total 6 gives 3, so positions 3 to
                                        // 5 qualify.
                                        outRect.set(
                                                spacing * (position % 3),
                                                top,
                                                0,
                                                position
                                                        >=
                                                        // 一行 3 个
                                                        (int)
                                                                (
                                                                        3 *
                                                                                Math.ceil(total / 3.0))
                                                                - 3
                                                        ? SizeUtils.dp2px(25) : 0);
                                    }
                                });
                    }
                });
    }

    private void onRoleChecked(RadioGroup group, int checkId) {
        // The radio group's checked ID is read, not checkId. rb_1 maps to 2 and rb_2 to 3.
        // Anything else maps to 4, including −1 when nothing is checked.
        if (group.getCheckedRadioButtonId() == R.id.rb_1) {
            selectedRole = 2;
        } else if (group.getCheckedRadioButtonId() == R.id.rb_2) {
            selectedRole = 3;
        } else {
            selectedRole = 4;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onRightClick(View view) {
        // Shows the wait dialog, then after 1000 ms calls submitDepartments.
        showDialog();
        postDelayed(
                () -> PersonalizedSectionActivity.
                        this.submitDepartments(), 1000);

    }

    private void submitDepartments() {
        // Hides the dialog before checking the selection. An empty selection shows the
        // select-block error instead of sending a request.
        hideDialog();

        if (selectedDepartmentIds().size() > 0) {
            bindDepartments();
        } else {
            toast(R.string.common_select_block_error);
        }
    }


    /**
     * 绑定已选择的科室
     */
    public final void bindDepartments() {
        // POSTs the currently selected department IDs, read again from the adapter at send time.
        PostRequest postRequest = EasyHttp.post(this).api(new DepartmentBindApi().setDepartmentIds(selectedDepartmentIds()));
        postRequest.request(new HttpCallback<HttpData>(this) {

            @Override
            public void onSucceed(HttpData httpData) {
                super.onSucceed(httpData);

                // Only the success path closes the screen, 1000 ms after the bind succeeds.
                postDelayed(
                        () -> closeScreen(), 1000);


            }

            private void closeScreen() {
                finish();
            }
        });

    }

}
