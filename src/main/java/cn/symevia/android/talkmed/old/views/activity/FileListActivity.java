/*
 * Shows a file library as one tab per category fetched from the server, each tab a
 * FragmentFileList, and uploads pdf and ppt files into it. In browse mode the edit button first
 * turns on selection and then opens a second instance of this screen in move mode with the checked
 * ids. In move mode the same button asks the current fragment to move them. Files arrive either
 * from the picker screen, and are then uploaded one after another from a queue, or from another
 * app's view intent. A view intent is confirmed after a storage permission request, resolved to a
 * local path and uploaded. The shared currentFragment is the target of edit, refresh and move
 * actions. A "file_moved" event either closes the move screen or refreshes that fragment.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.http.api.UpdateFielApi;
import cn.symevia.android.talkmed.old.adapters.BaseFragmentPagerAdapter;
import cn.symevia.android.talkmed.old.filepicker.NormalFilePickActivity;
import cn.symevia.android.talkmed.old.filepicker.entity.NormalFile;
import cn.symevia.android.talkmed.old.model.bean.GetFileListBean;
import cn.symevia.android.talkmed.old.model.event.MessageEvent;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.DensityUtil;
import com.blankj.utilcode.util.ToastUtils;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.fragment.FragmentFileList;
import cn.symevia.android.talkmed.old.widget.PagerSlidingTabStrip;
import cn.symevia.android.talkmed.other.AppConfig;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ThreadUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Also serves as an OnHttpListener whose success callback does nothing and whose failure callback
 * toasts the exception message.
 */
public class FileListActivity extends BaseActivity implements OnHttpListener<Object> {


    /**
     * 日志 TAG
     */
    public static final String TAG = "FileListActivitysss";

    /**
     * 文件夹名称 的  键
     */
    public static final String KEY_DIR_NAME = "Key_dir_name";
    /**
     * 文件夹 pid 的  键
     */
    public static final String KEY_PID = "Key_pid";

    /**
     * 是否为移动文件夹或者文件服务
     */
    public static final String KEY_IS_FOR_MOVE = "key_is_for_move";

    /**
     * Intent key for a flag that, like the move flag, limits the tabs to the single category
     * matching diseaseId; the edit button passes it on when it opens the move screen.
     */
    public static final String KEY_IS_FOR_DIR = "key_is_for_dir";

    /**
     * 要移动的文件 id，以逗号分隔
     */
    public static final String KEY_FILESYSTEM_ID = "key_filesystem_id";

