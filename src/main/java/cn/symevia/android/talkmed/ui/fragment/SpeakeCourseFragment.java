/*
 * Shows a speaker's courses in a list whose adapter is sized from the RecyclerView's measured
 * width, which is only known after layout. For that reason the adapter is created and the first
 * request is sent in runnables posted to the RecyclerView, in that order. The spacing decoration
 * is added only after the first successful page, once there is a child whose size can be read.
 * Paging asks for ten items per request. page and hasMore carry state between responses and
 * loadMore, and onEnd picks empty or complete from the adapter's rows.
 */
package cn.symevia.android.talkmed.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.action.StatusAction;
import cn.symevia.android.talkmed.app.TitleBarFragment;
import cn.symevia.android.talkmed.http.api.BaseAction;
import cn.symevia.android.talkmed.http.api.CourseApi;
import cn.symevia.android.talkmed.http.api.SpeakerCourseApi;
import cn.symevia.android.talkmed.http.model.HttpListData;
import cn.symevia.android.talkmed.test.adapter.HomeCourseAdapter2;
import cn.symevia.android.talkmed.ui.activity.CourseDetailActivity;
import cn.symevia.android.talkmed.util.ActionUtil;
import cn.symevia.android.talkmed.widget.InnerItemDecoration;
import cn.symevia.android.talkmed.widget.StatusLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.orhanobut.logger.Logger;

import java.util.List;

import okhttp3.Call;

/**
 * 讲者课程
 */
public class SpeakeCourseFragment extends TitleBarFragment<CourseDetailActivity> implements StatusAction {

    public StatusLayout statusLayout;
    public RecyclerView recyclerView;
    public TextView numView;

    /**
     * Starts at 0 rather than 1; requestData(true) sets it to 1 before the first call.
     */
    public int page;
    public boolean hasMore;
    public int courseId;
    public HomeCourseAdapter2 adapter;
    /**
     * Guards addInnerDecoration so the decoration is added once per fragment instance, not on
     * every refresh.
     */
    public boolean decorated = false;

    @Override
    public int getLayoutId() {
        return R.layout.speaker_course_fragment;
    }

    /**
     * Stores the id in the arguments too, since onCreate reads the field back from there.
     */
    public SpeakeCourseFragment(int courseId) {
        this.courseId = courseId;
        Bundle args = new Bundle();
        args.putInt("celebrity_id", courseId);
        setArguments(args);
    }

    public SpeakeCourseFragment() {
    }

    /**
     * The system recreates this fragment with the no-argument constructor, so the speaker id is
     * read back from the arguments.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseId = getInt("celebrity_id");
    }


    public static SpeakeCourseFragment newInstance(int courseId) {
        return new SpeakeCourseFragment(courseId);
    }


    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_hint);
        recyclerView = findViewById(R.id.mRecyclerView);
        numView = findViewById(R.id.tv_num);

    }

    @Override
    public void initData() {
        showLoading();
        // The adapter is created in a posted runnable; the request is posted after it so the
        // adapter exists before any response arrives.
        createAdapter();
        recyclerView.post(() -> requestData(true));

        // Ends loading on the next message-loop turn; onEnd sets the final status when the request
        // finishes.
        postDelayed(this::showComplete, 0);
    }



    /**
     * hasMore is false until a response reports more pages, so this does nothing before then.
     */
    public void loadMore() {
        if (hasMore) {
            page++;
            requestData(false);
        }

    }

    public void refresh() {
        requestData(true);
    }

    public final void requestData(final boolean isRefresh) {
        // Logs each request through Logger.
        Logger.i("toSpeakerCourseApi");
        if (isRefresh) {
            page = 1;
        }
        EasyHttp.get(this)
                .api(new SpeakerCourseApi()
                        .setId(courseId)
                        .setPage(page)
                        .setPageSize(10)
                )
                .request(new HttpCallback<HttpListData<CourseApi.Items>>(this) {
                    @Override
                    public void onSucceed(HttpListData<CourseApi.Items> result) {
                        HttpListData.ListBean<CourseApi.Items> data = result.getData();
                        // Paging state comes from the reply; a reported page of 0 becomes 1.
                        hasMore = result.getData().hasMore();
                        page = result.getData().getPage();
                        page = (page == 0) ? 1 : page;

                        // With a null list, returns before touching the adapter or adding the
                        // decoration.
                        if (data.getList() == null) {
                            return;
                        }
                        List<CourseApi.Items> list = data.getList();

                        if (isRefresh) {
                            adapter.setData(list);
                        } else {
                            adapter.addData(list);
                        }
                        //首次加载完成后添加装饰物
                        if (!decorated) {
                            // Set at once, so later responses, including refreshes, skip this
                            // block.
                            decorated = true;
                            addInnerDecoration();
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        if (adapter.getData() != null && adapter.getData().size() > 0) {
                            SpeakeCourseFragment.this.showComplete();
                        } else {
                            SpeakeCourseFragment.this.showEmpty();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (!isRefresh) {
                            page--;
                        }
                        super.onFail(e);
                    }

                    @Override
                    public void onStart(Call call) {

                    }
                });
    }


    /**
     * Posted so it runs after the rows just set have been laid out, which lets it read the first
     * child's size.
     */
    public final void addInnerDecoration() {

        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // The list's own width and height are passed to InnerItemDecoration together with
                // the item size, 15 dp spacing and 2.
                int measuredWidth = recyclerView.getMeasuredWidth();
                int measuredHeight = recyclerView.getHeight();

                int itemWidth = 0;
                int itemHeight = 0;

                // If there is no first child yet, the NullPointerException is caught and item
                // width and height stay 0.
                try {
                    itemWidth = recyclerView.getLayoutManager().getChildAt(0).getWidth();
                    itemHeight = recyclerView.getLayoutManager().getChildAt(0).getHeight();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                recyclerView.addItemDecoration(new InnerItemDecoration(SizeUtils.dp2px(15), measuredHeight, measuredWidth, itemHeight, itemWidth, 2));
            }
        });

    }

    /**
     * Posted because the measured width is 0 before the first layout pass; the adapter field stays
     * null until this runnable runs.
     */
    public final void createAdapter() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                int measuredWidth = recyclerView.getMeasuredWidth();
                // Each item gets half the list width minus 5 dp; for example, a 1080 px list at a
                // density where 5 dp is 15 px gives 525 px.
                adapter = new HomeCourseAdapter2(getContext(), (measuredWidth / 2) - SizeUtils.dp2px(5), 0, 2);
                adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                        // Items without an action are ignored on tap.
                        BaseAction action = adapter.getItem(position).getAction();
                        if (action == null) {
                            return;
                        }
                        ActionUtil.startAction(getContext(), action);
                    }
                });
                recyclerView.setAdapter(adapter);
            }
        });
    }

}
