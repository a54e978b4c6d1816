/*
 * Holds the detail reply for one short video: an int status code, an error message and a data
 * object with ids, title, summary, thumbnail, play url, a like flag and two counters.
 */
package cn.symevia.android.talkmed.old.model.bean;

/** Response wrapper of the legacy API (code, error_msg, data). */
public class ShortVideoInfoBean {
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
        private int id;
        /**
         * topic_id is kept apart from id; both are ints that read 0 when unset.
         */
        private int topic_id;
        private String title;
        private String summary;
        private String thumb_img;
        private String url;
        /**
         * is_laud is an int, not a boolean, so a caller toggling it writes a number through
         * setIs_laud.
         */
        private int is_laud;
        /**
         * commentTotal is camelCase while visit_total uses an underscore, so if fields are matched
         * to reply keys by name, each must keep its current spelling.
         */
        private int commentTotal;
        private int visit_total;
        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public int getTopic_id() { return topic_id; }
        public void setTopic_id(int topic_id) { this.topic_id = topic_id; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getSummary() { return summary; }
        public void setSummary(String summary) { this.summary = summary; }
        public String getThumb_img() { return thumb_img; }
        public void setThumb_img(String thumb_img) { this.thumb_img = thumb_img; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public int getIs_laud() { return is_laud; }
        public void setIs_laud(int is_laud) { this.is_laud = is_laud; }
        public int getCommentTotal() { return commentTotal; }
        public void setCommentTotal(int commentTotal) { this.commentTotal = commentTotal; }
        public int getVisit_total() { return visit_total; }
        public void setVisit_total(int visit_total) { this.visit_total = visit_total; }
    }
}
