/*
 * A paged list of subscription topics, each with a follow button. initView binds the views and
 * registers for EventBus, and initData then builds the adapter and loads page 1, so initView must
 * run first. requestData asks MySubscribeApi when type is 0 and SubscribeApi otherwise, and
 * replaces or appends rows. A follow tap posts AddSubscribeApi or DelSubscribeApi. On success it
 * broadcasts a MessageEvent carrying this fragment's type and the bean, and every registered
 * instance reconciles its own rows in subscribeMyEvent.
 */
package cn.symevia.android.talkmed.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.action.StatusAction;
import cn.symevia.android.talkmed.app.TitleBarFragment;
import cn.symevia.android.talkmed.http.api.AddSubscribeApi;
import cn.symevia.android.talkmed.http.api.BaseAction;
import cn.symevia.android.talkmed.http.api.DelSubscribeApi;
import cn.symevia.android.talkmed.http.api.MySubscribeApi;
import cn.symevia.android.talkmed.http.api.SubscribeApi;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.http.model.HttpListData;
import cn.symevia.android.talkmed.test.adapter.SpecialItemAdapter;
import cn.symevia.android.talkmed.test.bean.MessageEvent;
import cn.symevia.android.talkmed.ui.activity.BrowserActivity;
import cn.symevia.android.talkmed.ui.activity.HomeActivity;
import cn.symevia.android.talkmed.util.ActionUtil;
import cn.symevia.android.talkmed.widget.StatusLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc   : 专题子fragment
 */
