/*
 * Shows the paged list of live sessions for one speaker, identified by a speaker id. start() puts
 * that id in the intent, and onCreate reads it back and binds the views. initViews then hands the
 * adapter, divider and layouts to a RecyclerViewRefresh helper, which calls onLayoutLoaded on this
 * activity. Each request sends the access token, platform, speaker id and the lastId cursor, and
 * passes the parsed page to the helper. It then moves lastId to the id of the last item received,
 * so the next request sends that id as last_id.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.adapters.SpeakerliveMoreAdapter;
import cn.symevia.android.talkmed.old.model.bean.SpeakLiveMoreBean;
import cn.symevia.android.talkmed.old.utils.AccessTokenUtil;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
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

/**
 * “其他直播”列表页面
 */

public class SpeakLiveMoreActivity extends BaseActivity implements SpeakerliveMoreAdapter.OnItemClickListener, LoadLayoutListener {

    /**
     * Log tag used by both request callbacks.
     */
    public static final String TAG41 = "SpeakLiveMoreActivity";
    /**
     * Intent extra key that start() writes and onCreate reads, so the two stay in step.
     */
    public static final String EXTRA_SPEAKER_ID = "key_speaker_id";

    @BindView(R.id.recyclerview_mycollection)
    public RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_widget)
    public SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.loading_layout)
    public LoadingLayout mLoadingLayout;
    @BindView(R.id.base_toolbar)
    public Toolbar mToolBar;

    /**
     * Paging cursor sent as last_id; 0 means start from the beginning, and after each non-empty
     * page it holds the id of that page's last item.
     */
    public int lastId = 0;
    /**
     * Speaker id from the launching intent, sent as speakinfo_id; null when the intent has no such
     * extra.
     */
    public String speakerId;
    public RecyclerView.LayoutManager layoutManager;
    public SpeakerliveMoreAdapter adapter;
    /**
     * Refresh helper that receives each loaded page from requestList and reports back through
     * onLayoutLoaded.
     */
    public RecyclerViewRefresh<SpeakLiveMoreBean.DataBean.ListBean> recyclerViewRefresh;

    /**
     * Launches this screen for a speaker; going through here keeps the extra key matching what
     * onCreate reads.
     */
    public static void start(Context context, String speakerId) {
        Intent intent = new Intent(context, SpeakLiveMoreActivity.class);
        intent.putExtra(EXTRA_SPEAKER_ID, speakerId);
        context.startActivity(intent);

    }

    /**
     * Called by the refresh helper; resetting the cursor first makes the request fetch from the
     * beginning rather than after the last loaded item.
     */
    @Override
    public void onLayoutLoaded() {
        lastId = 0;
        requestList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speak_live_more);
        ButterKnife.bind(this);

        setSupportActionBar(mToolBar);
        setTitle(getString(R.string.speaklivemoreactivity_tile));

        // Read before initViews registers this activity with the helper, so speakerId is already
        // set when onLayoutLoaded sends a request.
        speakerId = getIntent().getStringExtra(EXTRA_SPEAKER_ID);
        initViews();
    }

    /**
     * Must run after ButterKnife.bind, because every view it touches is a bound field.
     */
    public final void initViews() {
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        adapter = new SpeakerliveMoreAdapter(this);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerViewRefresh = new RecyclerViewRefresh<>(this, mRefreshLayout, mLoadingLayout, mRecyclerView, adapter);
        recyclerViewRefresh.addLoadLayoutListener(this);
    }


    /**
     * The request is tagged with this activity so OkGo can cancel it by that tag.
     */
    public final void requestList() {
        OkGo.post(ApiUrl.SPEAKLIVE_MORE)
                .tag(this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("last_id", lastId)
                .params("speakinfo_id", speakerId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        // The token check runs on the raw body before any parsing.
                        AccessTokenUtil.checkCode(SpeakLiveMoreActivity.this, body);
                        XLog.e(TAG41, "SPEAKLIVE_MORE onSuccess:" + response + "|" + body);
                        SpeakLiveMoreBean speakersCollectionBean = JSON.parseObject(body, SpeakLiveMoreBean.class);
                        // Example: a first page with items whose ids are 40, 37 and 35 sets lastId
                        // to 35, so the next call sends last_id=35. An empty page while lastId is
                        // still 0 shows the empty state. An empty later page leaves lastId
                        // unchanged.
                        if (speakersCollectionBean.getCode() == 200) {
                            List<SpeakLiveMoreBean.DataBean.ListBean> list = speakersCollectionBean.getData().getList();
                            recyclerViewRefresh.sendHandlerSuccessMessage(0, list);
                            if (list.size() > 0) {
                                lastId = list.get(list.size() - 1).getId();
                            } else if (lastId < 1) {
                                mLoadingLayout.showEmpty();
                            }
                        } else {
                            // Any code other than 200 shows the empty state, even when earlier
                            // pages were loaded.
                            mLoadingLayout.showEmpty();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG41, "SPEAKLIVE_MORE onError:" + e);
                        // A failed request also switches the loading layout to its empty state.
                        mLoadingLayout.showEmpty();
                    }
                });
    }


    /**
     * Item clicks and long clicks are accepted but do nothing.
     */
    @Override
    public void onItemClick(View view, int position, int type) {

    }

    @Override
    public void onItemLongClick(View view, int position, int type) {

    }
}
