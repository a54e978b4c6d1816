/*
 * Shows one kind of browse-history record in a pull-to-refresh list that is paged by the id of the
 * last record received. onCreate reads the type string from the arguments, and onCreateView binds
 * the views and builds the adapter plus a RecyclerViewRefresh helper, which calls back
 * onLayoutLoaded to run loadRecords. Each page response goes to the helper through handler
 * messages, and the last id then moves to the final record's id. A tap opens a live, news or
 * short-video screen chosen by the record's numeric type, while a long press asks for
 * confirmation, posts a delete and refreshes on success. All requests are tagged with the fragment
 * so that onDestroyView can cancel them.
 */
package cn.symevia.android.talkmed.old.views.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.adapters.BrowseRecordsAdapter;
import cn.symevia.android.talkmed.old.model.bean.BrowserecordsBean;
import cn.symevia.android.talkmed.old.utils.AccessTokenUtil;
import cn.symevia.android.talkmed.old.utils.ActionUtil;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.LiveOpenUtil;
import com.blankj.utilcode.util.ToastUtils;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.activity.ShortvideoinfoActivity;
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
 * @description 浏览记录
 */
public class FragmentBrowseRecords extends Fragment implements BrowseRecordsAdapter.OnItemClickListener, LoadLayoutListener {
    public static final String TAG = "FragmentBrowseRecords";
    /**
     * Argument key for the record type string, which is later sent as the "type" request
     * parameter.
     */
    public static final String KEY_TYPE = "key_type";

    /**
     * Numeric codes matched against each record's getType() in onItemClick; a record with any
     * other value does nothing when tapped.
     */
    public static final int TYPE_LIVE = 1;
    public static final int TYPE_NEWS = 2;
    public static final int TYPE_SHORT_VIDEO = 3;

    /**
     * Sent unchanged as the "type" parameter; it stays null when the fragment was created without
     * arguments.
     */
    public String recordType;

    @BindView(R.id.recyclerview)
    public RecyclerView recyclerview;
    @BindView(R.id.swipe_refresh_widget)
    public SwipeRefreshLayout swipeRefreshWidget;
    @BindView(R.id.loading_layout)
    public LoadingLayout loadingLayout;

    /**
     * Returned by ButterKnife.bind in onCreateView and used in onDestroyView to null the bound
     * view fields; the binding throws if it is unbound twice.
     */
    public Unbinder unbinder;

    public BrowseRecordsAdapter adapter;
    /**
     * Holds the paging state (last id, page size) read by loadRecords and drives the refresh and
     * loading UI shown over the list.
     */
    public RecyclerViewRefresh<BrowserecordsBean.DataBean> recordsRefresh;
    public RecyclerView.LayoutManager layoutManager;

