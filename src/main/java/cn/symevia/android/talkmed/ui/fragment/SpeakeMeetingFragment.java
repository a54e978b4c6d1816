/*
 * Shows one speaker's meetings year by year: a year list at the top picks which year's meetings
 * fill the paged list below. initData builds both adapters, then loadYears fetches the years,
 * flips their order, selects the one flagged default_show == 1 and calls loadMeetings(true).
 * loadMeetings asks for 10 rows per page, turns each start time into a month-day title, marks
 * which rows open a new date group, and then either replaces or appends the adapter data. The year
 * tap handler, refreshContent and loadNextPage share selectedYear, page and hasMore. After each
 * request, the status layout shows content or the empty state based on what the meeting adapter
 * holds at that moment.
 */
package cn.symevia.android.talkmed.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.action.StatusAction;
import cn.symevia.android.talkmed.app.TitleBarFragment;
import cn.symevia.android.talkmed.http.api.CourseApi;
import cn.symevia.android.talkmed.http.api.SpeakeLiveYearsApi;
import cn.symevia.android.talkmed.http.api.SpeakerliveApi;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.http.model.HttpListData;
import cn.symevia.android.talkmed.test.adapter.MeetingListAdapter;
import cn.symevia.android.talkmed.ui.activity.CourseDetailActivity;
import cn.symevia.android.talkmed.ui.adapter.SpeakerYearAdapter;
import cn.symevia.android.talkmed.util.ActionUtil;
import cn.symevia.android.talkmed.widget.RecommendDecoration2;
import cn.symevia.android.talkmed.widget.StatusLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.Collections;
import java.util.List;

import okhttp3.Call;

/**
 * 会议：
 * 按年份展示会议列表
 */
public class SpeakeMeetingFragment extends TitleBarFragment<CourseDetailActivity> implements StatusAction {

    private TextView numText;
    private RecyclerView yearRecycler;
    private RecyclerView meetingRecycler;
    private StatusLayout statusLayout;
    /**
     * Speaker id sent as the id of both the years request and the meetings request; 0 until a
     * constructor or onCreate sets it.
     */
    private int liveId;
    private SpeakerYearAdapter yearAdapter;
    private MeetingListAdapter meetingAdapter;
    /**
     * Stays empty until loadYears finds a default year or the user taps one; refreshContent uses
     * this to pick between reloading meetings and reloading years.
     */
    private String selectedYear;//选中的年份
    /**
     * One-based page of the meetings list: a refresh resets it to 1, loadNextPage raises it, each
     * reply overwrites it with the server's page, and a failed append lowers it again.
     */
    private int page = 1;
    /**
     * Taken from the last meetings reply; loadNextPage does nothing while this is false.
     */
    private boolean hasMore;
    /**
     * loadYears can run again through refreshContent, and this flag keeps the year decoration from
     * being added a second time on top of the first.
     */
    private boolean yearsLoaded = false;

    /**
     * The id is also stored in the arguments under "celebrity_id", so onCreate can restore it
     * after the system recreates the fragment.
     */
    public SpeakeMeetingFragment(int liveId) {
        this.liveId = liveId;
        Bundle args = new Bundle();
        args.putInt("celebrity_id", liveId);
        setArguments(args);
    }

    public SpeakeMeetingFragment() {
    }

    /**
     * The system recreates this fragment with the no-argument constructor, so the speaker id is
     * read back from the arguments.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        liveId = getInt("celebrity_id");
    }

    public static SpeakeMeetingFragment newInstance(int liveId) {
        SpeakeMeetingFragment fragment = new SpeakeMeetingFragment(liveId);
        return fragment;
    }

    /**
     * 适配器初始化完成后再给recyclerView添加分割线
     */
    private void addRecommendDecoration()
    {
        // Posting defers the measurement until after layout, so getWidth and the first child
        // reflect the laid-out year list rather than zero or nothing.
        yearRecycler.post(new Runnable()
        {
            @Override
            public void run()
            {
                int mRawDataItemWidth = yearRecycler.getWidth();
                int mItemGap = 0;
                try
                {
                    // The first visible year item's width serves as the gap; if the layout manager
                    // or its first child is missing, the exception is caught and the gap stays 0.
                    mItemGap = yearRecycler.getLayoutManager().getChildAt(0).getWidth();
                }catch (NullPointerException e)
                {
                    e.printStackTrace();
                }

                yearRecycler.addItemDecoration(new RecommendDecoration2(getContext(), mRawDataItemWidth, mItemGap));
            }
        });
    }

