/*
 * Shows a paged list of browsing history records for one module, grouped under day headings, with
 * an edit mode for selecting and deleting entries. initView binds the views and registers with
 * EventBus, then initData creates the adapter and fetches page 1. Pull-down reloads page 1, and
 * pull-up fetches the next page while the server reports more. Each response becomes History rows
 * that are grouped by day and set into, or appended to, the adapter. Selection lives on each
 * History's selected flag and is mirrored into selectedIds so it survives a reload. Both delete
 * paths post msg_update_history, which this fragment's own subscriber answers by reloading page 1.
 */
package cn.symevia.android.talkmed.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.action.StatusAction;
import cn.symevia.android.talkmed.app.TitleBarFragment;
import cn.symevia.android.talkmed.db.History;
import cn.symevia.android.talkmed.http.api.DeleteHistoryAllApi;
import cn.symevia.android.talkmed.http.api.DeleteHistoryApi;
import cn.symevia.android.talkmed.http.api.HistoryApi;
import cn.symevia.android.talkmed.http.api.TalkmedBean;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.http.model.HttpListData;
import cn.symevia.android.talkmed.test.adapter.RecordAdapter;
import cn.symevia.android.talkmed.test.bean.MessageEvent;
import cn.symevia.android.talkmed.test.bean.RecordBean;
import cn.symevia.android.talkmed.test.ui.BrowseRecordActivity;
import cn.symevia.android.talkmed.ui.popup.ClearHistoryPopup;
import cn.symevia.android.talkmed.util.JsonUtil;
import cn.symevia.android.talkmed.widget.StatusLayout;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.hjq.base.action.ClickAction;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.DeleteBodyRequest;
import com.hjq.http.request.DeleteRequest;
import com.hjq.http.request.GetRequest;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *    desc   : 浏览记录
 */
public class HistoryFragment extends TitleBarFragment<BrowseRecordActivity> implements StatusAction {

    /** 状态布局控件 */
    public StatusLayout statusLayout;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public LinearLayout bottomLayout;
    public TextView clearAllText, deleteText;
    public CheckBox selectAllBox;
    /**
     * Cursor taken from the latest response that had items; it is sent only with load-more
     * requests, never on refresh.
     */
    public String lastTime;
    /**
     * Module name sent with list and delete-all requests; "speaker" also turns on the adapter's
     * select mode and the follow-status handling in subscribeMyEvent. requestHistory reads it on
     * every call, so set it through setType before initData runs.
     */
    public String historyType;
    public RecordAdapter adapter;
    /**
     * 当前选中的 item_id 集合
     */
    public final Set<Long> selectedIds = new HashSet<>();
    /**
     * page is 1-based: it is reset to 1 on refresh, login, logout and a confirmed delete, raised
     * by onLoadMore, and lowered again when a load-more fails; each request asks for pageSize
     * rows.
     */
    public int page=1,pageSize=10;
    /**
     * Taken from every successful response; onLoadMore only asks for the next page while it is
     * true.
     */
    public boolean hasMore;
    /**
     * Mirrors setEditMode; rows built in requestHistory take status 1 while it is true, so newly
     * loaded pages match the rows already shown.
     */
    public boolean editing=false;

