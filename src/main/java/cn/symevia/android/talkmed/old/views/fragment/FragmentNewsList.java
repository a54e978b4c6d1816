package cn.symevia.android.talkmed.old.views.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import cn.symevia.android.talkmed.old.utils.AccessTokenUtil;
import cn.symevia.android.talkmed.old.utils.ActionUtil;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import okhttp3.Call;
import okhttp3.Response;

/**
 * The news of one news type (NEWSITEM, paged by last id): a list of titles; a tap opens the
 * article; pull to reload, scroll to the end for more.
 */
public class FragmentNewsList extends Fragment {

    /**
     * Argument key under which newInstance stores the news type id.
     */
    public static final String KEY_TYPE_ID = "key_type_id";
    /**
     * Items asked for per request. A full page (20 items) means more may follow, and a shorter
     * page (say 13) ends paging until the next refresh.
     */
    public static final int PAGE_SIZE = 20;
    public String typeId;
    /**
     * Kept in step with titles: titles.get(i) is the title of news.get(i). The adapter shows
     * titles, and a tap reads the id from news at the same position.
     */
    public final List<JSONObject> news = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();
    public ArrayAdapter<String> adapter;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Set while a request is in flight so scroll and refresh cannot start a second one. Cleared on
     * both success and error.
     */
    public boolean loading;
    public boolean hasMore = true;

    public static FragmentNewsList newInstance(String typeId) {
        Bundle args = new Bundle();
        args.putString(KEY_TYPE_ID, typeId);
        FragmentNewsList fragment = new FragmentNewsList();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Null when the fragment was not built through newInstance; it is then sent as the type_id
        // as it is.
        typeId = getArguments() != null ? getArguments().getString(KEY_TYPE_ID) : null;
        refreshLayout = new SwipeRefreshLayout(inflater.getContext());
        ListView listView = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, titles);
        listView.setAdapter(adapter);
        refreshLayout.addView(listView);
        listView.setOnItemClickListener((parent, view, position, id) -> ActionUtil.enterNews(getActivity(), news.get(position).getString("id")));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Fires on every scroll frame and layout while the last row is on screen. The
                // loading and hasMore guard in load keeps this to one request at a time. An empty
                // list (total 0) is left to the first load.
                if (total > 0 && first + visible >= total) load(false);
            }
        });
        refreshLayout.setOnRefreshListener(() -> {
            // A pull starts paging over, so a list that had ended may page again.
            hasMore = true;
            load(true);
        });
        load(true);
        return refreshLayout;
    }

    public void load(final boolean refresh) {
        // A refresh goes ahead even when paging has ended, but never while another request is in
        // flight.
        if (loading || (!refresh && !hasMore)) return;
        loading = true;
        // "0" asks for the first page. Otherwise the id of the last item held is the cursor for
        // the next page.
        String lastId = refresh || news.isEmpty() ? "0" : news.get(news.size() - 1).getString("id");
        // Tagged with this fragment so onDestroyView can cancel it.
        OkGo.post(ApiUrl.NEWSITEM).tag(this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("type_id", typeId)
                .params("last_id", lastId)
                .params("limit", PAGE_SIZE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Cleared before any early return below, or every later load would be
                        // refused.
                        loading = false;
                        if (refreshLayout != null) refreshLayout.setRefreshing(false);
                        // Detached fragment: the result is dropped, and loading is already
                        // cleared.
                        if (getActivity() == null) return;
                        AccessTokenUtil.checkCode(getActivity(), s);
                        JSONObject json = JSON.parseObject(s);
                        // An unparsable body or a non-200 code keeps the list as it was.
                        if (json == null || json.getIntValue("code") != 200) return;
                        JSONArray data = json.getJSONArray("data");
                        // Cleared only after a good response, so a failed refresh leaves the old
                        // items showing.
                        if (refresh) {
                            news.clear();
                            titles.clear();
                        }
                        if (data != null) {
                            for (int i = 0; i < data.size(); i++) {
                                JSONObject item = data.getJSONObject(i);
                                news.add(item);
                                titles.add(item.getString("title"));
                            }
                        }
                        // Missing data also ends paging.
                        hasMore = data != null && data.size() >= PAGE_SIZE;
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        loading = false;
                        if (refreshLayout != null) refreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Cancels the requests load tagged with this fragment.
        OkGo.getInstance().cancelTag(this);
        super.onDestroyView();
    }
}
