/*
 * Pages through the lives of one group from MORE_VIDEO_V2, ten per request, in a two-column grid.
 * page, hasMore and loading form the paging state: load sends the current page only when no
 * request is in flight and the server last reported more, then on success replaces the list for
 * page 1 or appends otherwise, and advances page. A pull to refresh resets page to 1 and hasMore
 * to true before calling load, and reaching the bottom while scrolling down calls load for the
 * next page. Tapping an item hands that item's action to ActionUtil.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.adapters.MoreVideoAdapter;
import cn.symevia.android.talkmed.old.model.bean.MorevideoBean;
import cn.symevia.android.talkmed.old.utils.AccessTokenUtil;
import cn.symevia.android.talkmed.old.utils.ActionUtil;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import okhttp3.Call;
import okhttp3.Response;

/**
 * All lives of one group (the "more" of a live group on the live tab or a company page), paged
 * from MORE_VIDEO_V2 in a two-column grid; pull to reload, scroll to the end for the next page.
 */
public class LiveMoreActivity extends BaseActivity {

    public static final String TAG = "LiveMoreActivity";
    public String diseaseId;
    public String companyId;
    public String groupId;
    /**
     * Next page to request, starting at 1; it advances only after a reply with code 200.
     */
    public int page = 1;
    /**
     * Copied from the server's has_more; once false, scrolling sends no more requests until a
     * refresh sets it back to true.
     */
    public boolean hasMore = true;
    /**
     * True while a request is in flight, so the repeated onScrolled calls at the bottom do not
     * send the same page twice.
     */
    public boolean loading;
    public MoreVideoAdapter adapter;
    public SwipeRefreshLayout refreshLayout;

    /**
     * The three ids go out as disease_id, company_id and group_id on every page request.
     */
    public static void start(Activity activity, String diseaseId, String companyId, String groupId, String title) {
        Intent intent = new Intent(activity, LiveMoreActivity.class);
        intent.putExtra("diseaseId", diseaseId);
        intent.putExtra("companyId", companyId);
        intent.putExtra("groupId", groupId);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legacy_container);
        setSupportActionBar((Toolbar) findViewById(R.id.base_toolbar));
        diseaseId = getIntent().getStringExtra("diseaseId");
        companyId = getIntent().getStringExtra("companyId");
        groupId = getIntent().getStringExtra("groupId");
        setTitle(getIntent().getStringExtra("title"));

        // The RecyclerView is wrapped in a SwipeRefreshLayout built in code, which is then placed
        // in the shared container layout.
        refreshLayout = new SwipeRefreshLayout(this);
        final RecyclerView recyclerView = new RecyclerView(this);
        refreshLayout.addView(recyclerView);
        ((android.view.ViewGroup) findViewById(R.id.fl_legacy_container)).addView(refreshLayout);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new MoreVideoAdapter(this);
        adapter.setOnItemClickListener(new MoreVideoAdapter.OnItemClickListener() {
            @Override
            public void onItemLongClick(View v, int pos, int mViewType) {
            }

            @Override
            public void onItemClick(View v, int pos, int mViewType) {
                MorevideoBean.DataBeanX.DataBean item = adapter.getItem(pos);
                // A null item from the adapter makes the tap do nothing.
                if (item != null) ActionUtil.analysisAction(LiveMoreActivity.this, item.getAction());
            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both resets are needed: after the last page hasMore is false, and load would
                // then return without sending a request.
                page = 1;
                hasMore = true;
                load();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // dy > 0 limits this to downward scrolls, and canScrollVertically(1) turns false
                // once the end of the list is visible.
                if (dy > 0 && !rv.canScrollVertically(1)) load();
            }
        });
        load();
    }

    public void load() {
        // Either guard also clears the refresh spinner, because a pull may have started it without
        // a request going out.
        if (loading || !hasMore) {
            refreshLayout.setRefreshing(false);
            return;
        }
        loading = true;
        OkGo.post(ApiUrl.MORE_VIDEO_V2).tag(this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("disease_id", diseaseId)
                .params("company_id", companyId)
                .params("group_id", groupId)
                .params("page", page)
                .params("page_count", 10)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        loading = false;
                        refreshLayout.setRefreshing(false);
                        AccessTokenUtil.checkCode(LiveMoreActivity.this, body);
                        MorevideoBean bean = JSON.parseObject(body, MorevideoBean.class);
                        // On a null parse or a code other than 200, page and hasMore stay as they
                        // were, so the next scroll asks for the same page again.
                        if (bean == null || bean.getCode() != 200) return;
                        // Each top-level entry carries its own item list, and the lists are
                        // flattened in order, e.g. entries holding 3 and 2 items give 5 grid
                        // cells.
                        List<MorevideoBean.DataBeanX.DataBean> list = new ArrayList<>();
                        if (bean.getData() != null) {
                            for (MorevideoBean.DataBeanX x : bean.getData()) {
                                if (x.getData() != null) list.addAll(x.getData());
                            }
                        }
                        // Page 1 replaces the adapter's data, so a refresh drops the old rows;
                        // later pages are appended.
                        if (page == 1) adapter.setDatas(list);
                        else adapter.appendItems(list);
                        hasMore = bean.isHas_more();
                        page++;
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Clearing loading lets the next scroll or pull retry the same page, since
                        // page was not advanced.
                        loading = false;
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Cancelling by tag keeps a late reply from touching the adapter or the spinner after
        // destroy.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
