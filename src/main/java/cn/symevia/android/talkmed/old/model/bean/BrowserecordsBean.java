/*
 * Holds the API status code, the error message and a list of records. Each record carries a type,
 * a commonid, a title, an image path and a created_at string.
 */
package cn.symevia.android.talkmed.old.model.bean;

import java.util.List;

/** Response wrapper of the legacy API (code, error_msg, data). */
public class BrowserecordsBean {
    private int code;
    private String error_msg;
    /**
     * Null until set; an empty response and a missing one differ only by this null.
     */
    private List<DataBean> data;
    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getError_msg() { return error_msg; }
    public void setError_msg(String error_msg) { this.error_msg = error_msg; }
    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }
    /**
     * One record; the int fields default to 0 and the strings to null when absent.
     */
    public static class DataBean {
        private int id;
        private int type;
        /**
         * Use the name as it stands; it is a plain int beside id.
         */
        private int commonid;
        private String title;
        private String imgpath;
        /**
         * Kept as a string, so no date parsing happens in this class.
         */
        private String created_at;
        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public int getCommonid() { return commonid; }
        public void setCommonid(int commonid) { this.commonid = commonid; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getImgpath() { return imgpath; }
        public void setImgpath(String imgpath) { this.imgpath = imgpath; }
        public String getCreated_at() { return created_at; }
        public void setCreated_at(String created_at) { this.created_at = created_at; }
    }
}
