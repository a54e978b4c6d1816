/*
 * Captures a photo or video with the system camera app and reports the outcome to a listener.
 * start picks an output file, launches this activity with the file and the mode as extras, and
 * passes the returned result code through dispatchResult. This activity has no layout: initData
 * checks for a camera app and permissions, hands the camera a URI for the file, and on return
 * scans the file into the media library and finishes with the camera's result code. The custom
 * code -2 carries an error message back to the caller.
 */
package cn.symevia.android.talkmed.ui.activity;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.aop.Log;
import cn.symevia.android.talkmed.aop.Permissions;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.other.AppConfig;

import com.hjq.base.BaseActivity;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照页面
 */
public final class CameraActivity extends AppActivity {

    public static final String FILE_KEY = "file";
    public static final String VIDEO_KEY = "video";
    /**
     * Extra carrying the error text when the result code is -2.
     */
    public static final String ERROR_KEY = "error";

    /**
     * 获取输出的文件
     */
    public static File createOutputFile(boolean video) {
        File exportFile = null;
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),"Camera");
        // Prefers DCIM/Camera and creates it if needed; if it is missing and cannot be created,
        // the file goes in the external storage root.
        if (dir.exists() && dir.isDirectory() || dir.mkdirs()) {
            exportFile = dir;
        } else {
            exportFile = Environment.getExternalStorageDirectory();
        }
        // Names are IMG_ plus a yyyyMMdd_HHmmss timestamp plus .jpg, or VID_ and .mp4 for video;
        // two calls within the same second give the same name.
        return new File(exportFile, new StringBuilder()
                .append(video ? "VID" : "IMG")
                .append("_")
                .append(new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()))
                .append(video ? ".mp4" : ".jpg")
                .toString());
    }

    /**
     * 跳转到拍照界面
     */
    public static void startPhoto(BaseActivity activity, OnCameraListener listener) {
        start(activity, false, listener);
    }

    /**
     * 跳转到拍摄界面
     */
    @Log
    @Permissions({"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO",
            "android.permission.CAMERA"})
    public static void start(BaseActivity activity, boolean video, OnCameraListener listener) {
        // The file is chosen before launch and captured in the callback, so dispatchResult can
        // check whether the camera wrote it.
        File outputFile = createOutputFile(video);

        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra(FILE_KEY, outputFile);
        intent.putExtra(VIDEO_KEY, video);
        activity.startActivityForResult(intent, (resultCode, data) -> dispatchResult(listener, outputFile, activity, resultCode, data));
    }

    public static void dispatchResult(OnCameraListener listener, File outputFile, BaseActivity activity, int resultCode, Intent data) {
        if (listener == null) {
            return;
        }

        switch (resultCode) {
            case RESULT_OK: {
                // A success result without a file on disk is reported as a cancel.
                if (outputFile.isFile()) {
                    listener.onSuccess(outputFile);
                    break;
                }

                listener.onCancel();
                break;
            }
            // -2 is the code initData sets on failure; a missing message falls back to the generic
            // unknown-error string.
            case -2: {
                String error = null;

                if (data != null) {
                    error = data.getStringExtra(ERROR_KEY);
                }

                if (error == null) {
                    error = activity.getString(R.string.common_unknown_error);
                }

                listener.onError(error);
                break;
            }
            default: {
                listener.onCancel();
                break;
            }
        }
    }

    /**
     * Only the result code is passed back, not the camera's data, so dispatchResult decides
     * success from the file alone.
     */
    private void onCaptureResult(File outputFile, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // 通知系统刷新媒体库
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{outputFile.getPath()}, null, null);
        }

        setResult(resultCode);
        finish();
    }

    @Override
    public int getLayoutId() {
        // No layout: this activity only hands off to the camera app and finishes.
        return 0;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        Intent intent = new Intent();
        // 判断是拍摄视频还是拍摄照片
        if (getBoolean(VIDEO_KEY)) {
            intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
        } else {
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        // Fails with -2 when no app handles the capture intent or when the image-read or camera
        // permission is not granted.
        if (intent.resolveActivity(getPackageManager()) == null ||
                !XXPermissions.isGranted(this, "android.permission.READ_MEDIA_IMAGES", "android.permission.CAMERA")) {
            // 找不到系统相机，或者是缺少相机权限，返回错误
            setResult(-2, new Intent()
                    .putExtra(ERROR_KEY, getString(R.string.camera_launch_fail)));
            finish();
            return;
        }

        File outputFile = getSerializable(FILE_KEY);
        if (outputFile == null) {
            setResult(-2, new Intent()
                    .putExtra(ERROR_KEY, getString(R.string.camera_image_error)));
            finish();
            return;
        }

        // 设置拍照后的图片输出路径，这里需要适配 Android 7.0 的文件共享
        Uri outputUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            outputUri = FileProvider.getUriForFile(this, AppConfig.getPackageName() + ".provider", outputFile);
        } else {
            outputUri = Uri.fromFile(outputFile);
        }
        // Lets the camera app write the file behind the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        startActivityForResult(intent, (resultCode, data) -> onCaptureResult(outputFile, resultCode, data));
    }

    // 拍摄结果监听器
    public interface OnCameraListener {

        /**
         * 拍摄成功时回调
         *
         * @param file                  拍摄的媒体文件
         */
        void onSuccess(File file);

        /**
         * 拍摄取消时回调
         */
        default void onCancel() {}

        /**
         * 拍摄出错时回调
         *
         * @param details               错误详情
         */
        void onError(String details);
    }
}
