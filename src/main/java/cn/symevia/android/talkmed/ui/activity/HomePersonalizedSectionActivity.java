/*
 * Lets the user choose departments and diseases, then submits the choice. On start it shows a
 * loading state and fetches grouped items from V2DepartmentUserApi. Every item whose id is in the
 * integer list passed to start() is marked selected before the list goes to
 * V2PersonalizedSectionAdapter. After a fixed one-second delay the loading state ends and a chain
 * of animations runs: the first title types out, then the second, then the list fades in. The
 * submit button checks that at least one item is selected and then posts the selected ids through
 * DepartmentBindApi. If that succeeds, the home screen opens on MyFragment and this activity
 * finishes. Pull-to-refresh and load-more only stop their indicators after a short delay.
 */
package cn.symevia.android.talkmed.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.action.StatusAction;
import cn.symevia.android.talkmed.aop.Log;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.http.api.DepartmentBindApi;
import cn.symevia.android.talkmed.http.api.V2DepartmentUserApi;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.manager.ActivityManager;
import cn.symevia.android.talkmed.other.DoubleClickHelper;
import cn.symevia.android.talkmed.test.adapter.V2PersonalizedSectionAdapter;
import cn.symevia.android.talkmed.ui.dialog.TipsDialog;
import cn.symevia.android.talkmed.ui.fragment.MyFragment;
import cn.symevia.android.talkmed.widget.StatusLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.hanks.htextview.base.AnimationListener;
import com.hanks.htextview.base.HTextView;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.hjq.widget.view.SubmitButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

/**
 *    desc   : 首页 个性化科室信息
 */