    @Override
    public void initData() {
        // Loading shows first, then showComplete is posted with no delay so it runs on a later
        // turn of the message loop; the requests' onEnd callbacks may later switch to the empty
        // state.
        showLoading();
        // Adapters must exist before loadYears, because its callbacks write into yearAdapter and
        // meetingAdapter.
        initAdapters();
        loadYears();
        postDelayed(this::showComplete, 0L);
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_hint);

        meetingRecycler = findViewById(R.id.mRecyclerView);
        yearRecycler = findViewById(R.id.recy_year);
        numText = findViewById(R.id.tv_num);



    }

    @Override
    public int getLayoutId() {
        return R.layout.speaker_meeting_fragment;
    }

    /**
     * 初始化适配器
     */
    private void initAdapters() {
        yearAdapter = new SpeakerYearAdapter(getContext());
        yearAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Exactly one bean ends up selected: tapping position 2 of four years clears flags
                // 0, 1 and 3, sets flag 2 and copies that bean's year into selectedYear.
                List<SpeakeLiveYearsApi.Bean> data = yearAdapter.getData();
                if (data != null && data.size() > 0){

                    // 设置选中状态
                    for (int i = 0; i < data.size(); i++) {
                        data.get(i).setSelected(i == position);
                        if (i == position) {
                            selectedYear = data.get(i).getYear();
                        }
                    }
                    // 刷新年份列表和会议列表
                    yearAdapter.notifyDataSetChanged();
                    // A refresh resets page to 1 and replaces the meeting rows rather than
                    // appending them.
                    loadMeetings(true);
                }

            }
        });
        //设置适配器
        yearRecycler.setAdapter(yearAdapter);

        meetingAdapter= new MeetingListAdapter(getContext());
        meetingAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Rows without an action ignore the tap.
                cn.symevia.android.talkmed.http.api.BaseAction action = meetingAdapter.getItem(position).getAction();
                if (action == null) {
                  return;
                }
                ActionUtil.startAction(getContext(), action);
            }
        });

        meetingRecycler.setAdapter(meetingAdapter);
        //添加子项间距

        meetingRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each meeting row, the last one included, gets a 15dp bottom offset and no other
                // spacing.
                final int space = SizeUtils.dp2px(15);
                final int pos = parent.getChildAdapterPosition(view);
                outRect.bottom = space;
            }
        });

    }

    /**
     * Sets show_title_time on each new row only when its title_time differs from the row before
     * it. On a refresh the first row always shows its title. On an append the first new row is
     * compared with the last row already in the adapter, so a day that runs across two pages is
     * not titled twice; this path needs the adapter to already hold at least one row. Example
     * append: last held row "03月05日", new titles "03月05日", "03月07日", "03月07日" give false, true,
     * false.
     */
    private void markDateHeaders(boolean isRefresh, List<CourseApi.Items> list) {
        if (isRefresh) {
            for (int i = 0; i < list.size(); i++) {
                //第一个item
                if (i == 0) {
                    list.get(i).setShow_title_time(true);
                } else {
                    String title_time1 = list.get(i).getTitle_time();
                    String title_time2 = list.get(i - 1).getTitle_time();
                    if (StringUtils.equals(title_time1, title_time2)) {
                        list.get(i).setShow_title_time(false);
                    } else {
                        list.get(i).setShow_title_time(true);
                    }
                }
            }
        } else {
            List<CourseApi.Items> items = meetingAdapter.getData();
            CourseApi.Items item = items.get(items.size() - 1);
            for (int i = 0; i < list.size(); i++) {
                //第一个item
                if (i == 0) {
                    String title_time1 = list.get(i).getTitle_time();
                    String title_time2 = item.getTitle_time();

                    if (StringUtils.equals(title_time1, title_time2)) {
                        list.get(i).setShow_title_time(false);
                    } else {
                        list.get(i).setShow_title_time(true);
                    }
                } else {
                    String title_time1 = list.get(i).getTitle_time();
                    String title_time2 = list.get(i - 1).getTitle_time();
                    if (StringUtils.equals(title_time1, title_time2)) {
                        list.get(i).setShow_title_time(false);
                    } else {
                        list.get(i).setShow_title_time(true);
                    }
                }
            }
        }
    }

    public void loadNextPage() {
        // page goes up before the request; the meetings onFail lowers it again so a retry asks for
        // the same page.
        if (hasMore) {
            page++;
            loadMeetings(false);
        }
    }

    /**
     * 触发刷新
     */
    public void refreshContent() {
        if (!StringUtils.isEmpty(selectedYear)) {
            loadMeetings(true);//根据选中的年份刷新会议列表
        } else {
            loadYears();//初始化年份列表并请求第一页
        }
    }

    /**
     * 加载年份列表
     */
    private void loadYears() {
        EasyHttp.get(this)
                .api(new SpeakeLiveYearsApi().setId(liveId))
                .request(new HttpCallback<HttpData<List<SpeakeLiveYearsApi.Bean>>>(this) {

                    @Override
                    public void onSucceed(HttpData<List<SpeakeLiveYearsApi.Bean>> result) {
                        List<SpeakeLiveYearsApi.Bean> list = result.getData();
                        if (list != null && list.size() > 0) {
                            // 反转年份顺序
                            Collections.reverse(list);

                            for (int i = 0; i < list.size(); i++) {

                                SpeakeLiveYearsApi.Bean bean = list.get(i);
                                //确定展示哪一年的数据
                                if (bean.getDefault_show() == 1) {
                                    selectedYear = bean.getYear();
                                }

                                bean.setSelected(bean.getDefault_show() == 1);
                            }
                            yearAdapter.setData(list);

                            // 初始化结束后再给recyclerView添加分割线
                            if (!yearsLoaded) {
                                yearsLoaded = true;
                                addRecommendDecoration();
                            }

                            // With no year selected, no meetings are requested and onEnd shows the
                            // empty state unless earlier rows remain in the adapter.
                            if (!StringUtils.isEmpty(selectedYear)) {
                                loadMeetings(true);//加载选中年份的会议列表(每页10条)
                            }
                        }
                    }

                    // onEnd decides the empty state from what the adapter already holds, not from
                    // this reply.
                    @Override
                    public void onEnd(Call call) {
                        if (meetingAdapter.getData() !=null && meetingAdapter.getData().size()>0){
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
     * 请求会议列表
     */
    private void loadMeetings(boolean isRefresh) {
        // Only a refresh resets the page; an append keeps the page that loadNextPage already
        // raised.
        if (isRefresh) {
            page = 1;
        }
        EasyHttp.get(this)
                .api(new SpeakerliveApi()
                        .setId(liveId)
                        .setYear(selectedYear)
                        .setPage(page)
                        .setPageSize(10)
                )
                .request(new HttpCallback<HttpListData<CourseApi.Items>>(this) {

                    @Override
                    public void onSucceed(HttpListData<CourseApi.Items> meetingLists) {
                        HttpListData.ListBean<CourseApi.Items> listBean = meetingLists.getData();
                        // The server's page number replaces the local one, and a reported 0 is
                        // treated as 1 so later increments start from a valid page.
                        hasMore = meetingLists.getData().hasMore();
                        page = meetingLists.getData().getPage();
                        page = page == 0 ? 1 : page;

                        List<CourseApi.Items> list = listBean.getList();
                        // A null list leaves the adapter as it is; onEnd still chooses between
                        // content and empty.
                        if (list == null) {
                            return;
                        }
                        //Time数据处理
                        for (int i = 0; i < list.size(); i++) {
                            //进行时间格式化
                            String startTime = list.get(i).getStart_at();
                            // start_at is parsed with TimeUtils' default pattern and reformatted
                            // as "MM月dd日", so rows on the same calendar day share one title
                            // string.
                            long timeDate = TimeUtils.string2Millis(startTime);
                            String setTime = TimeUtils.millis2String(timeDate, "MM月dd日");
                            list.get(i).setTitle_time(setTime);
                        }
                        //对时间进行处理
                        markDateHeaders(isRefresh, list);
                        if (isRefresh) {
                            meetingAdapter.setData(list);
                        } else {
                            meetingAdapter.addData(list);
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        if (meetingAdapter.getData() !=null && meetingAdapter.getData().size()>0){
                            showComplete();
                        }else {
                            showEmpty();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Undoes the increment from loadNextPage; a failed refresh leaves page at
                        // 1.
                        if (!isRefresh) {
                            page--;
                        }
                        // The default failure handling of the callback still runs after the page
                        // rollback.
                        super.onFail(e);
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

}
