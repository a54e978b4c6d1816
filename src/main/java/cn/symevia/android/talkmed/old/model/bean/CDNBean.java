/*
 * Holds the API status code, the error message and one data object with a key and a URL string.
 */
package cn.symevia.android.talkmed.old.model.bean;

/** Response wrapper of the legacy API (code, error_msg, data). */
public class CDNBean {
    private int code;
    private String error_msg;
    /**
     * A single object, not a list; null when absent.
     */
    private DataBean data;
    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getError_msg() { return error_msg; }
    public void setError_msg(String error_msg) { this.error_msg = error_msg; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }
    /**
     * Both strings are null when absent; no joining or checking of the url takes place here.
     */
    public static class DataBean {
        private String key;
        private String url;
        public String getKey() { return key; }
        public void setKey(String key) { this.key = key; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
    }
}
