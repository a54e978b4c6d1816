// Stand-in for xUtils3 (org.xutils.http.RequestParams, repackaged), not served here: the URL, parameters (text or files) and headers of a request.
package cn.symevia.android.talkmed.xutils.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

    private final String uri;
    private final Map<String, Object> parameters = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private boolean multipart;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    /** A query/form parameter; a File value is sent as a multipart file part. */
    public void addParameter(String name, Object value) {
        parameters.put(name, value);
    }

    public void addHeader(String name, String value) {
        // Same name replaces the earlier value; xUtils3's addHeader keeps both.
        headers.put(name, value);
    }

    public void setMultipart(boolean multipart) {
        this.multipart = multipart;
    }

    public boolean isMultipart() {
        return multipart || parameters.values().stream().anyMatch(v -> v instanceof java.io.File);
    }

    public Map<String, Object> getParameters() {
        return parameters;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