    public static HistoryFragment newInstance() {
        return new HistoryFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.history_fragment;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_hint);
        recyclerView = findViewById(R.id.recy);
        refreshLayout = findViewById(R.id.refresh);
        bottomLayout = findViewById(R.id.ll_bottom);
        clearAllText = findViewById(R.id.tv_clear_all);
        deleteText = findViewById(R.id.tv_delete);
        selectAllBox = findViewById(R.id.cb_all);
        refreshLayout.setOnMultiListener(refreshListener);
        setOnClickListener(clearAllText,deleteText,selectAllBox);
        // The isRegistered check stops a repeated initView from registering twice, which EventBus
        // rejects with an exception; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initData() {
        // The adapter must exist before the request because bindRecords writes into it; it is only
        // attached to the RecyclerView once a response brings items.
        initAdapter();
        requestHistory(true);
    }
    public OnMultiListener refreshListener = new OnMultiListener() {

        @SuppressLint("RestrictedApi")
        @Override
        public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
            // Jumping to the top as the header appears makes the reloaded page 1 show from its
            // first row.
            if (newState == RefreshState.PullDownToRefresh) {
                recyclerView.scrollToPosition(0);
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            page=1;
            // Selection is saved into selectedIds before the list is replaced, so rows that come
            // back with the same item_id are selected again in requestHistory.
            collectSelectedIds();
            requestHistory(true);
            // The header closes right away rather than when the response arrives; the list changes
            // later through the callback.
            HistoryFragment.this.refreshLayout.finishRefresh();

        }

        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Without more data the page number stays put, but the footer is still closed so it
            // doesn't hang; a request closes it when it returns.
            if(hasMore) {
                page += 1;
                requestHistory(false);
            } else {
                HistoryFragment.this.refreshLayout.finishLoadMore();
            }
        }

        @Override
        public void onFooterFinish(RefreshFooter footer, boolean success) {
        }

        @Override
        public void onFooterReleased(RefreshFooter footer, int percent, int maxDragHeight) {
        }

        @Override
        public void onHeaderStartAnimator(RefreshHeader header, int percent, int maxDragHeight) {
        }

        @Override
        public void onFooterStartAnimator(RefreshFooter footer, int percent, int maxDragHeight) {

        }

        @Override
        public void onHeaderFinish(RefreshHeader header, boolean success) {

        }

        @Override
        public void onHeaderReleased(RefreshHeader header, int percent, int maxDragHeight) {

        }

        @Override
        public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
        }

        @Override
        public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
        }
    };
    @RequiresApi(api = Build.VERSION_CODES.N)
    public final void bindRecords(List<History> list, boolean isRefresh) {
        List<RecordBean> records=new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            History history=list.get(i);
            // Uses the later of the two timestamps as the row's day: updated_at 5000 with
            // created_at 3000 keeps 5000, and equal values take created_at. The value goes to Date
            // as milliseconds, and the label has only month and day, so the same day in different
            // years shares a heading.
            long updated_at=history.getUpdated_at();
            long created_at=history.getCreated_at();
            if(updated_at>created_at) {
                updated_at=history.getUpdated_at();
            }else {
                updated_at=history.getCreated_at();
            }
            String date= TimeUtils.date2String(new Date(updated_at),"MM月dd日");
            history.setDate(date);
        }
        // groupingBy into a LinkedHashMap keeps the date groups in the order they first appear in
        // the list. On load-more, a day split across two pages becomes two separate groups, because
        // addData appends rather than merging.
        Map<String, List<History>> map = list.stream().collect(
                Collectors.groupingBy(History::getDate, LinkedHashMap::new, Collectors.toList()));
        for (Map.Entry<String, List<History>> entry : map.entrySet()
        ) {
            RecordBean r=new RecordBean(entry.getKey(),entry.getValue());
            records.add(r);
            new StringBuilder().append("key= ").append(entry.getKey()).append(" and value= ").append(entry.getValue().toString());
        }
        // Refresh replaces all groups; load-more appends the new groups after the existing ones.
        if (isRefresh) {
            adapter.setData(records);
        } else {
            adapter.addData(records);
        }
    }
    /**
     * Replaces the adapter's list as a whole; only the delayed redraw after a select-all click
     * uses it.
     */
    private void applyData(List<RecordBean>records){
        adapter.setData(records);
    }
    public HistoryFragment setType(String type) {
        this.historyType=type;
        return this;
    }
    public RecordAdapter getRecordAdapter(){
        return adapter;
    }
    public String getHistoryType(){
        return historyType;
    }
    public final void initAdapter() {
        adapter = new RecordAdapter(getContext());
        // Every row gets 5dp below it and each row after the first also gets 5dp above, so
        // neighbouring rows sit 10dp apart while the first row has no top gap.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int space = SizeUtils.dp2px(5);
                if (parent.getChildAdapterPosition(view) > 0) {
                    outRect.top = space;
                }
                outRect.bottom = space;
            }
        });
    }

    public void stopRefreshing() {
        // Starts an automatic refresh only when none is running, and does nothing before initView
        // has bound the layout.
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            refreshLayout.autoRefresh();
        }
    }
    /**
     * 从当前数据收集已选中的 item_id
     */
    public final void collectSelectedIds() {
        // The set is cleared first so that ids of rows unselected since the last call don't
        // linger; with no adapter or no list it stays empty.
        selectedIds.clear();
        if (adapter == null || adapter.getData() == null) return;
        for (RecordBean group : adapter.getData()) {
            for (History h : group.getList()) {
                if (h.isSelected()) {
                    selectedIds.add(h.getItem_id());
                }
            }
        }
    }
    /**
     * 进入/退出编辑模式时调用
     */
    public void setEditMode(boolean edit) {
        this.editing = edit;
        // This visibility also gates updateDeleteButton, which returns early while the bar is
        // gone.
        bottomLayout.setVisibility(edit ? View.VISIBLE : View.GONE);
        List<RecordBean> data = adapter.getData();
        // With no list the method stops here: the bar has been toggled, but the checkbox and
        // selectedIds are not reset.
        if (data == null) return;
        for (int a = 0; a < data.size(); a++) {
            List<History> list = data.get(a).getList();
            for (int b = 0; b < list.size(); b++) {
                // Status 1 marks rows as editable for the adapter; leaving edit mode also clears
                // every row's selected flag.
                list.get(b).setStatus(editing ? 1 : 0);
                if (!editing) {
                    list.get(b).setSelected(false);
                }
            }
        }
        adapter.setData(data);
        if (!editing) {
            selectAllBox.setChecked(false);
            selectedIds.clear();
        }
    }
    @RequiresApi(api = Build.VERSION_CODES.M)
    public final void showClearDialog(boolean isDeleteAll) {
        // Checking the box and running its click handler selects every loaded row before the popup
        // opens, so the dialog acts on the whole loaded list.
        selectAllBox.setChecked(true);
        onClick(selectAllBox);
        new XPopup.Builder(getContext())
                .isDestroyOnDismiss(true)
                .asCustom(new ClearHistoryPopup(getContext(),isDeleteAll).setListener(new ClearHistoryPopup.OnListerner() {
                    @RequiresApi(api = Build.VERSION_CODES.N)
                    @Override
                    public void onDelete() {
                        showDialog();
                        // Page goes back to 1 because the msg_update_history event that follows a
                        // delete reloads from the first page.
                        page=1;
                        if(isDeleteAll) {
                            requestDeleteAll();
                        }else {
                            deleteSelected();
                        }
                    }
                }))
                .show();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public final void deleteSelected() {
        // Reads the selection from each History flag rather than from selectedIds, so it reflects
        // taps made since collectSelectedIds last ran.
        List<RecordBean> data = adapter.getData();
        List<History> deleted_list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            List<History> list = data.get(i).getList();
            for (int k = 0; k < list.size(); k++) {
                History history = list.get(k);
                if (history.isSelected()) {
                    deleted_list.add(history);
                }
            }
        }
        // With nothing selected there is no request and no feedback; the press has no effect.
        if (deleted_list.size() <=0) {
            return;
        }
        // Only item_id goes to the server, not the row id that the follow-status handler matches
        // on.
        List<Long> ids=new ArrayList<>();
        for (int j = 0; j < deleted_list.size(); j++) {
            ids.add(deleted_list.get(j).getItem_id());
        }
        ids.toString();
        if(ids.size()>0) {
            requestDeleteSelected(ids);
        }
    }
    public final void requestDeleteAll() {
        DeleteHistoryAllApi api = new DeleteHistoryAllApi();
        // The request carries the module and no ids, so it is not limited to the rows loaded into
        // this list.
        api.setModule(historyType);
        DeleteRequest request = EasyHttp.delete(this).api(api);
        request.request(new HttpCallback<HttpData>(this) {
            @Override
            public void onSucceed(HttpData data) {
                super.onSucceed(data);

            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onEnd(Call call) {
                // Runs in onEnd, so the button update and both events happen whether the request
                // succeeded or failed; msg_update_history comes back to subscribeMyEvent here and
                // reloads page 1.
                updateDeleteButton(true);
                EventBus.getDefault().post(new MessageEvent("msg_cancal_edit"));
                EventBus.getDefault().post(new MessageEvent("msg_update_history"));
            }

            @Override
            public void onStart(Call call) {

            }
        });
    }
    public final void requestDeleteSelected(List<Long> ids) {
        DeleteHistoryApi api = new DeleteHistoryApi();
        // The body is the id list serialized by JsonUtil, sent with a DELETE request.
        DeleteBodyRequest request = EasyHttp.deleteBody(this).json(JsonUtil.toJson(ids)).api(api);
        request.request(new HttpCallback<HttpData>(this) {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onSucceed(HttpData data) {
                super.onSucceed(data);
                // Unlike requestDeleteAll, the follow-up events are posted only on success, so a
                // failed delete triggers no reload.
                updateDeleteButton(true);
                EventBus.getDefault().post(new MessageEvent("msg_cancal_edit"));
                EventBus.getDefault().post(new MessageEvent("msg_update_history"));
            }

        });
    }
    /**
     * 请求浏览记录
     */
    public final void requestHistory(boolean isRefresh) {
        HistoryApi api = new HistoryApi();
        api.setModule(historyType);
        api.setPage(page).setPage_size(pageSize);
        // The cursor goes only with load-more; a refresh starts from page 1 with no cursor.
        if(!StringUtils.isEmpty(lastTime)&&!isRefresh) {
            api.setUpdated_at(lastTime);
        }
        GetRequest request = EasyHttp.get(this).api(api);
        request.request(new HttpCallback<HttpListData<TalkmedBean>>(this) {

            @Override
            public void onEnd(Call call) {
                // Only load-more closes the footer here, because onRefresh closes the header
                // itself.
                if (!isRefresh) {
                    refreshLayout.finishLoadMore();
                }
                if(adapter==null){
                    return;
                }
                // Runs after success and after failure, and chooses between the content view and
                // the empty view from what the adapter holds at that point.
                if (adapter.getData() != null && adapter.getData().size() > 0) {
                    showComplete();
                } else {
                    showEmpty();
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                if (!isRefresh) {
                    // Undoes the increment made in onLoadMore so the next pull asks for the same
                    // page: a failed request for page 3 leaves page at 2.
                    page -= 1;
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onSucceed(HttpListData<TalkmedBean> data) {
                HttpListData.ListBean<TalkmedBean> bean=data.getData();
                hasMore=data.getData().hasMore();
                List<TalkmedBean> beans=bean.getItems();
                beans.toString();
                // An empty refresh clears the list; an empty load-more leaves both the list and
                // lastTime as they were.
                if(beans.size()<=0){
                    if(isRefresh) {
                        if(adapter!=null) {
                            adapter.clearData();
                        }
                    }
                    return;
                }
                // The cursor is the updated_at of the first item in the last group of this
                // response.
                lastTime = String.valueOf(beans.get(beans.size() - 1).getData().getItems().get(0).getUpdated_at());
                if(adapter==null) {
                    adapter=new RecordAdapter(getContext());
                }
                // Setting the adapter on each success is what first attaches it to the
                // RecyclerView, since initAdapter only creates it.
                recyclerView.setAdapter(adapter);
                adapter.setSelectMode(StringUtils.equals(historyType,"speaker"));
                List<History> list = new ArrayList<>();
                for (int x = 0; x < beans.size(); x++) {
                    List<TalkmedBean.Items> items = beans.get(x).getData().getItems();
                    for (int y = 0; y < items.size(); y++) {
                        History history = new History();
                        TalkmedBean.Items i = items.get(y);
                        history.setId((long) i.getId());
                        history.setTitle(i.getTitle());
                        history.setCover(i.getCover());
                        // updated_at arrives as a string and is parsed to long; a non-numeric
                        // value throws NumberFormatException.
                        history.setUpdated_at(Long.parseLong(i.getUpdated_at()));
                        history.setAction(JSON.toJSONString(i.getAction()));
                        history.setTag(i.getTag());
                        history.setTag_bg_color(i.getTag_bg_color());
                        history.setItem_id(i.getItem_id());
                        history.setName(i.getName());
                        history.setAvatar(i.getAvatar());
                        history.setHospital(i.getHospital());
                        history.setDepartment(i.getDepartment());
                        history.setIs_follow(i.getIs_follow());
                        history.setStatus(editing?1:0);
                        // A row is selected again when its item_id was recorded in selectedIds
                        // before the reload.
                        history.setSelected(selectedIds.contains(history.getItem_id()));
                        list.add(history);
                    }
                }
                bindRecords(list, isRefresh);    //填充数据
            }


            @Override
            public void onStart(Call call) {

            }
        });
    }
    /**
     * 重新绘制“删除”按钮文字
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public final void updateDeleteButton(boolean isChangeCheckBox) {
        // Returns while the bottom bar is hidden, leaving the button text as it was.
        if(bottomLayout.getVisibility()==View.GONE) {
            return;
        }
        List<RecordBean> data = adapter.getData();
        int result = 0, sum = 0;
        for (int x = 0; x < data.size(); x++) {
            List<History> list = data.get(x).getList();
            for (int y = 0; y < list.size(); y++) {
                sum++;
                if (list.get(y).isSelected()) {
                    result++;
                }
            }
        }


        // For example, 3 of 10 rows selected gives the common_delete text followed by (3) in red.
        // 10 of 10 switches to common_delete_all and checks select-all, and 0 shows the plain text
        // in the faded colour. An empty list has sum 0 and takes this first branch.
        if (result == 0) {
            deleteText.setText(getString(R.string.common_delete));
            deleteText.setTextColor(getColor(R.color.colorPrimary_30));
        } else if (result == sum) {
            deleteText.setText(getString(R.string.common_delete_all));
            deleteText.setTextColor(getColor(R.color.red));
            selectAllBox.setChecked(true);
        } else if (result > 0) {
            deleteText.setText(getString(R.string.common_delete) + "(" + result + ")");
            deleteText.setTextColor(getColor(R.color.red));
        }
        // Only callers passing true uncheck the box on a partial selection; the select-all click
        // passes false so the box keeps the state the user just set.
        if(result!=sum) {
            if(isChangeCheckBox) {
                selectAllBox.setChecked(false);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @SuppressLint("NewApi")
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if(view==clearAllText) {
            showClearDialog(true);
       }else if(view==deleteText) {
           // With select-all checked the delete goes through the confirmation popup; otherwise the
           // selected rows are deleted without asking.
           if (selectAllBox.isChecked()) {
               showClearDialog(false);
           } else {
               deleteSelected();
           }
       }else if(view==selectAllBox) {
                // The box's new checked state is copied to every loaded row, so checking selects
                // them all and unchecking clears them all.
                boolean all_ischeck = selectAllBox.isChecked();
                List<RecordBean>data=adapter.getData();
                for (int m = 0; m < data.size(); m++) {
                    List<History> list = data.get(m).getList();
                    for (int n = 0; n < list.size(); n++) {
                        list.get(n).setSelected(all_ischeck);
                    }
                }
                // The redraw is posted 100 ms later, while the button text is updated at once from
                // the flags already changed above.
                postDelayed(() -> applyData(data), 100);
                updateDeleteButton(false);
            }
        }



    /**
     * 返回状态布局对象
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeMyEvent(MessageEvent event) {
        String msg = event.getMessage();
        // Login or logout rebuilds the adapter and reloads page 1.
        if (StringUtils.equals(msg, "msg_logout") || StringUtils.equals(msg, "msg_login")) {
            page=1;
            // initData creates a new adapter, so the earlier rows and their selection flags are
            // dropped.
            initData();
        } else if (StringUtils.equals(msg, "msg_update_history")) {
            page=1;
            // Both delete paths post this event; isRefresh true replaces the whole list with a
            // fresh page 1.
            requestHistory(true);
            //历史浏览记录更新
        } else if (StringUtils.equals(msg, "msg_update_selected")) {
            // 从当前数据收集选中 ID，更新按钮文字
            collectSelectedIds();
            // Passing true lets a partial selection uncheck select-all.
            updateDeleteButton(true);
        } else if (StringUtils.equals(msg, "msg_speaker_follow_status") && StringUtils.equals(historyType, "speaker")) {
            // The event value is matched against the row id, not item_id; a non-numeric value
            // throws NumberFormatException.
            int id = Integer.parseInt(event.getValue());
            List<RecordBean> recordBeans = adapter.getData();
            for (int i = 0; i < recordBeans.size(); i++) {
                List<History> list = recordBeans.get(i).getList();
                for(int x=0;x<list.size();x++){
                    History history=list.get(x);
                    if (history.getId() == id) {
                         // Turns 0 into 1 and any other value into 0, then redraws and stops at
                         // the first matching row.
                         history.setIs_follow(history.getIs_follow()==0?1: 0);
                         adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }

        }
    }
}
