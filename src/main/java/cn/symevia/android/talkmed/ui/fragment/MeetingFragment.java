/*
 * Fills a meetings screen with three lists: a single top block, a row of dates and a main list for
 * the chosen date. initView finds the views, attaches refreshListener and registers for EventBus;
 * initData then creates the adapters and starts loadTopLayout and loadHomeDates. The date chain is
 * loadHomeDates, which picks the first date, then loadSpeakers, which puts a speakers row on top,
 * then loadMeetings, which appends one row per page. A date tap or pull-down clears the main list,
 * sets page to 1 and restarts at loadSpeakers; a pull-up asks loadMeetings for the next page.
 */
package cn.symevia.android.talkmed.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.action.StatusAction;
import cn.symevia.android.talkmed.app.TitleBarFragment;
import cn.symevia.android.talkmed.http.api.CourseApi;
import cn.symevia.android.talkmed.http.api.LiveDateLiveApi;
import cn.symevia.android.talkmed.http.api.LiveDateSpeakerApi;
import cn.symevia.android.talkmed.http.api.LiveDetailApi;
import cn.symevia.android.talkmed.http.api.LiveHomeDateApi;
import cn.symevia.android.talkmed.http.api.LiveTopLayoutApi;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.http.model.HttpListData;
import cn.symevia.android.talkmed.test.adapter.PreviousReviewAdapter;
import cn.symevia.android.talkmed.test.adapter.TalkMedAdapterNew;
import cn.symevia.android.talkmed.test.bean.MessageEvent;
import cn.symevia.android.talkmed.test.bean.PreviousReviewBean;
import cn.symevia.android.talkmed.ui.activity.HomeActivity;
import cn.symevia.android.talkmed.ui.activity.PreviousIssuesActivity;
import cn.symevia.android.talkmed.util.ActionUtil;
import cn.symevia.android.talkmed.widget.StatusLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.hjq.base.BaseAdapter;
import com.hjq.base.action.ClickAction;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeetingFragment extends TitleBarFragment<HomeActivity>
        implements StatusAction {

    public RecyclerView reviewRecyclerView;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public StatusLayout statusLayout;
    public TextView reviewsTextView;
    public PreviousReviewAdapter reviewAdapter;
    public RecyclerView topRecyclerView;
    public TalkMedAdapterNew meetingAdapter;
    public TalkMedAdapterNew topAdapter;
    /**
     * Date of the chosen entry in the date row as sent by the server; set by loadHomeDates or a
     * date tap and sent by loadSpeakers and loadMeetings. While it is empty, loadSpeakers fetches
     * the dates instead.
     */
    public String selectedDate;

    /**
     * Paging starts at 1. It is reset by pull-to-refresh, date selection and the refresh event,
     * and is otherwise overwritten by the server's value.
     */
    public int page = 1;
    /**
     * Set from each meetings response; a pull-up loads another page only while it is true, so it
     * does nothing before the first page arrives.
     */
    public boolean hasMore;

    public static MeetingFragment newInstance() {
        return new MeetingFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.meeting_fragment;
    }

    @Override
    public void initData() {

        reviewAdapter = new PreviousReviewAdapter(getContext());
        reviewAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Marks only the tapped date as selected, then reloads the main list for it.
                // selectedDate must be updated before loadSpeakers, which reads it, and clearing
                // the list first keeps rows of the old date from mixing with the new ones.
                List<LiveHomeDateApi.Bean> reviews = reviewAdapter.getData();
                for (int i = 0; i < reviews.size(); i++) {
                    reviews.get(i).setSelected(i == position);
                }
                selectedDate = reviewAdapter.getData().get(position).getDate();
                reviewAdapter.notifyDataSetChanged();
                meetingAdapter.clearData();
                page = 1;
                loadSpeakers();
            }
        });
        reviewRecyclerView.setAdapter(reviewAdapter);
        reviewRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every date item, the first included, gets a 6 dp gap on its left.
                outRect.left = SizeUtils.dp2px(6.0F);
            }
        });
        meetingAdapter = new TalkMedAdapterNew(getContext());
        meetingAdapter.setFirstTopMarginEnabled(true);
        meetingAdapter.setFirstTopMargin(0);
        recyclerView.setAdapter(meetingAdapter);
        topAdapter = new TalkMedAdapterNew(getContext());
        topRecyclerView.setAdapter(topAdapter);
        // Both requests run side by side; the main list fills only after the dates arrive, through
        // loadHomeDates, then loadSpeakers, then loadMeetings.
        loadTopLayout();
        loadHomeDates();
        // The zero-delay post hides the loading view shown in initView right after setup, without
        // waiting for any response; the onEnd of loadMeetings later chooses content or empty.
        postDelayed(this::showComplete, 0);
    }


    public final List<PreviousReviewBean> getPreviousReviews() {
        List<PreviousReviewBean> list = new ArrayList<>();
        list.add(new PreviousReviewBean("5\u6708", "\u4eca", true));
        list.add(new PreviousReviewBean("5\u6708", "28", false));
        list.add(new PreviousReviewBean("6\u6708", "5", false));
        list.add(new PreviousReviewBean("6\u6708", "13", false));
        list.add(new PreviousReviewBean("6\u6708", "24", false));
        list.add(new PreviousReviewBean("7\u6708", "5", false));

        return list;
    }

    public OnMultiListener refreshListener =
            new OnMultiListener() {
                @Override
                public void onFooterStartAnimator(RefreshFooter footer, int offset, int footerHeight) {
                }

                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    // A pull-up fetches only the next meetings page, not the speakers; with no
                    // more pages it just closes the footer.
                    if (hasMore) {
                        page++;
                        loadMeetings();
                    } else {
                        MeetingFragment.this.refreshLayout.finishLoadMore();
                    }
                }

                @Override
                public void onHeaderReleased(RefreshHeader header, int color, int backgroundColor) {
                }

                @SuppressLint("RestrictedApi")
                @Override
                public void onStateChanged(
                        @NonNull RefreshLayout refreshLayout,
                        @NonNull RefreshState oldState,
                        @NonNull RefreshState newState) {
                    if (newState == RefreshState.PullDownToRefresh) {
                        // Jumps to the top as the pull-down starts, so the rebuilt list is seen
                        // from its first row.
                        recyclerView.scrollToPosition(0);
                    }
                }

                @Override
                public void onFooterReleased(RefreshFooter footer, int color, int backgroundColor) {

                }

                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    // The speakers row is rebuilt too, because loadSpeakers inserts it again and
                    // then loads meetings from page 1. The header closes right away, without
                    // waiting for the response.
                    meetingAdapter.clearData();
                    page = 1;
                    loadSpeakers();
                    MeetingFragment.this.refreshLayout.finishRefresh();
                }

                @Override
                public void onFooterFinish(RefreshFooter footer, boolean success) {
                }

                @Override
                public void onFooterMoving(
                        RefreshFooter footer,
                        boolean isDragging,
                        float percent,
                        int offset,
                        int footerHeight,
                        int extendHeight) {
                }

                @Override
                public void onHeaderFinish(RefreshHeader header, boolean isRefreshing) {
                }

                @Override
                public void onHeaderMoving(
                        RefreshHeader header,
                        boolean isDragging,
                        float percent,
                        int offset,
                        int headerHeight,
                        int maxDragHeight) {
                }

                @Override
                public void onHeaderStartAnimator(RefreshHeader header, int offset, int headerHeight) {

                }
            };

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.refresh);
        statusLayout = findViewById(R.id.hl_status_hint);
        recyclerView = findViewById(R.id.recy);
        topRecyclerView = findViewById(R.id.recyTop);
        reviewRecyclerView = findViewById(R.id.recy_reviews);
        reviewsTextView = findViewById(R.id.tv_reviews);
        refreshLayout.setOnMultiListener(refreshListener);
        // The loading state is shown here in initView, ahead of initData's requests.
        showLoading();
        setOnClickListener(reviewsTextView);
        // EventBus throws if the same subscriber is registered twice, so registration is skipped
        // when it is already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    public final void loadMeetings() {
        // Asks for 10 meetings of selectedDate on the current page.
        EasyHttp.get(this).api(new LiveDateLiveApi().setDate(selectedDate).setPage(page).setPage_size(10)).request(new HttpCallback<HttpListData<LiveDetailApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpListData<LiveDetailApi.Bean> result) {
                hasMore = result.getData().hasMore();
                // The server's page replaces the local one, and 0 is turned into 1 so paging stays
                // 1-based.
                page = result.getData().getPage();
                page = page == 0 ? 1 : page;
                List<LiveDetailApi.Bean> list = result.getData().getList();
                if (list != null && list.size() > 0) {
                    // Each non-empty page adds one more row, titled from the last two
                    // '-'-separated parts of selectedDate with the month and day strings after
                    // them; for parts a-b-c the title is b, month, c, day. selectedDate needs at
                    // least one '-', or dates.length - 2 is out of range.
                    String[] dates = selectedDate.split("-");
                    CourseApi.Bean courseRow = ActionUtil.createCourseBean(-1, dates[dates.length - 2] + getString(R.string.common_month) + dates[dates.length - 1] + getString(R.string.common_day), getString(R.string.common_meeting_lsit), false, "meeting", ActionUtil.convertLiveList(list));
                    meetingAdapter.addItem(courseRow);
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // Undoes a pull-up's increment so the next pull-up retries that page, e.g. 3 goes
                // back to 2; page never drops below 1.
                if (page > 1) {
                    page -= 1;
                }
            }

            @Override
            public void onEnd(Call call) {
                super.onEnd(call);
                // Runs on every end, also for the first page after a refresh or date tap.
                refreshLayout.finishLoadMore();

                // The speakers row counts as data, so a date with speakers but no meetings still
                // shows content.
                if (meetingAdapter.getData() != null && meetingAdapter.getData().size() > 0) {
                    showComplete();
                } else {
                    //无数据显示空页面
                    showEmpty();
                }
            }
        });
    }

    public final void loadSpeakers() {
        // Without a date there is nothing to ask for, so the dates are fetched; loadHomeDates
        // picks the first one and calls back here.
        if (StringUtils.isEmpty(selectedDate)) {
            loadHomeDates();
        } else {
            EasyHttp.get(this).api(new LiveDateSpeakerApi().setDate(selectedDate)).request(new HttpCallback<HttpData<List<LiveDateSpeakerApi.Bean>>>(this) {
                @Override
                public void onSucceed(HttpData<List<LiveDateSpeakerApi.Bean>> result) {
                    List<LiveDateSpeakerApi.Bean> list = result.getData();
                    if (list != null && list.size() > 0) {
                        CourseApi.Bean courseRow = ActionUtil.createCourseBean(-1, "", getString(R.string.common_the_greatest_conference), false, "user_horizontal", ActionUtil.convertSpeakerList(list));
                        // Index 0 puts it above the meeting rows that loadMeetings appends.
                        meetingAdapter.addItem(0, courseRow);
                    }
                    // Meetings are requested only after the speakers answer succeeds, which keeps
                    // the speakers row first.
                    loadMeetings();
                }
            });
        }

    }

    public void stopRefresh() {
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            refreshLayout.autoRefresh();
        }
    }

    public final void loadHomeDates() {
        EasyHttp.get(this).api(new LiveHomeDateApi()).request(new HttpCallback<HttpData<List<LiveHomeDateApi.Bean>>>(this) {
            @Override
            public void onSucceed(HttpData<List<LiveHomeDateApi.Bean>> result) {
                List<LiveHomeDateApi.Bean> list = result.getData();
                if (list != null && list.size() > 0) {
                    // The first date becomes the selection; the others keep the flag the server
                    // sent. A null or empty list leaves selectedDate and the main list untouched.
                    list.get(0).setSelected(true);
                    selectedDate = list.get(0).getDate();
                    reviewAdapter.setData(list);
                    loadSpeakers();
                }
            }
        });
    }

    public final void loadTopLayout() {
        EasyHttp.get(this).api(new LiveTopLayoutApi()).request(new HttpCallback<HttpData<CourseApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<CourseApi.Bean> result) {
                CourseApi.Bean top = result.getData();
                // A null block hides the top list; its old item stays in topAdapter.
                topRecyclerView.setVisibility(top == null ? View.GONE : View.VISIBLE);
                if (top == null) return;
                List<CourseApi.Bean> list = new ArrayList<>();
                list.add(top);
                topAdapter.setData(list);
            }

            // Failures are ignored: super.onFail is not called and the top block keeps its last
            // state.
            @Override
            public void onFail(Exception e) {

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the top block is fetched again each time the fragment is shown; the date row and
        // main list are not.
        if (!hidden) {
            loadTopLayout();
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        // Returns the view found in initView; null until then.
        return statusLayout;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // reviewsTextView was registered for clicks in initView.
        if (view == reviewsTextView) {
            startActivity(PreviousIssuesActivity.class);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters what initView registered.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the adapters and views can be touched here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeMyEvent(MessageEvent event) {
        // The matching message reruns the whole initData setup. This recreates all three adapters and
        // refetches the top block and dates.
        if (StringUtils.equals(event.getMessage(), "msg_refresh_data_meeting")) {
            // initData does not reset page, and the chain it starts ends in loadMeetings, which
            // sends page, so it is set to 1 here first.
            page = 1;
            initData();
        }
    }
}
