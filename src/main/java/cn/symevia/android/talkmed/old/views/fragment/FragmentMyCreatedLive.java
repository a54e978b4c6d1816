/*
 * Shows a paged list of live sessions the user created, filtered by a top-menu id, and opens a
 * live's info screen when a row is tapped. newInstance stores the id in the arguments, onCreate
 * copies it into topmenuId, and onCreateView binds the views and then builds the adapter and a
 * RecyclerViewRefresh. The refresher calls back onLayoutLoaded, which runs loadList. Paging uses a
 * cursor: after each non-empty page the last item's id is stored on the refresher and sent as
 * last_id with the next request.
 */
package cn.symevia.android.talkmed.old.views.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.adapters.LiveMyCreatedAdapter;
import cn.symevia.android.talkmed.old.model.bean.LiveMyCreateBean;
import cn.symevia.android.talkmed.old.utils.AccessTokenUtil;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.LiveOpenUtil;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.listener.LoadLayoutListener;
import androidx.recyclerview.widget.DividerItemDecoration;
import cn.symevia.android.talkmed.old.widget.LoadingLayout;
import cn.symevia.android.talkmed.old.widget.RecyclerViewRefresh;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class FragmentMyCreatedLive extends Fragment implements LoadLayoutListener, LiveMyCreatedAdapter.OnItemClickListener {
    public static final String TAG = "FragmentMyCreatedLive";
    @BindView(R.id.loading_layout)
    public LoadingLayout mLoadingLayout;
    @BindView(R.id.recyclerview_mylive)
    public RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_widget)
    public SwipeRefreshLayout mRefreshLayout;

    public LinearLayoutManager layoutManager;
    public LiveMyCreatedAdapter adapter;
    public RecyclerViewRefresh<LiveMyCreateBean.DataBean> refresher;
    public String topmenuId;
    /**
     * Argument key written by newInstance and read in onCreate. onCreate reads the arguments
     * without a null check, so this fragment has to be created through newInstance.
     */
    public static final String KEY_TOPMENU_ID = "key_topmenu_id";

    public static Fragment newInstance(String topmenuId) {
        Bundle args = new Bundle();
        args.putString(KEY_TOPMENU_ID, topmenuId);
        Fragment fragment = new FragmentMyCreatedLive();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called by the refresher that initRecyclerView registers this fragment with. Each call sends
     * one request using the refresher's current last id and page size.
     */
    @Override
    public void onLayoutLoaded() {
        loadList();
    }

    @Override
    public void onItemClick(View view, int position, final int subPosition) {
        // The position indexes the adapter's items, and the item's id is turned into a string by
        // concatenating it with an empty string.
        LiveMyCreateBean.DataBean bean = adapter.getItem(position);
        LiveOpenUtil.enterLiveInfo(getActivity(), bean.getId() + "");
    }

    @Override
    public void onItemLongClick(View view, int position, int subPosition) {

    }

    /**
     * Posts the access token, platform, the last_id cursor, the page size as count, and topmenuId
     * as type. The request is tagged with this fragment.
     */
    public final void loadList() {
        OkGo.post(ApiUrl.LIVE_MYCREATE)
                .tag(this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("last_id",refresher.getLastId())
                .params("count", refresher.getPageSize())
                .params("type",topmenuId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String output, Call call, Response response) {
                        XLog.e(TAG, "LIVE_MYCREATE onSuccess:" + response + "|" + output);
                        AccessTokenUtil.checkCode(getActivity(), output);
                        LiveMyCreateBean bean = JSON.parseObject(output, LiveMyCreateBean.class);
                        // Any other response code falls through without updating the refresher or
                        // the loading layout.
                        if (bean.getCode() == 200) {
                            List<LiveMyCreateBean.DataBean> list = bean.getData();
                            refresher.sendHandlerSuccessMessage(0, list);
                            // An empty page leaves the cursor where it was. For example, if a page
                            // returns ids 30, 29 and 28, last_id becomes 28; a following empty
                            // page keeps 28.
                            if(list.size()>0){
                                refresher.setLastId(list.get(list.size()-1).getId());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG, "LIVE_MYCREATE onError:" + e);
                        // A network failure switches the loading layout to its empty state.
                        mLoadingLayout.showEmpty();
                    }
                });

    }

    /**
     * Must run after the views are bound, because it hands mRecyclerView, mRefreshLayout and
     * mLoadingLayout to the refresher. Registering this fragment as the refresher's listener is
     * what lets the refresher trigger loadList.
     */
    public final void initRecyclerView() {
        adapter = new LiveMyCreatedAdapter(getContext());
        adapter.setOnItemClickListener(this);
        // The value 1 is DividerItemDecoration.VERTICAL, which draws dividers between rows of the
        // vertical list.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        refresher = new RecyclerViewRefresh<>(getActivity(), mRefreshLayout, mLoadingLayout, mRecyclerView, adapter);
        refresher.addLoadLayoutListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topmenuId = getArguments().getString(KEY_TOPMENU_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_myattention_live
                , container, false);
        // Binding has to come before initRecyclerView, or the view fields it uses would still be
        // null.
        ButterKnife.bind(this, view);
        initRecyclerView();
        return view;
    }


}
