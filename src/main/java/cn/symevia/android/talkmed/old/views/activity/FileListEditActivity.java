/*
 * Lists the entries of filetype 3 under one parent id and lets the user select and delete them or
 * create a folder there. onCreate reads the parent id, disease id and folder name, wires the
 * adapter and pull-to-refresh, and loads the list. editMode decides whether a tap toggles an
 * item's check mark or opens a subfolder in FileListActivity, and the two header buttons change
 * meaning with it. deleteChecked and createFolder share one post helper that, on success, leaves
 * edit mode and reloads.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import butterknife.ButterKnife;
import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.adapters.FileListAdapter;
import cn.symevia.android.talkmed.old.model.bean.GetFileListBean;
import cn.symevia.android.talkmed.old.utils.AccessTokenUtil;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.widget.LoadingLayout;
import okhttp3.Call;
import okhttp3.Response;

/**
 * Edits one folder of the courseware library (extras as FileListActivity: Key_pid, Key_dir_name,
 * key_disease_id): "edit" turns on selection (taps check files) and then deletes the checked
 * ones, "cancel" leaves edit mode (or the screen), "add dir" creates a folder here.
 */
public class FileListEditActivity extends BaseActivity implements FileListAdapter.OnItemClickListener {

    public TextView tvTitle;
    public TextView tvEdit;
    public TextView tvCancel;
    public Toolbar baseToolbar;
    public RecyclerView recyclerview;
    public SwipeRefreshLayout swipeRefreshWidget;
    public LoadingLayout loadingLayout;
    public TextView tvAddDir;
    public FloatingActionButton fab;

    public FileListAdapter adapter;
    public String pid;
    public String diseaseId;
    /**
     * Changed only through setEditMode so the button labels and check marks stay in step.
     */
    public boolean editMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_list_edit);
        ButterKnife.bind(this);
        setSupportActionBar(baseToolbar);
        pid = getIntent().getStringExtra(FileListActivity.KEY_PID);
        diseaseId = getIntent().getStringExtra(FileListActivity.KEY_DISEASE_ID);
        String name = getIntent().getStringExtra(FileListActivity.KEY_DIR_NAME);
        tvTitle.setText(TextUtils.isEmpty(name) ? "我的文件" : name);
        // The floating button is hidden on this screen.
        fab.setVisibility(View.GONE);
        adapter = new FileListAdapter(this);
        adapter.setOnItemClickListener(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setAdapter(adapter);
        // Pull-to-refresh reruns load, whose callbacks stop the spinner on both success and error.
        swipeRefreshWidget.setOnRefreshListener(this::load);
        // Runs before load so the labels are set; with the adapter still empty the uncheck loop
        // does nothing.
        setEditMode(false);
        load();
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        // The edit button doubles as delete: the first tap enters edit mode, the second sends the
        // checked ids.
        if (id == R.id.tv_edit) {
            if (editMode) deleteChecked();
            else setEditMode(true);
        } else if (id == R.id.tv_cancel) {
            if (editMode) setEditMode(false);
            else finish();
        } else if (id == R.id.tv_add_dir) {
            final EditText input = new EditText(this);
            new AlertDialog.Builder(this).setTitle("新建文件夹").setView(input)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", (d, w) -> {
                        // Blank or whitespace-only names are dropped without a message.
                        String value = input.getText().toString().trim();
                        if (!TextUtils.isEmpty(value)) createFolder(value);
                    }).show();
        }
    }

    public void setEditMode(boolean edit) {
        editMode = edit;
        tvEdit.setText(edit ? "删除" : "编辑");
        tvCancel.setText(edit ? "取消" : "返回");
        // Leaving edit mode clears every check mark, so a later delete never picks up an old
        // selection.
        if (!edit) {
            for (GetFileListBean.DataBean item : adapter.getItems()) item.setChecked(false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View view, int position, int data) {
        GetFileListBean.DataBean item = adapter.getItem(position);
        // A null item, for a position outside the data, is ignored.
        if (item == null) return;
        if (editMode) {
            item.setChecked(!item.isChecked());
            adapter.notifyItemChanged(position);
        } else if (item.getFiletype() == 3) {
            FileListActivity.launch(this, item.getName(), item.getId() + "", false, false, "", diseaseId);
        }
    }

    /**
     * Long press does nothing on this screen.
     */
    @Override
    public void onItemLongClick(View view, int position, int data) {
    }

    public void load() {
        // An empty pid means the root and is sent as "0".
        OkGo.post(ApiUrl.GET_FILELIST).tag(this)
                .params("pid", TextUtils.isEmpty(pid) ? "0" : pid)
                .params("filetype", 3)
                .params("disease_id", diseaseId)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        swipeRefreshWidget.setRefreshing(false);
                        // checkCode sees the raw response before it is parsed.
                        AccessTokenUtil.checkCode(FileListEditActivity.this, s);
                        GetFileListBean bean = JSON.parseObject(s, GetFileListBean.class);
                        // Unparseable or non-200 responses leave the current list and empty view
                        // as they were.
                        if (bean == null || bean.getCode() != 200) return;
                        // A missing or empty data list clears the adapter and shows the empty
                        // view; otherwise the adapter's items are replaced wholesale.
                        if (bean.getData() == null || bean.getData().isEmpty()) {
                            adapter.clear();
                            loadingLayout.showEmpty();
                        } else {
                            loadingLayout.hiddenEmpty();
                            adapter.setDatas(bean.getData());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        swipeRefreshWidget.setRefreshing(false);
                    }
                });
    }

    public void deleteChecked() {
        // Builds a comma-separated id list, e.g. checked ids 12 and 15 give "12,15"; the comma is
        // added only after the first id.
        StringBuilder ids = new StringBuilder();
        for (GetFileListBean.DataBean item : adapter.getItems()) {
            if (item.isChecked()) ids.append(ids.length() > 0 ? "," : "").append(item.getId());
        }
        // With nothing checked, a toast is shown and no request is sent.
        if (ids.length() == 0) {
            ToastUtils.showShort("请选择要删除的文件");
            return;
        }
        post(ApiUrl.FILEDELETE, "filesystem_id", ids.toString(), "删除成功");
    }

    public void createFolder(String name) {
        post(ApiUrl.CREATE_FOLDER, "name", name, "创建成功");
    }

    /**
     * Shared by delete and create: key and value carry the action's own field, and pid and disease
     * id default to "0" when empty. On code 200 it shows okText, leaves edit mode and reloads;
     * otherwise it shows the server's error_msg, or nothing when parsing gave null.
     */
    public void post(String url, String key, String value, final String okText) {
        OkGo.post(url).tag(this)
                .params("pid", TextUtils.isEmpty(pid) ? "0" : pid)
                .params(key, value)
                .params("disease_id", TextUtils.isEmpty(diseaseId) ? "0" : diseaseId)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        JSONObject json = JSON.parseObject(s);
                        if (json != null && json.getIntValue("code") == 200) {
                            ToastUtils.showShort(okText);
                            setEditMode(false);
                            load();
                        } else if (json != null) {
                            ToastUtils.showShort(json.getString("error_msg"));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Any transport failure gets a generic failure toast.
                        ToastUtils.showShort("操作失败");
                    }
                });
    }
}
