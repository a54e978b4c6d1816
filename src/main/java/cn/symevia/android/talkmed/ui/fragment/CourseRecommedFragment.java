/*
 * Lists the recommended courses for one category in a RecyclerView, one page per request. A lazy
 * load makes a new adapter and asks for page 1; loadMore asks for the next page only while the
 * last response reported more. A first page replaces the adapter's data, and a later page is
 * appended to it. When the request ends, the empty or complete state is chosen from what the
 * adapter holds.
 */
package cn.symevia.android.talkmed.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.action.StatusAction;
import cn.symevia.android.talkmed.app.TitleBarFragment;
import cn.symevia.android.talkmed.http.api.CourseApi;
import cn.symevia.android.talkmed.http.api.CourseRecommedApi;
import cn.symevia.android.talkmed.http.model.HttpListData;
import cn.symevia.android.talkmed.test.adapter.TalkMedAdapterNew;
import cn.symevia.android.talkmed.ui.activity.CourseDetailActivity;
import cn.symevia.android.talkmed.widget.StatusLayout;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.orhanobut.logger.Logger;

import java.util.List;

import okhttp3.Call;

public class CourseRecommedFragment extends TitleBarFragment<CourseDetailActivity> implements StatusAction{
    public StatusLayout statusLayout;
    public RecyclerView recyclerView;
    public TalkMedAdapterNew adapter;
    /**
     * Taken from the last successful response, and the only gate on loadMore.
     */
    public boolean hasMore;
    /**
     * 1-based; overwritten with the page number the server returns.
     */
    public int page = 1;
    public String categoryId;

    /**
     * The id also goes into the arguments under "category_id", so onCreate can restore it.
     */
    public CourseRecommedFragment(String id){
        this.categoryId = id;
        Bundle args = new Bundle();
        args.putString("category_id", id);
        setArguments(args);
    }

    public CourseRecommedFragment(){
    }

    /**
     * The system recreates this fragment with the no-argument constructor, so the id is read back
     * from the arguments.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categoryId = getString("category_id");
    }

    public static CourseRecommedFragment newInstance(String id){
        return new CourseRecommedFragment(id);
    }

    @Override
    public int getLayoutId() {
        return R.layout.course_recommed_fragment;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_hint);
        recyclerView = findViewById(R.id.mRecyclerView);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

    }


    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    private void reloadFirstPage(){
        loadCourses(true);
    }

    /**
     * Makes a new adapter on each call, dropping any loaded courses; onLazyLoad calls it before
     * the request, so onEnd always finds an adapter.
     */
    public final void setupRecyclerView() {
        adapter = new TalkMedAdapterNew(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        recyclerView.setItemViewCacheSize(20);
    }

    @Override
    public void onLazyLoad() {

        setupRecyclerView();

        loadCourses(true);



    }



    public final void loadCourses(boolean firstPage) {
        if (firstPage) {
            this.page = 1;
        }

        EasyHttp.get(this)
                .api(new CourseRecommedApi().setPage(this.page).setApi(categoryId))
                .request(new HttpCallback<HttpListData<CourseApi.Bean>>(this) {
                    @Override
                    public void onEnd(Call call) {
                        // Judged on all data in the adapter, so a failed later page keeps the list
                        // shown.
                        if (adapter.getData() != null && adapter.getData().size() > 0) {
                            showComplete();
                        } else {
                            showEmpty();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // loadMore increments page before the request, so a failed later page
                        // undoes it; page 2 becomes 3 on loadMore and falls back to 2 on failure.
                        if (!firstPage) {
                            page--;
                        }
                        super.onFail(e);
                    }

                    @Override
                    public void onSucceed(HttpListData<CourseApi.Bean> data) {
                        hasMore = data.getData().isHasMore();
                        page = data.getData().getPage();
                        // A page of 0 falls back to 1
                        page = (page == 0) ? 1 : page;

                        List<CourseApi.Bean> list = data.getData().getList();

                        // An empty or null list changes nothing, so an empty first page keeps
                        // whatever data the adapter already holds.
                        if (list != null && list.size() > 0) {
                            Logger.e(list.toString());
                            if (firstPage){
                                adapter.setData(list);
                            }
                            else{
                                adapter.addData(list);
                            }

                        }
                    }

                    @Override
                    public void onStart(Call call) {

                    }
                });
    }


    public void requestRefresh() {
        // Reloads page 1 on the next message loop, replacing the adapter's data on success.
        postDelayed(this::reloadFirstPage,0);

    }

    public void loadMore() {
        if (hasMore) {
            page++;
            loadCourses(false);
        }
    }
}
