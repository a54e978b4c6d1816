/*
 * Lists the user's saved collection items as a paged, pull-to-refresh list and lets the user
 * delete one. As on the subscription screen, initRecyclerView registers this activity with a
 * RecyclerViewRefresh helper, and page loads go through onLayoutLoaded, which posts the helper's
 * last id and page size. A long press asks for confirmation, and a confirmed delete posts the
 * item's nested id and refreshes the list on a 200 code. A tap opens the news detail for the
 * item's detail id.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.adapters.MyCollectionsAdapter;
import cn.symevia.android.talkmed.old.model.bean.CollectionListBean;
import cn.symevia.android.talkmed.old.utils.AccessTokenUtil;
import cn.symevia.android.talkmed.old.utils.ActionUtil;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import com.blankj.utilcode.util.ToastUtils;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.listener.LoadLayoutListener;
import androidx.recyclerview.widget.DividerItemDecoration;
import cn.symevia.android.talkmed.old.widget.LoadingLayout;
import cn.symevia.android.talkmed.old.widget.RecyclerViewRefresh;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 我的搜藏
 */
public class MyCollectionActivity extends BaseActivity implements MyCollectionsAdapter.OnItemClickListener, LoadLayoutListener {

    public static final String TAG28 = "MyCollectionActivity";

    @BindView(R.id.base_toolbar)
    public Toolbar mToolBar;
    @BindView(R.id.recyclerview_mycollection)
    public RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_widget)
    public SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.loading_layout)
    public LoadingLayout mLoadingLayout;
    public RecyclerView.LayoutManager layoutManager;
    public MyCollectionsAdapter adapter;
    /**
     * Paging helper holding the last-id cursor; each DataBeanX item wraps a nested data object
     * whose id is used for paging and deleting.
     */
    public RecyclerViewRefresh<CollectionListBean.DataBeanX> recyclerViewRefresh;

    /**
     * Called by the helper after initRecyclerView registers this activity; each call requests one
     * page.
     */
    @Override
    public void onLayoutLoaded() {
        loadCollections();
    }

    /**
     * Confirmation for deleting one collection item; it reuses the subscription dialog's title and
     * button strings with its own message. Cancel only dismisses, while confirm calls
     * deleteCollection before dismissing.
     */
    public final void showDeleteDialog(final String id) {
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert_Self)
                .setTitle(R.string.fragment_subscription_dialog_title)
                .setMessage(R.string.mycollectionactivity_delcollection_dialog_msg)
                .setNegativeButton(R.string.fragment_subscription_dialog_negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.fragment_subscription_dialog_positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteCollection(id);
                        dialog.dismiss();
                    }
                }).create();
        // Colours are set after show() since the dialog's buttons do not exist before then.
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.font_main_gray_light));
    }

    @Override
    public void onItemLongClick(View view, int position, int flag) {
        // The id sent for deletion is the nested data id, not an id on the outer item.
        showDeleteDialog(adapter.getItem(position).getData().getId() + "");
    }

    @Override
    public void onItemClick(View view, int position, int flag) {
        adapter.getItem(position).getData().getType();
        // Opens the news page keyed by the nested detail id, turned into a string.
        ActionUtil.enterNews(this, "" + adapter.getItem(position).getData().getDetail().getId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        // Must precede the toolbar and list setup, which read the bound fields.
        ButterKnife.bind(this);

        setSupportActionBar(mToolBar);
        setTitle(getString(R.string.mycollectionactivity_title));
        initRecyclerView();
    }

    /**
     * Uses a vertical layout, the adapter with this activity as click listener, and a vertical
     * divider (orientation 1). The helper comes last because it needs the bound views and adapter,
     * and its listener registration is what starts loading.
     */
    public final void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        adapter = new MyCollectionsAdapter(this);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerViewRefresh = new RecyclerViewRefresh<>(this, mRefreshLayout, mLoadingLayout, mRecyclerView, adapter);
        recyclerViewRefresh.addLoadLayoutListener(this);
    }

    /**
     * 删除收藏
     */
    public void deleteCollection(String id) {
        OkGo.<String>post(ApiUrl.COLLECTIONDEL)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("id", id).execute(new StringCallback() {// 删除收藏
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                XLog.e(TAG28, "COLLECTIONDEL onError:" + e);
                ToastUtils.showShort(getString(R.string.newswebviewactivity_delcollection_fail));
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                XLog.e(TAG28, "COLLECTIONDEL onSuccess:" + s);
                JSONObject jsonObject = JSON.parseObject(s);
                if (jsonObject.getIntValue("code") == 200) {
                    ToastUtils.showShort(getString(R.string.newswebviewactivity_delcollection_ok));
                    // 刷新收藏列表
                    if (recyclerViewRefresh != null)
                        recyclerViewRefresh.showRefreshData();
                } else {
                    ToastUtils.showShort(getString(R.string.newswebviewactivity_delcollection_fail));
                }
            }
        });
    }

    /**
     * Requests one page with the helper's cursor as last_id and its page size as count.
     */
    public final void loadCollections() {
        OkGo.<String> post(ApiUrl.COLLECT_LIST).tag(this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("last_id", recyclerViewRefresh.getLastId())
                .params("count", recyclerViewRefresh.getPageSize())
                .execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                XLog.e(TAG28, "COLLECT_LIST onError:" + e);
                // A failed request ends in the empty view.
                mLoadingLayout.showEmpty();
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Runs before parsing, so every successful response passes through this check
                // whatever its code.
                AccessTokenUtil.checkCode(MyCollectionActivity.this, s);
                XLog.e(TAG28, "COLLECT_LIST onSuccess:" + response + "|" + s);
                CollectionListBean datas = JSON.parseObject(s, CollectionListBean.class);
                if (datas.getCode() == 200) {
                    List<CollectionListBean.DataBeanX> beans = datas.getData();
                    // The page is passed on even when empty. A non-empty page moves the cursor to
                    // the last row's nested id, so rows with nested ids 90 and 84 leave last id 84
                    // for the next request. An empty page shows the empty view only while last id
                    // is below 1, meaning nothing was loaded before.
                    recyclerViewRefresh.sendHandlerSuccessMessage(0, beans);
                    if (beans.size() > 0) {
                        recyclerViewRefresh.setLastId(beans.get(beans.size() - 1).getData().getId());
                    } else {
                        if (recyclerViewRefresh.getLastId() < 1)
                            mLoadingLayout.showEmpty();
                    }
                } else {
                    // Any non-200 code shows the empty view.
                    mLoadingLayout.showEmpty();
                }
            }
        });
    }
}
