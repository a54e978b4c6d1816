/*
 * Shows a paged list of speakers fetched by department id, ten per request, inside a
 * pull-to-refresh layout. lazyLoad builds the adapter and loads page 1. Pulling down clears the
 * adapter and reloads from page 1, while pulling up asks for the next page only when the last
 * response reported more. Each successful response is wrapped as one vertical speaker block and
 * appended as a single adapter item, so adapter positions count pages, not speakers. The page and
 * hasMore fields carry paging state between the refresh listener and the request callbacks, and
 * the status layout switches between loading, empty and complete around each request.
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
import cn.symevia.android.talkmed.http.api.CourseApi;
import cn.symevia.android.talkmed.http.api.SpeakerFollowApi;
import cn.symevia.android.talkmed.http.api.UserSpeakerApi;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.http.model.HttpListData;
import cn.symevia.android.talkmed.test.adapter.TalkMedAdapterNew;
import cn.symevia.android.talkmed.test.bean.MessageEvent;
import cn.symevia.android.talkmed.ui.activity.SpeakerListActivity;
import cn.symevia.android.talkmed.util.ActionUtil;
import cn.symevia.android.talkmed.widget.StatusLayout;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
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
 * Hosted by SpeakerListActivity; it supplies StatusAction with the status layout found in
 * initView.
 */
public class FollowSpeakerFragment extends TitleBarFragment<SpeakerListActivity> implements StatusAction {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TalkMedAdapterNew adapter;
    /**
     * Stored by setMode and returned by getMode; nothing else here reads it.
     */
    private int mode = 0;
    /**
     * Page to request next: load-more raises it before requesting, a failed load-more lowers it
     * back, and success overwrites it with the page the server reports.
     */
    private int page = 1;
    /**
     * Sent as the department id of the speaker request.
     */
    private int speakerId;
    /**
     * Set from the latest successful response and false until then, so a load-more before any
     * response only closes the footer.
     */
    private boolean hasMore;

    /**
     * Only onLoadMore, onStateChanged and onRefresh act; the other callbacks are empty.
     */
    private OnMultiListener refreshListener = new OnMultiListener() {
        @Override
        public void onHeaderReleased(RefreshHeader refreshHeader, int i, int i1) {

        }

        @Override
        public void onHeaderStartAnimator(RefreshHeader refreshHeader, int i, int i1) {

        }

        @Override
        public void onFooterReleased(RefreshFooter refreshFooter, int i, int i1) {

        }

        @Override
        public void onFooterFinish(RefreshFooter refreshFooter, boolean b) {

        }

        @Override
        public void onFooterMoving(RefreshFooter refreshFooter, boolean b, float v, int i, int i1, int i2) {

        }

        @Override
        public void onFooterStartAnimator(RefreshFooter refreshFooter, int i, int i1) {

        }


        @Override
        public void onLoadMore(@NonNull RefreshLayout layout) {
            // Example: after page 1 with hasMore true, page becomes 2 and the request asks for
            // page 2.
            if (hasMore) {
                page++;
                loadData(false);
            } else {
                // With a request pending, the footer is finished when the request returns.
                refreshLayout.finishLoadMore();
            }
        }

        @SuppressLint("RestrictedApi")
        @Override
        public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
            // As soon as a pull-down starts, the list jumps to its first item.
            if (newState == RefreshState.PullDownToRefresh) {
                recyclerView.scrollToPosition(0);
            }
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout layout) {
            // loadData(true) clears the adapter and resets page to 1 before sending. The header is
            // closed right away rather than when the request ends, so onEnd only has to close the
            // footer.
            loadData(true);
            refreshLayout.finishRefresh();
        }

        @Override
        public void onHeaderMoving(RefreshHeader refreshHeader, boolean b, float v, int i, int i1, int i2) {

        }

