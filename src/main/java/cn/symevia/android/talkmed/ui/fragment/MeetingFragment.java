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

/**
 * Shows a strip of dates, a single top block, and a list of meeting rows for the selected date.
 */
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
    public String selectedDate;

    /**
     * Paging starts at 1. It is reset only by pull-to-refresh and is otherwise overwritten by the
     * server's value.
     */
    public int page = 1;
    public boolean hasMore;

    public static MeetingFragment newInstance() {
        return new MeetingFragment();
    }

    @Override
    public int o0() {
        return R.layout.meeting_fragment;
    }

    @Override
    public void t0() {

        reviewAdapter = new PreviousReviewAdapter(getContext());
        reviewAdapter.Z(new BaseAdapter.OnItemClickListener() {
            @Override
            public void c0(RecyclerView recyclerView, View itemView, int position) {
                List<LiveHomeDateApi.Bean> reviews = reviewAdapter.getData();
                for (int i = 0; i < reviews.size(); i++) {
                    reviews.get(i).setSelected(i == position);
                }
                selectedDate = reviewAdapter.getData().get(position).getDate();
                reviewAdapter.notifyDataSetChanged();
                meetingAdapter.g0();
                loadMeetings();
            }
        });
        reviewRecyclerView.setAdapter(reviewAdapter);
        reviewRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Each date item gets a 6 dp gap on its left, converted to pixels.
                outRect.left = SizeUtils.dp2px(6.0F);
            }
        });
        meetingAdapter = new TalkMedAdapterNew(getContext());
        // The first-row top margin is enabled but set to 0.
        meetingAdapter.setFirstTopMarginEnabled(true);
        meetingAdapter.setFirstTopMargin(0);
        recyclerView.setAdapter(meetingAdapter);
        topAdapter = new TalkMedAdapterNew(getContext());
        topRecyclerView.setAdapter(topAdapter);
        // The top block and the date list are requested independently. The date list then chains
        // into speakers and then meetings.
        loadTopLayout();
        loadHomeDates();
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
                public void I0(RefreshFooter footer, int offset, int footerHeight) {
                }

                @Override
                public void C0(@NonNull RefreshLayout refreshLayout) {
                    if (hasMore) {
                        page++;
                        loadMeetings();
                    }
                    MeetingFragment.this.refreshLayout.W();
                }

                @Override
                public void B(RefreshHeader header, int color, int backgroundColor) {
                }

                @SuppressLint("RestrictedApi")
                @Override
                public void a(
                        @NonNull RefreshLayout refreshLayout,
                        @NonNull RefreshState oldState,
                        @NonNull RefreshState newState) {
                    if (newState == RefreshState.PullDownToRefresh) {
                        recyclerView.scrollToPosition(0);
                    }
                }

                @Override
                public void L(RefreshFooter footer, int color, int backgroundColor) {

                }

                @Override
                public void g0(@NonNull RefreshLayout refreshLayout) {
                    // Clears the rows and restarts the speakers-then-meetings chain from page 1.
                    // This way the speaker row is inserted before the meeting rows are appended.
                    meetingAdapter.g0();
                    page = 1;
                    loadSpeakers();
                    MeetingFragment.this.refreshLayout.s();
                }

                @Override
                public void A(RefreshFooter footer, boolean success) {
                }

                @Override
                public void v0(
                        RefreshFooter footer,
                        boolean isDragging,
                        float percent,
                        int offset,
                        int footerHeight,
                        int extendHeight) {
                }

                @Override
                public void l0(RefreshHeader header, boolean isRefreshing) {
                }

                @Override
                public void f0(
                        RefreshHeader header,
                        boolean isDragging,
                        float percent,
                        int offset,
                        int headerHeight,
                        int maxDragHeight) {
                }

                @Override
                public void n(RefreshHeader header, int offset, int headerHeight) {

                }
            };

    @Override
    public void u0() {
        refreshLayout = findViewById(R.id.refresh);
        statusLayout = findViewById(R.id.hl_status_hint);
        recyclerView = findViewById(R.id.recy);
        topRecyclerView = findViewById(R.id.recyTop);
        reviewRecyclerView = findViewById(R.id.recy_reviews);
        reviewsTextView = findViewById(R.id.tv_reviews);
        refreshLayout.l0(refreshListener);
        // The loading state is shown here in u0, ahead of t0's requests.
        showLoading();
        l(reviewsTextView);
        // This registration is paired with the unregister in onDetach. It lets subscribeMyEvent
        // receive events on the main thread.
        EventBus.f().v(this);
    }


    public final void loadMeetings() {
        EasyHttp.g(this).f(new LiveDateLiveApi().setDate(selectedDate).setPage(page).setPage_size(10)).G(new HttpCallback<HttpListData<LiveDetailApi.Bean>>(this) {
            @Override
            public void h0(HttpListData<LiveDetailApi.Bean> result) {
                // result.getData() is read here without a null check.
                hasMore = result.getData().hasMore();
                page = result.getData().getPage();
                // A page of 0 from the server is treated as 1, so a later load-more asks for page
                // 2 rather than 1.
                page = page == 0 ? 1 : page;
                List<LiveDetailApi.Bean> list = result.getData().getList();
                if (list != null && list.size() > 0) {
                    // selectedDate is split on '-', and its last two parts are used as month and
                    // day. For "y-m-d" this gives m, the month label, d, then the day label. The
                    // value needs at least two parts.
                    String[] dates = selectedDate.split("-");
                    CourseApi.Bean courseRow = ActionUtil.createCourseBean(-1, dates[dates.length - 2] + getString(R.string.common_month) + dates[dates.length - 1] + getString(R.string.common_day), getString(R.string.common_meeting_lsit), false, "meeting", ActionUtil.convertLiveList(list));
                    // Each loaded page appends one aggregated row that holds all meetings from
                    // that page.
                    meetingAdapter.f0(courseRow);
                }
            }

            @Override
            public void h1(Call call) {
                super.h1(call);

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
        // If no date is selected yet, the dates are fetched first. loadHomeDates sets selectedDate
        // and calls back into this method.
        if (StringUtils.isEmpty(selectedDate)) {
            loadHomeDates();
        } else {
            EasyHttp.g(this).f(new LiveDateSpeakerApi().setDate(selectedDate)).G(new HttpCallback<HttpData<List<LiveDateSpeakerApi.Bean>>>(this) {
                @Override
                public void h0(HttpData<List<LiveDateSpeakerApi.Bean>> result) {
                    List<LiveDateSpeakerApi.Bean> list = result.getData();
                    if (list != null && list.size() > 0) {
                        CourseApi.Bean courseRow = ActionUtil.createCourseBean(-1, "", getString(R.string.common_the_greatest_conference), false, "user_horizontal", ActionUtil.convertSpeakerList(list));
                        // The speaker row goes to position 0, ahead of the meeting rows.
                        meetingAdapter.d0(0, courseRow);
                    }
                    // Meetings load whether or not any speakers came back.
                    loadMeetings();
                }
            });
        }

    }

    public void stopRefresh() {
        if (refreshLayout != null && !refreshLayout.d0()) {
            refreshLayout.j0();
        }
    }

    public final void loadHomeDates() {
        EasyHttp.g(this).f(new LiveHomeDateApi()).G(new HttpCallback<HttpData<List<LiveHomeDateApi.Bean>>>(this) {
            @Override
            public void h0(HttpData<List<LiveHomeDateApi.Bean>> result) {
                List<LiveHomeDateApi.Bean> list = result.getData();
                if (list != null && list.size() > 0) {
                    // The first date returned is selected by default and drives the speaker and
                    // meeting requests.
                    list.get(0).setSelected(true);
                    selectedDate = list.get(0).getDate();
                    reviewAdapter.p0(list);
                    loadSpeakers();
                }
            }
        });
    }

    public final void loadTopLayout() {
        EasyHttp.g(this).f(new LiveTopLayoutApi()).G(new HttpCallback<HttpData<CourseApi.Bean>>(this) {
            @Override
            public void h0(HttpData<CourseApi.Bean> result) {
                CourseApi.Bean top = result.getData();
                // The top list is hidden when the server returns no top item.
                topRecyclerView.setVisibility(top == null ? View.GONE : View.VISIBLE);
                if (top == null) return;
                List<CourseApi.Bean> list = new ArrayList<>();
                list.add(top);
                topAdapter.p0(list);
            }

            // Failures of the top-layout request are ignored, so the previous visibility and
            // content stay as they were.
            @Override
            public void V0(Exception e) {

            }
        });
    }

    @Override
    public void M0(boolean hidden) {
        super.M0(hidden);
        // The top block is reloaded each time the fragment becomes visible again.
        if (!hidden) {
            loadTopLayout();
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onClick(View view) {
        ClickAction.super.onClick(view);
        if (view == reviewsTextView) {
            z0(PreviousIssuesActivity.class);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters what u0 registered.
        EventBus.f().A(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeMyEvent(MessageEvent event) {
        // The matching message reruns the whole t0 setup. This recreates all three adapters and
        // refetches the top block and dates.
        if (StringUtils.equals(event.getMessage(), "msg_refresh_data_meeting")) {
            t0();
        }
    }
}
