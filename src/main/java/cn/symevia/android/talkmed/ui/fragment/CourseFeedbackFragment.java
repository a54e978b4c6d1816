/*
 * Shows a course's reviews as a paged list with a total-count header. page and hasMore hold the
 * paging state. A refresh resets to page 1 and replaces the rows. loadNextPage advances one page
 * and appends the results. After each response the page index comes from the server, and a failed
 * next-page request rolls the counter back. initView must run before initData, since setupList and
 * the callbacks use the views and the adapter.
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
import cn.symevia.android.talkmed.http.api.AppraiseApi;
import cn.symevia.android.talkmed.http.model.HttpListData;
import cn.symevia.android.talkmed.ui.activity.CourseDetailActivity;
import cn.symevia.android.talkmed.ui.adapter.CourseFeedBackAdapter;
import cn.symevia.android.talkmed.widget.StatusLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 课程评论模块
 */
public class CourseFeedbackFragment extends TitleBarFragment<CourseDetailActivity>
        implements StatusAction{

    /**
     * Found in initView; getStatusLayout returns it so showLoading, showEmpty and showComplete act
     * on it.
     */
    public StatusLayout statusLayout;

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    public RecyclerView recyclerView;
    public int courseId = 0;
    /**
     * Saves the id in the arguments so it survives the no-argument recreation path.
     */
    public CourseFeedbackFragment(int courseId){
        this.courseId = courseId;
        Bundle args = new Bundle();
        args.putInt("course_id", courseId);
        setArguments(args);
    }
    /**
     * Leaves courseId at 0 until onCreate reads it back.
     */
    public CourseFeedbackFragment(){
    }
    /**
     * The system recreates this fragment with the no-argument constructor, so the course id is
     * read back from the arguments.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseId = getInt("course_id");
    }
    public static CourseFeedbackFragment newInstance(int courseId) {
        CourseFeedbackFragment fragment = new CourseFeedbackFragment(courseId);
        return fragment;
    }
    private void reloadFeedback()
    {
        requestFeedback(true);
    }
    public void reloadFeedbackLater()
    {
        // A zero delay queues the reload behind the current message; it always restarts from page
        // 1.
        postDelayed(()->{
            reloadFeedback();
        },0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.course_feedback_fragment;
    }


    public CourseFeedBackAdapter adapter;
    /**
     * One-based page requested last; hasMore holds the server's answer for that page.
     */
    public int page = 1;
    public boolean hasMore = false;


    @Override
    public void initData() {
        showLoading();
        // The adapter must exist before the request, because onEnd reads it. The posted
        // showComplete clears loading without waiting for the response.
        setupList();

        this.requestFeedback(true);
        postDelayed(()->{
            showComplete();
        },0);
    }

    public TextView feedbackCountView;

    @Override
    public void initView() {

        statusLayout = findViewById(R.id.hl_status_hint);

        recyclerView = findViewById(R.id.mRecyclerView);

        feedbackCountView = findViewById(R.id.tv_num);

    }

    /**
     * Creates a new adapter and adds a spacing decoration each time it is called.
     */
    public final void setupList(){

        adapter = new CourseFeedBackAdapter(getContext());

        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
               // Gives the first row a 15dp top gap and every row a 15dp bottom gap, so rows are
               // 15dp apart; at a density of 2 that is 30px.
               int space = SizeUtils.dp2px(15);
                if(parent.getChildAdapterPosition(view)==0) {
                    outRect.top = space;
                }

                outRect.bottom = space;
            }
        });

    }

    public void loadNextPage(){
        // Does nothing unless the last response reported more pages.
        if(hasMore) {
            page++;
            requestFeedback(false);
        }
    }


    public final void requestFeedback(boolean isRefresh) {


        if(isRefresh) page = 1;

        EasyHttp.get(this)
                .api(new AppraiseApi()
                        .setId(courseId)
                        .setPage(page))
                .request(new HttpCallback<HttpListData<AppraiseApi.Bean>>(this) {

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {

                        // Runs after success and failure alike; the status depends only on what
                        // the adapter holds.
                        if (adapter.getData() != null && adapter.getData().size() > 0) {
                            showComplete();
                        } else // 没有数据的情况下
                        {
                            showEmpty();


                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        // Example: page is raised to 3, the request fails, page drops back to 2,
                        // so the next loadNextPage asks for page 3 again. A refresh stays at 1.
                        if (!isRefresh) {
                            page--;
                        }
                        super.onFail(e);
                    }

                    @Override
                    public void onSucceed(HttpListData<AppraiseApi.Bean> data) {

                        HttpListData.ListBean<AppraiseApi.Bean> listBean = data.getData();

                        hasMore = data.getData().hasMore();

                        // The local counter follows the page index the server reports, not the one
                        // that was sent.
                        page = data.getData().getPageIndex();

                        List<AppraiseApi.Bean> items = listBean.getItems();

                        // The header reads the label followed by the total in parentheses and is
                        // hidden when the total is below 1. It is updated even when the item list
                        // is null.
                        feedbackCountView.setText(getString(R.string.course_tips_all_feedback) + " ("+listBean.getTotalNumber()+")");

                        feedbackCountView.setVisibility(listBean.getTotalNumber() < 1 ? View.GONE : View.VISIBLE);

                        if (items == null) {
                            return;
                        }

                        // A refresh replaces the rows; a next page appends them.
                        if(isRefresh){
                            adapter.setData(items);
                        }else{
                            adapter.addData(items);
                        }

                    }


                });

    }



}
