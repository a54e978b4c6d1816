// Stand-in for EasyHttp (com.hjq.http), not served here: an api given as a whole address (or host and path).
package com.hjq.http.config;

import com.hjq.http.annotation.HttpIgnore;

public final class RequestUrl implements IRequestApi, IRequestHost {
    @HttpIgnore private final String mHost;
    @HttpIgnore private final String mApi;

    public RequestUrl(String url) { this("", url); }
    public RequestUrl(String host, String api) { mHost = host; mApi = api; }

    @Override public String getHost() { return mHost; }
    @Override public String getApi() { return mApi; }
    @Override public String toString() { return mHost + mApi; }
}