    /**
     * Putting the type in the arguments bundle lets it survive fragment recreation; onCreate reads
     * it back.
     */
    public static FragmentBrowseRecords newInstance(String type) {
        FragmentBrowseRecords fragment = new FragmentBrowseRecords();
        Bundle args = new Bundle();
        args.putString(KEY_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called by recordsRefresh through the listener registered in initRecyclerView; each call
     * fetches the page that follows the current last id.
     */
    @Override
    public void onLayoutLoaded() {
        loadRecords();
    }

    @Override
    public void onItemLongClick(View view, int position, int what) {
        showDeleteDialog(position);
    }

    @Override
    public void onItemClick(View view, int position, int what) {
        // The position indexes the adapter's current list, so the record is looked up at tap time.
        BrowserecordsBean.DataBean item = adapter.getItem(position);
        switch (item.getType()) {
            case TYPE_LIVE:
                // Appending "" turns the numeric id into the string the opener expects, e.g. 42
                // becomes "42".
                LiveOpenUtil.enterLiveInfo(getActivity(), item.getCommonid() + "");
                break;
            case TYPE_NEWS:
                ActionUtil.enterNews(getActivity(), item.getCommonid() + "");
                break;
            case TYPE_SHORT_VIDEO:
                ShortvideoinfoActivity.start(getActivity(), item.getCommonid() + "");
                break;
        }
    }

    /**
     * Must run after ButterKnife.bind because it uses the bound views, and before any load, since
     * loadRecords reads the last id and page size from recordsRefresh.
     */
    public final void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        adapter = new BrowseRecordsAdapter(getActivity());
        adapter.setOnItemClickListener(this);
        recyclerview.setAdapter(adapter);
        recyclerview.setLayoutManager(layoutManager);
        // 1 is DividerItemDecoration's vertical orientation, which matches the vertical layout
        // manager.
        recyclerview.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        recordsRefresh = new RecyclerViewRefresh<BrowserecordsBean.DataBean>(getActivity(), swipeRefreshWidget, loadingLayout, recyclerview, adapter);
        recordsRefresh.addLoadLayoutListener(this);
    }

    /**
     * Takes the record's server id, not its list position; showDeleteDialog does that lookup.
     */
    public final void deleteRecord(int id) {
        OkGo.post(ApiUrl.BROWSERECORD_CLEAR)
                .tag(this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        AccessTokenUtil.checkCode(getActivity(), s);
                        XLog.e(TAG, "BROWSERECORD_CLEAR onSuccess:" + response + "|" + s);
                        JSONObject object = JSON.parseObject(s);
                        int code = object.getIntValue("code");
                        // Success is decided by the "code" field of the JSON body, since any
                        // parsed reply reaches onSuccess whatever it reports.
                        if (code == 200) {
                            ToastUtils.showShort(getString(R.string.fragment_browserecords_del_ok));
                            // Asks the helper to refresh the data shown so the list reflects the
                            // deletion.
                            recordsRefresh.showRefreshData();
                        } else {
                            // The toast shows the server's error_msg text as given.
                            ToastUtils.showShort(object.getString("error_msg"));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG, "BROWSERECORD_CLEAR onError:" + e);
                        ToastUtils.showShort(getString(R.string.fragment_browserecords_del_fail));
                    }
                });
    }

    /**
     * 加载浏览记录
     */
    public final void loadRecords() {
        // last_id and limit come from the helper, so each successful page moves the cursor and the
        // next call continues after it.
        OkGo.post(ApiUrl.BROWSERECORDS)
                .tag(this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("type", recordType)
                .params("last_id", recordsRefresh.getLastId())
                .params("limit", recordsRefresh.getPageSize())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        AccessTokenUtil.checkCode(getActivity(), s);
                        XLog.e(TAG, "BROWSERECORDS params:" + recordsRefresh.getLastId());
                        XLog.e(TAG, "BROWSERECORDS onSuccess:" + response + "|" + s);

                        BrowserecordsBean collectBean = JSON.parseObject(s, BrowserecordsBean.class);
                        // If parsing yields null, the helper is never told of success or failure.
                        if (collectBean == null) {
                            return;
                        }

                        if (collectBean.getCode() == 200) {
                            List<BrowserecordsBean.DataBean> data = collectBean.getData();
                            // The page is handed to the helper before the cursor moves; an empty
                            // list still goes through.
                            recordsRefresh.sendHandlerSuccessMessage(0, data);
                            // An empty page leaves the last id unchanged; a page with ids 30, 29,
                            // 28 sets it to 28.
                            if (data.size() > 0) {
                                recordsRefresh.setLastId(data.get(data.size() - 1).getId());
                            }
                        } else {
                            // A non-200 code is reported to the helper the same way as a network
                            // failure in onError.
                            recordsRefresh.sendHandlerErrorMessage(1);
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG, "BROWSERECORDS onError:" + e);
                        recordsRefresh.sendHandlerErrorMessage(1);
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments recordType stays null and the request sends no type value.
        if (getArguments() != null) {
            recordType = getArguments().getString(KEY_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_browse_records, container, false);
        unbinder = ButterKnife.bind(this, view);
        initRecyclerView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the list and delete requests still running, whose callbacks use the views and
        // the fragment's context, then clears the bound view fields.
        OkGo.getInstance().cancelTag(this);
        unbinder.unbind();
    }

    /**
     * 显示删除dialog
     */
    public final void showDeleteDialog(final int position) {
        // The position is kept final so the positive button can resolve the record only when the
        // user confirms.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_Self)
                .setTitle(R.string.fragment_browserecords_dialog_title)
                .setMessage(R.string.fragment_browserecords_dialog_msg)
                .setNegativeButton(R.string.fragment_browserecords_dialog_negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton(R.string.fragment_browserecords_dialog_positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteRecord(adapter.getItem(position).getId());
                        dialogInterface.dismiss();
                    }
                })
                .create();
        dialog.show();
        // The button colours are set after show() because AlertDialog creates its buttons only
        // when the dialog is shown; getButton returns null before that.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.font_main_gray_light));
    }
}
