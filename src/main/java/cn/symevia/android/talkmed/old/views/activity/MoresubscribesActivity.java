/*
 * Shows the signed-in user's subscriptions as a paged, pull-to-refresh list and lets the user
 * cancel one. initRecyclerView wires the adapter and a RecyclerViewRefresh helper, and registers
 * this activity as the helper's LoadLayoutListener, so page requests start from onLayoutLoaded
 * rather than from onCreate. loadSubscribes posts the helper's last id and page size, hands each
 * page back to the helper and moves the last id to the final item. A long press opens a
 * confirmation dialog whose positive button posts action 2 and, on a 200 code, asks the helper to
 * refresh; a tap passes the item's action to ActionUtil.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.adapters.MoreSubscribesAdapter;
import cn.symevia.android.talkmed.old.model.bean.MoresubscribesBean;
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
 * 更多订阅用户
 */
public class MoresubscribesActivity extends BaseActivity implements MoreSubscribesAdapter.OnItemClickListener, LoadLayoutListener {

    public static final String TAG27 = "MoresubscribesActivity";

    @BindView(R.id.base_toolbar)
    public Toolbar baseToolbar;

    @BindView(R.id.recyclerview)
    public RecyclerView recyclerview;
    @BindView(R.id.swipe_refresh_widget)
    public SwipeRefreshLayout swipeRefreshWidget;
    @BindView(R.id.loading_layout)
    public LoadingLayout loadingLayout;

    public RecyclerView.LayoutManager layoutManager;
    public MoreSubscribesAdapter adapter;
    /**
     * Paging helper built in initRecyclerView; it owns the last-id cursor and page size that
     * loadSubscribes sends, so it must exist before any load runs.
     */
    public RecyclerViewRefresh<MoresubscribesBean.DataBean> recyclerViewRefresh;
    public int pendingCount = 0;

    /**
     * Callback from recyclerViewRefresh, registered in initRecyclerView; each call posts one page
     * request.
     */
    @Override
    public void onLayoutLoaded() {
        loadSubscribes();
    }

