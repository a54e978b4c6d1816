// Stand-in for OkGo 2.x (com.lzy.okgo), not served here: form parameters and file parts of a request.
package com.lzy.okgo.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import okhttp3.MediaType;

public class HttpParams {
    public final LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, List<FileWrapper>> fileParamsMap = new LinkedHashMap<>();

    public HttpParams() {}

    public void put(HttpParams params) {
        if (params == null) return;
        urlParamsMap.putAll(params.urlParamsMap);
        fileParamsMap.putAll(params.fileParamsMap);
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

    public void put(String key, File file) { put(key, file, file == null ? null : file.getName()); }

    public void put(String key, File file, String fileName) {
        String type = fileName == null ? null : java.net.URLConnection.guessContentTypeFromName(fileName);
        put(key, file, fileName, MediaType.parse(type == null ? "application/octet-stream" : type));
    }

    public void put(String key, File file, String fileName, MediaType contentType) {
        if (key == null || file == null) return;
        List<FileWrapper> list = fileParamsMap.get(key);
        if (list == null) fileParamsMap.put(key, list = new ArrayList<>());
        list.add(new FileWrapper(file, fileName, contentType));
    }

    @Override
    public String toString() { return urlParamsMap + " " + fileParamsMap; }

    public static class FileWrapper {
        public final File file;
        public final String fileName;
        public final MediaType contentType;

        public FileWrapper(File file, String fileName, MediaType contentType) {
            this.file = file;
            this.fileName = fileName;
            this.contentType = contentType;
        }
    }
}
