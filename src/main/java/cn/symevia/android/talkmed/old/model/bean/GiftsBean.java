/*
 * Holds one decoded gift-list reply: a text status code, an error message and a list of gift
 * entries. Each entry has an id, name, price, display type, two image paths and a selection flag.
 * The wrapper and the entries are plain getter/setter holders with no checks, so any field left
 * unset stays null, 0 or false.
 */
package cn.symevia.android.talkmed.old.model.bean;

import java.util.List;

/** Response wrapper of the legacy API (code, error_msg, data). */
public class GiftsBean {
    private String code;
    private String error_msg;
    private List<DataBean> data;
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getError_msg() { return error_msg; }
    public void setError_msg(String error_msg) { this.error_msg = error_msg; }
    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }
    public static class DataBean {
        private int id;
        private String name;
        private int price;
        private int show_type;
        private String thumb_img;
        private String img_small;
        /**
         * Starts false, and being private only setChecked alters it, which lets a caller mark
         * entries as selected without touching their other fields.
         */
        private boolean checked;
        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public int getPrice() { return price; }
        public void setPrice(int price) { this.price = price; }
        public int getShow_type() { return show_type; }
        public void setShow_type(int show_type) { this.show_type = show_type; }
        public String getThumb_img() { return thumb_img; }
        public void setThumb_img(String thumb_img) { this.thumb_img = thumb_img; }
        public String getImg_small() { return img_small; }
        public void setImg_small(String img_small) { this.img_small = img_small; }
        public boolean isChecked() { return checked; }
        public void setChecked(boolean checked) { this.checked = checked; }
    }
}
