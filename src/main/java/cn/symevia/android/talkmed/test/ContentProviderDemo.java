/*
 * A content provider whose only working operation is openFile. It returns a read-write descriptor
 * to one fixed file in the public Downloads directory, whatever URI is requested. Query, insert,
 * update, delete and getType return null or zero without touching any data.
 */
package cn.symevia.android.talkmed.test;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.AppUtils;

import java.io.File;
import java.io.FileNotFoundException;

public class ContentProviderDemo extends ContentProvider {

    @Nullable
    @Override
    public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        String path = uri.getPath();
        if (getContext() != null) {
            // The incoming URI path is discarded. Every slash becomes an underscore, so
            // ".../Android/data/<package>/toMeetingUri" turns into
            // "_storage_emulated_0_Android_data_<package>_toMeetingUri" under Downloads.
            path = "/storage/emulated/0/Android/data/" + AppUtils.getAppPackageName() + "/toMeetingUri";
            String fileName = path.replaceAll("/","_");
            String pathCombine = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + fileName;
            String videoPath = pathCombine;
            // The requested mode is ignored. Without MODE_CREATE, open throws
            // FileNotFoundException if the file does not exist yet.
            ParcelFileDescriptor vPfd = ParcelFileDescriptor.open(new File(videoPath), ParcelFileDescriptor.MODE_READ_WRITE);
            return vPfd;
        } else {
            // Without a context, the base ContentProvider implementation throws
            // FileNotFoundException.
            return super.openFile(uri, mode);
        }


    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public boolean onCreate() {
        return false;
    }
}
