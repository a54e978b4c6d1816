/*
 * Plain data holder for a legacy response that carries a list of live items. The outer object
 * holds the status code, an error message and a DataBean, the DataBean holds the list, and each
 * ListBean is one live. Nothing here validates or converts values, so whatever fills the object
 * decides what callers see.
 */
package cn.symevia.android.talkmed.old.model.bean;

import java.util.List;

/** Response wrapper of the legacy API (code, error_msg, data). */
public class SpeakLiveMoreBean {
    /**
     * Numeric status of the response; it stays 0 until something sets it.
     */
    private int code;
    private String error_msg;
    private DataBean data;
    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getError_msg() { return error_msg; }
    public void setError_msg(String error_msg) { this.error_msg = error_msg; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }
    /**
     * Wraps the item list; getList returns null until setList has been called.
     */
    public static class DataBean {
        private List<ListBean> list;
        public List<ListBean> getList() { return list; }
        public void setList(List<ListBean> list) { this.list = list; }
        /**
         * One live entry: id, title, thumbnail image, time text and view count.
         */
        public static class ListBean {
            private int id;
            private String title;
            private String img_thumb;
            /**
             * Kept as the raw text received; nothing here parses it into a date.
             */
            private String time;
            /**
             * Plain int count, 0 when never set.
             */
            private int viewmember;
            public int getId() { return id; }
            public void setId(int id) { this.id = id; }
            public String getTitle() { return title; }
            public void setTitle(String title) { this.title = title; }
            public String getImg_thumb() { return img_thumb; }
            public void setImg_thumb(String img_thumb) { this.img_thumb = img_thumb; }
            public String getTime() { return time; }
            public void setTime(String time) { this.time = time; }
            public int getViewmember() { return viewmember; }
            public void setViewmember(int viewmember) { this.viewmember = viewmember; }
        }
    }
}