public class SpecialFragmentChild extends TitleBarFragment<HomeActivity> implements
        StatusAction {

    /**
     * type and position stay 0 unless setType and setPosition are chained onto the new instance.
     */
    public static SpecialFragmentChild newInstance() {
        return new SpecialFragmentChild();
    }

    public StatusLayout statusLayout;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public SpecialItemAdapter adapter;
    /**
     * Taken from the last successful response; onLoadMore requests another page only while it is
     * true.
     */
    public boolean hasMore;
    /**
     * One-based page number: reset to 1 by a refresh, raised by load-more, lowered after a failed
     * load-more and overwritten by the server's page index on success.
     */
    public int page = 1;
    /**
     * Only stored and returned by setPosition and getPosition in this class.
     */
    public int position = 0;

    /**
     * Picks the request API, the adapter display mode and the reconcile rules in subscribeMyEvent,
     * and is sent as the event id after a follow change; 0 is the tab the comments call the "all"
     * tab.
     */
    public int type = 0;

    @Override
    public int getLayoutId() {
        return R.layout.special_fragment_child;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.recy);
        refreshLayout.setOnMultiListener(multiListener);
        // Registration is undone in onDetach; until then every follow event from any instance
        // arrives here.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread because it edits the adapter; the event id is the sender's type and
     * the object is the bean that was toggled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeMyEvent(MessageEvent messageEvent) {

        if (StringUtils.equals(messageEvent.getMessage(), "msg_refresh_special_follow")){
            //避免多页面不一致
            //1.获取原始数据
            //2.判断是否在原始数据中
            //3.如果在原始数据中 查看关注状态
            //4.如果是全部页面 如果取消关注 移除 如果是专题标签页面 直接修改关注状态
            //5.如果原始数据中不在则插入数据 针对全部标签页面 其它标签页面不变动

            SubscribeApi.Bean bean = (SubscribeApi.Bean) messageEvent.getObj();
            // Reads the adapter built in initAdapter, so an event that arrives before initData
            // would find no adapter.
            List<SubscribeApi.Bean> data = adapter.getData();
            // Same type as the sender, so this list holds the row the user tapped; rows are
            // matched by id, not by object.
            if (this.type == messageEvent.getId()){
                //本页面更新
                new StringBuilder().append("本页面更新 页码").append(this.type);
                //原始数据
                for (int i = 0; i < data.size(); i++) {
                    SubscribeApi.Bean bean1 = data.get(i);
                    //包含在内
                    if (bean1.getId() == bean.getId()){
                        // On the type 0 list a toggle removes the row whichever way it went; other
                        // types flip the flag, e.g. is_follow 0 becomes 1.
                        if (this.type == 0){
                            //全部标签 取消关注后 需要移除
                            adapter.removeItem(i);
                            if (adapter.getData().size() <= 0){
                                showEmpty();
                            }
                        }else {
                            //改变关注状态
                            int is_follow = bean1.getIs_follow();
                            bean1.setIs_follow(is_follow == 0 ? 1 : 0);
                            //更新数据
                            adapter.notifyItemChanged(i);
                        }
                        // Ids are assumed unique, so the scan stops at the first match.
                        break;
                    }
                }
            }else {
                //其它页面更新
                new StringBuilder().append("其它页面更新 页码").append(this.type);
                //如果原始数据原本没有返回
                if (data == null || data.size() <= 0){
                    //如果当前页面是全部那么更新数据
                    if (this.type == 0){
                        // A bean from another tab is the first row of an empty type 0 list, so the
                        // empty view is swapped for the list.
                        adapter.addItem(bean);
                        showComplete();
                    }
                    // An empty list on any other type is left alone.
                    return;
                }
                // -1 marks that the toggled bean is not in this list.
                int index = -1;
                //遍历
                for (int i = 0; i < data.size(); i++) {
                    SubscribeApi.Bean bean1 = data.get(i);
                    //包含在内
                    if (bean1.getId() == bean.getId()){
                        index = i;
                        break;
                    }
                }

                if (index != -1){
                    //包含在内  则需要判断状态
                    SubscribeApi.Bean bean1 = adapter.getItem(index);
                    int is_follow = bean1.getIs_follow();
                    // The type 0 copy is removed only when its own flag reads 1, then the empty
                    // view is shown if no rows remain.
                    if (this.type == 0){
                        //全部标签 那么取消关注后需要删除 新增则不需要增加
                        if (is_follow == 1){
                            adapter.removeItem(index);
                        }
                        if (adapter.getData().size() <= 0){
                            showEmpty();
                        }
                    }else {
                        //改变关注状态
                        bean1.setIs_follow(0);
                        //更新数据
                        adapter.notifyItemChanged(index);
                    }
                }else {
                    //未包含在内 则需要插入数据 (全部标签页面)
                    if (this.type == 0){
                        // Type 0 appends a bean it did not have; other types ignore it.
                        adapter.addItem(bean);
                    }
                }
            }
        }
    }

    public final void initAdapter() {
        // Needs recyclerView from initView and is called from initData before the first request,
        // because the request callbacks read adapter.
        adapter = new SpecialItemAdapter(getContext());
        adapter.setDisplayMode(type);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                SubscribeApi.Bean item = adapter.getItem(position);
                BaseAction action = item.getAction();
                // Items with no action open their call_back URL in the browser screen; otherwise
                // ActionUtil dispatches the action.
                if (action == null) {
                    BrowserActivity.start(getContext(), item.getCall_back());
                } else {
                    ActionUtil.startAction(getContext(), action);
                }
            }
        });
        adapter.setOnChildClickListener(R.id.tv_follow, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                SubscribeApi.Bean item = adapter.getItem(position);
                // Requests the opposite of the row's state: is_follow 0 sends 1, which picks
                // AddSubscribeApi. The row itself changes only when the broadcast event comes
                // back.
                updateFollow(item.getIs_follow() == 0 ? 1 : 0, item.getId(), item);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                parent.getChildLayoutPosition(view);
                // Every row, the first included, gets a 15dp gap above it.
                outRect.top = SizeUtils.dp2px(15f);

            }

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Draws a line under each visible child, spanning the width inside the padding and
                // starting below the child's bottom margin.
                ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(parent.getContext(), R.color.home_live_line));
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = parent.getChildAt(i);
                    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                    int top = child.getBottom() + lp.bottomMargin;
                    int bottom = top + colorDrawable.getIntrinsicHeight();
                    colorDrawable.setBounds(left, top, right, bottom);
                    colorDrawable.draw(c);
                }
            }
        });
    }

    @Override
    public void initData() {
        // The adapter is created before the request so the response callback has somewhere to put
        // rows; the loading view shows until onEnd replaces it.
        initAdapter();
        showLoading();
        requestData(true);
    }

    /**
     * Starts an automatic refresh only when the layout is bound and not already refreshing.
     */
    public void stopRefresh() {
        if (this.refreshLayout != null && !this.refreshLayout.isRefreshing()) {
            this.refreshLayout.autoRefresh();
        }
    }

    public SpecialFragmentChild setPosition(int position) {
        this.position = position;
        return this;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Must be called before initData, since initAdapter and requestData read type.
     */
    public SpecialFragmentChild setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    public OnMultiListener multiListener = new OnMultiListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            requestData(true);
            // The header is closed as soon as the request is sent, not when the response arrives;
            // onEnd closes only the load-more footer.
            SpecialFragmentChild.this.refreshLayout.finishRefresh();
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // With no more pages the footer is simply closed, and page is not advanced; a request
            // closes it when it returns.
            if (hasMore) {
                page++;
                requestData(false);
            } else {
                SpecialFragmentChild.this.refreshLayout.finishLoadMore();
            }
        }

        @Override
        @SuppressLint("RestrictedApi")
        public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
            // Jumps the list to the top as soon as a pull-down begins.
            if (newState == RefreshState.PullDownToRefresh) {
                recyclerView.scrollToPosition(0);
            }
        }

        @Override
        public void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight) {

        }

        @Override
        public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight) {

        }

        @Override
        public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {

        }

        @Override
        public void onHeaderFinish(RefreshHeader header, boolean isSuccess) {

        }

        @Override
        public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int maxDragHeight) {

        }

        @Override
        public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int bottomHeight, int extendHeight) {

        }

        @Override
        public void onFooterFinish(RefreshFooter footer, boolean isSuccess) {

        }

        @Override
        public void onFooterReleased(RefreshFooter footer, int footerHeight, int maxDragHeight) {

        }

    };

    public final void requestData(boolean isRefresh) {
        if (isRefresh) {
            // A refresh always restarts at page 1; a load-more uses the page onLoadMore already
            // raised.
            page = 1;
        }
        // Both APIs ask for 10 items per page.
        IRequestApi someApi = type == 0 ?
                new MySubscribeApi().setPage(page).setPageSize(10) :
                new SubscribeApi().setPage(page).setPageSize(10);
        EasyHttp.get(this)
                .api(someApi)
                .request(new HttpCallback<HttpListData<SubscribeApi.Bean>>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {
                        // Only load-more calls close the footer here, because onRefresh closed the
                        // header itself.
                        if (!isRefresh) {
                            refreshLayout.finishLoadMore();
                        }
                        // Status is chosen from the whole adapter, so a failed request that leaves
                        // earlier rows in place still shows the list.
                        if (adapter.getData() == null || adapter.getData().size() <= 0) {
                            showEmpty();
                        } else {
                            showComplete();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        if (!isRefresh) {
                            // Rolls back the page onLoadMore raised, e.g. a failed page 2 leaves
                            // page at 1, so the next load-more asks for 2 again.
                            page--;
                        }
                    }

                    @Override
                    public void onSucceed(HttpListData<SubscribeApi.Bean> result) {
                        hasMore = result.getData().hasMore();
                        // The server's page index replaces the local count.
                        page = result.getData().getPageIndex();
                        List<SubscribeApi.Bean> results = result.getData().getItems();
                        // An empty or null item list leaves the rows unchanged, even on a refresh.
                        if (results != null && results.size() > 0) {
                            if (isRefresh) {
                                adapter.setData(results);
                            } else {
                                adapter.addData(results);
                            }
                        }
                    }
                });
    }

    public final void updateFollow(int state, int expertId, SubscribeApi.Bean bean) {
        // state 1 follows through AddSubscribeApi; any other value unfollows through
        // DelSubscribeApi.
        IRequestApi requestApi = state == 1 ?
                new AddSubscribeApi().setSubId(expertId) :
                new DelSubscribeApi().setSubId(expertId);
        EasyHttp.post(this)
                .api(requestApi)
                .request(new HttpCallback<HttpData>((OnHttpListener) getAttachActivity()) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData result) {
                        super.onSucceed(result);
                        // Delivered to every registered instance, this one included, which then
                        // takes the same-type branch of subscribeMyEvent.
                        EventBus.getDefault().post(new MessageEvent("msg_refresh_special_follow", type, bean));
                    }
                });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops event delivery once the fragment leaves its activity.
        EventBus.getDefault().unregister(this);
    }
}
