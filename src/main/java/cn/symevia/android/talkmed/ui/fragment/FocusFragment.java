/*
 * Shows a paged, pull-to-refresh list of the user's followed items for one category chosen by
 * type: speakers, special subscriptions, hospitals or organizers. initData shows the loading
 * state, builds the adapter and fetches page one. loadData then picks one of three request methods
 * by type, and each turns its response into CelebrityDetailApi.Bean rows stamped with layoutType,
 * replacing the rows on refresh or appending them on load-more. The page and hasMore fields are
 * shared between those callbacks and refreshListener, which asks for further pages. Follow-state
 * events from EventBus, received between initView and onDestroy, toggle a matching row in place.
 */
package cn.symevia.android.talkmed.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.action.StatusAction;
import cn.symevia.android.talkmed.app.TitleBarFragment;
import cn.symevia.android.talkmed.http.api.BaseAction;
import cn.symevia.android.talkmed.http.api.CelebrityDetailApi;
import cn.symevia.android.talkmed.http.api.FavoriteNewsApi;
import cn.symevia.android.talkmed.http.api.FollowSpeakerListApi;
import cn.symevia.android.talkmed.http.api.MySubscribeApi;
import cn.symevia.android.talkmed.http.api.SubscribeApi;
import cn.symevia.android.talkmed.http.api.UserFavoriteApi;
import cn.symevia.android.talkmed.http.model.HttpListData;
import cn.symevia.android.talkmed.test.bean.MessageEvent;
import cn.symevia.android.talkmed.ui.activity.FavoritesActivity;
import cn.symevia.android.talkmed.ui.activity.ModuleDetailActivity;
import cn.symevia.android.talkmed.ui.adapter.FocusAdapter;
import cn.symevia.android.talkmed.util.ActionUtil;
import cn.symevia.android.talkmed.widget.StatusLayout;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 我的关注
 */

public class FocusFragment extends TitleBarFragment<FavoritesActivity> implements StatusAction {

    /**
     * Status view that the StatusAction calls in initData and the request callbacks switch between
     * the loading, content and empty states.
     */
    public StatusLayout statusLayout;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * Created in initAdapter, so it stays null until initData runs; every loader and
     * updateFollowStatus read it.
     */
    public FocusAdapter adapter;
    /**
     * Set from each successful response and read by onLoadMore to decide whether another page is
     * requested.
     */
    public boolean hasMore;
    /**
     * Page of the last request: reset to 1 on refresh, advanced by onLoadMore, replaced by the
     * server's page on success and stepped back after a failed load-more.
     */
    public int page = 1;
    /**
     * Copied onto every row as its layout type when rows are built, so it must be set through
     * setLayoutType before data loads.
     */
    public int layoutType = 0;


