/*
 * Offers a new version and updates in place. The first press on the update button downloads the
 * APK with EasyHttp into a cache file and shows progress on the bar and the button. On success it
 * keeps the file and launches the system installer; later presses install the kept file without
 * downloading again. While a download runs, presses cannot start another. After an error, the next
 * press retries.
 */
package cn.symevia.android.talkmed.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnDownloadListener;

import java.io.File;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppApplication;
import cn.symevia.android.talkmed.other.AppConfig;

/**
 * The new-version dialog: shows the version and notes, downloads the APK with a progress bar
 * and opens the installer. A forced update has no close button.
 */
public final class UpdateDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView nameView;
        private final TextView contentView;
        private final ProgressBar progressView;
        private final TextView updateView;
        private final TextView closeView;
        /**
         * Must be set before the update button does anything; with no url, a press is ignored.
         */
        private String url;
        private String version;
        /**
         * Set only when a download completes; once set, a press installs straight away.
         */
        private File apkFile;
        /**
         * Set in download() and cleared in the listener's onEnd, so a retry can start once an
         * attempt has ended.
         */
        private boolean downloading;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.update_dialog);
            nameView = findViewById(R.id.tv_update_name);
            contentView = findViewById(R.id.tv_update_content);
            progressView = findViewById(R.id.pb_update_progress);
            updateView = findViewById(R.id.tv_update_update);
            closeView = findViewById(R.id.tv_update_close);
            updateView.setOnClickListener(this);
            closeView.setOnClickListener(this);
        }

        public Builder setVersion(String version) {
            this.version = version;
            nameView.setText("发现新版本 " + version);
            return this;
        }

        public Builder setForce(boolean force) {
            closeView.setVisibility(force ? View.GONE : View.VISIBLE);
            // A forced update cannot be closed by back or an outside tap either.
            setCancelable(!force);
            return this;
        }

        public Builder setVersionInfo(CharSequence info) {
            contentView.setText(info);
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        @Override
        public void onClick(View view) {
            if (view == closeView) {
                dismiss();
            } else if (view == updateView) {
                // isFile() also covers the kept file having been removed since it was downloaded;
                // the press then downloads again.
                if (apkFile != null && apkFile.isFile()) {
                    install();
                } else if (!downloading && url != null) {
                    download();
                }
            }
        }

        private void download() {
            downloading = true;
            // The close button is hidden from here on, including after a failed download.
            closeView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            // Falls back to the internal cache when getExternalCacheDir returns null, for example
            // when external storage is unavailable.
            File dir = getContext().getExternalCacheDir() != null ? getContext().getExternalCacheDir() : getContext().getCacheDir();
            // Named by version: version "2.1.0" gives talkmed_2.1.0.apk, so another download of
            // the same version writes to the same file.
            File file = new File(dir, "talkmed_" + version + ".apk");
            // Ties the request to the screen's lifecycle when the context has one, and otherwise
            // to the application's owner.
            LifecycleOwner owner = getContext() instanceof LifecycleOwner ? (LifecycleOwner) getContext() : AppApplication.getLifecycleOwner();
            EasyHttp.download(owner).url(url).file(file).listener(new OnDownloadListener() {
                @Override
                public void onStart(File file) {
                    updateView.setText("下载中 0%");
                }

                @Override
                public void onProgress(File file, int progress) {
                    // progress is a percentage: 42 moves the bar to 42 and shows 42% on the
                    // button.
                    progressView.setProgress(progress);
                    updateView.setText("下载中 " + progress + "%");
                }

                @Override
                public void onComplete(File file) {
                    // Kept so that later presses install without downloading again.
                    apkFile = file;
                    updateView.setText("点击安装");
                    install();
                }

                @Override
                public void onError(File file, Exception e) {
                    // Removes the partial file; apkFile stays unset, so the next press downloads
                    // again.
                    file.delete();
                    updateView.setText("下载失败，点击重试");
                }

                @Override
                public void onEnd(File file) {
                    downloading = false;
                }
            }).start();
        }

        private void install() {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(getContext(), AppConfig.getPackageName() + ".provider", apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apkFile);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK is needed because getContext() need not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    }
}
