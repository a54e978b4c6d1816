/*
 * Holds a speaker-profile reply: an int status code, an error message and a data object combining
 * an islike flag, the speaker's profile and a page of that speaker's lives. The profile gives
 * nickname, joptitle, introduction, a like total, and image and QR links. The lives part pairs a
 * total count with a list of entries, each with a live id, title, thumbnail, time text and viewer
 * count. All parts are plain holders, so unset objects and lists are null and unset numbers are 0.
 */
package cn.symevia.android.talkmed.old.model.bean;

import java.util.List;

/** Response wrapper of the legacy API (code, error_msg, data). */
public class SpeakInfoBean {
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
         * islike is an int, not a boolean, so it is tested by value; liketotal in the profile is a
         * separate count, and nothing here keeps the two in step.
         */
        private int islike;
        private SpeakerinfoBean speakerinfo;
        private LivesBean lives;
        public int getIslike() { return islike; }
        public void setIslike(int islike) { this.islike = islike; }
        public SpeakerinfoBean getSpeakerinfo() { return speakerinfo; }
        public void setSpeakerinfo(SpeakerinfoBean speakerinfo) { this.speakerinfo = speakerinfo; }
        public LivesBean getLives() { return lives; }
        public void setLives(LivesBean lives) { this.lives = lives; }
        public static class SpeakerinfoBean {
            private String nickname;
            private String joptitle;
            private String introduce;
            private int liketotal;
            private String header_img;
            private String qrcode_url;
            public String getNickname() { return nickname; }
            public void setNickname(String nickname) { this.nickname = nickname; }
            public String getJoptitle() { return joptitle; }
            public void setJoptitle(String joptitle) { this.joptitle = joptitle; }
            public String getIntroduce() { return introduce; }
            public void setIntroduce(String introduce) { this.introduce = introduce; }
            public int getLiketotal() { return liketotal; }
            public void setLiketotal(int liketotal) { this.liketotal = liketotal; }
            public String getHeader_img() { return header_img; }
            public void setHeader_img(String header_img) { this.header_img = header_img; }
            public String getQrcode_url() { return qrcode_url; }
            public void setQrcode_url(String qrcode_url) { this.qrcode_url = qrcode_url; }
        }
        public static class LivesBean {
            /**
             * total and list are set independently, so total need not equal list.size(); read the
             * count from total and the rows from list.
             */
            private int total;
            private List<ListBean> list;
            public int getTotal() { return total; }
            public void setTotal(int total) { this.total = total; }
            public List<ListBean> getList() { return list; }
            public void setList(List<ListBean> list) { this.list = list; }
            public static class ListBean {
                /**
                 * live_id is an int that reads 0 when unset, so 0 cannot be told apart from a
                 * missing id.
                 */
                private int live_id;
                private String title;
                private String img_thumb;
                /**
                 * time is text, so any formatting or ordering needs parsing by the caller.
                 */
                private String time;
                private int viewmember;
                public int getLive_id() { return live_id; }
                public void setLive_id(int live_id) { this.live_id = live_id; }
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
}
