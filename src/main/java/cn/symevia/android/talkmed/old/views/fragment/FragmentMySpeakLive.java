/*
 * Lists live sessions the user operates, paged by page number, where each row has a checked state
 * that publishes or closes that live on the server. onCreateView registers the fragment with
 * EventBus, binds views, reads the unfinished flag and builds the adapter and refresher, then sets
 * the global tip-dialog style. The refresher calls onLayoutLoaded, which runs loadList. A
 * coupon-created event resets the refresher to page 1 and reloads. Changing a row's checked state
 * posts release 1 or 0 through updateLiveRelease and shows a tip dialog.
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

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.adapters.LiveOparetionAdapter;
import cn.symevia.android.talkmed.old.ane.qcloud.events.EventBusEvent;
import cn.symevia.android.talkmed.old.model.bean.LiveOparetionBean;
import cn.symevia.android.talkmed.old.utils.AccessTokenUtil;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.LiveOpenUtil;
import com.blankj.utilcode.util.ToastUtils;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.listener.LoadLayoutListener;
import androidx.recyclerview.widget.DividerItemDecoration;
import cn.symevia.android.talkmed.old.widget.LoadingLayout;
import cn.symevia.android.talkmed.old.widget.RecyclerViewRefresh;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.kongzue.dialog.v2.DialogSettings;
import com.kongzue.dialog.v2.TipDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentMySpeakLive extends Fragment implements LoadLayoutListener, LiveOparetionAdapter.OnItemClickListener {
    public static final String TAG = "FragmentMySpeakLive";
    @BindView(R.id.loading_layout)
    public LoadingLayout mLoadingLayout;
    @BindView(R.id.recyclerview)
    public RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_widget)
    public SwipeRefreshLayout mRefreshLayout;

    public LinearLayoutManager layoutManager;
    public LiveOparetionAdapter adapter;
    public RecyclerViewRefresh<LiveOparetionBean.DataBeanX> refresher;
    /**
     * Taken from the "unfinished" int argument in initRecyclerView and sent to the server as a
     * string. It stays 0 when there are no arguments or the key is absent.
     */
    public int unfinished;

    @Override
    public void onLayoutLoaded() {
        loadList();
    }

    @Override
    public void onItemClick(View view, int position, final int subPosition) {
        // Rows wrap a nested data object, and its id identifies the live to open.
        LiveOpenUtil.enterLiveInfo(getActivity(), adapter.getItem(position).getData().getId() + "");
    }

    @Override
    public void onItemLongClick(View view, int position, int subPosition) {

    }

    @Override
    public void onItemCheckedChanged(View itemView, int position, boolean isChecked) {
        if (isChecked) {
            updateLiveRelease(adapter.getItem(position).getData().getId(),1);
        } else {
            updateLiveRelease(adapter.getItem(position).getData().getId(),0);
        }
    }

    /**
     * Uses page-number paging: both page and page_count come from the refresher, and nothing here
     * changes the page after a response.
     */
    public final void loadList() {
        XLog.e(TAG, "page:" + refresher.getCurrentPage() + " page_count:" + refresher.getPageSize());
        OkGo.post(ApiUrl.LIVE_OPERATION)
                .tag(this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("page", refresher.getCurrentPage())
                .params("page_count", refresher.getPageSize())
                .params("unfinished", unfinished + "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String output, Call call, Response response) {
                        AccessTokenUtil.checkCode(getActivity(), output);
                        XLog.e(TAG, "LIVE_OPERATION onSuccess:" + response + "|" + output);
                        LiveOparetionBean bean = JSON.parseObject(output, LiveOparetionBean.class);
                        if (bean.getCode() == 200) {
                            List<LiveOparetionBean.DataBeanX> list = bean.getData();
                            refresher.sendHandlerSuccessMessage(0, list);
                        } else {
                            // A response code other than 200 shows the empty state instead of
                            // handing data to the refresher.
                            mLoadingLayout.showEmpty();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG, "LIVE_OPERATION onError:" + e);
                        mLoadingLayout.showEmpty();
                    }
                });
    }

    /**
     * Registration happens in onCreateView and the unregister here; a view recreated while the
     * fragment stays attached skips registering again, as the earlier registration still holds.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }
    /**
     * These are static fields of the dialog library, so they change the style of every dialog it
     * shows afterwards in the process, not only the dialogs of this fragment.
     */
    public final void initDialogSettings() {
        DialogSettings.use_blur = true;
        DialogSettings.type = 2;
        DialogSettings.tip_theme = 1;
        DialogSettings.dialog_theme = 0;
    }

    /**
     * Delivered on the main thread, so it may touch the refresher and views directly. Messages
     * other than the coupon-created one are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusEvent event) {
        String msg = event.getMessage();
        XLog.e(TAG, "onEvent  msg:" + msg);
        if (msg.equals("msg_create_live_coupon_suc")) {
            // reload the list from the first page
            refresher.setCurrentPage(1);
            onLayoutLoaded();
        }
    }

    public final void initRecyclerView() {
        if (getArguments() != null) {
            // getInt returns 0 when the key is absent. The value is read here, before any load, so
            // the first request already carries it.
            unfinished = getArguments().getInt("unfinished");
        }
        adapter = new LiveOparetionAdapter(getContext());
        adapter.setOnItemClickListener(this);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        refresher = new RecyclerViewRefresh<>(getActivity(), mRefreshLayout, mLoadingLayout, mRecyclerView, adapter);
        refresher.addLoadLayoutListener(this);
    }

    /**
     * Posts the live id with release 1 to publish or 0 to close. On code 200 it shows the matching
     * tip; otherwise it shows the server's error_msg as a long toast. The list is not reloaded
     * afterwards.
     */
    public final void updateLiveRelease(int liveid, int release) {
        OkGo.post(ApiUrl.LIVERELEASE)
                .tag(this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("liveid", liveid)
                .params("release", release)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String output, Call call, Response response) {
                        AccessTokenUtil.checkCode(getActivity(), output);
                        XLog.e(TAG, "updateLiveRelease onSuccess:" + response + "|" + output);
                        JSONObject object = JSON.parseObject(output);
                        if (object.getIntValue("code") == 200) {
                            // The release argument is read inside the callback, so the tip shown
                            // matches the value that was sent.
                            if (release == 1) {
                                TipDialog.show(getActivity(), "已发布", 2);
                            } else {
                                TipDialog.show(getActivity(), "已关闭", 2);
                            }
                        } else {
                            ToastUtils.showLong(object.getString("error_msg"));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG, "LIVE_OPERATION onError:" + e);
                        mLoadingLayout.showEmpty();
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_my_speak_live
                , container, false);
        // EventBus throws if the same subscriber is registered twice, so this check keeps a second
        // onCreateView from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ButterKnife.bind(this, view);
        initRecyclerView();
        // Runs on every view creation and sets the global dialog style again each time.
        initDialogSettings();
        return view;
    }


}