    /**
     * Selects the request in loadData, the detail screen opened on click and which follow events
     * apply; it is compared against the four constants below.
     */
    public String type = "speaker";//speaker\organizer\hospital\special
    public static final String speakerType = "speaker";
    public static final String hospitalType = "hospital";
    public static final String organizerType = "organizer";
    public static final String specialType = "special";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_focus;
    }

    @Override
    public void initView() {
        // The views are looked up before the listener is attached, since refreshListener uses
        // recyclerView and refreshLayout.
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.mRecyclerView);
        refreshLayout.setOnMultiListener(refreshListener);
        // The isRegistered check stops a repeated initView from registering the same subscriber
        // twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public final void initAdapter() {
        adapter =new FocusAdapter(getContext());
        // A row with its own action runs that action; otherwise only hospital and organizer rows
        // open the module detail screen by id, and speaker or special rows without an action do
        // nothing.
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View itemView, int position) {
                CelebrityDetailApi.Bean bean = adapter.getData().get(position);
                BaseAction action = bean.getAction();
                if(action != null){
                    ActionUtil.handleAction(getContext(),action);
                }else {
                    if(type == hospitalType){
                        ModuleDetailActivity.start(getContext(), hospitalType, bean.getId());
                    }else if(type == organizerType){
                        ModuleDetailActivity.start(getContext(), organizerType, bean.getId());
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // divider 线
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // getChildLayoutPosition gives the adapter position rather than the child index,
                // so the 5dp gap stays above the first data row even after views are recycled
                // while scrolling.
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.top = SizeUtils.dp2px(5f);
                }
            }

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                ColorDrawable dividerDrawable = new ColorDrawable(getColor(R.color.home_live_line));
                int childCount = parent.getChildCount();
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                for (int i = 0; i < childCount; i++) {
                    View view = parent.getChildAt(i);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                    // Each strip starts at the child's bottom plus its bottom margin and spans the
                    // parent's width inside its horizontal padding; its height is the drawable's
                    // intrinsic height.
                    int top = view.getBottom() + params.bottomMargin;
                    int bottom = top + dividerDrawable.getIntrinsicHeight();
                    dividerDrawable.setBounds(left, top, right, bottom);
                    dividerDrawable.draw(c);
                }
            }
        });
    }

    @Override
    public void initData() {
        // The loading state stays until a request's onEnd switches to content or empty.
        showLoading();
        // The adapter has to exist before loadData, because every response callback writes into
        // it.
        initAdapter();
        loadData(true);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so events stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    //主线程执行
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeMyEvent(MessageEvent messageEvent){
        String msg = messageEvent.getMessage();
        // Each message name applies only when this fragment shows the matching type, and the event
        // value is the id passed to updateFollowStatus; the special type has no branch, so its
        // rows never change from events.
        if(StringUtils.equals(msg,"msg_speaker_follow_status") && type == speakerType){
            updateFollowStatus(messageEvent.getValue());
        }else if(StringUtils.equals(msg,"msg_hospital_follow_status") && type == hospitalType){
            updateFollowStatus(messageEvent.getValue());
        }else if(StringUtils.equals(msg,"msg_organizer_follow_status") && type == organizerType){
            updateFollowStatus(messageEvent.getValue());
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    public int getLayoutTypeNumber() {
        return layoutType;
    }

    /**
     * Starts a refresh through the layout's auto-refresh unless one is already running, which
     * calls onRefresh and reloads page one.
     */
    public void finishRefreshing() {
        if (null != refreshLayout && !refreshLayout.isRefreshing()) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * @param id 演讲者如果已经关注，取关 ; 反之
     */
    public final void updateFollowStatus(String id){
        // Toggles is_follow between 0 and 1 on the row whose id matches; for example, a row with
        // is_follow 1 becomes 0. The copy holds the same bean references that getData returned, so
        // the change appears once the adapter is notified.
        List<CelebrityDetailApi.Bean> data = new ArrayList<>(adapter.getData());
        // A copy of the adapter's list is sorted before the search, so the rows on screen keep
        // their order. The rows are refreshed only when an id matches.
        Collections.sort(data);
        String toJSONString = JSON.toJSONString(data);
        for (int i=0; i< data.size();i++){
            CelebrityDetailApi.Bean model =  data.get(i);
            // Only the first item with this id is toggled. The whole range is then redrawn.
            if(StringUtils.equals(id, model.getId())){
                model.setIs_follow(model.getIs_follow() == 0 ? 1 : 0);
                adapter.notifyItemRangeChanged(0, data.size());
                break;
            }
        }
    }

    /**
     * Chainable setter; call it before loading, because layoutType is applied only when rows are
     * built.
     */
    public FocusFragment setLayoutType(int layoutType) {
        this.layoutType = layoutType;
        return this;
    }

    /**
     * Chainable setter; loadData issues a request only for the four type constants above.
     */
    public FocusFragment setType(String type) {
        this.type = type;
        return this;
    }


    /**
     * A refresh resets page to 1, while a load-more uses the page that onLoadMore already
     * advanced. A type outside the four constants issues no request.
     */
    public final void loadData(boolean refresh){
        if(refresh){
            page = 1;
        }
        switch (type) {
            case speakerType:
                IRequestApi api = new FollowSpeakerListApi().setPage(page);
                loadSpeakers(api, refresh);
                break;
            case specialType:
            // Special subscriptions ask for 10 rows per page; the other requests leave the page
            // size to their API classes.
            loadSubscriptions(new MySubscribeApi().setPage(page).setPageSize(10),refresh);
            break;
            case hospitalType:
                loadFavorites(refresh,hospitalType);
                break;
            case organizerType:
                loadFavorites(refresh,organizerType);
                break;
        }
    }

    public final void loadSpeakers(IRequestApi api, final boolean refresh) {
        GetRequest getRequest = EasyHttp.get(this).api(api);
        getRequest.request(new HttpCallback<HttpListData<CelebrityDetailApi.Bean>>(this) {

            @Override
            public void onSucceed(HttpListData<CelebrityDetailApi.Bean> httpData) {
                // The server's page replaces the local counter, so the next load-more continues
                // from it.
                hasMore = httpData.getData().hasMore();
                page = httpData.getData().getPage();
                List<CelebrityDetailApi.Bean> data = httpData.getData().getList();
                // Null entries stay in the list but are skipped when the layout type is stamped.
                for(int i = 0 ; i< data.size(); i++){
                    CelebrityDetailApi.Bean item = data.get(i);
                    if(item != null){
                        item.setLayout_type(layoutType);
                    }
                }

                // 获取列表数据
                if (refresh) {
                    // setData replaces all rows on refresh; addData appends the new page after the
                    // existing rows.
                    adapter.setData(data);
                } else {
                    adapter.addData(data);
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // Undoes the increment from onLoadMore, so a retried load-more asks for the same
                // page; for example, a failed request for page 3 returns page to 2, and the next
                // pull asks for 3 again.
                if (!refresh) {
                    page -= 1;
                }
            }

            @Override
            public void onEnd(Call call) {
                // Only a load-more finishes the footer here; a refresh finishes its header in
                // onRefresh.
                if (!refresh) {
                    refreshLayout.finishLoadMore();
                }
                // The status is chosen from the adapter's whole list, so a failed or empty page
                // after existing rows still shows content.
                if(adapter.getData() != null && adapter.getData().size()>0){
                    showComplete();
                }else {
                    showEmpty();
                }
            }

            @Override
            public void onStart(Call call) {

            }
        });
    }

    /**
     * @param refresh 刷新标志
     * @param type 机构、
     */
    public final void loadFavorites(final boolean refresh,String type) {
        // The module parameter selects hospital or organizer favorites from the same request
        // class.
        final UserFavoriteApi api = new UserFavoriteApi().setPage(page).setModule(type);
        GetRequest getRequest = EasyHttp.get(this).api(api);
        getRequest.request(new HttpCallback<HttpListData<FavoriteNewsApi.Bean>>(this) {

            @Override
            public void onSucceed(HttpListData<FavoriteNewsApi.Bean> httpData) {
                hasMore = httpData.getData().hasMore();
                page = httpData.getData().getPage();
                List<FavoriteNewsApi.Bean> data = httpData.getData().getList();
                List<CelebrityDetailApi.Bean> tempList = new ArrayList<>();
                for(int i = 0 ; i< data.size(); i++){
                    FavoriteNewsApi.Bean  item = data.get(i);
                    // Each favorite becomes a CelebrityDetailApi.Bean so one adapter can show
                    // every type. The numeric id is stored as a string, and is_favorite fills
                    // is_follow, the field that updateFollowStatus toggles.
                    CelebrityDetailApi.Bean model = new CelebrityDetailApi.Bean();
                    model.setId(String.valueOf(item.getId())).setName(item.getName()).setIntro(item.getIntro())
                            .setCover(item.getCover()).setIs_follow(item.getIs_favorite()).setAction(item.getAction())
                            .setLayout_type(layoutType);
                    tempList.add(model);
                }
                // 获取列表数据
                if (refresh) {
                    adapter.setData(tempList);
                } else {
                    adapter.addData(tempList);
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // Returns page to its value before onLoadMore advanced it.
                if (!refresh) {
                    page -= 1;
                }
            }

            @Override
            public void onEnd(Call call) {
                if (!refresh) {
                    refreshLayout.finishLoadMore();
                }
                // Same status rule as loadSpeakers: any rows at all mean content.
                if(adapter.getData() != null && adapter.getData().size()>0){
                    showComplete();
                }else {
                    showEmpty();
                }
            }

            @Override
            public void onStart(Call call) {

            }
        });
    }


    public final void loadSubscriptions(IRequestApi api, final boolean refresh) {
        GetRequest getRequest = EasyHttp.get(this).api(api);
        getRequest.request(new HttpCallback<HttpListData<SubscribeApi.Bean>>(this) {

            @Override
            public void onSucceed(HttpListData<SubscribeApi.Bean> httpData) {
                hasMore = httpData.getData().hasMore();
                page = httpData.getData().getPage();
                List<SubscribeApi.Bean> data = httpData.getData().getList();
                List<CelebrityDetailApi.Bean> tempList = new ArrayList<>();
                for(int i = 0 ; i< data.size(); i++){
                    SubscribeApi.Bean item = data.get(i);
                    // Subscriptions fill the title, summary, subscriber total, logo and callback
                    // fields of the shared bean instead of name, intro and cover.
                    CelebrityDetailApi.Bean model = new CelebrityDetailApi.Bean();
                    model.setId(String.valueOf(item.getId())).setIs_follow(item.getIs_follow()).setTitle(item.getTitle())
                            .setSummary(item.getSummary()).setSub_total(item.getSub_total()).setSubscribe_logo(item.getSubscribe_logo())
                            .setCall_back(item.getCall_back()).setAction(item.getAction())
                            .setLayout_type(layoutType);
                    tempList.add(model);
                }
                // 获取列表数据
                if (refresh) {
                    adapter.setData(tempList);
                } else {
                    adapter.addData(tempList);
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // Returns page to its value before onLoadMore advanced it.
                if (!refresh) {
                    page -= 1;
                }
            }

            @Override
            public void onEnd(Call call) {
                if (!refresh) {
                    refreshLayout.finishLoadMore();
                }
                // Empty is shown only when the adapter holds no rows at all.
                if(adapter.getData() != null && adapter.getData().size()>0){
                    showComplete();
                }else {
                    showEmpty();
                }
            }

            @Override
            public void onStart(Call call) {

            }
        });
    }



    // 刷新控件监听器
    public OnMultiListener refreshListener = new OnMultiListener() {
        // The listener is attached in initView. Only the state change, load-more and refresh
        // callbacks act; the others are empty.
        @Override
        @SuppressLint("RestrictedApi")
        public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
            // Jumping to the top when a pull-down begins keeps the header next to the first row.
            if (newState == RefreshState.PullDownToRefresh) {
                recyclerView.scrollToPosition(0);
            }
        }

        @Override
        public void onFooterFinish(RefreshFooter refreshFooter, boolean b) {

        }

        @Override
        public void onLoadMore(RefreshLayout layout) {
            // With no more pages no request is made, so the footer is finished here directly.
            if (hasMore) {
                // Advanced before loadData(false), which leaves page unchanged on a load-more.
                page+=1;
                loadData(false);
            } else {
                refreshLayout.finishLoadMore();
            }
        }

        @Override
        public void onHeaderMoving(RefreshHeader refreshHeader, boolean b, float v, int i, int i1, int i2) {

        }

        @Override
        public void onRefresh(RefreshLayout layout) {
            // finishRefresh runs right after the request starts, so the header closes without
            // waiting for the response; the status view still updates in onEnd.
            loadData(true);
            refreshLayout.finishRefresh();
        }

        @Override
        public void onFooterMoving(RefreshFooter refreshFooter, boolean b, float v, int i, int i1, int i2) {

        }

        @Override
        public void onHeaderReleased(RefreshHeader refreshHeader, int i, int i1) {

        }

        @Override
        public void onFooterStartAnimator(RefreshFooter refreshFooter, int i, int i1) {

        }

        @Override
        public void onFooterReleased(RefreshFooter refreshFooter, int i, int i1) {

        }

        @Override
        public void onHeaderFinish(RefreshHeader refreshHeader, boolean b) {

        }


        @Override
        public void onHeaderStartAnimator(RefreshHeader refreshHeader, int i, int i1) {

        }
    };

}
