/*
 * Supplies the base URL for requests that extend it: the talkmed.server system property, or a
 * built-in default, with /desktop/v1 appended on every call.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestServer;

public class LunchServer implements IRequestServer {

    @NonNull
    @Override
    public String getHost() {
        return System.getProperty("talkmed.server", "https://api.service.example") + "/desktop/v1";
    }

}
