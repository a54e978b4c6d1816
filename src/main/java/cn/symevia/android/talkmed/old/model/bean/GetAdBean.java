/*
 * Holds the API status code, the error message and one data object. That object has two nested
 * entries, open and index. Each carries a url, an ad_model and a value string; open adds an int
 * timer, while index adds an id and an int repeat.
 */
package cn.symevia.android.talkmed.old.model.bean;

/** Response wrapper of the legacy API (code, error_msg, data). */
public class GetAdBean {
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
         * Either entry may be null when absent, so check both before reading their fields.
         */
        private OpenBean open;
        private IndexBean index;
        public OpenBean getOpen() { return open; }
        public void setOpen(OpenBean open) { this.open = open; }
        public IndexBean getIndex() { return index; }
        public void setIndex(IndexBean index) { this.index = index; }
        /**
         * Strings default to null and timer to 0 when absent.
         */
        public static class OpenBean {
            private String url;
            private String ad_model;
            private String value;
            /**
             * Left as a raw int; no unit conversion is done here.
             */
            private int timer;
            public String getUrl() { return url; }
            public void setUrl(String url) { this.url = url; }
            public String getAd_model() { return ad_model; }
            public void setAd_model(String ad_model) { this.ad_model = ad_model; }
            public String getValue() { return value; }
            public void setValue(String value) { this.value = value; }
            public int getTimer() { return timer; }
            public void setTimer(int timer) { this.timer = timer; }
        }
        /**
         * Same shape as OpenBean but with id and repeat in place of timer.
         */
        public static class IndexBean {
            private int id;
            private String url;
            private String ad_model;
            private String value;
            /**
             * Defaults to 0 when absent.
             */
            private int repeat;
            public int getId() { return id; }
            public void setId(int id) { this.id = id; }
            public String getUrl() { return url; }
            public void setUrl(String url) { this.url = url; }
            public String getAd_model() { return ad_model; }
            public void setAd_model(String ad_model) { this.ad_model = ad_model; }
            public String getValue() { return value; }
            public void setValue(String value) { this.value = value; }
            public int getRepeat() { return repeat; }
            public void setRepeat(int repeat) { this.repeat = repeat; }
        }
    }
}
