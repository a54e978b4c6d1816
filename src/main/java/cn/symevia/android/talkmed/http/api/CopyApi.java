/*
 * Declares a request with an empty path and a response Bean with no fields.
 */
package cn.symevia.android.talkmed.http.api;

import com.hjq.http.config.IRequestApi;

public final class CopyApi implements IRequestApi {

    @Override
    public String getApi() {
        return "";
    }

    public static final class Bean {

    }

}
