/*
 * Holds an ad reply for a live room: an int status code, an error message and a data object that
 * wraps a single ad. Every ad field, including repeat, is kept as a String, so a caller that needs
 * a number or flag must parse it.
 */
package cn.symevia.android.talkmed.old.model.bean;

/** Response wrapper of the legacy API (code, error_msg, data). */
public class LiveAdBean {
    private int code;
    private String error_msg;
    private DataBean data;
    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getError_msg() { return error_msg; }
    public void setError_msg(String error_msg) { this.error_msg = error_msg; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }
    public static class DataBean {
        /**
         * Null until setAd is called, so a caller must check getAd() before reading the ad's
         * fields.
         */
        private AdBean ad;
        public AdBean getAd() { return ad; }
        public void setAd(AdBean ad) { this.ad = ad; }
        public static class AdBean {
            private String id;
            private String url;
            private String ad_model;
            private String value;
            private String repeat;
            public String getId() { return id; }
            public void setId(String id) { this.id = id; }
            public String getUrl() { return url; }
            public void setUrl(String url) { this.url = url; }
            public String getAd_model() { return ad_model; }
            public void setAd_model(String ad_model) { this.ad_model = ad_model; }
            public String getValue() { return value; }
            public void setValue(String value) { this.value = value; }
            public String getRepeat() { return repeat; }
            public void setRepeat(String repeat) { this.repeat = repeat; }
        }
    }
}
