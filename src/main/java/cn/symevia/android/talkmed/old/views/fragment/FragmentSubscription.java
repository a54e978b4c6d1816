/*
 * Shows the user's subscriptions in a code-built RecyclerView under pull-to-refresh. load posts
 * once for the first 50 entries (last_id 0) with no paging, and it runs on the first view creation
 * and on every pull; a successful reply replaces the adapter's data. The fragment is the adapter's
 * click listener: a tap hands the item's action to ActionUtil, and a long press opens
 * MoresubscribesActivity. Requests are tagged with the fragment and cancelled when its view is
 * destroyed.
 */
package cn.symevia.android.talkmed.old.views.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import cn.symevia.android.talkmed.old.adapters.MoreSubscribesAdapter;
import cn.symevia.android.talkmed.old.model.bean.MoresubscribesBean;
import cn.symevia.android.talkmed.old.utils.AccessTokenUtil;
import cn.symevia.android.talkmed.old.utils.ActionUtil;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.activity.MoresubscribesActivity;
import okhttp3.Call;
import okhttp3.Response;

/**
 * Home "subscription" tab: the user's subscriptions (GETMORESUBSCRIBES), pull to reload; a tap
 * runs the subscription's action, a long press opens the full list (where it can be cancelled).
 */
public class FragmentSubscription extends Fragment implements MoreSubscribesAdapter.OnItemClickListener {

    public SwipeRefreshLayout refreshLayout;
    public MoreSubscribesAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        refreshLayout = new SwipeRefreshLayout(inflater.getContext());
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new MoreSubscribesAdapter(inflater.getContext());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.addView(recyclerView);
        // A pull reruns the same full reload of the first 50 entries.
        refreshLayout.setOnRefreshListener(this::load);
        load();
        return refreshLayout;
    }

    public void load() {
        OkGo.post(ApiUrl.GETMORESUBSCRIBES).tag(this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("last_id", 0)
                .params("limit", 50)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The spinner is stopped before the activity check, so it also stops when
                        // the reply arrives after the fragment has lost its activity.
                        if (refreshLayout != null) refreshLayout.setRefreshing(false);
                        if (getActivity() == null) return;
                        AccessTokenUtil.checkCode(getActivity(), s);
                        MoresubscribesBean bean = JSON.parseObject(s, MoresubscribesBean.class);
                        // Only a parsed reply with code 200 replaces the list; any other reply
                        // leaves the adapter showing what it had.
                        if (bean != null && bean.getCode() == 200) adapter.setDatas(bean.getData());
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Failures only stop the spinner; the list keeps its previous content.
                        if (refreshLayout != null) refreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onItemLongClick(View v, int pos, int mViewType) {
        startActivity(new android.content.Intent(getActivity(), MoresubscribesActivity.class));
    }

    @Override
    public void onItemClick(View v, int pos, int mViewType) {
        // A null item is skipped, so the tap then does nothing.
        MoresubscribesBean.DataBean item = adapter.getItem(pos);
        if (item != null) ActionUtil.analysisAction(getActivity(), item.getAction());
    }

    @Override
    public void onDestroyView() {
        // Cancels in-flight requests tagged with this fragment when its view goes away.
        OkGo.getInstance().cancelTag(this);
        super.onDestroyView();
    }
}
