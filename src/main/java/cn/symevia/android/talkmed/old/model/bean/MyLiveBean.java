/*
 * Holds a list of live-session records together with a status code and an error message, as plain
 * mutable beans with one getter and one setter per field. Each record keeps both its own id and a
 * separate live_id, along with times, texts and several int flags. Both classes override toString,
 * and the outer toString prints its data list, which calls each record's toString, so one call
 * dumps the whole structure. Fields never set keep their Java defaults, 0 for ints and null for
 * strings and the list.
 */
package cn.symevia.android.talkmed.old.model.bean;

import java.util.List;

public class MyLiveBean {

    private int code;
    private String error_msg;
    /**
     * The list reference is stored and returned as is, with no copy and no null check, so getData
     * can return null.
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
        // Concatenation turns a null error_msg into the text null inside quotes, and printing data
        // calls List.toString, which calls DataBean.toString for each element; a null list prints
        // as data=null.
        return "MyLiveBean{" +
                "code=" + code +
                ", error_msg='" + error_msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * One live record. Its ints and strings are held separately and nothing links them, so id and
     * live_id can hold different values and both stay 0 if never set.
     */
    public static class DataBean {

        private int id;
        /**
         * Kept apart from id; neither setter changes the other field.
         */
        private int live_id;
        private String type;
        private String title;
        private String start_time;
        private String end_time;
        private String introduction;
        private String img_thumb;
        /**
         * Kept as raw text beside start_time and end_time; nothing here parses or compares these
         * strings.
         */
        private String created_at;
        private int access_type;
        private int pushlivetype;
        private int createsource;
        private int live_status;
        /**
         * An int flag that, like the other ints, reads as 0 when never set, so 0 cannot be told
         * apart from a missing value.
         */
        private int video_sign;

        public int getId() {
            return id;
        }

        public int getLive_id() {
            return live_id;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getImg_thumb() {
            return img_thumb;
        }

        public String getCreated_at() {
            return created_at;
        }

        public int getAccess_type() {
            return access_type;
        }

        public int getPushlivetype() {
            return pushlivetype;
        }

        public int getCreatesource() {
            return createsource;
        }

        public int getLive_status() {
            return live_status;
        }

        public int getVideo_sign() {
            return video_sign;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLive_id(int live_id) {
            this.live_id = live_id;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setImg_thumb(String img_thumb) {
            this.img_thumb = img_thumb;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setAccess_type(int access_type) {
            this.access_type = access_type;
        }

        public void setPushlivetype(int pushlivetype) {
            this.pushlivetype = pushlivetype;
        }

        public void setCreatesource(int createsource) {
            this.createsource = createsource;
        }

        public void setLive_status(int live_status) {
            this.live_status = live_status;
        }

        public void setVideo_sign(int video_sign) {
            this.video_sign = video_sign;
        }

        @Override
        public String toString() {
            // Strings are wrapped in single quotes and ints are not. A record with id 1, live_id 7
            // and no title prints starting DataBean{id=1, live_id=7, type='null', title='null',
            // because concatenation turns a null string into the text null.
            return "DataBean{" +
                    "id=" + id +
                    ", live_id=" + live_id +
                    ", type='" + type + '\'' +
                    ", title='" + title + '\'' +
                    ", start_time='" + start_time + '\'' +
                    ", end_time='" + end_time + '\'' +
                    ", introduction='" + introduction + '\'' +
                    ", img_thumb='" + img_thumb + '\'' +
                    ", created_at='" + created_at + '\'' +
                    ", access_type=" + access_type +
                    ", pushlivetype=" + pushlivetype +
                    ", createsource=" + createsource +
                    ", live_status=" + live_status +
                    ", video_sign=" + video_sign +
                    '}';
        }
    }
}
