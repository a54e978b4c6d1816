/*
 * Shows a paged list of short videos in a pull-to-refresh RecyclerView and opens the detail screen
 * for a tapped item after a login check. onCreateView binds the views and then calls
 * setupRecyclerView, which builds the adapter, the layout manager and a RecyclerViewRefresh
 * helper, and registers this fragment as the helper's load listener. onLayoutLoaded starts
 * loadShortVideos, which posts the helper's last id and page size. A 200 response hands the items
 * to the helper and stores the last item's id as the next cursor; an error or any other code shows
 * the empty state. setupRecyclerView must run before any load, because the request reads
 * recyclerViewRefresh.
 */
package cn.symevia.android.talkmed.old.views.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.adapters.ShortVideoAdapter;
import cn.symevia.android.talkmed.old.model.bean.ShortVideoBean;
import cn.symevia.android.talkmed.old.utils.AccessTokenUtil;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.views.activity.ShortvideoinfoActivity;
import cn.symevia.android.talkmed.old.views.listener.LoadLayoutListener;
import cn.symevia.android.talkmed.old.widget.LoadingLayout;
import cn.symevia.android.talkmed.old.widget.RecyclerViewRefresh;
import cn.symevia.android.talkmed.old.widget.SimpleDividerDecoration;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Serves as both the adapter's click listener and the refresh helper's load listener, so item taps
 * and load triggers both arrive here.
 */
public class FragmentShortVideo extends Fragment implements ShortVideoAdapter.OnItemClickListener, LoadLayoutListener
{
    public static final String TAG = "FragmentShortVideo";

    @BindView(R.id.recyclerview_short_video)
    public RecyclerView recyclerviewShortVideo;
    @BindView(R.id.swipe_refresh_widget)
    public SwipeRefreshLayout swipeRefreshWidget;
    @BindView(R.id.loading_layout)
    public LoadingLayout loadingLayout;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView; the bound view fields
     * are null outside that window.
     */
    public Unbinder unbinder;

    public LinearLayoutManager layoutManager;
    public ShortVideoAdapter adapter;
    /**
     * Holds the paging cursor and page size sent with each request and receives the parsed items;
     * it is created in setupRecyclerView.
     */
    public RecyclerViewRefresh<ShortVideoBean.DataBean> recyclerViewRefresh;

    @Override
    public void onLayoutLoaded()
    {
        // Each load trigger fetches using whatever last id the helper holds at that moment.
        loadShortVideos();
    }

    @Override
    public void onItemClick(View view, int position, int viewType)
    {
        // The detail screen opens only when ensureLogin returns true; the numeric id becomes a
        // String by concatenation, e.g. 123 becomes "123".
        if (AccessTokenUtil.ensureLogin(getActivity()))
        {
            ShortvideoinfoActivity.start(getActivity(), adapter.getItem(position).getId() + "");
        }
    }

    /**
     * Long presses are ignored; the empty body only satisfies the listener interface.
     */
    @Override
    public void onItemLongClick(View view, int position, int viewType)
    {

    }

    public final void loadShortVideos()
    {
        // Tagging the request with this fragment lets OkGo cancel it by tag; last_id and limit are
        // read from the helper at call time.
        OkGo.post(ApiUrl.GET_SHORT_VIDEOS).tag(this)
                .params("appversion", "V3")
                .params("platform", "android")
                .params("last_id", recyclerViewRefresh.getLastId())
                .params("limit", recyclerViewRefresh.getPageSize())
                .execute(new StringCallback()
        {
            @Override
            public void onError(Call call, Response response, Exception e)
            {
                super.onError(call, response, e);
                XLog.e(TAG, "GET_SHORT_VIDEOS onError:" + e);

                // The callback can arrive after onDestroyView has unbound the views and set
                // loadingLayout to null, so it is checked first.
                if (loadingLayout != null)
                {
                    loadingLayout.showEmpty();
                }
            }

            @Override
            public void onSuccess(String s, Call call, Response response)
            {
                XLog.e(TAG, "GET_SHORT_VIDEOS onSuccess:" + response + "|" + s);

                ShortVideoBean videoBean = JSON.parseObject(s, ShortVideoBean.class);
                // Only code 200 is treated as success; any other code shows the empty state.
                if (videoBean.getCode() == 200)
                {
                    List<ShortVideoBean.DataBean> dataBeans = videoBean.getData();
                    // The list goes to the helper even when empty, but the cursor is moved only
                    // when at least one item came back, so an empty page keeps the previous last
                    // id.
                    recyclerViewRefresh.sendHandlerSuccessMessage(0, dataBeans);
                    if (dataBeans.size() > 0)
                    {
                        // 最后一项的key值
                        recyclerViewRefresh.setLastId(dataBeans.get(dataBeans.size() - 1).getId());
                    }
                }
                else
                {
                    if (loadingLayout != null)
                    {
                        loadingLayout.showEmpty();
                    }
                }
            }
        });
    }

    public final void setupRecyclerView()
    {
        adapter = new ShortVideoAdapter(getContext());
        adapter.setOnItemClickListener(this);
        SimpleDividerDecoration divider = new SimpleDividerDecoration(getActivity(), 40);
        recyclerviewShortVideo.addItemDecoration(divider);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerviewShortVideo.setLayoutManager(layoutManager);
        recyclerviewShortVideo.setAdapter(adapter);
        // The helper takes the refresh widget, loading layout, list and adapter, so it must be
        // built after the views are bound and after the adapter exists.
        recyclerViewRefresh = new RecyclerViewRefresh<>(getActivity(),
                swipeRefreshWidget, loadingLayout, recyclerviewShortVideo, adapter);
        // This registration is what routes the helper's load events to onLayoutLoaded.
        recyclerViewRefresh.addLoadLayoutListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_fragment_shortvideo, container, false);
        // Binding must come before setupRecyclerView, which reads the bound view fields.
        unbinder = ButterKnife.bind(this, view);
        setupRecyclerView();
        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Nulls the bound view fields; the null checks in the network callbacks depend on this.
        unbinder.unbind();
    }
}
