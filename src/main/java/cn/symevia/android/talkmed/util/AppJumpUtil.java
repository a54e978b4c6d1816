/*
 * Launches the meeting app with a custom-scheme URI built from BaseAction data, and exports files
 * from app storage into the shared Downloads folder. buildSchemeUri turns a BaseData into a query
 * string, which jumpToMeeting sets as the data of an explicit Intent. shareFileToDownloads picks a
 * destination URI on a background thread: a FileProvider file before Android 10, a MediaStore row
 * after. It then hands that URI to copyFileToUri, which streams the bytes through the
 * ContentResolver. exportMeetingUri ties these together by writing a URI string to a file and
 * sharing that file.
 */
package cn.symevia.android.talkmed.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import cn.symevia.android.talkmed.http.api.BaseAction;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;

public class AppJumpUtil {

    /**
     * Package and activity names in the form that jumpToMeeting takes for its packageName and
     * className arguments.
     */
    public static final String DEV_PACKAGE_NAME = "cn.symevia.android.meeting.talkmed.dev";
    public static final String PACKAGE_NAME = "cn.symevia.android.meeting.talkmed";

    public static final String START_ACTIVITY_CLASS = "cn.symevia.android.meeting.talkmed.activity.StartActivity";


    public static void jumpToMeeting(Context appContext, String packageName, String className, BaseAction.BaseData baseData) {

        String uri = buildSchemeUri(baseData);
        Uri toMeetingUri = Uri.parse(uri);

        Intent intent = new Intent();
        // setClassName makes the Intent explicit, so only that activity in that package is
        // started. startActivity throws ActivityNotFoundException if the package or class is
        // absent.
        intent.setClassName(packageName, className);
        intent.setData(toMeetingUri);
        appContext.startActivity(intent);

    }

    /**
     * 沙盒文件复制到外部存储uri
     */
    public static boolean copySandboxFile(Context appContext, String sandboxSrc, Uri externalSrcUri) {
        return copyFileToUri(appContext, sandboxSrc, externalSrcUri);
    }

    public static String buildSchemeUri(BaseAction.BaseData baseData) {

        String type = baseData.getType();
        BaseAction.Data data = baseData.getData();

        String uri = "talkmedmeeting://?type=" + type;

        // Each parameter is appended only when StringUtils.isEmpty rejects it; values are URL encoded
        // with Uri.encode, so any '&' or '=' inside them stays within the value.
        if (!StringUtils.isEmpty(data.getLaunchToken()))
            uri += "&launch_token=" + Uri.encode(data.getLaunchToken());
        if (!StringUtils.isEmpty(data.getRoomId()))
            uri += "&room_id=" + Uri.encode(data.getRoomId());
        if (!StringUtils.isEmpty(data.getUserId()))
            uri += "&user_id=" + Uri.encode(data.getUserId());
        if (!StringUtils.isEmpty(data.getLoginType()))
            uri += "&login_type=" + Uri.encode(data.getLoginType());
        if (!StringUtils.isEmpty(data.getPassword()))
            uri += "&password=" + Uri.encode(data.getPassword());
        if (!StringUtils.isEmpty(data.getForceReplace()))
            uri += "&force_replace=" + Uri.encode(data.getForceReplace());

        return uri;
    }


    /**
     * Returns true when the try block finishes and false when any Exception is thrown while
     * opening or copying; the streams are closed in finally either way.
     */
    public static boolean copyFileToUri(Context appContext, String sandboxSrc, Uri externalSrcUri) {
        FileInputStream fileInputStream = null;
        OutputStream outputStream = null;
        boolean flag = false;
        ContentResolver cr = appContext.getContentResolver();
        try {
            outputStream = cr.openOutputStream(externalSrcUri);

            File sandboxFile = new File(sandboxSrc);
            if (sandboxFile.exists()) {
                fileInputStream = new FileInputStream(sandboxFile);
                int len;
                // Copies in 1024-byte chunks and flushes after every chunk; read returns -1 at end
                // of file.
                byte[] bytes = new byte[1024];

                while ((len = fileInputStream.read(bytes)) != -1) {
                    outputStream.write(bytes, 0, len);
                    outputStream.flush();
                }
            }
            flag = true;
        } catch (Exception e) {
            flag = false;
        } finally {
            try {
                if (outputStream != null)
                    outputStream.close();
                if (fileInputStream != null)
                    fileInputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 任何失败（包括非 Exception 的错误）都只返回 false
            return flag;
        }
    }

    /**
     * 文件分享至 Download 下
     */
    public static void shareFileToDownloads(Activity activity, String path) {

        String fileName = path.replaceAll("/", "_");

        File sourceFile = new File(path);
        // Returns quietly when the source is missing; this check runs on the caller's thread
        // before any work starts.
        if (!sourceFile.exists()) {
            return;
        }

        // Choosing the URI and copying run on a new thread so the file I/O stays off the caller's
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri uri;

                // Below Android 10 the destination is a file in the public Downloads directory,
                // exposed through FileProvider, whose authority string must match a provider the
                // app declares. From Android 10 on, a MediaStore row is inserted under the
                // Downloads relative path and its content URI is used.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

                    File externalFile = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS);
                    File destFile = new File(externalFile, fileName);

                    uri = FileProvider.getUriForFile(activity, "cn.symevia.android.talkmed.provider", destFile);
                } else {
                    ContentResolver cr = activity.getContentResolver();
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, path);
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
                    uri = cr.insert(MediaStore.Files.getContentUri("external"), values);
                }

                boolean copyResult = copySandboxFile(activity, sourceFile.getAbsolutePath(), uri);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }).start();

    }


    /**
     * 判断应用是否安装
     *
     * @param context     上下文
     * @param packageName 包名
     * @return 返回结果
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        try {
            // GET_ACTIVITIES only widens what is fetched; success alone means PackageManager knows
            // the package.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * 导出 toMeetingUri
     *
     * @param toMeetingUri 待导出的 toMeetingUri
     */
    public static void exportMeetingUri(Context appContext, String toMeetingUri) {

        // The path is built from a fixed external-storage root plus the package value from
        // AppUtils.getAppPackageName().
        String toMeetingUriPath = "/storage/emulated/0/Android/data/" + AppUtils.getAppPackageName() + "/toMeetingUri";

        // Gives the same flattened name that shareFileToDownloads derives,
        // _storage_emulated_0_Android_data_<package>_toMeetingUri, so the delete below clears any
        // earlier copy in Downloads before the new one is shared.
        String fileName = toMeetingUriPath.replaceAll("/", "_");

        boolean deleteFile = FileUtils.delete(Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + fileName);

        boolean res = FileIOUtils.writeFileFromString(toMeetingUriPath, toMeetingUri);

        // The cast means appContext must be an Activity, otherwise ClassCastException is thrown.
        shareFileToDownloads((Activity) appContext, toMeetingUriPath);
    }


}
