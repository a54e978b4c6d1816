/*
 * Shows the top level of a file tree for one live session and disease in a sorted, letter-indexed
 * list with a search view, and lets the user tick files. onCreate reads the two ids from the
 * arguments. onCreateView binds the views, builds the adapter and comparator in initViews, and
 * only then calls loadFileList, whose callback needs both. The ticked ids live in
 * FileSelectActivity's static selection, which item clicks and both server replies update.
 * loadFileList chains into loadCheckedFiles to add the ids the server already holds, and
 * onDestroyView cancels any request still pending.
 */
package cn.symevia.android.talkmed.old.views.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.adapters.FileSortAdapter;
import cn.symevia.android.talkmed.old.model.bean.CheckedFileListBean;
import cn.symevia.android.talkmed.old.model.bean.GetFileListBean;
import cn.symevia.android.talkmed.old.utils.AccessTokenUtil;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.FirstCodeComparatorForFile;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.activity.FileSelectActivity;
import cn.symevia.android.talkmed.old.views.activity.FileselectInnerActivity;
import cn.symevia.android.talkmed.old.widget.FileSelectSearchView;
import cn.symevia.android.talkmed.old.widget.LoadingLayout;
import cn.symevia.android.talkmed.old.widget.SideBar;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class FragmentFileSelect extends Fragment {

    public static final String TAG = "FragmentFileSelect";
    /**
     * Bundle keys that newInstance writes and onCreate reads back.
     */
    public static final String KEY_LIVE_ID = "key_live_id";
    public static final String KEY_DISEASE_ID = "key_disease_id";
    public FileSortAdapter adapter;
    @BindView(R.id.lv_speak)
    public ListView lvSpeak;
    @BindView(R.id.dialog)
    public TextView dialog;
    @BindView(R.id.sidrbar)
    public SideBar sidrbar;
    @BindView(R.id.fl_speak)
    public FrameLayout flSpeak;
    @BindView(R.id.search_view)
    public FileSelectSearchView searchView;
    @BindView(R.id.fl_loading)
    public LoadingLayout flLoading;
    /**
     * Created in initViews and used to sort each fetched list before it reaches the adapter; it is
     * null until initViews runs.
     */
    public FirstCodeComparatorForFile comparator;
    public Unbinder unbinder;
    /**
     * Both ids are sent with the file-list request; they stay null when the fragment has no
     * arguments.
     */
    public String liveId;
    public String diseaseId;

    /**
     * Stores both ids in the arguments bundle, which Android keeps when it recreates the fragment,
     * so onCreate can always restore them.
     */
    public static FragmentFileSelect newInstance(String liveId, String diseaseId) {

        Bundle args = new Bundle();
        FragmentFileSelect fragment = new FragmentFileSelect();
        args.putString(KEY_LIVE_ID, liveId);
        args.putString(KEY_DISEASE_ID, diseaseId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requests the root level (pid "0") of the file list for this live and disease, filtered with
     * filetype 3, and fills the list and the search suggestions from the reply.
     */
    public final void loadFileList() {
        if (flLoading != null) flLoading.showLoading();
        HttpParams params = new HttpParams();
        params.put("pid", "0");
        params.put("liveid", liveId);
        params.put("disease_id", diseaseId);
        params.put("filetype", 3);
        params.put("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken());
        params.put("platform", "android");
        XLog.e(TAG, "GET_FILELIST params:" + params);
        // tag(this) tags the request with this fragment.
        OkGo.post(ApiUrl.GET_FILELIST).tag(this).params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                XLog.e(TAG, "GET_FILELIST onSuccess:" + response + "|" + s);
                AccessTokenUtil.checkCode(getActivity(), s);
                // Switches to content on any successful HTTP reply, so a body whose code is not
                // 200 leaves the content state showing with the list unchanged.
                if (flLoading != null) flLoading.showContent();
                XLog.e(TAG, "USERRELATIONS onSuccess:" + response + "|" + s);
                final GetFileListBean getFileListBean = JSON.parseObject(s, GetFileListBean.class);
                if (getFileListBean.getCode() == 200) {
                    if (getFileListBean.getData().size() > 0) {
                        // Sorts the reply's list in place before the same list goes to the adapter
                        // and to the search suggestions, so both see the sorted order.
                        Collections.sort(getFileListBean.getData(), comparator);
                        adapter.setItems(getFileListBean.getData());
                        searchView.setSuggestions(getFileListBean.getData());
                        // When the shared selection is null the callback ends here, so neither the
                        // marking below nor loadCheckedFiles runs.
                        if (FileSelectActivity.getSelectedFileIds() == null) return;
                        //选中的项目
                        for (String selectedFileId : FileSelectActivity.getSelectedFileIds()) {
                            // Marks every item whose id, turned into a string, equals a selected
                            // id; a selected "12" matches an item with id 12. The cost is selected
                            // ids times items.
                            for (GetFileListBean.DataBean dataBean : adapter.getItems()) {
                                if (TextUtils.equals(selectedFileId, dataBean.getId() + "")) {
                                    dataBean.setChecked(true);
                                }
                            }
                        }
                        // Runs only after the adapter is filled, because its callback marks items
                        // already held there.
                        loadCheckedFiles();

                    } else {
                        // An empty reply clears any earlier items and shows the empty state.
                        adapter.clearItems();
                        if (flLoading != null) flLoading.showEmpty();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A failed request shows the empty state but leaves whatever the adapter held.
                if (flLoading != null) flLoading.showEmpty();
            }
        });
    }

    /**
     * Needs the ButterKnife bindings, so it must run after ButterKnife.bind in onCreateView.
     */
    public final void initViews() {
        adapter = new FileSortAdapter(getActivity());
        lvSpeak.setAdapter(adapter);
        // A tap on a filetype 3 item opens FileselectInnerActivity for that item's id. A filetype
        // 2 item flips its checked flag and mirrors the change into FileSelectActivity's
        // selection, keeping both in step. Other file types do nothing.
        lvSpeak.setOnItemClickListener((parent, view, position, id) -> {
            GetFileListBean.DataBean item = adapter.getItem(position);
            switch (item.getFiletype()) {
                case 3 /*目录*/:
                    FileselectInnerActivity.start(getActivity(), liveId, "", item.getId() + "", diseaseId);
                    break;
                case 2 /*文件*/:
                    if (item.isChecked()) {
                        item.setChecked(false);
                        FileSelectActivity.removeSelectedFileId(item.getId() + "");
                    } else {
                        item.setChecked(true);
                        FileSelectActivity.addSelectedFileId(item.getId() + "");
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        });
        // Must exist before loadFileList sorts, which holds because onCreateView calls initViews
        // first.
        comparator = new FirstCodeComparatorForFile();
        sidrbar.setTextView(dialog);
        sidrbar.setOnTouchingLetterChangedListener(s -> {
            // Jumps the list to the position the adapter gives for the touched letter; a result of
            // -1 leaves the list where it is.
            int position = adapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
                lvSpeak.setSelection(position);
            }
        });

        // Same toggle as the main list, but the item comes from the search view's own adapter, and
        // only that adapter is refreshed.
        searchView.setOnItemClickListener((parent, view, position, id) -> {
            GetFileListBean.DataBean item = (GetFileListBean.DataBean) searchView.getmAdapter().getItem(position);
            switch (item.getFiletype()) {
                case 3 /*目录*/:
                    FileselectInnerActivity.start(getActivity(), liveId, "", item.getId() + "", diseaseId);
                    break;
                case 2 /*文件*/:

                    if (item.isChecked()) {
                        item.setChecked(false);
                        FileSelectActivity.removeSelectedFileId(item.getId() + "");
                    } else {
                        item.setChecked(true);
                        FileSelectActivity.addSelectedFileId(item.getId() + "");
                    }
                    searchView.getmAdapter().notifyDataSetChanged();
                    break;
            }

        });

        searchView.showSearch();

        // Both query callbacks return false and add no behaviour of their own.
        searchView.setOnQueryTextListener(new FileSelectSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        searchView.setOnSearchViewListener(new FileSelectSearchView.SearchViewListener() {
                                               @Override
                                               public void onSearchViewShown() {
                                               }

                                               @Override
                                               public void onSearchViewClosed() {
                                               }
                                           }
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both ids stay null.
        if (getArguments() != null) {
            liveId = getArguments().getString(KEY_LIVE_ID);
            diseaseId = getArguments().getString(KEY_DISEASE_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_file_select, container, false);
        // Binding must come before initViews and loadFileList, which both use the bound views; the
        // unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        initViews();
        loadFileList();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending requests tagged with this fragment before unbind clears the views their
        // callbacks use.
        OkGo.getInstance().cancelTag(this);
        unbinder.unbind();
    }

    /**
     * 加载已经选择过的文件
     */
    public final void loadCheckedFiles() {
        HttpParams params = new HttpParams();
        params.put("liveid", liveId);
        params.put("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken());
        params.put("platform", "android");
        XLog.e(TAG, "CHECKED_FILELIST params:" + params);
        OkGo.post(ApiUrl.CHECKED_FILELIST).tag(this).params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                XLog.e(TAG, "CHECKED_FILELIST onSuccess:" + response + "|" + s);
                AccessTokenUtil.checkCode(getActivity(), s);

                CheckedFileListBean checkedFileListBean = JSON.parseObject(s, CheckedFileListBean.class);
                if (checkedFileListBean.getCode() == 200) {
                    List<CheckedFileListBean.DataBean> data = checkedFileListBean.getData();
                    if (data != null && data.size() > 0) {
                        for (CheckedFileListBean.DataBean datum : data) {
                            // Each id from the server joins the shared selection as a string, the
                            // same form the item clicks use.
                            FileSelectActivity.addSelectedFileId(datum.getId() + "");
                        }

                        // Every item matching a selected id is then marked, as in loadFileList,
                        // and the list is redrawn once at the end.
                        if (FileSelectActivity.getSelectedFileIds() == null) return;
                        //选中的项目
                        for (String selectedFileId : FileSelectActivity.getSelectedFileIds()) {
                            for (GetFileListBean.DataBean dataBean : adapter.getItems()) {
                                if (TextUtils.equals(selectedFileId, dataBean.getId() + "")) {
                                    dataBean.setChecked(true);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A failure is only logged; items keep the marks already set from the local
                // selection.
                XLog.e(TAG, "CHECKED_FILELIST onError:" + response + "|" + e);
            }
        });
    }

    public FileSortAdapter getAdapter() {
        return adapter;
    }
}
