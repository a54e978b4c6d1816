/*
 * Shows a speaker's column entries as a paged list of ten per request, keyed by the id given to
 * the constructor and saved in the arguments. initData builds the adapter on the RecyclerView
 * bound in initView, then loads page 1. loadMore and refresh reuse the same requestData path. The
 * shared page and hasMore fields carry paging state from each response to the next call. onEnd
 * picks the empty or complete status from the adapter's contents.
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
import cn.symevia.android.talkmed.http.api.BaseAction;
import cn.symevia.android.talkmed.http.api.SpeakerColumnApi;
import cn.symevia.android.talkmed.http.model.HttpListData;
import cn.symevia.android.talkmed.ui.activity.CourseDetailActivity;
import cn.symevia.android.talkmed.ui.adapter.SpeakeColumnAdapter;
import cn.symevia.android.talkmed.util.ActionUtil;
import cn.symevia.android.talkmed.widget.StatusLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 讲者专栏
 */
public class SpeakeColumnFragment extends TitleBarFragment<CourseDetailActivity> implements StatusAction {

    public StatusLayout statusLayout;
    public RecyclerView recyclerView;
    public TextView numView;

    /**
     * Next page to request; the callback overwrites it with the server's page, treating 0 as 1.
     */
    public int page = 1;
    /**
     * False until a response says more pages exist, which keeps loadMore inert before the first
     * success.
     */
    public boolean hasMore;
    public int courseId;
    public SpeakeColumnAdapter adapter;

    /**
     * Writes the id to the arguments as well, because onCreate reloads the field from there.
     */
    public SpeakeColumnFragment(int courseId) {
        this.courseId = courseId;
        Bundle args = new Bundle();
        args.putInt("celebrity_id", courseId);
        setArguments(args);
    }

    public SpeakeColumnFragment() {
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

    public static SpeakeColumnFragment newInstance(int courseId) {
        return new SpeakeColumnFragment(courseId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.speaker_course_fragment;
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
        initAdapter();
        requestData(true);

        // Ends the loading state on the next message-loop turn; onEnd later chooses empty or complete
        // once the request finishes.
        postDelayed(this::showComplete, 0);
    }

    /**
     * Needs recyclerView from initView, and runs before the first request so onSucceed and onEnd
     * find the adapter.
     */
    public final void initAdapter() {
        adapter = new SpeakeColumnAdapter(getContext());
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Taps on items without an action do nothing.
                BaseAction action = adapter.getItem(position).getAction();
                if (action == null) {
                    return;
                }
                ActionUtil.startAction(getContext(), action);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Leaves 15 dp below each item; no divider line is drawn in the gap.
                int spaceHeight = SizeUtils.dp2px(15);
                int position =
                        parent.getChildAdapterPosition(view);
                outRect.bottom = spaceHeight;
            }


        });

    }

    /**
     * Advances page before requesting; onFail steps it back on error, so a retry asks for the same
     * page.
     */
    public void loadMore() {
        if (hasMore) {
            page++;
            requestData(false);
        }

    }

    /**
     * Restarts from page 1 and replaces the list when the reply arrives.
     */
    public void refresh() {
        requestData(true);
    }

    public final void requestData(final boolean isRefresh) {
        // Reset before the request below captures page.
        if (isRefresh) {
            page = 1;
        }
        EasyHttp.get(this)
                .api(new SpeakerColumnApi()
                        .setId(courseId)
                        .setPage(page)
                        .setPageSize(10)
                )
                .request(new HttpCallback<HttpListData<SpeakerColumnApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpListData<SpeakerColumnApi.Bean> result) {
                        HttpListData.ListBean<SpeakerColumnApi.Bean> data = result.getData();
                        // Example: a reply with page 0 and hasMore true leaves page at 1 and lets
                        // loadMore request page 2.
                        hasMore = result.getData().hasMore();
                        page = result.getData().getPage();
                        page = (page == 0) ? 1 : page;

                        List<SpeakerColumnApi.Bean> list = data.getList();
                        // A null list returns early but keeps the paging values set above.
                        if (list == null) {
                            return;
                        }

                        if (isRefresh) {
                            adapter.setData(list);
                        } else {
                            adapter.addData(list);
                        }

                    }

                    @Override
                    public void onEnd(Call call) {
                        // Runs when the request ends and sets the final status from the adapter's
                        // row count.
                        if (adapter.getData() != null && adapter.getData().size() > 0) {
                            SpeakeColumnFragment.this.showComplete();
                        } else {
                            SpeakeColumnFragment.this.showEmpty();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Refresh never incremented page, so only load more is rolled back before
                        // the base callback handles the error.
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


}
