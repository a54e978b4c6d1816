/*
 * Displays a remote document that is first stored in the public Downloads directory. initData
 * derives a file name from the URL, then either shows an existing copy or deletes it and downloads
 * again when caching is disabled. The FileDownloader listener drives the progress bar and calls
 * showFile on completion. showFile renders the file in the PDF view when its name contains "pdf",
 * and otherwise asks whether to open it in another app. The downloaded and downloadFailed flags
 * and the static localFilePath link the download callbacks to the title bar's right button.
 * onDestroy pauses the task so the download stops with the screen.
 */
package cn.symevia.android.talkmed.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Message;
import android.view.View;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.action.TitleBarAction;
import cn.symevia.android.talkmed.aop.Log;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.util.FileUtil;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.github.barteksc.pdfviewer.PDFView;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.io.File;
import java.math.BigDecimal;

/**
 * @ClassName PDFActivity
 * @Description pdf详情页面
 **/
public class PDFActivity extends AppActivity implements TitleBarAction {
    public final String logTag = "PDFActivity_q";
    public static final String URL_KEY = "url";
    public static final String TITLE_KEY = "title";
    public static final String DOWNLOAD_KEY = "isDownload";
    public static final String DISABLE_CACHE_KEY = "disableCache";

    public TitleBar titleBar;
    public PDFView pdfView;
    public NumberProgressBar progressBar;

    /**
     * Id of the running download, kept so onDestroy can pause it. It remains 0 when no download
     * was started.
     */
    public int downloadTaskId;
    public boolean disableCache;
    /**
     * Set on this instance only when a usable file exists, either found cached or fully
     * downloaded; onRightClick requires it.
     */
    public boolean downloaded = false;
    private boolean downloadFailed = false;

    /**
     * Static, so it outlives this activity and is shared by every instance. It is assigned only
     * when a file is present locally.
     */
    public static String localFilePath;//已经下载好的文件本地路径

