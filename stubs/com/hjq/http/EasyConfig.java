// Stand-in for EasyHttp (com.hjq.http), not served here: the shared client, server, headers and parameters of every request.
package com.hjq.http;

import com.hjq.http.config.IRequestServer;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

public final class EasyConfig {
    private static volatile EasyConfig sConfig;
    private final OkHttpClient mClient;
    private IRequestServer mServer;
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    private final Map<String, Object> mParams = new LinkedHashMap<>();

    private EasyConfig(OkHttpClient client) { mClient = client; }

    public static EasyConfig with(OkHttpClient client) { return new EasyConfig(client); }

    /**
     * When into() has not been called, this stub builds a default config with a plain OkHttpClient
     * and no server, unlike EasyHttp's EasyConfig, which throws IllegalStateException.
     */
    public static EasyConfig getInstance() {
        if (sConfig == null) {
            synchronized (EasyConfig.class) {
                if (sConfig == null) sConfig = new EasyConfig(new OkHttpClient());
            }
        }
        return sConfig;
    }

    public EasyConfig setServer(IRequestServer server) { mServer = server; return this; }

    public synchronized EasyConfig addHeader(String key, String value) {
        if (key != null && value != null) mHeaders.put(key, value); else if (key != null) mHeaders.remove(key);
        return this;
    }

    public synchronized EasyConfig addParam(String key, Object value) {
        if (key != null && value != null) mParams.put(key, value); else if (key != null) mParams.remove(key);
        return this;
    }

    public void into() { sConfig = this; }

    public OkHttpClient getClient() { return mClient; }
    public IRequestServer getServer() { return mServer; }
    public synchronized Map<String, String> getHeaders() { return new LinkedHashMap<>(mHeaders); }
    public synchronized Map<String, Object> getParams() { return new LinkedHashMap<>(mParams); }
}
