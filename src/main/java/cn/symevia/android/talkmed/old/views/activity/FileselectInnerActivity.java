/*
 * Lists one folder's entries from GET_FILELIST and lets the user tick files into a selection set
 * held statically by FileSelectActivity, so every stacked instance of this screen reads and writes
 * the same set. Tapping an entry of filetype 3 opens another instance of this screen with that
 * entry's id as pid, filetype 2 toggles the file, and other types do nothing. load runs once from
 * onCreate; when the reply arrives it marks entries already in the shared set, so ticks survive
 * leaving and reopening a folder. "Sure" only finishes, because the selection is already recorded.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.adapters.FileSortAdapter;
import cn.symevia.android.talkmed.old.model.bean.GetFileListBean;
import cn.symevia.android.talkmed.old.utils.AccessTokenUtil;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import okhttp3.Call;
import okhttp3.Response;

/**
 * One folder of the courseware library while choosing files for a live: a file tap toggles it in
 * FileSelectActivity's shared selection, a folder tap opens that folder here again; "sure" closes.
 */
public class FileselectInnerActivity extends BaseActivity {

    /**
     * Live, parent folder and disease ids read from the extras; all three are sent with the list
     * request, and liveId and diseaseId are passed on to child folders.
     */
    public String liveId;
    public String pid;
    public String diseaseId;
    public FileSortAdapter adapter;

    /**
     * The extra keys written here must match those read in onCreate; an empty title shows a
     * default title instead.
     */
    public static void start(Activity activity, String liveId, String title, String pid, String diseaseId) {
        Intent intent = new Intent(activity, FileselectInnerActivity.class);
        intent.putExtra("liveId", liveId);
        intent.putExtra("title", title);
        intent.putExtra("pid", pid);
        intent.putExtra("diseaseId", diseaseId);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legacy_container);
        setSupportActionBar((Toolbar) findViewById(R.id.base_toolbar));
        liveId = getIntent().getStringExtra("liveId");
        pid = getIntent().getStringExtra("pid");
        diseaseId = getIntent().getStringExtra("diseaseId");
        String title = getIntent().getStringExtra("title");
        setTitle(TextUtils.isEmpty(title) ? "资料选择" : title);
        setRightBtn(getString(R.string.sure), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = new ListView(this);
        ((android.view.ViewGroup) findViewById(R.id.fl_legacy_container)).addView(listView);
        adapter = new FileSortAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            GetFileListBean.DataBean item = adapter.getItem(position);
            if (item.getFiletype() == 3) {
                // The entry's numeric id becomes the child's pid as a string, e.g. id 57 gives
                // "57", and the entry's name becomes the child screen's title.
                start(this, liveId, item.getName(), item.getId() + "", diseaseId);
            } else if (item.getFiletype() == 2) {
                // The bean's flag and the shared set change together so the checkmark and the
                // selection stay in step; notifyDataSetChanged then redraws the row.
                item.setChecked(!item.isChecked());
                if (item.isChecked()) FileSelectActivity.addSelectedFileId(item.getId() + "");
                else FileSelectActivity.removeSelectedFileId(item.getId() + "");
                adapter.notifyDataSetChanged();
            }
        });
        load();
    }

    public void load() {
        // Tagged with this activity so onDestroy can cancel the request.
        OkGo.post(ApiUrl.GET_FILELIST).tag(this)
                .params("pid", pid)
                .params("liveid", liveId)
                .params("disease_id", diseaseId)
                .params("filetype", 3)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        AccessTokenUtil.checkCode(FileselectInnerActivity.this, s);
                        GetFileListBean bean = JSON.parseObject(s, GetFileListBean.class);
                        // A null parse, a code other than 200 or missing data leaves the list as
                        // it is, with no message to the user.
                        if (bean == null || bean.getCode() != 200 || bean.getData() == null) return;
                        for (GetFileListBean.DataBean item : bean.getData()) {
                            // Ids are compared as strings, the same form the click handler adds to
                            // the set.
                            if (FileSelectActivity.getSelectedFileIds().contains(item.getId() + "")) item.setChecked(true);
                        }
                        adapter.setItems(bean.getData());
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Cancelling by tag keeps a late reply from filling the adapter of a destroyed screen.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