    /**
     * 疾病  key
     */
    public static final String KEY_DISEASE_ID = "key_disease_id";
    /**
     * ButterKnife fills these views in onCreate right after setContentView, so nothing may touch
     * them earlier; the upload callbacks still check llLoading for null before using it.
     */
    @BindView(R.id.ll_loading)
    public LinearLayout llLoading;
    @BindView(R.id.pb_loading)
    public ProgressBar pbLoading;
    @BindView(R.id.tv_dialog)
    public TextView tvDialog;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.tv_edit)
    public TextView tvEdit;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.pagerStrip)
    public PagerSlidingTabStrip pagerStrip;
    @BindView(R.id.base_toolbar)
    public Toolbar baseToolbar;
    @BindView(R.id.viewpager)
    public ViewPager viewpager;
    /**
     * One fragment per tab, appended by setupTabs in the same order as the titles, and scanned
     * after layout to choose the first currentFragment.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public String dirName;// 文件夹名称
    /**
     * Handed to every fragment that setupTabs creates; in move mode an empty value is replaced by
     * "0" when the save button is pressed.
     */
    public String pid;// 当前文件夹 pid
    public boolean isForMove;// 是否为移动文件夹或者文件服务
    /**
     * Read from the intent in onCreate and checked together with isForMove in setupTabs.
     */
    public boolean isForDir;
    /**
     * Toggled by the edit and cancel buttons; it decides whether the edit button starts selection
     * or opens the move screen.
     */
    public boolean isEditMode;
    /**
     * Only loaded from the intent in initToolbar when isForMove is set; otherwise it stays null.
     */
    public String filesystemId;
    /**
     * Picked files still waiting for upload. It stays null until the picker returns, so a single
     * upload started from another app's intent runs without a queue.
     */
    public Queue<NormalFile> uploadQueue;
    /**
     * Size of the queue when the batch starts; it is used with the remaining count to build the
     * "k/n" progress label.
     */
    public int uploadTotal;
    public String diseaseId;
    /**
     * Starts as a detached placeholder instance. It is replaced by the first root fragment after
     * layout, and by the selected fragment on each page change.
     */
    public FragmentFileList currentFragment = new FragmentFileList();
    /**
     * Set when the screen was opened through a view intent; onStop then finishes the activity.
     */
    public boolean isForUpfile;

    /**
     * Copies the stream into the external cache directory under the last path segment of fileName
     * and returns that file. When the stream is null it returns null. For example,
     * "docs/report.pdf" is written as <cache>/report.pdf. The caller keeps ownership of
     * inputStream; only the output stream is closed here.
     */
    public static File saveStreamToCache(Context context, InputStream inputStream, String fileName) throws IOException {
        File localFile = null;
        if (inputStream != null) {
            byte[] arrayOfByte = new byte[8192];
            String name = new File(fileName).getName();
            // getName drops every directory part, and rejecting empty, "." and ".." means the
            // target is a plain file name joined to the cache directory.
            if (name.isEmpty() || ".".equals(name) || "..".equals(name)) {
                throw new IOException("Invalid file name: " + fileName);
            }
            localFile = new File(context.getExternalCacheDir(), name);
            // An earlier copy with the same name is removed, so the new content replaces it.
            if (localFile.exists()) {
                localFile.delete();
            }
            OutputStream streamOut = null;
            streamOut = new FileOutputStream(localFile);
            int i;
            // read returns -1 at end of stream, and only the i bytes actually read are written out
            // of the 8192-byte buffer.
            while ((i = inputStream.read(arrayOfByte)) != -1) {
                streamOut.write(arrayOfByte, 0, i);
            }
            streamOut.flush();
            // A failure while closing is only printed. The data has already been flushed, so the
            // returned file is still used.
            try {
                streamOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return localFile;
    }

    /**
     * Packs every argument into extras that onCreate reads back, apart from the filesystem ids,
     * which initToolbar reads only in move mode.
     */
    public static void launch(Context context, String dirName, String pid, boolean isForMove, boolean isForDir, String filesystem, String diseaseId) {
        Intent intent = new Intent(context, FileListActivity.class);
        intent.putExtra(KEY_IS_FOR_MOVE, isForMove);
        intent.putExtra(KEY_IS_FOR_DIR, isForDir);
        intent.putExtra(KEY_FILESYSTEM_ID, filesystem);
        intent.putExtra(KEY_DIR_NAME, dirName);
        intent.putExtra(KEY_PID, pid);
        intent.putExtra(KEY_DISEASE_ID, diseaseId);
        context.startActivity(intent);

    }

    /**
     * Posts the access token and platform to the category list endpoint, tagged with this
     * activity. On code 200 the JSON is handed to setupTabs. Any other code only toasts the
     * server's error_msg and leaves the pager without tabs. onCreate calls this once.
     */
    public final void requestDiseaseList() {


        HttpParams httpParams = new HttpParams();
        String access_token = PreferencesFactory.getsUserPreferences().getAccessToken();
        httpParams.put("accesstoken", access_token);
        httpParams.put("platform", "android");
        PostRequest request = OkGo.post(ApiUrl.DISEASELIST);

        request.tag(this)
                .params(httpParams)// 传递参数
                .execute(new StringCallback() {
                    private void handleDiseaseList(JSONObject json) {
                        setupTabs(json);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG, "DISEASELIST onError:" + e);
                        ToastUtils.showShort( "获取科室列表失败，请稍后重试");
                    }

                    @Override
                    public void onSuccess(String json, Call call, Response response) {
                        XLog.e(TAG, "DISEASELIST onSuccess:" + response + "|" + json);

                        JSONObject jsonObject = JSON.parseObject(json);

                        int code = jsonObject.getIntValue("code");
                        if (code == 200) {
                            // setupTabs creates fragments and touches views, so it is run on the
                            // UI thread.
                            ThreadUtils.runOnUiThread(() -> handleDiseaseList(jsonObject));
                        } else {

                            ToastUtils.showShort( jsonObject.getString("error_msg"));
                        }
                    }

                });
    }

    /**
     * Asks the provider for the data, display-name and MIME-type columns and reads the first row.
     * When the data column exists its value is returned as the path. Otherwise the content is
     * copied into the cache under the display name and the copy's path is returned. A null uri, a
     * null cursor or an empty result gives null.
     */
    public static String getPathFromUri(Context paramContext, Uri uri) {
        if (uri == null)
            return null;
        String[] projection = new String[]{
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.MIME_TYPE
        };

        Cursor cursor = paramContext.getContentResolver().query(uri, projection, null, null, null);
        String uri_path = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // getColumnIndex returns -1 when the provider does not expose the column, which
                // selects the copy branch.
                if (columnIndex > -1) {
                    uri_path = cursor.getString(columnIndex);
                } else {
                    int columnIndexOrThrow = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
                    int columnIndexOrThrow2 = cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE);
                    String path = cursor.getString(columnIndexOrThrow);
                    // 没有真实路径时，把内容复制到缓存目录
                    uri_path = copyUriToCache(paramContext,uri,path);
                }
            }
            cursor.close();
        }
        return uri_path;
    }

    /**
     * For content URIs the resolver's MIME type is mapped to an extension. For other schemes the
     * extension is taken from the path, so "/sdcard/a/report.pdf" gives "pdf". The result is null
     * when no mapping exists. The confirm dialog passes a FileProvider content URI, so it takes
     * the first branch.
     */
    public static String getUriExtension(Context context, Uri uri) {
        String extension;
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver cr = context.getContentResolver();
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            extension = mime.getExtensionFromMimeType(cr.getType(uri));
        } else {
            extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
        }
        return extension;
    }

    /**
     * Works only for URIs with an authority. It opens the content and saves it through
     * saveStreamToCache under the given name. Any exception, including a failed open, is swallowed
     * and yields null. The finally block closes the stream and ignores errors, including when the
     * stream was never opened.
     */
    public static String copyUriToCache(Context context, Uri uri, String path) {
        String f_path = null;
        if (uri.getAuthority() != null) {
            InputStream is = null;
            try {
                is = context.getContentResolver().openInputStream(uri);
                File pathFile = saveStreamToCache(context, is, path);
                f_path = pathFile.getPath();
                return f_path;
            } catch (Exception e) {
            } finally {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

    /**
     * Thin wrapper over getPathFromUri, used by the confirm dialog.
     */
    public static String resolveUriPath(Context context, Uri uri) {
        final String pathFromUri = getPathFromUri(context, uri);
        return pathFromUri;
    }

    /**
     * Maps the path's extension to a MIME type, for example "slides/a.pdf" gives
     * "application/pdf"; the result is null when the extension is unknown.
     */
    public final String getMimeTypeOf(String path) {
        String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(path);
        String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl);
        return mimeTypeFromExtension;
    }


    /**
     * 申请存储权限后，确认并上传其他应用传入的文件
     */
    public final void checkPermissionAndConfirm(
            Uri uri, final String path) {

        // Requests read and write storage permission. Only after both are granted does it ask the
        // user to confirm uploading the shared file. The confirm step resolves a local path, makes
        // sure the file name carries an extension derived from its MIME type, and uploads it under
        // the URI's last path segment.
        XXPermissions.with(this)
                .permission(Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> permissions, boolean neverAsk) {
                        // A permanent denial sends the user to the system permission page, since
                        // asking again would show nothing.
                        if (neverAsk) {
                            ToastUtils.showLong("被永久拒绝授权，请手动授予文件权限权限");
                            XXPermissions.startPermissionActivity(FileListActivity.this, permissions);
                        } else {
                            ToastUtils.showLong("获取文件权限失败");
                        }
                    }

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // A partial grant stops here: the confirmation dialog only opens when
                        // every requested permission was granted.
                        if (!all) {
                            ToastUtils.showLong("获取部分权限成功，但部分权限未正常授予");
                            return;
                        }
                        ToastUtils.showLong("获取文件权限成功");

                        new AlertDialog.Builder(FileListActivity.this, R.style.Theme_AppCompat_Light_Dialog_Alert_Self)
                                .setTitle("温馨提示")
                                .setMessage("您确定要上传 《" + uri.getLastPathSegment() + "》 到资料库吗？")
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        String pathStr = resolveUriPath(
                                                FileListActivity.this,
                                                uri);

                                        // An empty path means neither the data column nor the
                                        // cache copy produced a file, so the upload is abandoned.
                                        if (TextUtils.isEmpty(pathStr)) {
                                            ToastUtils.showShort("上传失败");
                                            dialog.dismiss();
                                            return;
                                        }
                                        File file = new File(pathStr);

                                        // A FileProvider URI is built only to look up the file's
                                        // MIME type through getUriExtension.
                                        Uri uriForFile = FileProvider.getUriForFile(
                                                FileListActivity.this,
                                                AppConfig.getPackageName() + ".provider",
                                                file);
                                        String extension = getUriExtension(FileListActivity.this, uriForFile);

                                        String fileName = file.getName();
                                        // The check uses contains, not a suffix test. "report"
                                        // with a pdf type is renamed to "report.pdf", but a name
                                        // that already contains "pdf" anywhere is uploaded as it
                                        // is.
                                        if (extension == null || fileName.contains(extension)) {
                                            uploadFile(file, uri.getLastPathSegment());
                                        } else {
                                            File newFile = new File(file.getPath() + "." + extension);
                                            //添加后缀名称,old.rename(new)
                                            boolean isRenameFile = file.renameTo(newFile);
                                            uploadFile(newFile, uri.getLastPathSegment());
                                        }
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                });
    }


    /**
     * Returns the comma-separated ids loaded in move mode, or null in other modes.
     */
    public String getFilesystemId() {
        return filesystemId;
    }

    /**
     * Installs the toolbar with its built-in title hidden, so the title goes to tvTitle through
     * the overridden setTitle. Back navigation is routed through onBackPressed. The edit button's
     * label is chosen by mode, and in move mode the ids to move are loaded.
     */
    public final void initToolbar() {

        setSupportActionBar(baseToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        baseToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        if (TextUtils.isEmpty(dirName)) {
            // With no folder name, as when the edit button opens the move screen, the root title
            // is shown.
            setTitle("资料库");
        } else {
            setTitle(dirName);
        }

        if (isForMove) {

            // This label doubles as a mode marker: onViewClicked compares the button text with
            // "保存" to decide whether to move.
            tvEdit.setText("保存");

            Intent intent = getIntent();
            filesystemId = intent.getStringExtra(KEY_FILESYSTEM_ID);
        } else {
            tvEdit.setText("编辑");
        }

        XLog.e(TAG, "mIsForMove:" + isForMove + "mFilesystemId:" + filesystemId);

    }

    /**
     * Builds the tabs from the "data" array of the category response. In move or dir mode only the
     * first category whose disease_id equals diseaseId becomes a tab, and there is none if nothing
     * matches. For example, three categories and diseaseId "5" give one tab titled after category
     * 5. Otherwise every category becomes a tab. Each fragment receives pid and the move flag.
     */
    public final void setupTabs(JSONObject json) {
        final List<String> fragmentTitles = new ArrayList<>();
        JSONArray categotJsonArray = json.getJSONArray("data");

        if (this.isForMove || isForDir) {
            for (int i = 0; i < categotJsonArray.size(); i++) {
                if (TextUtils.equals(categotJsonArray.getJSONObject(i).getString("disease_id"), diseaseId)) {
                    fragmentTitles.add(categotJsonArray.getJSONObject(i).getString("title"));
                    fragments.add(FragmentFileList.newInstance("", diseaseId, pid, isForMove));
                    break;
                }
            }
        } else {
            for (int i = 0; i < categotJsonArray.size(); i++) {
                fragmentTitles.add(categotJsonArray.getJSONObject(i).getString("title"));
                String articleDiseaseId = categotJsonArray.getJSONObject(i).getString("disease_id");
                fragments.add(FragmentFileList.newInstance("", articleDiseaseId, pid, isForMove));
            }
        }

        //配置适配器
        String[] titleArray = new String[fragmentTitles.size()];
        // The adapter takes titles as an array, in the same order as the fragments list.
        fragmentTitles.toArray(titleArray);

        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments, titleArray);
        viewpager.setAdapter(adapter);
        int fontPaddingSp = 13;
        // 13sp is converted to pixels for the current screen density before it is handed to the
        // tab strip.
        int fontPaddingPx = DensityUtil.sp2px(this, fontPaddingSp);
        // 设置 tab 字体大小并绑定 ViewPager
        pagerStrip.setTextSize(fontPaddingPx);
        pagerStrip.setViewPager(viewpager);
        pagerStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Edit actions follow the visible page, and the edit button is shown only while
                // that page is at its root folder.
                currentFragment = (FragmentFileList) adapter.getItem(position);
                if (currentFragment == null) {
                    return;
                }
                if (currentFragment.isRootDir()) {
                    tvEdit.setVisibility(View.VISIBLE);
                } else {
                    tvEdit.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A specific category other than "0" hides the edit button; an empty id or "0" shows it.
        // This sets the state before any page change runs.
        if (!TextUtils.isEmpty(diseaseId) && !diseaseId.equals("0")) {
            tvEdit.setVisibility(View.GONE);
        } else {
            tvEdit.setVisibility(View.VISIBLE);
        }
        // This picks the first fragment at root as the initial target for edit and refresh
        // actions. A fragment knows it is at root only once its view exists, and setAdapter makes
        // the pages at once only if the pager has been laid out; when this answer comes before the
        // first layout, the post runs after it.
        viewpager.post(() -> {
            // If no fragment reports being at root, currentFragment keeps its previous value,
            // which at first is the placeholder.
            for (int i = 0; i < fragments.size(); i++) {
                FragmentFileList item = (FragmentFileList) fragments.get(i);
                if (item.isRootDir()) {
                    currentFragment = item;
                    break;
                }
            }
        });
    }

    /**
     * Opens the picker for up to 9 ppt, pptx or pdf files without a folder list. Request code 1024
     * is the one onActivityResult waits for.
     */
    public void pickFiles() {
        Intent intent_file = new Intent(this, NormalFilePickActivity.class);
        intent_file.putExtra("MaxNumber", 9);
        intent_file.putExtra("isNeedFolderList", false);
        intent_file.putExtra("Suffix", new String[]{"ppt", "pptx", "pdf"});
        startActivityForResult(intent_file, 1024);
    }

    /**
     * Shows the loading overlay and posts the file through UpdateFielApi with the access token.
     * Both the success and failure callbacks poll the next queued file and call this method again,
     * so a batch uploads one file at a time and continues past failures.
     */
    public final void uploadFile(File file, String fileName) {
        HttpParams httpParams = new HttpParams();
        String f = file.toString();
        httpParams.put("file", file);
        String access_token = PreferencesFactory.getsUserPreferences().getAccessToken();
        httpParams.put("accesstoken", access_token);
        httpParams.put("platform", "android");

        if (llLoading != null) {
            llLoading.setVisibility(View.VISIBLE);
            String defDialog = "正在上传";
            if (uploadQueue != null) {
                int n = uploadQueue.size();

                // The first file is polled before its upload starts. With three picked files the
                // label reads "正在上传1/3", then "2/3" and "3/3".
                defDialog += (uploadTotal - n) + "/" + uploadTotal;
            }
            tvDialog.setText(defDialog);
        }
        // 上传文件
        EasyHttp.post(this)
                .api(new UpdateFielApi(file, access_token))
                .request(new OnUpdateListener<Void>() {
                    @Override
                    public void onEnd(Call call) {
                        if (llLoading != null) {
                            llLoading.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Builds a log string that is not written anywhere; the user only sees the
                        // toast below.
                        String log = "上传失败";
                        log += (e.toString());
                        if (llLoading != null) {
                            llLoading.setVisibility(View.GONE);
                        }
                        String dialog = "上传失败";
                        if (!TextUtils.isEmpty(fileName)) {
                            dialog = "《" + fileName + "》 " + "上传失败";
                        }
                        ToastUtils.showShort(dialog);
                        // Moves on to the next file after a failure. If the failing file was the
                        // last one, this path does not refresh the list.
                        if (uploadQueue != null) {
                            if (!uploadQueue.isEmpty()) {
                                NormalFile normalFile = uploadQueue.poll();
                                if (normalFile != null) {
                                    XLog.e(TAG, "UPLOADFILE normalFile.getPath()" + normalFile.getPath());
                                    File file = new File(normalFile.getPath());
                                    uploadFile(file, normalFile.getName());
                                }
                            }
                        }
                    }

                    @Override
                    public void onSucceed(Void v) {
                        String log = "上传成功";
                        log += v;
                        if (llLoading != null) {
                            llLoading.setVisibility(View.GONE);
                        }
                        String dialog = "上传成功";
                        if (!TextUtils.isEmpty(fileName)) {
                            dialog = "《" + fileName + "》 " + "上传成功";
                        }

                        ToastUtils.showShort(dialog);
                        // Refreshes only once nothing is left to upload, so a batch refreshes
                        // once, after its final file succeeds.
                        if (uploadQueue == null || uploadQueue.isEmpty()) {
                            currentFragment.scheduleRefresh();
                        }
                        if (uploadQueue != null) {
                            if (!uploadQueue.isEmpty()) {
                                NormalFile normalFile = uploadQueue.poll();
                                if (normalFile != null) {
                                    XLog.e(TAG, "UPLOADFILE normalFile.getPath()" + normalFile.getPath());
                                    File file = new File(normalFile.getPath());
                                    uploadFile(file, normalFile.getName());
                                }
                            }
                        }
                    }

                    @Override
                    public void onStart(Call call) {
                    }
                });
    }

    @Override // OnHttpListener
    public void onSucceed(Object result) {

    }

    @Override // OnHttpListener
    public void onFail(Exception e) {
        // Uses the hjq toast utility rather than the blankj one used everywhere else in this
        // class.
        com.hjq.toast.ToastUtils.show(e.getMessage());

    }

    /**
     * For a successful return from the picker, the chosen files replace any earlier queue and its
     * total, and the first upload starts. Each later upload is chained from the previous one's
     * callbacks. An empty selection starts nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1024
                && resultCode == RESULT_OK) {
            ArrayList<NormalFile> list = data.getParcelableArrayListExtra("ResultPickFILE");
            uploadQueue = new LinkedList<>(list);
            uploadTotal = uploadQueue.size();
            XLog.e(TAG, "mQueue size:" + uploadQueue.size());
            if (!uploadQueue.isEmpty()) {
                NormalFile normalFile = uploadQueue.poll();
                if (normalFile != null) {
                    XLog.e(TAG, "normalFile.getPath()" + normalFile.getPath());
                    File file = new File(normalFile.getPath());
                    uploadFile(file, normalFile.getName());
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish follows the default back handling.
        finish();
    }

    /**
     * Views must be bound before initToolbar and setTitle touch them. EventBus registration here
     * pairs with unregister in onDestroy. The category request is asynchronous, so the tabs are
     * built after this method returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_list);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        dirName = intent.getStringExtra(KEY_DIR_NAME);
        pid = intent.getStringExtra(KEY_PID);
        diseaseId = intent.getStringExtra(KEY_DISEASE_ID);
        isForMove = getIntent().getBooleanExtra(KEY_IS_FOR_MOVE, false);
        isForDir = getIntent().getBooleanExtra(KEY_IS_FOR_DIR, false);

        requestDiseaseList();

        initToolbar();

        /** 处理第三方应用发来的 ppt、pdf 文件 */
        Intent intent_action_view = getIntent();
        String action = intent_action_view.getAction();
        String type = intent_action_view.getType();
        // Only a view intent that carries a MIME type is treated as a file shared from another
        // app.
        if (Intent.ACTION_VIEW.equals(action) && type != null) {
            XLog.e(TAG, "type:" + type);
            Uri uri = intent_action_view.getData();
            String path = uri.getPath();
            // A path starting with "/external" is rewritten under external storage, so
            // "/external/Download/a.pdf" becomes "<storage>/Download/a.pdf". replace rewrites
            // every occurrence of "/external", not only the prefix.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && path.startsWith("/external")) {
                path = Environment
                        .getExternalStorageDirectory()
                        .getAbsolutePath() + path.replace("/external", "");
            }
            XLog.e(TAG, "uri:" + uri);
            XLog.e(TAG, "path:" + path);
            final String pdfMineType = "application/pdf";
            final String pptMineType = "application/vnd.ms-powerpoint";
            final String pptxMineType = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
            // The flag is set for any typed view intent, even when the switch below ignores the
            // type, so such screens still close in onStop.
            isForUpfile = true;
            // These final local Strings are initialised with literals, which makes them
            // compile-time constants and therefore valid case labels.
            switch (type) {
                case pdfMineType:
                case pptxMineType:
                case pptMineType:
                    checkPermissionAndConfirm(uri, path);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both the browsing screen and a move screen on top of it are registered, so one "file_moved"
     * event closes the move screen and refreshes the browsing screen's current fragment.
     */
    @Subscribe
    public void onMessageEvent(final MessageEvent event) {
        if (TextUtils.equals("file_moved", event.message)) {
            // 移动文件完成后，刷新受影响的文件夹列表
            if (isForMove) {
                XLog.e(TAG, "onMessageEvent finish");
                finish();
            } else {
                if (currentFragment != null) {
                    currentFragment.scheduleRefresh();
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A screen opened from another app closes once it is no longer visible, instead of staying
        // in the back stack.
        if (isForUpfile) {
            XLog.e(TAG, "onStop isForUpfileForm3APP finish()");
            finish();
        }
    }

    /**
     * Cancel leaves edit mode and clears each item's edit flag. Edit works only at a root folder.
     * In move mode with the save label it moves the files. Otherwise it either enters selection or
     * opens the move screen with the checked items.
     */
    @OnClick({R.id.tv_cancel, R.id.tv_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                isEditMode = false;
                currentFragment.setEditMode(false);
                tvCancel.setVisibility(View.GONE);
                tvEdit.setText("编辑");
                for (int i = 0; i < currentFragment.getAdapter().getItemCount(); i++) {
                    GetFileListBean.DataBean dataBean = currentFragment.getAdapter().getItem(i);
                    if (dataBean != null) {
                        dataBean.setEditMoel(false);
                    }
                }
                currentFragment.getAdapter().notifyDataSetChanged();
                break;
            case R.id.tv_edit:

                // Below the root folder the edit button does nothing, which matches the visibility
                // set in onPageSelected.
                if (!currentFragment.isRootDir()) {
                    return;
                }
                if (isForMove) {
                    if (TextUtils.equals("保存", tvEdit.getText().toString())) {
                        // 移动文件
                        pid = TextUtils.isEmpty(pid) ? "0" : pid;
                        if (!TextUtils.isEmpty(pid)) {
                            currentFragment.moveFile();
                        } else {
                            ToastUtils.showShort("请选择要移动到哪个目录");
                        }
                        return;
                    }
                }
                if (isEditMode) {

                    StringBuffer selectedId = new StringBuffer();
                    for (int i = 0; i < currentFragment.getAdapter().getItemCount(); i++) {
                        GetFileListBean.DataBean dataBean = currentFragment.getAdapter().getItem(i);
                        if (dataBean != null) {
                            if (dataBean.isChecked()) {
                                // Ids are joined with a trailing comma, so checked items 12 and 15
                                // give "12,15,".
                                selectedId.append(dataBean.getId() + ",");
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(selectedId.toString())) {
                        // The move screen opens at the root with no folder name, diseaseId "0" and
                        // the current dir flag, so its setupTabs keeps only the category whose id
                        // is "0".
                        launch(this, "", "", true, isForDir, selectedId.toString(), "0");
                    } else {
                        ToastUtils.showShort("至少选择一套幻灯片");
                        return;
                    }
                } else {
                    isEditMode = true;
                    currentFragment.setEditMode(true);
                    tvCancel.setVisibility(View.VISIBLE);
                    tvEdit.setText("移动");
                    for (int i = 0; i < currentFragment.getAdapter().getItemCount(); i++) {
                        GetFileListBean.DataBean dataBean = currentFragment.getAdapter().getItem(i);
                        if (dataBean != null) {
                            dataBean.setEditMoel(true);
                        }
                    }
                }
                // The item edit flags changed directly in the adapter data, so the whole list is
                // redrawn.
                currentFragment.getAdapter().notifyDataSetChanged();
                break;
        }
    }

    /**
     * The default action-bar title is hidden in initToolbar, so titles go to the custom text view
     * instead; this relies on tvTitle being bound first.
     */
    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }
}
