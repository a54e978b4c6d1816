/*
 * Shows one directory of a remote file tree in a pull-to-refresh list, and lets the user open
 * folders and PDFs, create folders, delete entries, pick files to add and move files. newInstance
 * stores the arguments in a Bundle, onCreate reads them back, and onCreateView binds the views,
 * sets the add controls from diseaseId, parentId and isForMove, then starts loadFileList. Each
 * server call posts form params with the stored access token, and it counts as a success only when
 * the JSON body's code is 200. A successful create or delete schedules a delayed reload. The
 * fragment casts its host to FileListActivity for the filesystem id, file picking and opening
 * subfolders.
 */
package cn.symevia.android.talkmed.old.views.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.adapters.FileListAdapter;
import cn.symevia.android.talkmed.old.model.bean.GetFileListBean;
import cn.symevia.android.talkmed.old.model.event.MessageEvent;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.CDNUtil;
import com.blankj.utilcode.util.ToastUtils;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.activity.FileListActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import cn.symevia.android.talkmed.old.widget.LoadingLayout;
import cn.symevia.android.talkmed.other.AppConfig;
import cn.symevia.android.talkmed.ui.activity.PDFActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 文件列表
 */
public class FragmentFileList extends Fragment implements FileListAdapter.OnItemClickListener {


    public static final String TAG = "FragmentFileList";

    /**
     * Argument bundle keys; newInstance writes the live, disease, pid and move keys and onCreate
     * reads the same four back.
     */
    public static final String KEY_LIVE_ID = "KEY_LIVE_ID";
    public static final String KEY_DISEASE_ID = "KEY_DISEASE_ID";
    public static final String KEY_DIR_NAME = "KEY_DIR_NAME";
    public static final String KEY_PID = "KEY_PID";
    public static final String KEY_IS_FOR_MOVE = "KEY_IS_FOR_MOVE";


    @BindView(R.id.tv_add_dir)
    public TextView tvAddDir;
    @BindView(R.id.recyclerview)
    public RecyclerView recyclerview;
    @BindView(R.id.swipe_refresh_widget)
    public SwipeRefreshLayout swipeRefreshWidget;
    @BindView(R.id.loading_layout)
    public LoadingLayout loadingLayout;
    @BindView(R.id.fab)
    public FloatingActionButton fab;


    public FileListAdapter adapter;
    public RecyclerView.LayoutManager layoutManager;
    public Unbinder unbinder;


    /**
     * Request inputs taken from the arguments: diseaseId "0" marks the project root, and an empty
     * parentId is sent to the server as pid "0".
     */
    public String liveId;
    public String diseaseId;
    public String parentId;
    /**
     * Prefix for the path handed to a child FileListActivity; when it is empty the child's path is
     * just the folder name.
     */
    public String dirPath;

    // 是否是项目根目录
    public boolean isRootDir;
    // 编辑模式
    public boolean editMode;
    // 文件移动目录
    public boolean isForMove;


    public boolean isFabHidden;


    /**
     * Empty public constructor, used when the framework recreates the fragment; all state comes
     * from the arguments, not from constructor parameters.
     */
    public FragmentFileList() {

    }


    // 列表
    public static FragmentFileList newInstance(String liveId, String diseaseId, String pid, boolean isForMove) {
        // Arguments go into a Bundle rather than fields so they survive the framework recreating
        // the fragment through the empty constructor.
        FragmentFileList fragment = new FragmentFileList();
        Bundle args = new Bundle();
        args.putString(KEY_LIVE_ID, liveId);
        args.putString(KEY_DISEASE_ID, diseaseId);
        args.putString(KEY_PID, pid);
        args.putBoolean(KEY_IS_FOR_MOVE, isForMove);
        fragment.setArguments(args);
        return fragment;
    }


    //---生命周期开始---//

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments all four fields stay null or false, so diseaseId is not "0" and the
        // view is treated as a non-root directory with both add controls hidden.
        if (getArguments() != null) {
            liveId = getArguments().getString(KEY_LIVE_ID);
            diseaseId = getArguments().getString(KEY_DISEASE_ID);
            parentId = getArguments().getString(KEY_PID);
            isForMove = getArguments().getBoolean(KEY_IS_FOR_MOVE,false);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_file_list, container, false);
        // Binding fills the @BindView fields; the Unbinder is kept so onDestroyView can set them
        // back to null.
        unbinder = ButterKnife.bind(this, view);

