/*
 * Holds a reply listing subscription items, each with an id, title, summary, picture path and an
 * action kept as a raw fastjson object, alongside an int status code and an error message.
 */
package cn.symevia.android.talkmed.old.model.bean;

import java.util.List;

/** Response wrapper of the legacy API (code, error_msg, data). */
public class MoresubscribesBean {
    private int code;
    private String error_msg;
    private List<DataBean> data;
    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getError_msg() { return error_msg; }
    public void setError_msg(String error_msg) { this.error_msg = error_msg; }
    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }
    public static class DataBean {
        private int id;
        private String title;
        private String summary;
        /**
         * Stored as given; unlike the banner entries in IndexRecommandBean, this class applies no
         * CDN path.
         */
        private String pic;
        /**
         * Left as an untyped JSON object, so the keys a caller reads are fixed only at the point
         * of use; if unset, it is null.
         */
        private com.alibaba.fastjson.JSONObject action;
        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getSummary() { return summary; }
        public void setSummary(String summary) { this.summary = summary; }
        public String getPic() { return pic; }
        public void setPic(String pic) { this.pic = pic; }
        public com.alibaba.fastjson.JSONObject getAction() { return action; }
        public void setAction(com.alibaba.fastjson.JSONObject action) { this.action = action; }
    }
}
