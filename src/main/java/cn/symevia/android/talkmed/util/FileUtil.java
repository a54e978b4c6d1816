/*
 * Opens a local file in another app: it takes a MIME type from the file's extension, wraps the
 * file in a FileProvider content URI, and sends an ACTION_VIEW intent that grants read access to
 * that URI. A second helper takes the file name from a URL.
 */
package cn.symevia.android.talkmed.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.util.Locale;

import cn.symevia.android.talkmed.other.AppConfig;

/**
 * Opens a downloaded file in another app chosen by its type.
 */
public final class FileUtil {

    private FileUtil() {}

    public static void openFile(File file, Context context) {
        String name = file.getName();
        // The text after the last dot, lowercased for the MimeTypeMap lookup; a name with no dot
        // gives "", which finds no type.
        String extension = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // The authority is the package name plus ".provider" and has to match the declared
        // provider; FileProvider throws IllegalArgumentException for a file outside its configured
        // paths.
        Uri uri = FileProvider.getUriForFile(context, AppConfig.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type != null ? type : "*/*");
        // NEW_TASK lets a non-Activity context start the viewer, and the grant lets that app read
        // the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no installed app handles the type, a short toast is shown instead of a crash.
            ToastUtils.showShort("没有可以打开该文件的应用");
        }
    }

    /** The last path segment of a URL, without its query or fragment ("a/b/c.mp4?x=1" gives "c.mp4"). */
    public static String getUrlFileName(String url) {
        if (url == null) {
            return "";
        }
        // Cuts at the first '?' or '#'; a path ending in '/' gives "", and a URL with no '/' is
        // returned whole.
        String path = url.split("[?#]")[0];
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