        // At the root the add-folder text is shown. The upload fab is shown only when the view is
        // at the root, not in move mode and parentId is empty. Example: diseaseId "0", isForMove
        // false, parentId "7" gives fab GONE.
        if (TextUtils.equals(diseaseId, "0")){
            // 项目根目录
            isRootDir = true;
            tvAddDir.setVisibility(View.VISIBLE);
            if (isForMove){
                fab.setVisibility(View.GONE);
            }else {
                fab.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(parentId)) {
                    fab.setVisibility(View.VISIBLE);
                } else {
                    fab.setVisibility(View.GONE);
                }
            }

        }else {
            isRootDir = false;
            tvAddDir.setVisibility(View.GONE);
            fab.setVisibility(View.GONE);
        }


        // Views must exist before loadFileList, because its callback uses the adapter, the refresh
        // widget and the loading layout.
        initViews();

        loadFileList();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields to null, which is why the load callback and scheduleRefresh
        // check swipeRefreshWidget before touching views.
        unbinder.unbind();
    }


    //---生命周期结束---//


    public final void initViews() {
        setupViews();
    }

    public final void setupViews() {
        swipeRefreshWidget.setColorSchemeResources(R.color.colorPrimary);

        // The spinner starts on because onCreateView calls loadFileList right after this; both
        // load callbacks turn it off.
        swipeRefreshWidget.setRefreshing(true);
        
        
        swipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads only after the 600 ms delay in scheduleRefresh.
                scheduleRefresh();
            }
        });

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        adapter = new FileListAdapter(getActivity());
        adapter.setOnItemClickListener(this);
        recyclerview.setAdapter(adapter);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));


        // 滚动监听
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The fab hides while the user drags and reappears when scrolling stops. This uses
                // the same condition that made it visible in onCreateView, so a fab hidden there
                // is not brought back.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING){
                    // 开始拖动

                    if (isRootDir && !isForMove && TextUtils.isEmpty(parentId)){
                        fab.hide();
                    }

                }else if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    // 停止

                    if (isRootDir && !isForMove && TextUtils.isEmpty(parentId)){
                        fab.show();
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);



            }
        });

    }


    public void scheduleRefresh() {
        // Skipped once the view is unbound; otherwise loadFileList runs 600 ms later on the UI
        // thread.
        if (swipeRefreshWidget != null) {
            swipeRefreshWidget.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadFileList();
                }
            }, 600);
        }
    }

    // 创建文件夹
    public final void createFolder(String value) {
        HttpParams params = new HttpParams();
        // An empty parentId means the top level and is sent as "0". For example, null gives "0"
        // and "15" gives "15".
        params.put("pid", TextUtils.isEmpty(parentId) ? "0" : parentId);
        params.put("name", value);
        // disease_id is always 0 here; the add-folder text that leads to this call is shown only
        // when diseaseId is "0".
        params.put("disease_id", 0);
        params.put("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken());
        params.put("platform", "android");

        OkGo.post(ApiUrl.CREATE_FOLDER)
                .tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG, "CREATE_FOLDER onError:" + e);
                        ToastUtils.showShort("创建失败");
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        XLog.e(TAG, "CREATE_FOLDER onSuccess:" + response + "|" + s);
                        JSONObject jsonObject = JSON.parseObject(s);
                        // Success is judged by the code field of the JSON body, not the HTTP
                        // status. Any other code shows the server's error_msg as a toast.
                        if (jsonObject.getIntValue("code") == 200) {
                            //请求成功
                            ToastUtils.showShort("创建成功");
                            scheduleRefresh();
                        } else {
                            ToastUtils.showShort(jsonObject.getString("error_msg"));
                        }

                    }
                });
    }

    public final void deleteFile(String fileid) {
        HttpParams params = new HttpParams();
        // fileid is the long-pressed item's id turned into a string; liveid is always sent as 0.
        params.put("fileid", fileid);
        params.put("liveid", 0);
        params.put("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken());
        params.put("platform", "android");

        XLog.e(TAG,"filedelete fileid:"+fileid);

        OkGo.post(ApiUrl.FILEDELETE)
                .tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG, "CREATE_FOLDER onError:" + e);
                        ToastUtils.showShort("操作失败");
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        XLog.e(TAG, "CREATE_FOLDER onSuccess:" + response + "|" + s);
                        JSONObject jsonObject = JSON.parseObject(s);
                        if (jsonObject.getIntValue("code") == 200) {
                            //请求成功
                            ToastUtils.showShort("操作成功");
                            // On code 200 the list reloads after the refresh delay so the removed
                            // entry disappears.
                            scheduleRefresh();
                        } else {
                            ToastUtils.showShort(jsonObject.getString("error_msg"));
                        }

                    }
                });


    }

    // 加载文件列表
    public final void loadFileList() {
        HttpParams params = new HttpParams();
        // Uses the same pid rule as createFolder, with filetype fixed at 3 and the current
        // diseaseId.
        params.put("pid", TextUtils.isEmpty(parentId) ? "0" : parentId);
        params.put("filetype", 3);
        params.put("disease_id", diseaseId);
        params.put("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken());
        params.put("platform", "android");

        OkGo.post(ApiUrl.GET_FILELIST)
                .tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // The view may have been unbound while the request was running, so the
                        // widget is null-checked before the spinner is stopped.
                        if (swipeRefreshWidget != null) {
                            swipeRefreshWidget.setRefreshing(false);
                        }
                        XLog.e(TAG, "GET_FILELIST onError:" + e);
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        XLog.e(TAG, "GET_FILELIST onSuccess:" + response + "|" + s);
                        // Returning early here keeps the callback from touching the adapter or
                        // loading layout after onDestroyView.
                        if (swipeRefreshWidget == null) {
                            return;
                        }
                        swipeRefreshWidget.setRefreshing(false);
                        // Code 200 with a non-empty data list fills the adapter, and an empty list
                        // clears it and shows the empty state. Any other code shows the empty
                        // state but leaves the old items in place.
                        GetFileListBean getFileListBean = JSON.parseObject(s,GetFileListBean.class);
                        if (getFileListBean.getCode() == 200) {
                            if (getFileListBean.getData().size()>0){
                                loadingLayout.hiddenEmpty();
                                adapter.setDatas(getFileListBean.getData());

                                // The beans are new objects on every load, so in edit mode each
                                // one is marked again after setDatas; this keeps edit state across
                                // reloads.
                                if (editMode){
                                    for (GetFileListBean.DataBean bean:adapter.getItems()){
                                        bean.setEditMoel(true);
                                    }
                                }

                            }else {
                                adapter.clear();
                                loadingLayout.showEmpty();
                            }
                        } else {
                            loadingLayout.showEmpty();
                        }

                    }
                });

    }

    // 请求存储权限
    public final void requestStoragePermission() {

        // 请求本地存储权限
        if (StringUtils.equals(AppConfig.getChannel(), "google")) {
            // On the google channel file picking stops here with a toast, and no permission is
            // requested.
            com.hjq.toast.ToastUtils.show("该功能当前环境不可用！");
            return;
        }

        // Requests all-files access. Only a full grant reaches pickFiles; partial grants and
        // denials just toast, and a permanent denial opens the app's permission settings page.
        XXPermissions.with(this)
                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        if (doNotAskAgain) {
                            ToastUtils.showLong("被永久拒绝授权，请手动授予文件权限权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(getContext(), permissions);
                        } else {
                            ToastUtils.showLong("获取文件权限失败");
                        }
                    }

                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        if (!allGranted) {
                            ToastUtils.showLong("获取部分权限成功，但部分权限未正常授予");
                            return;
                        }

                        ToastUtils.showLong("获取文件权限成功");


                        // The host must be FileListActivity or this cast fails. A null activity,
                        // which happens when the fragment is detached, skips picking.
                        FileListActivity fileListActivity = (FileListActivity) getActivity();

                        if (fileListActivity != null) {
                            fileListActivity.pickFiles();
                        }
                    }
                });

    }


    @OnClick({R.id.tv_add_dir, R.id.fab})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_add_dir:

                // In move mode the add-folder text does nothing, even though it is visible at the
                // root.
                if (isForMove){
                    return;
                }

                showCreateFolderDialog();
                break;
            case R.id.fab:
                // 添加文件
                requestStoragePermission();
                break;
        }
    }

    public final void showCreateFolderDialog() {

        // Both buttons get null listeners here and real ones after show(), because AlertDialog
        // creates its buttons only when shown. Replacing the positive listener also stops the
        // automatic dismiss, so an empty name can keep the dialog open.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setPositiveButton(getString(R.string.sure), null)
                .setNegativeButton("取消", null)
                .create();

        final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dir_name_dialog, null);
        final EditText nameInput = dialogView.findViewById(R.id.et_name);
        dialog.setView(dialogView);
        dialog.show();

        // 点击确定按钮创建文件夹
        Button pos = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        pos.setTextColor(Color.parseColor("#089587"));
        pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty name shows a toast and leaves the dialog open. Otherwise the dialog
                // closes and the text is sent unchanged, so a name of only spaces passes this
                // check.
                if (TextUtils.isEmpty(nameInput.getText().toString())) {
                    ToastUtils.showShort("文件夹名不能为空");
                } else {
                    dialog.dismiss();
                    createFolder(nameInput.getText().toString());
                }
            }
        });
        // 取消
        Button neg = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        neg.setTextColor(Color.parseColor("#999999"));
        neg.setText("取消");
        neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    public final void showDeleteDialog(String fileid) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_Self)
                .setTitle(R.string.fragment_subscription_dialog_title)
                .setMessage("您确定要删除该文件(夹)吗？")
                .setNegativeButton(R.string.fragment_subscription_dialog_negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton(R.string.fragment_subscription_dialog_positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // deleteFile is asynchronous; its result shows up later as a toast and, on
                        // success, a delayed refresh.
                        deleteFile(fileid);
                        dialogInterface.dismiss();
                    }
                })
                .create();
        dialog.show();
        // getButton returns the buttons only after show(), so the colours must be set after it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.font_main_gray_light));
    }

    @Override
    public void onItemLongClick(View view, int position, int id) {
        // A null item is ignored.
        GetFileListBean.DataBean dataBean = adapter.getItem(position);
        if (dataBean == null) {
            return;
        }

        // Deleting is offered only in the root view or in move mode; any other long press does
        // nothing.
        if (TextUtils.equals(diseaseId, "0") || isForMove) {
            // 删除按钮
            showDeleteDialog(dataBean.getId() + "");
        }
    }

    @Override
    public void onItemClick(View view, int position, int id) {

        GetFileListBean.DataBean dataBean = adapter.getItem(position);
        if (dataBean == null) {
            return;
        }

        // 点击事件

        if (editMode) {

            // In edit mode folders (filetype 3) cannot be checked. Other items toggle their
            // checked flag and the whole list redraws.
            if (dataBean.getFiletype() == 3) {
                return;
            }

            if (dataBean.isChecked()) {
                dataBean.setChecked(false);
            } else {
                dataBean.setChecked(true);
            }

            adapter.notifyDataSetChanged();
            return;
        }

        if (dataBean.getFiletype() == 3) {

            // The path given to the child grows one level per folder. With no dirPath it is just
            // the name, e.g. "Reports"; with dirPath "A" it becomes "A/Reports".
            String filePath = TextUtils.isEmpty(dirPath) ? adapter.getItem(position).getName() : dirPath + "/" + adapter.getItem(position).getName();

            // Opens the folder in a new FileListActivity with the folder's id, the move flag, the
            // host's filesystem id and this diseaseId.
            FileListActivity.launch(getActivity(), filePath, adapter.getItem(position).getId() + "",
                    isForMove, true, ((FileListActivity) getActivity()).getFilesystemId(), diseaseId);
        } else if (dataBean.getFiletype() == 2) {
            // Filetype 2 opens in PDFActivity from the CDN form of originpath; any other filetype
            // does nothing.
            PDFActivity.start(getActivity(),
                    CDNUtil.getCdnPath(dataBean.getOriginpath()),
                    dataBean.getName());
        }

    }


    public FileListAdapter getAdapter() {
        return adapter;
    }

    public boolean isRootDir() {
        return isRootDir;
    }

    /**
     * Only stores the flag; items already loaded are not re-marked until the next loadFileList.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }


    public void moveFile() {
        HttpParams params = new HttpParams();
        // The pid is this view's parent id ("0" at the top level); filesystem_id is read from the
        // host FileListActivity, so the same cast rule applies.
        params.put("pid", TextUtils.isEmpty(parentId) ? "0" : parentId);
        params.put("filesystem_id", ((FileListActivity) getActivity()).getFilesystemId());
        params.put("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken());
        params.put("platform", "android");

        XLog.e(TAG, "moveFile pid:" + (TextUtils.isEmpty(parentId) ? "0" : parentId));

        OkGo.post(ApiUrl.MOVE_FILE)
                .tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG, "MOVE_FILE onError:" + e);
                        ToastUtils.showShort("操作失败");
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        XLog.e(TAG, "MOVE_FILE onSuccess:" + response + "|" + s);
                        JSONObject jsonObject = JSON.parseObject(s);
                        if (jsonObject.getIntValue("code") == 200) {
                            //请求成功
                            ToastUtils.showShort("操作成功");

                            // Success does not reload this list; instead a "file_moved"
                            // MessageEvent is posted on the default EventBus for its subscribers.
                            EventBus.getDefault().post(new MessageEvent("file_moved"));

                        } else {
                            ToastUtils.showShort(jsonObject.getString("error_msg"));
                        }

                    }
                });
    }
}
