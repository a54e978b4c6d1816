/*
 * Models a response made of a layout string, a CourseApi.Header and a Data block that holds a list
 * of Items. Items combines display fields (tag, tag colour, title, cover, updated_at) with name,
 * avatar, hospital and department fields, and also has two ids: an int id and a boxed item_id.
 * Getters and setters hand back and take in the stored references themselves. The nested toString
 * methods chain, so printing the outer bean prints the header, the data and every item.
 */
package cn.symevia.android.talkmed.http.api;

import java.util.List;

/**
 * All three top-level fields start as null and are set only through their setters or by whatever
 * fills the object.
 */
public class TalkmedBean {
    private String layout;
    private CourseApi.Header header;
    private TalkmedBean.Data data;

    public TalkmedBean.Data getData() {
        return data;
    }

    public CourseApi.Header getHeader() {
        return header;
    }

    public String getLayout() {
        return layout;
    }

    /**
     * Any reference field left unset stays null, and the int fields stay 0. A reader of the
     * getters must allow for both.
     */
    public static final class Items {
        private String tag;
        private String tag_bg_color;
        private String title;
        private String cover;
        private BaseAction action;
        private int id;
        private String updated_at;
        private String name;
        private String avatar;
        private CourseDetailApi.Hospital hospital;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTag_bg_color(String tag_bg_color) {
            this.tag_bg_color = tag_bg_color;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        /**
         * Declared after the setter that writes it; the position has no effect on behaviour.
         */
        private int is_follow;

        public CourseDetailApi.Hospital getHospital() {
            return hospital;
        }

        public String getCover() {
            return cover;
        }

        /**
         * Returns the stored list itself, so changes made by the caller affect this Items.
         */
        public List<CourseDetailApi.Department> getDepartment() {
            return department;
        }

        private List<CourseDetailApi.Department> department;

        public String getTitle() {
            return title;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setAction(BaseAction action) {
            this.action = action;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public BaseAction getAction() {
            return action;
        }

        public int getId() {
            return id;
        }

        /**
         * A boxed Long, so it can be null when absent, unlike the primitive id, which falls back
         * to 0. It has a getter but no setter.
         */
        private Long item_id;

        public int getIs_follow() {
            return is_follow;
        }

        public Long getItem_id() {
            return item_id;
        }

        public String getTag() {
            return tag;
        }

        public String getTag_bg_color() {
            return tag_bg_color;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        /**
         * Lists every field except item_id.
         */
        @Override
        public String toString() {
            return "Items{" +
                    "tag='" + tag + '\'' +
                    ", tag_bg_color='" + tag_bg_color + '\'' +
                    ", title='" + title + '\'' +
                    ", cover='" + cover + '\'' +
                    ", action=" + action +
                    ", id=" + id +
                    ", updated_at='" + updated_at + '\'' +
                    ", name='" + name + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", hospital=" + hospital +
                    ", department=" + department +
                    ", is_follow=" + is_follow +
                    '}';
        }
    }

    /**
     * Wraps the item list; getItems returns the same list object that setItems stored.
     */
    public static final class Data {

        @Override
        public String toString() {
            return "Data{" +
                    "items=" + items +
                    '}';
        }

        public List<Items> getItems() {
            return items;
        }

        public void setItems(List<Items> items) {
            this.items = items;
        }

        private List<Items> items;
    }

    public void setData(TalkmedBean.Data data) {
        this.data = data;
    }

    public void setHeader(CourseApi.Header header) {
        this.header = header;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    /**
     * Delegates to the header and Data toString methods, so the output nests down to each Items
     * entry.
     */
    @Override
    public String toString() {
        return "TalkmedBean{" + "layout='" + layout + '\'' + ", header=" + header + ", data=" + data + '}';
    }
}
