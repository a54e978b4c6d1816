// Stand-in for OkGo 2.x (com.lzy.okgo), not served here: form parameters and file parts of a request.
package com.lzy.okgo.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpParams {
    public final LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, List<File>> fileParamsMap = new LinkedHashMap<>();

    public HttpParams() {}

    public HttpParams(String key, String value) { put(key, value); }

    public void put(HttpParams params) {
        if (params == null) return;
        urlParamsMap.putAll(params.urlParamsMap);
        fileParamsMap.putAll(params.fileParamsMap);
    }

    public void put(Map<String, String> params, boolean... isReplace) {
        if (params != null) for (Map.Entry<String, String> e : params.entrySet()) put(e.getKey(), e.getValue(), isReplace);
    }

    public void put(String key, String value, boolean... isReplace) {
        if (key == null || value == null) return;
        List<String> list = urlParamsMap.get(key);
        if (list == null) urlParamsMap.put(key, list = new ArrayList<>());
        if (isReplace.length == 0 || isReplace[0]) list.clear();
        list.add(value);
    }

    public void put(String key, int value, boolean... isReplace) { put(key, String.valueOf(value), isReplace); }

    public void put(String key, long value, boolean... isReplace) { put(key, String.valueOf(value), isReplace); }

    public void put(String key, float value, boolean... isReplace) { put(key, String.valueOf(value), isReplace); }

    public void put(String key, double value, boolean... isReplace) { put(key, String.valueOf(value), isReplace); }

    public void put(String key, boolean value, boolean... isReplace) { put(key, String.valueOf(value), isReplace); }

    public void put(String key, File file) {
        if (key == null || file == null) return;
        List<File> list = fileParamsMap.get(key);
        if (list == null) fileParamsMap.put(key, list = new ArrayList<>());
        list.add(file);
    }

    public void putFileParams(String key, List<File> files) {
        if (files != null) for (File f : files) put(key, f);
    }

    public void remove(String key) { urlParamsMap.remove(key); fileParamsMap.remove(key); }

    public void clear() { urlParamsMap.clear(); fileParamsMap.clear(); }

    @Override
    public String toString() { return urlParamsMap + " " + fileParamsMap; }
}
