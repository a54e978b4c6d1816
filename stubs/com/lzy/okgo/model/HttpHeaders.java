// Stand-in for OkGo 2.x (com.lzy.okgo), not served here: request headers.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpHeaders {
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public HttpHeaders() {}

    public HttpHeaders(String key, String value) { put(key, value); }

    public void put(String key, String value) { if (key != null && value != null) headersMap.put(key, value); }

    public void put(HttpHeaders headers) { if (headers != null) headersMap.putAll(headers.headersMap); }

    public String get(String key) { return headersMap.get(key); }

    public void remove(String key) { headersMap.remove(key); }

    public void clear() { headersMap.clear(); }
}
