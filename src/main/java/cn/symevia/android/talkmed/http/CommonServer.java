/*
 * Supplies the request host by reading a system property on every call, falling back to an empty
 * string when the property is unset.
 */
package cn.symevia.android.talkmed.http;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestServer;

public class CommonServer implements IRequestServer {
    @NonNull
    @Override
    public String getHost() {
        return System.getProperty("talkmed.server", "");
    }
}
