/*
 * Shows the user's current score and a paged list of score entries fetched from the server.
 * onCreate builds the list and its refresh helper, then requests the first page. The helper calls
 * back through onLayoutLoaded to request more, and each request sends the id of the last entry
 * received so far. A successful reply updates the score text, passes the rows to the helper and
 * moves the last id on, while errors and an empty first page show the empty view.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.adapters.MyScoreListAdapter;
import cn.symevia.android.talkmed.old.model.bean.ScoreDetailBean;
import cn.symevia.android.talkmed.old.utils.AccessTokenUtil;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.listener.LoadLayoutListener;
import androidx.recyclerview.widget.DividerItemDecoration;
import cn.symevia.android.talkmed.old.widget.LoadingLayout;
import cn.symevia.android.talkmed.old.widget.RecyclerviewHeadRefresh;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MyscoreActivity extends BaseActivity implements LoadLayoutListener, MyScoreListAdapter.OnItemClickListener {

    public static final String TAG30 = "MyscoreActivity";

    @BindView(R.id.base_toolbar)
    public Toolbar mToolBar;
    @BindView(R.id.loading_layout)
    public LoadingLayout mLoadingLayout;
    @BindView(R.id.swipe_refresh_widget)
    public SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerview_myscore)
    public RecyclerView mRecyclerView;

    /**
     * Keeps the paging state (last id and page size) and feeds loaded rows into scoreAdapter. It
     * is created in initViews, so loadScores cannot run before that.
     */
    public RecyclerviewHeadRefresh<ScoreDetailBean.DataBean.ScorelistBean> headRefresh;//列表刷新
    public RecyclerView.LayoutManager layoutManager; //列表布局管理器
    @BindView(R.id.tv_score_now)
    public TextView tvScoreNow;

    public MyScoreListAdapter scoreAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myscore);
        ButterKnife.bind(this);
        setSupportActionBar(mToolBar);
        setTitle(getString(R.string.myscoreactivity_title));

        initViews();
        loadScores();
    }

    /**
     * Must run before loadScores, which reads getLastId and getPageSize from the headRefresh
     * created here.
     */
    public final void initViews(){
        layoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        scoreAdapter = new MyScoreListAdapter(this);
        scoreAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(scoreAdapter);
        mRecyclerView.setLayoutManager(layoutManager);
        // Orientation 1 is DividerItemDecoration.VERTICAL, which draws a divider between stacked
        // rows.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(
                this, 1));

        headRefresh = new RecyclerviewHeadRefresh<>(this,mRefreshLayout,mLoadingLayout,mRecyclerView,scoreAdapter);
        // Registers this activity so the helper can call onLayoutLoaded, which runs loadScores
        // again.
        headRefresh.addLoadLayoutListener(this);
    }

    public final void loadScores(){
        XLog.e(TAG30,"lastId:" + headRefresh.getLastId());

        // The request is tagged with this activity so OkGo can cancel it by tag. last_id carries
        // the cursor from the previous reply, so each call continues after the last entry already
        // received.
        OkGo.post(ApiUrl.SCORE_DETAIL)
                .tag(this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform","android")
                .params("last_id",""+headRefresh.getLastId())
                .params("count",headRefresh.getPageSize())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String data, Call call, Response response) {
                        // The raw reply goes to the token check before parsing, whatever its code.
                        AccessTokenUtil.checkCode(MyscoreActivity.this,data);

                        XLog.e(TAG30, "SCORE_DETAIL onSuccess:" + response + "|" + data);

                        // parseObject may give null for an empty body, which is treated like a
                        // failed request.
                        ScoreDetailBean scoreDetailBean = JSON.parseObject(data, ScoreDetailBean.class);
                        if (scoreDetailBean != null && scoreDetailBean.getCode() == 200) { //操作成功
                            // The available score is concatenated into a String, so setText gets
                            // text even when the value is numeric and is never handed an int that
                            // it would read as a resource id.
                            tvScoreNow.setText(""+scoreDetailBean.getData().getCustomerscore().getAvailablescore());
                            List<ScoreDetailBean.DataBean.ScorelistBean> scores = scoreDetailBean.getData().getScorelist();
                            scoreAdapter.setCustomerScore(scoreDetailBean.getData().getCustomerscore());
                            // Rows are handed to the helper, with 0 as the message code, before
                            // the cursor moves, and an empty list is passed on as well.
                            headRefresh.sendHandlerSuccessMessage(0,scores);
                            // The id of the last row becomes the next cursor. For example, a page
                            // with ids 90, 85 and 80 sets lastId to 80.
                            if(scores.size() > 0){
                                ScoreDetailBean.DataBean.ScorelistBean score = scores.get(scores.size()-1);
                                headRefresh.setLastId(score.getId());
                            }else if(headRefresh.getLastId() < 1){
                                mLoadingLayout.showEmpty();
                            }
                        }else{
                            // A null parse result or a code other than 200 is handled like an
                            // empty result, even when earlier pages were loaded.
                            mLoadingLayout.showEmpty();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG30, "SCORE_DETAIL onError:" + e);
                        // lastId stays unchanged on error, so the next load asks for the same page
                        // again.
                        mLoadingLayout.showEmpty();
                    }
                });
    }

    /**
     * Row clicks and long presses are accepted but do nothing.
     */
    @Override
    public void onItemLongClick(View view, int viewType, int position) {

    }

    @Override
    public void onItemClick(View view, int viewType, int position) {

    }

    /**
     * Called through the listener registered in initViews to fetch the next page with the current
     * lastId.
     */
    @Override
    public void onLayoutLoaded() {
        loadScores();
    }
}
