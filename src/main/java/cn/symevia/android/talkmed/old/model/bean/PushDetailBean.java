/*
 * Holds the full detail reply for one pushed live room: an int status code, an error message and a
 * single data object. That object carries the room's text fields (title, introduction, times,
 * share and QR links) and its access and price settings. It also holds raw jsdata, a setup object
 * of switch-like ints, two price objects, and lists of disease tags, speakers and push lines.
 * Every nested class is a plain getter/setter holder with no logic, so the reader decides what
 * each value means. Unset objects and lists stay null and unset numbers stay 0, so callers must
 * null-check before walking the nested parts.
 */
package cn.symevia.android.talkmed.old.model.bean;

import java.util.List;

/** Response wrapper of the legacy API (code, error_msg, data). */
public class PushDetailBean {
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
        private String title;
        private String introduction;
        private String img_thumb;
        /**
         * start_time and end_time are kept as text, so any comparison or countdown needs parsing
         * by the caller.
         */
        private String start_time;
        private String end_time;
        private String share_url;
        private String qrcode;
        /**
         * pushlivetype and slide are plain ints whose meaning is decided by the reader, and both
         * read 0 when unset.
         */
        private int pushlivetype;
        private int slide;
        /**
         * access_type is a single int while allow_accesstype is text, so the two are read
         * separately and nothing here ties them together.
         */
        private int access_type;
        private String allow_accesstype;
        /**
         * live_price is an int kept apart from the customer_ticket and customer_tcoin objects, and
         * this class does not combine them.
         */
        private int live_price;
        private String zs_watch_password;
        /**
         * Raw text kept unparsed; any structure inside it is read elsewhere.
         */
        private String jsdata;
        private SetupviewBean setupview;
        /**
         * customer_ticket and customer_tcoin share the PriceBean type, so each carries only an id
         * and an int price and stays null when unset.
         */
        private PriceBean customer_ticket;
        private PriceBean customer_tcoin;
        /**
         * The three lists stay null, not empty, when unset, so loops over getDisease, getSpeak or
         * getPushline need a null check first.
         */
        private List<DiseaseBean> disease;
        private List<SpeakBean> speak;
        private List<PushlineBean> pushline;
        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getIntroduction() { return introduction; }
        public void setIntroduction(String introduction) { this.introduction = introduction; }
        public String getImg_thumb() { return img_thumb; }
        public void setImg_thumb(String img_thumb) { this.img_thumb = img_thumb; }
        public String getStart_time() { return start_time; }
        public void setStart_time(String start_time) { this.start_time = start_time; }
        public String getEnd_time() { return end_time; }
        public void setEnd_time(String end_time) { this.end_time = end_time; }
        public String getShare_url() { return share_url; }
        public void setShare_url(String share_url) { this.share_url = share_url; }
        public String getQrcode() { return qrcode; }
        public void setQrcode(String qrcode) { this.qrcode = qrcode; }
        public int getPushlivetype() { return pushlivetype; }
        public void setPushlivetype(int pushlivetype) { this.pushlivetype = pushlivetype; }
        public int getSlide() { return slide; }
        public void setSlide(int slide) { this.slide = slide; }
        public int getAccess_type() { return access_type; }
        public void setAccess_type(int access_type) { this.access_type = access_type; }
        public String getAllow_accesstype() { return allow_accesstype; }
        public void setAllow_accesstype(String allow_accesstype) { this.allow_accesstype = allow_accesstype; }
        public int getLive_price() { return live_price; }
        public void setLive_price(int live_price) { this.live_price = live_price; }
        public String getZs_watch_password() { return zs_watch_password; }
        public void setZs_watch_password(String zs_watch_password) { this.zs_watch_password = zs_watch_password; }
        public String getJsdata() { return jsdata; }
        public void setJsdata(String jsdata) { this.jsdata = jsdata; }
        public SetupviewBean getSetupview() { return setupview; }
        public void setSetupview(SetupviewBean setupview) { this.setupview = setupview; }
        public PriceBean getCustomer_ticket() { return customer_ticket; }
        public void setCustomer_ticket(PriceBean customer_ticket) { this.customer_ticket = customer_ticket; }
        public PriceBean getCustomer_tcoin() { return customer_tcoin; }
        public void setCustomer_tcoin(PriceBean customer_tcoin) { this.customer_tcoin = customer_tcoin; }
        public List<DiseaseBean> getDisease() { return disease; }
        public void setDisease(List<DiseaseBean> disease) { this.disease = disease; }
        public List<SpeakBean> getSpeak() { return speak; }
        public void setSpeak(List<SpeakBean> speak) { this.speak = speak; }
        public List<PushlineBean> getPushline() { return pushline; }
        public void setPushline(List<PushlineBean> pushline) { this.pushline = pushline; }
        /**
         * Display and stream switches for the room. forbid_edit_info is a real boolean while the
         * rest are ints, so those are tested by value rather than as true or false.
         */
        public static class SetupviewBean {
            private boolean forbid_edit_info;
            private int is_allow_app;
            private int is_show_comment;
            private int is_show_reward;
            /**
             * is_trtc and rtc_type are separate ints; this class sets no link between them, and
             * both read 0 when unset.
             */
            private int is_trtc;
            private int rtc_type;
            public boolean isForbid_edit_info() { return forbid_edit_info; }
            public void setForbid_edit_info(boolean forbid_edit_info) { this.forbid_edit_info = forbid_edit_info; }
            public int getIs_allow_app() { return is_allow_app; }
            public void setIs_allow_app(int is_allow_app) { this.is_allow_app = is_allow_app; }
            public int getIs_show_comment() { return is_show_comment; }
            public void setIs_show_comment(int is_show_comment) { this.is_show_comment = is_show_comment; }
            public int getIs_show_reward() { return is_show_reward; }
            public void setIs_show_reward(int is_show_reward) { this.is_show_reward = is_show_reward; }
            public int getIs_trtc() { return is_trtc; }
            public void setIs_trtc(int is_trtc) { this.is_trtc = is_trtc; }
            public int getRtc_type() { return rtc_type; }
            public void setRtc_type(int rtc_type) { this.rtc_type = rtc_type; }
        }
        /**
         * Shared by the ticket and coin prices: an id plus an int price, both 0 until set.
         */
        public static class PriceBean {
            private int id;
            private int price;
            public int getId() { return id; }
            public void setId(int id) { this.id = id; }
            public int getPrice() { return price; }
            public void setPrice(int price) { this.price = price; }
        }
        /**
         * A tag entry with an int id and a title, one per element of the disease list.
         */
        public static class DiseaseBean {
            private int id;
            private String title;
            public int getId() { return id; }
            public void setId(int id) { this.id = id; }
            public String getTitle() { return title; }
            public void setTitle(String title) { this.title = title; }
        }
        public static class SpeakBean {
            /**
             * uasid is an int id for the speaker; nickname and header_img_thum are text and stay
             * null if unset.
             */
            private int uasid;
            private String nickname;
            private String header_img_thum;
            public int getUasid() { return uasid; }
            public void setUasid(int uasid) { this.uasid = uasid; }
            public String getNickname() { return nickname; }
            public void setNickname(String nickname) { this.nickname = nickname; }
            public String getHeader_img_thum() { return header_img_thum; }
            public void setHeader_img_thum(String header_img_thum) { this.header_img_thum = header_img_thum; }
        }
        /** A push line: the rooms push to publishpushurl of the line whose description names 2D; players read playrtmpurl. */
        public static class PushlineBean {
            private String description;
            /**
             * Each URL is kept as given, with no check of its scheme or form, so a line that was
             * never filled reads null for both.
             */
            private String publishpushurl;
            private String playrtmpurl;
            public String getDescription() { return description; }
            public void setDescription(String description) { this.description = description; }
            public String getPublishpushurl() { return publishpushurl; }
            public void setPublishpushurl(String publishpushurl) { this.publishpushurl = publishpushurl; }
            public String getPlayrtmpurl() { return playrtmpurl; }
            public void setPlayrtmpurl(String playrtmpurl) { this.playrtmpurl = playrtmpurl; }
        }
    }
}
