/*
 * Lists the courses of one series in a RecyclerView, and tapping an item starts that course's
 * action. Each lazy load builds a new adapter with the click handler and spacing, then requests
 * the series by id. When the request ends, the empty or complete state is chosen from what the
 * adapter holds. The id is kept in the arguments under "series_id" and read back in onCreate.
 */
package cn.symevia.android.talkmed.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.action.StatusAction;
import cn.symevia.android.talkmed.app.TitleBarFragment;
import cn.symevia.android.talkmed.http.api.BaseAction;
import cn.symevia.android.talkmed.http.api.SeriesApi;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.manager.UserStatusManager;
import cn.symevia.android.talkmed.ui.activity.CourseDetailActivity;
import cn.symevia.android.talkmed.ui.adapter.CourseSeriesAdapter;
import cn.symevia.android.talkmed.util.ActionUtil;
import cn.symevia.android.talkmed.widget.StatusLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.List;

import okhttp3.Call;

public class CourseSeriesFragment extends TitleBarFragment<CourseDetailActivity> implements StatusAction{
    public StatusLayout statusLayout;
    public RecyclerView recyclerView;
    public CourseSeriesAdapter adapter;
    /**
     * Sent as the series id in each request.
     */
    public int seriesId;

    public CourseSeriesFragment(int id){
        this.seriesId = id;
        Bundle args = new Bundle();
        args.putInt("series_id", id);
        setArguments(args);
    }

    public CourseSeriesFragment(){
    }

    /**
     * The system recreates this fragment with the no-argument constructor, so the id is read back
     * from the arguments.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        seriesId = getInt("series_id");
    }

    public static CourseSeriesFragment newInstance(int id){
        return new CourseSeriesFragment(id);
    }

    @Override
    public int getLayoutId() {
        return R.layout.course_series_fragment;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_hint);
        recyclerView = findViewById(R.id.mRecyclerView);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }


    /**
     * Builds a fresh adapter and item decoration and attaches both to the same RecyclerView on
     * every call.
     */
    public final void setupAdapter(){
        adapter = new CourseSeriesAdapter(getContext());
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // The click reads the course at the tapped position from the adapter's current
                // data; a course without an action does nothing.
                BaseAction action = adapter.getData().get(position).getAction();
                new StringBuilder().append(UserStatusManager.INSTANCE.isPip()).append(" 1");

                if(action != null){
                    ActionUtil.startAction(getContext(), action);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // 15 dp converted to pixels; the first item gets it above and below and every
                // later item only below, giving equal 15 dp gaps at both ends and between items.
                int tb = SizeUtils.dp2px(15);
                if(parent.getChildAdapterPosition(view) == 0){
                    outRect.top = tb;
                }
                outRect.bottom = tb;
            }
        });
    }

    private void reloadSeries(){
        loadSeries();

    }


    /**
     * A new adapter is made on every lazy load before the request, so onEnd always has an adapter to
     * read.
     */
    @Override
    public void onLazyLoad() {
        showLoading();
        setupAdapter();
        loadSeries();
        // Shown as complete straight away; onEnd later turns it into the empty state when no items
        // arrived.
        postDelayed(this::showComplete,0);

    }

    public void postRefreshSeries(){
        // Requests the series again without building a new adapter; a non-null result replaces the
        // current data.
        postDelayed(this::reloadSeries,0);
    }


    public final void loadSeries(){
        EasyHttp.get(this)
                .api(new SeriesApi().setId(seriesId))
                .request(new HttpCallback<HttpData<List<SeriesApi.Bean>>>(this) {


                    @Override
                    public void onSucceed(HttpData<List<SeriesApi.Bean>> data) {
                        List<SeriesApi.Bean> list = data.getData();
                        // A null payload leaves the adapter as it was, and onEnd then decides from
                        // whatever it still holds.
                        if(list == null){
                            return;
                        }
                        adapter.setData(list);
                    }

                    @Override
                    public void onEnd(Call call) {
                        // Runs after either success or failure, so a failed first request with no
                        // data shows the empty state.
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

    public void onRetry() {

    }
}