    /**
     * Asks for confirmation before unsubscribing from the given id; cancel only dismisses, while
     * confirm sends action 2 and then dismisses.
     */
    public final void showUnsubscribeDialog(final String id) {
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert_Self)
                .setTitle(R.string.fragment_subscription_dialog_title)
                .setMessage(R.string.fragment_subscription_dialog_msg)
                .setNegativeButton(R.string.fragment_subscription_dialog_negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.fragment_subscription_dialog_positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestSubscribeAction(MoresubscribesActivity.this, id, 2);
                        dialog.dismiss();
                    }
                }).create();
        // Button colours are applied after show() because AlertDialog creates its buttons only
        // when shown, and getButton returns null before that.
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.font_main_gray_light));
    }

    /**
     * Forwards to sendSubscribeRequest on the given activity; the dialog passes action 2.
     */
    public static void requestSubscribeAction(final MoresubscribesActivity activity, final String id, final int action) {
        // 取消订阅和恢复订阅
        activity.sendSubscribeRequest(id, action);
    }

    /**
     * Posts one subscribe or unsubscribe request. Nothing is sent and no toast appears when no
     * user id is stored, and the access token falls back to an empty string. On a 200 code a toast
     * is shown for action 1 or 2 (any other action shows none) and the list is refreshed; any
     * other code shows the server's error_msg.
     */
    public final void sendSubscribeRequest(final String id, final int action) {
        if (TextUtils.isEmpty(PreferencesFactory.getsUserPreferences().getUserId()))
            return;
        // 发送订阅请求
        OkGo.<String>post(ApiUrl.SUBSCRIBE_LIKE)
                .tag(this)
                .params("accesstoken", TextUtils.isEmpty(PreferencesFactory.getsUserPreferences().getAccessToken()) ? "" : PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("id", id)
                .params("action", action).execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        XLog.e(TAG27, "|SUBSCRIBE_LIKE onSuccess:" + response + "|" + s);
                        JSONObject jsonObject = JSON.parseObject(s);
                        if (jsonObject.getIntValue("code") == 200) {
                            if (action == 1) {// 恢复成功，订阅成功
                                ToastUtils.showShort(getString(R.string.fragment_subscription_like_ok));
                            } else if (action == 2) {// 取消成功，取消订阅成功
                                ToastUtils.showShort(getString(R.string.fragment_subscription_like_fail));
                            }
                            // 刷新列表
                            if (recyclerViewRefresh != null)
                                recyclerViewRefresh.showRefreshData();
                        } else {
                            ToastUtils.showShort(jsonObject.getString("error_msg"));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // On a request failure only a generic toast is shown and the list is left
                        // as it is.
                        super.onError(call, response, e);
                        XLog.e(TAG27, "|SUBSCRIBE_LIKE onError:" + e);
                        ToastUtils.showShort(getString(R.string.fragment_subscription_handle_fail));
                    }
                });
    }

    /**
     * The item's numeric id is turned into a string for the unsubscribe dialog.
     */
    @Override
    public void onItemLongClick(View view, int position, int flag) {
        showUnsubscribeDialog(adapter.getItem(position).getId() + "");
    }

    /**
     * Navigation is left to ActionUtil, driven by the item's action field.
     */
    @Override
    public void onItemClick(View view, int position, int flag) {
        ActionUtil.analysisAction(this, adapter.getItem(position).getAction());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moresubscribes);
        // Binding must come before setSupportActionBar and initRecyclerView, since the @BindView
        // fields stay null until it runs.
        ButterKnife.bind(this);
        setSupportActionBar(baseToolbar);
        setTitle(getString(R.string.moresubscriptionactivity_title));
        initRecyclerView();
    }

    /**
     * Uses a vertical LinearLayoutManager, the adapter with this activity as its click listener,
     * and a divider whose orientation 1 is vertical. The helper is created last because it needs
     * the bound refresh, loading and list views plus the adapter. Registering this activity as its
     * listener is what later triggers loadSubscribes.
     */
    public final void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new MoreSubscribesAdapter(this);
        adapter.setOnItemClickListener(this);
        recyclerview.setAdapter(adapter);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerViewRefresh = new RecyclerViewRefresh<>(this, swipeRefreshWidget, loadingLayout, recyclerview, adapter);
        recyclerViewRefresh.addLoadLayoutListener(this);
    }

    /**
     * 加载更多订阅
     */
    public final void loadSubscribes() {
        XLog.e(TAG27, "last_id:" + recyclerViewRefresh.getLastId());
        // The cursor is sent as last_id and the page size as limit; the collection list sends the
        // same value as count.
        OkGo.<String>post(ApiUrl.GETMORESUBSCRIBES).tag(this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("last_id", recyclerViewRefresh.getLastId())
                .params("limit", recyclerViewRefresh.getPageSize())
                .execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Runs before parsing, so it sees every successful response whatever its code.
                AccessTokenUtil.checkCode(MoresubscribesActivity.this, s);
                XLog.e(TAG27, "GETMORESUBSCRIBES onSuccess:" + response + "|" + s);
                MoresubscribesBean datas = JSON.parseObject(s, MoresubscribesBean.class);
                // The page is handed to the helper even when empty, then the cursor moves to the
                // last item's id. Example: a page with ids 40, 37, 35 sets last id 35, so the next
                // request sends last_id=35. An empty page shows the empty view only while last id
                // is below 1, which is a first page; an empty later page keeps the rows already
                // shown.
                if (datas.getCode() == 200) {
                    List<MoresubscribesBean.DataBean> beans = datas.getData();
                    recyclerViewRefresh.sendHandlerSuccessMessage(0, beans);
                    if (beans.size() > 0)
                        recyclerViewRefresh.setLastId(beans.get(beans.size() - 1).getId());
                    else {
                        if (recyclerViewRefresh.getLastId() < 1)
                            loadingLayout.showEmpty();
                    }
                } else {
                    // A non-200 code shows the empty view whichever page was being loaded.
                    loadingLayout.showEmpty();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                XLog.e(TAG27, "GETMORESUBSCRIBES onError:" + e);
                // A failed request also ends in the empty view.
                loadingLayout.showEmpty();
            }
        });
    }
}