    @Override
    public int getLayoutId() {
        return R.layout.pdf_new_activity;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.titlebar);
        pdfView = findViewById(R.id.pdfview);
        progressBar = findViewById(R.id.progress);
        BarUtils.setStatusBarLightMode(this,false);
    }

    @Override
    public void initData() {
        String url = getString(URL_KEY);
        String title = getString(TITLE_KEY);
        // The three-argument start helper puts neither this flag nor the cache flag, so in that
        // case both come from the defaults for missing extras.
        boolean isDownload = getBoolean(DOWNLOAD_KEY);
        disableCache = getBoolean(DISABLE_CACHE_KEY);
        new StringBuilder().append("url: ").append(url);
        if (!isDownload){
            // Removing the right icon hides the title bar's download button.
            titleBar.setRightIcon(null);
        }
        titleBar.setTitle(title);
        String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        File file = new File(dirPath, fileName);
        if (file.exists()) {
            if (disableCache){//禁用本地缓存的情况下重新网络下载文件
                FileUtils.delete(file);
                downloadFile(file,url);
            }else {
                localFilePath = file.getAbsolutePath();
                downloaded = true;
                showFile(file);
            }
        } else {
            downloadFile(file,url);
        }
    }

    /**
     * 显示文件
     * @param file 文件
     */
    public final void showFile(File file){
        // This matches "pdf" anywhere in the name, not only as the extension, so "pdf_notes.docx"
        // would also go to the PDF view.
        if (file.getName().contains("pdf")){
            try {
                pdfView.setVisibility(View.VISIBLE);
                pdfView.useBestQuality(false);
                pdfView.fromFile(file).load();
            } catch (Exception e){
                e.printStackTrace();
            }
        }else {
            new XPopup.Builder(PDFActivity.this)
                    .asConfirm("温馨提示", "该文件暂时不支持本地预览，是否尝试用第三方应用打开？", new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            FileUtil.openFile(file,getContext());
                        }
                    }, new OnCancelListener() {
                        @Override
                        public void onCancel() {
                            // Declining leaves nothing to display, so the screen closes.
                            finish();
                        }
                    }).show();
        }
    }

    /**
     * 下载文件
     * @param file 文件
     * @param url  文件下载路径
     */
    public final void downloadFile(File file,String url){
        BaseDownloadTask task = FileDownloader.getImpl().create(url)
                .setPath(file.getAbsolutePath())
                .setListener(new FileDownloadListener() {
                    @Override
                    public void blockComplete(BaseDownloadTask baseDownloadTask) {

                    }

                    @Override
                    public void pending(BaseDownloadTask baseDownloadTask, int i, int i1) {

                    }

                    @Override
                    public void warn(BaseDownloadTask baseDownloadTask) {

                    }

                    @Override
                    public void progress(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {
                        new StringBuilder().append("soFarBytes: ").append(soFarBytes).append(" ;totalBytes: ").append(totalBytes);
                        // A total of zero or less means the size is unknown; returning here avoids
                        // dividing by it.
                        if (totalBytes <= 0) {
                            return;
                        }
                        // The ratio is rounded half-up to two decimals. For example, 1234 of 5000
                        // bytes gives 0.2468, which becomes 0.25 and a progress of 25.
                        BigDecimal bd = new BigDecimal((float)soFarBytes/totalBytes);
                        double pro = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        new StringBuilder().append("pro: ").append(pro);
                        Message message = Message.obtain();
                        // Ratios at or above 1.0 are clamped to a progress of 100.
                        if (pro<1.0){
                            progressBar.setProgress((int)(pro*100.0));
                        }else{
                            progressBar.setProgress(100);
                        }
                    }

                    @Override
                    public void connected(BaseDownloadTask baseDownloadTask, String s, boolean b, int i, int i1) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void retry(BaseDownloadTask baseDownloadTask, Throwable throwable, int i, int i1) {

                    }

                    @Override
                    public void paused(BaseDownloadTask baseDownloadTask, int i, int i1) {

                    }

                    @Override
                    public void completed(BaseDownloadTask baseDownloadTask) {
                        // The flag is set before showing the file; localFilePath is filled right
                        // after, and the right button needs both.
                        downloaded = true;
                        progressBar.setVisibility(View.GONE);
                        showFile(file);
                        localFilePath = file.getAbsolutePath();
                    }

                    @Override
                    public void error(BaseDownloadTask baseDownloadTask, Throwable throwable) {
                        new StringBuilder().append("error ").append(throwable.toString());
                        // Lets the right button report the failure instead of the
                        // still-downloading message.
                        downloadFailed = true;
                        progressBar.setVisibility(View.GONE);
                        ToastUtils.show("文件下载失败");
                    }
                });
        downloadTaskId = task.getId();
        task.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pausing stops the download so its listener stops updating this activity's views after
        // destruction.
        FileDownloader.getImpl().pause(downloadTaskId);
    }

    @Override
    public void onLeftClick(View v) {
        super.onLeftClick(v);
        finish();
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        // Both checks are needed: localFilePath is static and may come from an earlier instance,
        // while downloaded reflects only this one.
        if (!StringUtils.isEmpty(localFilePath) && downloaded){
            new StringBuilder().append("文件保存在").append(localFilePath);
            FileUtil.openFile(new File(localFilePath),getContext());
        }else if (downloadFailed){
            ToastUtils.show("文件下载失败");
        }else {
            ToastUtils.show("请稍等,文件还在下载中");
        }
    }

    /**
     * 启动PDF页面
     * @param url 文件Url
     * @param title 标题
     * @param isDownload 是否需要右上角下载(进入页面都会自动下载)
     * @param disableCache 是否需要禁用缓存
     */
    @Log
    public static void start(Context context,String url,String title,boolean isDownload,boolean disableCache) {
        Intent intent = new Intent(context, PDFActivity.class);
        intent.putExtra(URL_KEY,url);
        intent.putExtra(TITLE_KEY,title);
        intent.putExtra(DOWNLOAD_KEY,isDownload);
        intent.putExtra(DISABLE_CACHE_KEY,disableCache);
        // Same rule as in the other helper: a non-Activity context needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 启动PDF页面
     * @param url 文件Url
     * @param title 标题
     */
    @Log
    public static void start(Context context,String url,String title) {
        // This overload omits the download and cache flags.
        Intent intent = new Intent(context, PDFActivity.class);
        intent.putExtra(URL_KEY,url);
        intent.putExtra(TITLE_KEY,title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
