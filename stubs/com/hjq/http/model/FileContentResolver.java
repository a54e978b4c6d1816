// Stand-in for EasyHttp (com.hjq.http), not served here: a File that is really a content Uri, read and written through the ContentResolver.
package com.hjq.http.model;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileContentResolver extends File {
    private final ContentResolver mResolver;
    private final Uri mUri;
    private final String mFileName;

    public FileContentResolver(Context context, Uri uri) { this(context, uri, null); }

    public FileContentResolver(Context context, Uri uri, String fileName) {
        super(uri.toString());
        mResolver = context.getContentResolver();
        mUri = uri;
        mFileName = fileName != null ? fileName : uri.getLastPathSegment();
    }

    public Uri getContentUri() { return mUri; }
    public InputStream openInputStream() throws FileNotFoundException { return mResolver.openInputStream(mUri); }
    public OutputStream openOutputStream() throws FileNotFoundException { return mResolver.openOutputStream(mUri); }

    @Override public String getName() { return mFileName != null ? new File(mFileName).getName() : super.getName(); }
    /** Whether the resolver can open the content behind the Uri. */
    @Override public boolean exists() {
        try (InputStream in = mResolver.openInputStream(mUri)) {
            return in != null;
        } catch (IOException | SecurityException e) {
            return false;
        }
    }

    /** A content Uri names one document, never a folder. */
    @Override public boolean isFile() { return exists(); }
    @Override public boolean delete() { return mResolver.delete(mUri, null, null) > 0; }
}
