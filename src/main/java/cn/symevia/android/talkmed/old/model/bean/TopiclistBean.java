/*
 * Holds a reply carrying a code, an error message and a list of DataBean entries, each a flat
 * record of ids and strings for one item. Apart from plain accessors, the only logic is in the two
 * toString methods. The outer one embeds the list, whose own text calls each entry's toString, so
 * printing the outer object prints every field of every entry on one line.
 */
package cn.symevia.android.talkmed.old.model.bean;

import java.util.List;

public class TopiclistBean {

    private int code;
    private String error_msg;
    /**
     * Null until set. getData returns this same list reference, so edits made through it change
     * the bean.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes, so a null error_msg prints as 'null', while a null
        // list prints as data=null without quotes.
        return "TopiclistBean{" +
                "code=" + code +
                ", error_msg='" + error_msg + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {

        private int id;
        /**
         * Kept as the raw string; no date parsing happens here, so its format is whatever was set.
         */
        private String updated_at;
        /**
         * Reads 0 when never set. Nothing here links it to the id of another entry in the list.
         */
        private int parent_id;
        private int uasid;
        private String content;
        private String filepath;
        private String nickname;
        private String avatar;
        private String thumb_img;

        public int getId() {
            return id;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public int getParent_id() {
            return parent_id;
        }

        public int getUasid() {
            return uasid;
        }

        public String getContent() {
            return content;
        }

        public String getFilepath() {
            return filepath;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getThumb_img() {
            return thumb_img;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setParent_id(int parent_id) {
            this.parent_id = parent_id;
        }

        public void setUasid(int uasid) {
            this.uasid = uasid;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setFilepath(String filepath) {
            this.filepath = filepath;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setThumb_img(String thumb_img) {
            this.thumb_img = thumb_img;
        }

        @Override
        public String toString() {
            // Covers all nine fields, so a long list printed through the outer toString gives one
            // very long line.
            return "DataBean{" +
                    "id=" + id +
                    ", updated_at='" + updated_at + '\'' +
                    ", parent_id=" + parent_id +
                    ", uasid=" + uasid +
                    ", content='" + content + '\'' +
                    ", filepath='" + filepath + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", thumb_img='" + thumb_img + '\'' +
                    '}';
        }
    }
}