public class HomePersonalizedSectionActivity extends AppActivity
        implements
        OnRefreshLoadMoreListener,
        StatusAction {
    public SubmitButton submitButton;
    public WrapRecyclerView recyclerView;
    public V2PersonalizedSectionAdapter adapter;
    public SmartRefreshLayout refreshLayout;
    public HTextView titleText1;
    public HTextView titleText2;
    public StatusLayout statusLayout;


    public String[] departmentLabels = new String[]{
            "肿瘤科",
            "其他科室",
            "其他科室2",
            "其他科室3"
    };
    public String[] diseaseLabels = new String[]{
            "肺癌",
            "乳腺癌",
            "骨转移癌",
            "子宫内膜癌",
    };

    //获取上一层级传递的值
    public static final String EXTRA_DEPARTMENT = "default_department";
    /**
     * Starts empty and is replaced in initData by the list from the launching intent;
     * loadDepartments uses it to preselect items.
     */
    public List<Integer> selectedIds = new ArrayList<>();

    //方法区
    
    /**
     * 跳转到这个Activity
     */
    @Log
    public static void start(Context context, List<Integer> ids) {
        // The cast requires ids to actually be an ArrayList; any other List implementation throws
        // ClassCastException here.
        Intent intent = new Intent(context, HomePersonalizedSectionActivity.class);
        intent.putIntegerArrayListExtra(EXTRA_DEPARTMENT, (ArrayList<Integer>) ids);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity requires a new task
            // flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    
    /**
     * 当前页面生命周期
     */
    @Override
    public int getLayoutId() {
        return R.layout.home_personalized_section_activity;
    }
    
    @Override
    public void initView() {
        recyclerView = findViewById(R.id.mRecyclerView);
        refreshLayout = findViewById(R.id.refresh);
        titleText1 = findViewById(R.id.st1);
        titleText2 = findViewById(R.id.st2);
        submitButton = findViewById(R.id.btn_commit);
        statusLayout = findViewById(R.id.hl_status_hint);

        refreshLayout.setOnRefreshLoadMoreListener(this);
        setOnClickListener(submitButton);
    }
    
    @Override
    public void initData() {
        // Shows the status layout's loading view, which showComplete replaces one second later.
        showLoading();
        selectedIds = getIntent().getIntegerArrayListExtra(EXTRA_DEPARTMENT);
        setupRecyclerView();
        loadDepartments();
        // The delay is fixed and does not wait for loadDepartments to finish; the list becomes
        // visible only through the fade at the end of the title animation chain.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showComplete();
                runSectionAnimation(HomePersonalizedSectionActivity.this);
            }
        }, 1000);
    }
    
    @Override
    public void onBackPressed() {
        // The first press only shows the exit hint; the method goes on only when DoubleClickHelper
        // reports a double click.
        if (!DoubleClickHelper.isDoubleClick()) {
            toast(R.string.home_exit_hint);
            return;
        }
        moveTaskToBack(false);
        // The task goes to the background first, and 300 ms later ActivityManager finishes every
        // activity it tracks.
        postDelayed(() -> finishAllActivities(), 300);
    }
    
    /**
     * 按键
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == submitButton) {
            // Submission happens only when at least one item is selected. Otherwise the button
            // shows an error for 3000 ms, the list shakes and a hint is shown.
            if (getSelectedItemIds().size() > 0) {
                // 显示加载动画
                submitButton.showProgress();
                // 提交申请
                postDelayed(() -> submitAfterDelay(), 1500);
            } else {
                // 显示错误动画
                submitButton.showError(3000);
                // 抖动动画
                recyclerView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_select_block_error);
            }
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * RightAction监听
     */
    @Override
    public void onRightClick(View view) {
        // Sends no request: it shows the loading dialog and, two seconds later, swaps it for a
        // success tip that finishes this activity when dismissed.
        showDialog();
        postDelayed(()->showSuccessDialog(),2*1000);
    }
    
    /**
     * 下拉刷新
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Loads no data; 500 ms later finishRefreshing ends the load-more indicator.
        postDelayed(() -> finishRefreshing(), 500);
    }
    
    /**
     * 上拉加载
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Loads no data; 1000 ms later finishLoadingMore ends the refresh indicator.
        postDelayed(() -> finishLoadingMore(), 1000);
    }
    
    //工具区
    /**
     * 当前选中的item
     */
    public final List<Integer> getSelectedItemIds() {
        // Walks every group and its items in adapter order, collecting the id of each selected
        // item. For example, group A with items 3 (selected) and 5, and group B with item 7
        // (selected), gives [3, 7]; empty data gives an empty list.
        List<V2DepartmentUserApi.Bean> list = adapter.getData();
        List<Integer> checkedData = new ArrayList<>();
        for (int i = 0; i <list.size() ; i ++) {
            List<V2DepartmentUserApi.Items> items = list.get(i).getItems();
            for (int j = 0; j < items.size(); j++) {
                V2DepartmentUserApi.Items it = items.get(j);
                if (it.isSelected()) checkedData.add(it.getId11());
            }
        }
        return checkedData;
    }

    /**
     * setup adapter
     */
    public boolean hasSelection=false;
    /**
     * Builds the adapter, hooks up its selection and click listeners, and adds a decoration that
     * spaces items and draws divider lines.
     */
    public final void setupRecyclerView() {
        adapter = new V2PersonalizedSectionAdapter(getContext());
        adapter.setSelectListener(new V2PersonalizedSectionAdapter.SelectListerner() {
            @Override
            public void onItemSelected(int position, boolean selected) {
                // A selection sets hasSelection at once; a deselection scans the items and sets it
                // only if some other item is still selected.
                if (selected) {
                    hasSelection = true;
                } else {
                    for (int i = 0; i <adapter.getData().size() ; i ++) {
                        List<V2DepartmentUserApi.Items> items = adapter.getItem(i).getItems();
                        for (int j = 0; j < items.size(); j++) {
                            V2DepartmentUserApi.Items it = items.get(j);
                           if (it.isSelected()){
                               hasSelection = true;
                               break;
                           }
                        }
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Checks whether any item in any group is selected, stopping at the first one
                // found, and enables the submit button only in that case.
                boolean hasItemChecked = false;
                for (int i = 0; i <adapter.getData().size() ; i ++) {
                    List<V2DepartmentUserApi.Items> items = adapter.getItem(i).getItems();
                    for (int j = 0; j < items.size(); j++) {
                        V2DepartmentUserApi.Items it = items.get(j);
                      if (it.isSelected()){
                          hasItemChecked = true;
                          break;
                      }
                    }
                    if (hasItemChecked){
                        break;
                    }
                }

                submitButton.setEnabled(hasItemChecked);
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 25dp gap below every item.
                outRect.bottom = SizeUtils.dp2px(25);
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Context.getColor needs API level 23, hence the annotation on this method.
                Drawable mDrawable = new ColorDrawable(getColor(R.color.home_live_line));

                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                int childCount = parent.getChildCount();

                // Skips the first and last attached child. For example, with 5 children, lines are
                // drawn under children 1, 2 and 3, each starting 1dp below the child's bottom
                // margin.
                for (int i = 0; i < childCount - 1; i++) {
                    if (i == 0) continue;
                    View child = parent.getChildAt(i);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    int top = child.getBottom() + params.bottomMargin + SizeUtils.dp2px(1);
                    int bottom = top + mDrawable.getIntrinsicHeight();
                    mDrawable.setBounds(left, top, right, bottom);
                    mDrawable.draw(c);
                }
            }
        });


    }

    /**
     * 标题动画
     */
    public final void startTitleAnimation() {
        // The empty background task exists only to run onSuccess on the main thread after 10 ms,
        // where the views can be changed.
        ThreadUtils.executeBySingleWithDelay(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                return null;
            }

            @Override
            public void onSuccess(Object unused) {
                // The second title starts only when the first finishes, and the list fades in only
                // after the second finishes.
                titleText1.animateText(getString(R.string.section_info));
                titleText1.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationEnd(HTextView hTextView) {
                        titleText2.animateText(getString(R.string.section_info2));
                        titleText2.setAnimationListener(new AnimationListener() {
                            @Override
                            public void onAnimationEnd(HTextView hTextView) {
                                // Fades the list from transparent to opaque over 1000 ms at a
                                // constant rate; fillAfter keeps it opaque afterwards.
                                AlphaAnimation aa = new AlphaAnimation(0f, 1f);
                                aa.setDuration(1000);
                                aa.setInterpolator(new LinearInterpolator());
                                aa.setFillAfter(true);
                                aa.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                        // Visibility is switched on as the fade begins, so the
                                        // list never appears before its animation starts.
                                        recyclerView.setVisibility(View.VISIBLE);
                                    }
                                    @Override
                                    public void onAnimationEnd(Animation animation) {}
                                    @Override
                                    public void onAnimationRepeat(Animation animation) {}
                                });
                                recyclerView.startAnimation(aa);
                                // Each listener is cleared inside its own callback, so a later
                                // animateText call on either title will not restart the chain.
                                titleText2.setAnimationListener(null);
                            }
                        });
                        titleText1.setAnimationListener(null);
                    }
                });
            }
        }, 10, TimeUnit.MILLISECONDS);
    }

    /**
     * Stops the load-more indicator; onLoadMore calls this.
     */
    private void finishRefreshing() {
        refreshLayout.finishLoadMore();
    }

    /**
     * Stops the refresh indicator; onRefresh calls this.
     */
    private void finishLoadingMore() {
        refreshLayout.finishRefresh();
    }

    /**
     * Ignores the dialog and finishes this activity.
     */
    private void finishAfterDialog(BaseDialog dialog) {
        finish();
    }

    /**
     * 提交 并返回
     */
    private void submitAfterDelay() {
        submitDepartments();
    }

    private void showSuccessDialog() {
        // The loading dialog from onRightClick is hidden before the tip is shown.
        hideDialog();
        // The tip is shown for 2000 ms, and dismissing it finishes this activity.
        new TipsDialog.Builder(getContext())
                .setIcon(R.drawable.tips_finish_ic)
                .setMessage(R.string.follow_success)
                .setDuration(2000)
                .addOnDismissListener(dialog -> finishAfterDialog(dialog))
                .show();
    }


    /**
     * 提交选中的科室
     * */
    public final void submitDepartments(){
        // Posts the ids currently selected in the adapter. On failure the button shows an error
        // for one second. On success it shows the success state and, one second later, opens the
        // home screen on MyFragment and finishes this activity.
        EasyHttp.post(HomePersonalizedSectionActivity.this)
                .api(new DepartmentBindApi().setIds(getSelectedItemIds()))
                .request(new HttpCallback<HttpData>(HomePersonalizedSectionActivity.this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        submitButton.showError(1 * 1000);
                    }
                    private void finishSubmit(){
                        submitButton.showSucceed();
                        HomeActivity.openFragment(getContext(), MyFragment.class);
                        finish();
                    }
                    @Override
                    public void onSucceed(HttpData result) {
                        super.onSucceed(result);
                        submitButton.showSucceed();
                        postDelayed(()->finishSubmit(), 1 * 1000);
                    }

                });
    }


    /**
     * Fetches the grouped items. On failure it opens the home screen without finishing this
     * activity. On success every item whose id appears anywhere in selectedIds is marked selected,
     * and a duplicate id just marks the same item again.
     */
    public final void loadDepartments(){
        EasyHttp.get(this).api(new V2DepartmentUserApi()).request(new HttpCallback<HttpData<List<V2DepartmentUserApi.Bean>>>(this) {
            @Override
            public void onFail(Exception e) {
                HomeActivity.start(getContext());
            }

            @Override
            public void onStart(Call call) {
            }

            @Override
            public void onEnd(Call call) {

            }

            @Override
            public void onSucceed(HttpData<List<V2DepartmentUserApi.Bean>> result) {
                //设置默认的已选择数据
                List<V2DepartmentUserApi.Bean> beanList = result.getData();
                for (int i = 0; i <beanList.size() ; i ++) {
                    List<V2DepartmentUserApi.Items> itemsList = beanList.get(i).getItems();
                    //搜索是否存在预选id
                    for (int j =0; j<itemsList.size(); j++) {
                        V2DepartmentUserApi.Items item = itemsList.get(j);
                        for (int k=0; k<selectedIds.size();k++){
                            if (selectedIds.get(k).intValue() == item.getId11() ){
                                item.setSelected(true);
                            }
                        }
                    }
                }
               // Items are marked before the data is handed to the adapter, so preselected items
               // show as selected when first bound.
               adapter.setData(beanList);
            }
        });
    }

    /**
     * 启动标题动画
     */
    public static void runSectionAnimation(HomePersonalizedSectionActivity activity) {
        // A static entry point for the delayed task in initData; it only calls startTitleAnimation
        // on the given activity.
        activity.startTitleAnimation();
    }


    /**
     * 退出程序
     */
    public static void finishAllActivities() {
        //退出程序
        ActivityManager.getInstance().finishAllActivities();
    }
    
}
