/*
 * Crops an image through the system crop action at an optional aspect ratio and writes the result
 * as a JPEG under the app's pictures directory. Callers use start, which launches this screen and
 * maps its result back onto an OnCropListener. The screen only hands the source image to an
 * external crop app. The result code carries the outcome: RESULT_OK with the output Uri and path,
 * the private RESULT_ERROR code with a message, or a cancel.
 */
package cn.symevia.android.talkmed.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.hjq.base.BaseActivity;

import java.io.File;

import cn.symevia.android.talkmed.app.AppActivity;

/**
 * 裁剪图片：把图片交给系统裁剪程序（com.android.camera.action.CROP）按给定比例裁剪，
 * 结果写入应用的图片目录；没有可用的裁剪程序或裁剪失败时回调 onError
 */
public final class ImageCropActivity extends AppActivity {

    private static final String INTENT_KEY_IN_SOURCE_IMAGE_PATH = "imagePath";
    private static final String INTENT_KEY_IN_CROP_RATIO_X = "cropRatioX";
    private static final String INTENT_KEY_IN_CROP_RATIO_Y = "cropRatioY";
    private static final String INTENT_KEY_OUT_FILE_URI = "fileUri";
    private static final String INTENT_KEY_OUT_FILE_PATH = "filePath";
    private static final String INTENT_KEY_OUT_ERROR = "error";
    /**
     * A custom result code, distinct from RESULT_OK (-1) and RESULT_CANCELED (0), so errors reach
     * the caller with a message instead of looking like a cancel.
     */
    private static final int RESULT_ERROR = -2;

    public static void start(BaseActivity activity, File file, int cropRatioX, int cropRatioY, OnCropListener listener) {
        Intent intent = new Intent(activity, ImageCropActivity.class)
                .putExtra(INTENT_KEY_IN_SOURCE_IMAGE_PATH, file.getPath())
                .putExtra(INTENT_KEY_IN_CROP_RATIO_X, cropRatioX)
                .putExtra(INTENT_KEY_IN_CROP_RATIO_Y, cropRatioY);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            // Success needs both RESULT_OK and a Uri extra. Any other combination, including
            // RESULT_OK without data, is reported as a cancel.
            if (resultCode == RESULT_OK && data != null && data.getParcelableExtra(INTENT_KEY_OUT_FILE_URI) != null) {
                listener.onSucceed(data.getParcelableExtra(INTENT_KEY_OUT_FILE_URI), data.getStringExtra(INTENT_KEY_OUT_FILE_PATH));
            } else if (resultCode == RESULT_ERROR && data != null) {
                listener.onError(data.getStringExtra(INTENT_KEY_OUT_ERROR));
            } else {
                listener.onCancel();
            }
        });
    }

    private File outputFile;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {}

    @Override
    protected void initData() {
        // String.valueOf turns a missing path extra into the text "null", which is not a file, so
        // the check below reports an error instead of throwing.
        File source = new File(String.valueOf(getIntent().getStringExtra(INTENT_KEY_IN_SOURCE_IMAGE_PATH)));
        if (!source.isFile()) {
            finishError("图片不存在");
            return;
        }
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Falls back to internal storage when the external files directory is unavailable; the
        // timestamped name gives each crop its own file.
        outputFile = new File(dir != null ? dir : getFilesDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        Uri sourceUri;
        try {
            // Tries a FileProvider content Uri under the package name plus ".provider". If
            // getUriForFile throws, for example because the file lies outside the provider's
            // configured paths, a plain file Uri is used instead.
            sourceUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", source);
        } catch (RuntimeException e) {
            sourceUri = Uri.fromFile(source);
        }
        int ratioX = getIntent().getIntExtra(INTENT_KEY_IN_CROP_RATIO_X, 0);
        int ratioY = getIntent().getIntExtra(INTENT_KEY_IN_CROP_RATIO_Y, 0);
        Intent intent = new Intent("com.android.camera.action.CROP")
                .setDataAndType(sourceUri, "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                .putExtra("crop", String.valueOf(true))
                .putExtra("scale", true)
                .putExtra("return-data", false)
                .putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
                .putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
        // A zero or negative ratio on either side leaves the crop free-form.
        if (ratioX > 0 && ratioY > 0) {
            intent.putExtra("aspectX", ratioX).putExtra("aspectY", ratioY);
        }
        // Fails early when no app handles the crop action. The ActivityNotFoundException catch
        // below still covers the launch itself failing.
        if (intent.resolveActivity(getPackageManager()) == null) {
            finishError("没有可用的裁剪程序");
            return;
        }
        try {
            startActivityForResult(intent, (resultCode, data) -> {
                // Success is judged by the output file rather than the returned data, because
                // return-data is false. RESULT_OK with a missing or empty file counts as a
                // failure.
                if (resultCode == RESULT_OK && outputFile.isFile() && outputFile.length() > 0) {
                    setResult(RESULT_OK, new Intent()
                            .putExtra(INTENT_KEY_OUT_FILE_URI, Uri.fromFile(outputFile))
                            .putExtra(INTENT_KEY_OUT_FILE_PATH, outputFile.getPath()));
                    finish();
                } else if (resultCode == RESULT_OK) {
                    finishError("裁剪失败");
                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
        } catch (ActivityNotFoundException e) {
            finishError("没有可用的裁剪程序");
        }
    }

    private void finishError(String message) {
        // Every error path ends here, so the caller's listener receives onError with this message.
        setResult(RESULT_ERROR, new Intent().putExtra(INTENT_KEY_OUT_ERROR, message));
        finish();
    }

    /** 裁剪结果监听 */
    public interface OnCropListener {

        void onSucceed(Uri fileUri, String fileName);

        void onError(String details);

        default void onCancel() {}
    }
}
