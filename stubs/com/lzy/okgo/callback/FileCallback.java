// Stand-in for OkGo 2.x (com.lzy.okgo), not served here: a callback that saves the body to a file in the given folder.
package com.lzy.okgo.callback;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import okhttp3.Response;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback() { this(null, null); }

    public FileCallback(String destFileName) { this(null, destFileName); }

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir != null ? destFileDir
                : new File(Environment.getExternalStorageDirectory(), "download").getAbsolutePath();
        this.destFileName = destFileName;
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        // Only the URL path's last segment names the file here; the library's FileCallback looks
        // at the Content-Disposition header first.
        String name = destFileName;
        if (TextUtils.isEmpty(name)) {
            String path = response.request().url().encodedPath();
            name = path.substring(path.lastIndexOf('/') + 1);
            if (TextUtils.isEmpty(name)) name = "okgo_" + System.currentTimeMillis();
        }
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, name);
        long total = response.body().contentLength(), done = 0, start = System.currentTimeMillis();
        Handler main = new Handler(Looper.getMainLooper());
        try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                done += n;
                final long d = done, speed = done * 1000 / Math.max(1, System.currentTimeMillis() - start);
                main.post(() -> downloadProgress(d, total, total > 0 ? d * 1f / total : 0f, speed));
            }
        }
        return file;
    }
}
