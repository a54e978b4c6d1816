/*
 * Shows a screen where the user picks the departments bound to their account, grouped by category,
 * with the chosen ones gathered into a group pinned at the top. initData clears the shared
 * departmentBeans list, requests the groups from the server, and schedules the adapter setup,
 * status reset and title animation. The list stays hidden until the title animation ends, then
 * fades in. Clicking an item flips its checked flag, moves it between its own group and the top
 * group, and posts every id left in the top group to the server. Leaving edit mode, or pressing
 * back after an edit, opens a dialog that either reloads the list or closes the screen.
 */
package cn.symevia.android.talkmed.ui.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.action.StatusAction;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.http.api.DepartmentBindApi;
import cn.symevia.android.talkmed.http.api.V2DepartmentUserApi;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.test.adapter.V2DepartmentSelectAdapter;
import cn.symevia.android.talkmed.test.bean.MessageEvent;
import cn.symevia.android.talkmed.ui.dialog.MessageDialog;
import cn.symevia.android.talkmed.widget.StatusLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hanks.htextview.base.AnimationListener;
import com.hanks.htextview.base.HTextView;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class DepartmentSelectActivity extends AppActivity implements StatusAction, OnRefreshLoadMoreListener {
    /**
     * Passed to showSaveDialog: ACTION_EXIT closes the screen after the dialog, and ACTION_BACK
     * reloads the list from the server.
     */
    public static final int ACTION_EXIT = 0;
    public static final int ACTION_BACK = 1;

    public HTextView titleView;
    public WrapRecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public StatusLayout statusLayout;

    public V2DepartmentSelectAdapter adapter;
    /**
     * Shared by the adapter, the click handler and the network callback, so every change made here
     * is what the adapter shows on its next setData call.
     */
    public List<V2DepartmentUserApi.Bean> departmentBeans = new ArrayList<>();
    /**
     * Set from the adapter's edit state; onBackPressed reads it to decide whether to ask before
     * closing.
     */
    public boolean modified = false;
    public boolean decorationAdded = false;

    /**
     * Stops the pull-up indicator; onLoadMore schedules this 500 ms after a pull, and no extra
     * data is fetched.
     */
    private void finishRefresh() {
        refreshLayout.finishLoadMore();
    }

    /**
     * Stops the pull-down indicator; onRefresh schedules this 1000 ms after a pull, without
     * reloading data.
     */
    private void finishLoadMore() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        postDelayed(this::finishRefresh, 500);
    }

    @Override
    public int getLayoutId() {
        return R.layout.department_select_activity;
    }

    /**
     * Runs on every initData, so it builds a fresh adapter each time but must not stack item
     * decorations.
     */
    public final void initAdapter() {
        adapter = new V2DepartmentSelectAdapter(getContext());
        adapter.setData(departmentBeans);
        adapter.setListener(new V2DepartmentSelectAdapter.SelectListerner() {
            @Override
            public void onEditStateChanged(boolean isEdit) {
                // Leaving edit mode (isEdit false) always opens the save dialog with ACTION_BACK,
                // which reloads the list from the server.
                modified = isEdit;
                if (!isEdit) {
                    showSaveDialog(ACTION_BACK);
                }
            }

            @Override
            public void onItemClick(int itemPosition, V2DepartmentUserApi.Items item, int parentPosition) {
                // 0为未选中 1为选中
                int selectState = item.getIsChecked();
                // Checked is 1 and unchecked is 0, so the flip maps 1 to 0 and any other value to
                // 1.
                item.setIsChecked(selectState == 1 ? 0 : 1);
                // 从原组列表中移除
                departmentBeans.get(parentPosition).getItems().remove(item);
                // 移动到新组
                int targetGroupId = selectState == 1 ? item.getGroupId() : -1;
                // Example: an unchecked item in group 5 becomes checked, targetGroupId is -1, and
                // it lands in the top group at index 0. A checked item in the top group becomes
                // unchecked and returns to the group whose id equals its getGroupId(). If no group
                // id matches, the item has been removed and is not added anywhere.
                for (int i = 0; i < departmentBeans.size(); i++) {
                    int groupId = departmentBeans.get(i).getId();
                    if (targetGroupId == groupId) {
                        departmentBeans.get(i).getItems().add(item);
                        break;
                    }
                }
                adapter.setData(departmentBeans);
                // Sends the new selection right away, on every click, not when the screen closes.
                bindSelectedDepartments();
            }
        });
        recyclerView.setAdapter(adapter);
        // RecyclerView adds the offsets of all its decorations together, so without this flag each
        // reload would add another 25 dp gap under every item.
        if (!decorationAdded) {
            decorationAdded = true;
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.bottom = SizeUtils.dp2px(25);
                }
            });
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    public final void animateTitle() {
        // The background task does nothing; the 10 ms delay only pushes the title animation a
        // little later, and onSuccess runs on the main thread, where views may be touched.
        ThreadUtils.executeBySingleWithDelay(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                return null;
            }

            @Override
            public void onSuccess(Object o) {
                titleView.animateText(getString(R.string.section_select));
                titleView.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationEnd(HTextView hTextView) {
                        // Once the title text animation ends, the list, hidden by initData, fades in
                        // over 1 second and stays fully opaque.
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
                        alphaAnimation.setDuration(1000);
                        alphaAnimation.setInterpolator(new LinearInterpolator());
                        alphaAnimation.setFillAfter(true);
                        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                // 动画开始时，显示视图
                                recyclerView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        recyclerView.startAnimation(alphaAnimation);
                        // Removing the listener after the first end keeps a later title animation
                        // from starting the fade again.
                        titleView.setAnimationListener(null);
                    }
                });
            }
        }, 10, TimeUnit.MILLISECONDS);

    }

    public final void showSaveDialog(int action) {
        new MessageDialog.Builder(getActivity())
                .setMessage("是否保存编辑内容？")
                .setConfirm(getString(R.string.common_yes))
                .setCancel(getString(R.string.common_no))
                .setListener(new MessageDialog.OnListener() {

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // Both buttons act the same way: exit closes the screen, and back reloads
                        // the list, dropping any unsaved local state.
                        if (action == ACTION_EXIT) {
                            finish();
                        } else {
                            initData();
                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        if (action == ACTION_EXIT) {
                            finish();
                        } else {
                            initData();
                        }

                    }
                })
                .show();
    }

    public final void bindSelectedDepartments() {
        // Assumes index 0 is the top group built in loadDepartments, so its items are exactly the
        // selected departments.
        List<V2DepartmentUserApi.Items> beans = adapter.getData().get(0).getItems();
        List<Integer> selectedIds = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            selectedIds.add(beans.get(i).getId11());
        }
        // An empty selection is not sent; initData reloads the server state, which brings back the
        // last bound departments.
        if (selectedIds.size() <= 0) {
            toast("科室至少绑定一个！");
            initData();
            return;
        }
        EasyHttp.post(this)
                .api(new DepartmentBindApi().setDepartmentIds(selectedIds))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData result) {
                        // Other screens that listen on the EventBus for this message string can
                        // reload their course tabs after a bind succeeds.
                        EventBus.getDefault().post(new MessageEvent("msg_refresh_course_tab"));
                    }
                });
    }

    public final void loadDepartments() {
        EasyHttp.get(this)
                .api(new V2DepartmentUserApi())
                .request(new HttpCallback<HttpData<List<V2DepartmentUserApi.Bean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<V2DepartmentUserApi.Bean>> result) {
                        List<V2DepartmentUserApi.Bean> dataBeans = result.getData();

                        // 已选中的科室归入置顶的“我的科室”分组
                        V2DepartmentUserApi.Bean myDepartment = new V2DepartmentUserApi.Bean();
                        myDepartment.setId(-1);
                        myDepartment.setTitle("我的科室");
                        List<V2DepartmentUserApi.Items> selectedDepartmentBeans = new ArrayList<>();
                        myDepartment.setItems(selectedDepartmentBeans);

                        // First pass: copies every checked item from all groups into the top
                        // group.
                        for (int i = 0; i < dataBeans.size(); i++) {
                            List<V2DepartmentUserApi.Items> items = dataBeans.get(i).getItems();
                            for (int j = 0; j < items.size(); j++) {
                                V2DepartmentUserApi.Items item = items.get(j);
                                if (item.getIsChecked() == 1) {
                                    selectedDepartmentBeans.add(item);
                                }
                            }
                        }
                        // Second pass: takes those items out of their home groups through the
                        // iterator, because removing while indexing the list would skip elements.
                        // Example: A [a1 checked, a2] and B [b1 checked] give top [a1, b1], A
                        // [a2], B []; empty groups are kept.
                        for (int i = 0; i < dataBeans.size(); i++) {
                            Iterator<V2DepartmentUserApi.Items> iterator = dataBeans.get(i).getItems().iterator();
                            while (iterator.hasNext()) {
                                V2DepartmentUserApi.Items item = iterator.next();
                                if (item.getIsChecked() == 1) {
                                    iterator.remove();
                                }
                            }
                        }
                        // Putting the group first at id -1 matches how onItemClick and
                        // bindSelectedDepartments find the selected departments.
                        dataBeans.add(0, myDepartment);
                        // addAll appends, so departmentBeans must be cleared before each load (initData
                        // does this) or groups would repeat.
                        departmentBeans.addAll(dataBeans);
                        // The response usually arrives after the posted initAdapter has run, so
                        // this call fills the adapter that was created with an empty list.
                        adapter.setData(departmentBeans);
                    }
                });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        postDelayed(this::finishLoadMore, 1000);

    }

    @Override
    public void initData() {
        showLoading();
        // Hidden here so it can fade in once the title animation ends.
        recyclerView.setVisibility(View.GONE);
        departmentBeans.clear();
        loadDepartments();
        // With zero delay the runnable still waits for the next pass of the main loop; it does not
        // wait for the request in loadDepartments.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                initAdapter();
                showComplete();
                animateTitle();
            }
        }, 0);

    }

    @Override
    public void onBackPressed() {
        // An unsaved edit triggers the dialog with ACTION_EXIT, so either answer ends by closing
        // the screen.
        if (modified) {
            showSaveDialog(ACTION_EXIT);
        } else {
            finish();
        }
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.st_title);
        recyclerView = findViewById(R.id.mRecyclerView);
        refreshLayout = findViewById(R.id.refresh);
        statusLayout = findViewById(R.id.hl_status_hint);

        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Adds status bar height as top padding to statusLayout so its content sits below the
        // status bar.
        ImmersionBar.setTitleBar(this, statusLayout);

    }
}