        @Override
        public void onHeaderFinish(RefreshHeader refreshHeader, boolean b) {

        }
    };

    /**
     * Triggers the layout's automatic refresh, which runs onRefresh, unless a refresh is already
     * running or initView has not yet found the layout.
     */
    public void stopRefresh() {
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Setters return the fragment so they can be chained when it is created.
     */
    public FollowSpeakerFragment setSpeakerId(int speakerId) {
        this.speakerId = speakerId;
        return this;
    }

    public FollowSpeakerFragment setMode(int mode) {
        this.mode = mode;
        return this;
    }

    /**
     * 关注主播
     */
    private void followSpeaker(final int id, final int status, final int position) {
        // Sends the new follow status with PUT. On success it flips is_follow for the speaker with
        // that id inside the block at the given adapter position, stops at the first match, and
        // redraws only that block.
        EasyHttp.put(this)
                .api(new SpeakerFollowApi().setId(id).setStatus(status))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        super.onSucceed(result);
                        // position is an adapter position, which is a whole page block, so the
                        // speaker is searched for by id among that block's items.
                        List<CourseApi.Items> itemsList = adapter.getItem(position).getData().getItems();
                        for (int i = 0; i < itemsList.size(); i++) {
                            CourseApi.Items items = itemsList.get(i);
                            if (items.getId() == id) {
                                // toggle the follow state of the matching speaker
                                items.setIs_follow(items.getIs_follow() == 0 ? 1 : 0);
                                break;
                            }
                        }
                        adapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onStart(Call call) {

                    }
                });
    }

    private void loadData(final boolean fromRefresh) {
        // A refresh starts from an empty adapter and page 1, so old blocks are gone before the new
        // request goes out.
        if (fromRefresh) {
            adapter.clearData();
            page = 1;
        }

        EasyHttp.get(this)
                .api(new UserSpeakerApi().setDepartmentId(speakerId).setPage(page).setPageSize(10))
                .request(new HttpCallback<HttpListData<CourseApi.Items>>(this) {
                    @Override
                    public void onSucceed(HttpListData<CourseApi.Items> result) {
                        hasMore = result.getData().hasMore();
                        page = result.getData().getPage();
                        // A reported page of 0 is treated as 1, so the next load-more asks for
                        // page 2.
                        page = page == 0 ? 1 : page;
                        List<CourseApi.Items> mListItems = result.getData().getList();
                        // An empty or null list adds nothing to the adapter; the empty or complete
                        // status is then decided in onEnd from what the adapter already holds.
                        if (mListItems != null && mListItems.size() > 0) {
                            for (int i = 0; i < mListItems.size(); i++) {
                                CourseApi.Items items = mListItems.get(i);
                                // Each speaker gets an action of type 4 whose data holds that
                                // speaker's id.
                                BaseAction action = new BaseAction();
                                action.setType(4);
                                BaseAction.BaseData data = new BaseAction.BaseData();
                                data.setId(items.getId());
                                action.setData(data);
                                items.setAction(action);
                            }
                            // The whole page becomes one bean with layout "user_vertical", added
                            // as a single adapter item.
                            CourseApi.Bean recommend = ActionUtil.createCourseBean(0, "", "", true, "user_vertical", mListItems);

                            adapter.addItem(recommend);
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Undoes the increment from onLoadMore so the same page is asked for
                        // again; for example, a failed request for page 3 leaves page at 2. A
                        // failed refresh keeps page at 1.
                        if (!fromRefresh) {
                            page -= 1;
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        // Runs after success or failure. The refresh header was already closed in
                        // onRefresh, so only a load-more needs finishing here.
                        if (!fromRefresh) {
                            refreshLayout.finishLoadMore();
                        }
                        // Status follows the adapter as a whole, so a failed or empty load-more
                        // after earlier pages still shows the list.
                        if (adapter.getData() != null && adapter.getData().size() > 0) {
                            showComplete();
                        } else {
                            showEmpty();
                        }
                    }

                    @Override
                    public void onStart(Call call) {

                    }
                });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_focus;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives MessageEvent posts on the main thread while the fragment is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeMyEvent(MessageEvent event) {
        event.getMessage();
    }

    @Override
    public void lazyLoad() {
        // The adapter must exist before loadData, which clears it first on a refresh.
        initRecyclerView();
        loadData(true);
        // A zero delay still posts showComplete to the main thread queue, so it runs after the
        // current work and replaces the loading state set in initView.
        postDelayed(this::showComplete, 0);
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.mRecyclerView);

        refreshLayout.setOnMultiListener(refreshListener);
        // Registration happens in initView and unregistering in onDetach. A view recreated
        // without a detach in between finds the subscriber already registered and skips it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Loading stays visible until lazyLoad or a request end changes the status.
        showLoading();
    }

    public int getMode() {
        return mode;
    }


    private void initRecyclerView() {
        // A new adapter is created on each call, so any blocks already loaded are dropped.
        adapter = new TalkMedAdapterNew(getContext());
        adapter.setFirstTopMarginEnabled(true);
        recyclerView.setAdapter(adapter);
        // The decoration adds no offsets; it only paints dividers between visible children.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                parent.getChildLayoutPosition(view);
            }

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // The drawable is rebuilt from the color resource on every draw.
                ColorDrawable mDivider = new ColorDrawable(getColor(R.color.home_live_line));
                // Dividers span the list's width inside its horizontal padding.
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();

                // draw a divider below every child except the last one
                final int childCount = parent.getChildCount();
                // Only attached children are visited, so dividers follow what is on screen; with
                // zero or one child nothing is drawn.
                for (int i = 0; i < childCount - 1; i++) {
                    final View child = parent.getChildAt(i);
                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                            child.getLayoutParams();

                    // Each divider starts just below the child's bottom margin.
                    final int top = child.getBottom() + params.bottomMargin;
                    final int bottom = top + mDivider.getIntrinsicHeight();

                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }
            }
        });
    }
}
