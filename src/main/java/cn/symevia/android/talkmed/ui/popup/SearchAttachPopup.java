/*
 * Shows a dropdown of search words, fetched page by page from UserSearchWordApi for the keyword
 * and category given at construction. onCreate turns off pull-to-refresh, keeps load-more and
 * starts the first load. loadData either resets or advances the shared page counter, and each
 * response updates page and hasMore. Tapping a word posts it as a "msg_search_word" MessageEvent
 * on the default EventBus and closes the popup. Any successful response with an empty or null list
 * also closes it.
 */
package cn.symevia.android.talkmed.ui.popup;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.http.api.UserSearchWordApi;
import cn.symevia.android.talkmed.http.model.HttpListData;
import cn.symevia.android.talkmed.test.bean.MessageEvent;
import cn.symevia.android.talkmed.ui.adapter.SearchWordAdapter;

import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.lxj.xpopup.core.AttachPopupView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class SearchAttachPopup extends AttachPopupView {


    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public String keyword;
    public String category;
    public SearchWordAdapter adapter;
    /**
     * Stays false until the first response arrives, so a load-more gesture before any data only
     * finishes the indicator.
     */
    public boolean hasMore;
    /**
     * One-based page number. It is reset to 1 on refresh, advanced before a load-more request and
     * rolled back when that request fails.
     */
    public int page = 1;

    public SearchAttachPopup(@NonNull Context context, String keyword, String category) {
        super(context);
        this.keyword = keyword;
        this.category = category;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.search_attach_popup;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.recy);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {

                // With no further pages the page counter is left unchanged, but the load-more
                // indicator is still finished; a request finishes it when it returns.
                if (hasMore) {
                    page++;
                    loadData(false);
                } else {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {

                loadData(true);
                // The refresh indicator is finished at once rather than when the request ends,
                // because onEnd only finishes load-more.
                refreshLayout.finishRefresh();
            }
        });
        adapter = new SearchWordAdapter(getContext());
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

                // The tapped item's word is the event payload; dismissing right after means a tap
                // can't be sent twice from the same list.
                EventBus.getDefault().post(new MessageEvent("msg_search_word", adapter.getItem(position).getWord()));
                dismiss();
            }
        });

        recyclerView.setAdapter(adapter);
        loadData(true);
    }

    public final void loadData(boolean refresh) {
        // The request below asks for the page this counter holds; the server's page
        // number overwrites it on success.
        if (refresh) page = 1;
        EasyHttp.get(this).api(new UserSearchWordApi()
                .setPage(page)
                .setType(keyword)
                .setWord(category)).request(new HttpCallback<HttpListData<UserSearchWordApi.Bean>>((OnHttpListener<?>) getContext()) {
            @Override
            public void onSucceed(HttpListData<UserSearchWordApi.Bean> result) {
                // A response without data leaves page, hasMore and the list unchanged; onEnd still
                // finishes the load-more indicator.
                if (result.getData() == null) return;

                hasMore = result.getData().hasMore();
                page = result.getData().getPage();
                List<UserSearchWordApi.Bean> data = result.getData().getList();

                // A refresh replaces the adapter's items and a load-more appends to them.
                if (data != null && data.size() > 0) {
                    if (refresh) adapter.setData(data);
                    else adapter.addData(data);
                } else SearchAttachPopup.this.dismiss();
            }

            @Override
            public void onFail(Exception e) {
                // Undoes the increment made in onLoadMore, so the next attempt asks for the same
                // page again: a failed request for page 3 resets the counter to 2, and the next
                // load-more asks for 3.
                if (!refresh) page--;
                super.onFail(e);
            }

            @Override
            public void onStart(Call call) {
            }

            @Override
            public void onEnd(Call call) {
                // Only load-more requests use the load-more indicator; refresh finished its own
                // indicator when it started.
                if (!refresh) refreshLayout.finishLoadMore();
            }
        });


    }
}
