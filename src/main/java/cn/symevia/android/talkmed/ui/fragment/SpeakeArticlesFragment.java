/*
 * Shows a speaker's articles as a paged list fetched with EasyHttp, ten items per request, keyed
 * by the id passed to the constructor and saved in the arguments. initView must run before
 * initData, because initData builds the adapter and attaches it to the RecyclerView found there.
 * Each response either replaces the adapter's rows (refresh) or appends to them (load more). The
 * page and hasMore fields are shared between loadMore and the callback, so the next request asks
 * for the right page. When a request ends, the status layout switches to empty or complete
 * according to what the adapter holds.
 */
package cn.symevia.android.talkmed.ui.fragment;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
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
import cn.symevia.android.talkmed.http.api.SpeakeArticlesaApi;
import cn.symevia.android.talkmed.http.model.HttpListData;
import cn.symevia.android.talkmed.ui.activity.CourseDetailActivity;
import cn.symevia.android.talkmed.ui.adapter.SpeakeArticlesAdapter;
import cn.symevia.android.talkmed.util.ActionUtil;
import cn.symevia.android.talkmed.widget.StatusLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 讲者文章
 */
public class SpeakeArticlesFragment extends TitleBarFragment<CourseDetailActivity> implements StatusAction {

    /**
     * Bound in initView and returned by getStatusLayout, so the StatusAction loading, empty and
     * complete calls act on it.
     */
    public StatusLayout statusLayout;
    public RecyclerView recyclerView;
    public TextView numView;

    /**
     * Page sent with the next request; reset to 1 on refresh and overwritten with the page the
     * server reports after each success.
     */
    public int page = 1;
    /**
     * Starts false, so loadMore does nothing until a successful response reports more pages.
     */
    public boolean hasMore;
    /**
     * Id sent with every request; onCreate restores it from the celebrity_id argument.
     */
    public int courseId;
    public SpeakeArticlesAdapter adapter;

    /**
     * Keeps the id in both the field and the arguments, so a recreated instance can recover it.
     */
    public SpeakeArticlesFragment(int courseId) {
        this.courseId = courseId;
        Bundle args = new Bundle();
        args.putInt("celebrity_id", courseId);
        setArguments(args);
    }

    public SpeakeArticlesFragment() {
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

    /**
     * Full reload from page 1, used by refreshDelayed.
     */
    private void reload() {
        requestData(true);
    }

    public static SpeakeArticlesFragment newInstance(int courseId) {
        return new SpeakeArticlesFragment(courseId);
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
        // Must come before requestData so the callback finds a non-null adapter.
        initAdapter();
        requestData(true);

        // Posted with zero delay, so the loading state ends on the next message-loop turn, before
        // the request normally finishes; onEnd then switches to empty or complete.
        postDelayed(this::showComplete, 0);
    }

    public final void initAdapter() {
        adapter = new SpeakeArticlesAdapter(getContext());
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Items with no action are ignored; otherwise the action is handed to ActionUtil
                // with this fragment's context.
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
                // Leaves 15 dp below every item, including the last one.
                int spaceHeight = SizeUtils.dp2px(15);
                int position =
                        parent.getChildAdapterPosition(view);
                outRect.bottom = spaceHeight;
            }

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // A new drawable, colored from R.color.home_live_line, is built on every draw
                // pass.
                ColorDrawable mDivider = new ColorDrawable(getColor(R.color.home_live_line));
                // The line spans the list width inside its horizontal padding.
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();

                final int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final View child = parent.getChildAt(i);
                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // Each line starts just below the child's bottom margin, inside the 15 dp gap
                    // from getItemOffsets, and is as tall as the drawable's intrinsic height.
                    final int top = child.getBottom() + params.bottomMargin;
                    final int bottom = top + mDivider.getIntrinsicHeight();
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }
            }
        });

    }

    /**
     * With hasMore true and page 2, this requests page 3; if that request fails, onFail steps page
     * back to 2.
     */
    public void loadMore() {
        if (hasMore) {
            page++;
            requestData(false);
        }

    }

    /**
     * Schedules a full reload one second later.
     */
    public void refreshDelayed() {
        postDelayed(() -> reload(), 1000);
    }

    /**
     * isRefresh decides both the page sent and whether the response replaces or extends the list.
     */
    public final void requestData(final boolean isRefresh) {
        if (isRefresh) {
            // Page is read when the request is built below, so the reset must come first.
            page = 1;
        }
        EasyHttp.get(this)
                .api(new SpeakeArticlesaApi()
                        .setId(courseId)
                        .setPage(page)
                        .setPageSize(10)
                )
                .request(new HttpCallback<HttpListData<SpeakeArticlesaApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpListData<SpeakeArticlesaApi.Bean> result) {
                        HttpListData.ListBean<SpeakeArticlesaApi.Bean> data = result.getData();
                        // hasMore and page come from the server's reply, not from the local
                        // counter.
                        hasMore = result.getData().hasMore();
                        page = result.getData().getPage();
                        // A reported page of 0 is treated as 1, so a later loadMore asks for page
                        // 2.
                        page = (page == 0) ? 1 : page;

                        List<SpeakeArticlesaApi.Bean> list = data.getList();
                        // A missing list leaves the adapter untouched, but hasMore and page are
                        // already updated.
                        if (list == null) {
                            return;
                        }

                        // Refresh replaces the rows; load more appends them after the existing
                        // ones.
                        if (isRefresh) {
                            adapter.setData(list);
                        } else {
                            adapter.addData(list);
                        }

                    }

                    @Override
                    public void onEnd(Call call) {
                        // Chooses the final status from the adapter's contents: an empty refresh
                        // shows the empty view, while a load more that adds nothing still shows
                        // complete over the earlier rows.
                        if (adapter.getData() != null && adapter.getData().size() > 0) {
                            SpeakeArticlesFragment.this.showComplete();
                        } else {
                            SpeakeArticlesFragment.this.showEmpty();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Only load more advanced page before the call, so only it is undone; a
                        // refresh stays at 1.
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
