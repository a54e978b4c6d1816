/*
 * Shows the live sessions the user follows, paged by a last-id cursor, opens a live's info on tap
 * and offers to unfollow on a long press. onCreateView binds the views and builds the adapter and
 * a RecyclerViewRefresh, whose onLayoutLoaded callback runs loadList. Each non-empty page moves
 * the cursor to the last item's id. A long press opens a confirmation dialog; its positive button
 * posts an unsign request for that live, and on success the refresher is asked to refresh its
 * data.
 */
package cn.symevia.android.talkmed.old.views.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.adapters.MyliveAdapter;
import cn.symevia.android.talkmed.old.model.bean.MyLiveBean;
import cn.symevia.android.talkmed.old.utils.AccessTokenUtil;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.LiveOpenUtil;
import cn.symevia.android.talkmed.old.utils.SHA1;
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
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class FragmentMyattentionLive extends Fragment implements LoadLayoutListener, MyliveAdapter.OnItemClickListener {
    public static final String TAG = "FragmentMyattentionLive";
    @BindView(R.id.loading_layout)
    public LoadingLayout mLoadingLayout;
    @BindView(R.id.recyclerview_mylive)
    public RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_widget)
    public SwipeRefreshLayout mRefreshLayout;

    public LinearLayoutManager layoutManager;
    public MyliveAdapter adapter;
    public RecyclerViewRefresh<MyLiveBean.DataBean> refresher;

    @Override
    public void onLayoutLoaded() {
        loadList();
    }

    @Override
    public void onItemClick(View view, int position, final int subPosition) {
        // Navigation uses the item's live id, while the paging cursor in loadList uses the item's
        // own id, so the two fields are not interchangeable.
        MyLiveBean.DataBean bean = adapter.getItem(position);
        LiveOpenUtil.enterLiveInfo(getActivity(), bean.getLive_id() + "");
    }

    @Override
    public void onItemLongClick(View view, int position, int subPosition) {
        // The live id is passed as the video id, and the password is null, so cancelSubscription
        // sends no live_password.
        showCancelDialog(adapter.getItem(position).getLive_id() + "", null);
    }


    /**
     * Sends the access token, platform, the last_id cursor and the page size as count. Responses
     * with a code other than 200 leave the list and the loading layout unchanged.
     */
    public final void loadList() {
        OkGo.post(ApiUrl.MYLIVE)
                .tag(this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("last_id",refresher.getLastId())
                .params("count", refresher.getPageSize())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String output, Call call, Response response) {
                        AccessTokenUtil.checkCode(getActivity(), output);
                        MyLiveBean bean = JSON.parseObject(output, MyLiveBean.class);
                        if (bean.getCode() == 200) {
                            List<MyLiveBean.DataBean> list = bean.getData();
                            refresher.sendHandlerSuccessMessage(0, list);
                            // An empty page keeps the old cursor. For example, a page with ids 12,
                            // 9 and 5 sets last_id to 5 for the next request.
                            if(list.size()>0){
                                refresher.setLastId(list.get(list.size()-1).getId());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG, "MYLIVE onError:" + e);
                        mLoadingLayout.showEmpty();
                    }
                });

    }

    public final void initRecyclerView() {
        adapter = new MyliveAdapter(getContext());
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
     * Builds a confirm dialog; the negative button only dismisses it, and the positive button
     * starts the unsign request and then dismisses.
     */
    public final void showCancelDialog(final String videoId, final String password) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_Self)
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
                        cancelSubscription(videoId, password);
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
        // The buttons are looked up after show(), because the dialog creates its button views when
        // it is shown. This variable first holds the positive button, colored with the primary
        // color, and is then reused for the negative button.
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        negativeButton.setTextColor(getResources().getColor(R.color.colorPrimary));
        negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setTextColor(getResources().getColor(R.color.font_main_gray_light));
    }

    //取消关注
    public final void cancelSubscription(String videoId, String live_password) {
        // Posts to the sign endpoint with type "unsign". Unlike the list requests, this request
        // carries no tag.
        HttpParams httpParams = new HttpParams();
        httpParams.put("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken());
        httpParams.put("platform", "android");
        httpParams.put("video_id", videoId);
        httpParams.put("type", "unsign");
        // TextUtils.isEmpty is true for both null and "", so in either case no password is sent;
        // otherwise the password is sent as its SHA1 encoding.
        if (!TextUtils.isEmpty(live_password)) {
            httpParams.put("live_password", SHA1.encode(live_password));
        }
        OkGo.post(ApiUrl.VIDEO_SIGN)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String output, Call call, Response response) {
                        XLog.e(TAG, "VIDEO_UNSIGN onSuccess:" + output);
                        JSONObject object = JSON.parseObject(output);
                        if (object.getIntValue("code") == 200) {
                            ToastUtils.showShort("取消关注成功！");
                            // The refresher is checked for null before use, so a success callback
                            // that arrives before initRecyclerView has run skips the refresh.
                            RecyclerViewRefresh<MyLiveBean.DataBean> recyclerViewRefresh = refresher;
                            if (recyclerViewRefresh != null) {
                                recyclerViewRefresh.showRefreshData();
                            }
                        } else {
                            ToastUtils.showShort(object.getString("error_msg"));
                        }
                    }

                    // A failed request is only logged, and the user gets no message.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG, "VIDEO_UNSIGN onError:" + e);
                    }
                });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_myattention_live
                , container, false);
        ButterKnife.bind(this, view);
        initRecyclerView();
        return view;
    }


}
