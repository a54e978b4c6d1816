/*
 * Holds a three-part response of a numeric code, an error message and a nested data object. The
 * data part carries a video's title, images, times, price and status, plus two further nested
 * objects: one for payment and one for a long set of setup flags and URLs. Every member is a plain
 * field whose getter and setter store and return the value unchanged, with no checks, parsing or
 * derived values. Nested objects stay null until their setter runs, so a chain such as
 * getData().getSetupview().getLayout_mode() needs a null check at each step.
 */
package cn.symevia.android.talkmed.old.model.bean;

/**
 * code and error_msg sit beside data rather than inside it, so a reader can still inspect them
 * when data is null.
 */
public class VideoDetailV2Bean {

    /**
     * No value of code is given a meaning here; any int is stored as it is, and an unset code
     * reads as 0.
     */
    private int code;
    /**
     * Null until setData runs; getData returns the same reference it holds, so changes made
     * through the returned object show in this one.
     */
    private DataBean data;
    private String error_msg;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    /**
     * DataBean is a static nested class, so it holds no link to an outer VideoDetailV2Bean and can
     * be built alone, as in new VideoDetailV2Bean.DataBean().
     */
    public static class DataBean {
        private String introduction;

        private int access_type;
        /**
         * end_time and start_time are kept as raw strings; nothing here parses or compares them,
         * so an end earlier than the start is not rejected.
         */
        private String end_time;
        private int id;
        private String img_big;
        private String img_small;
        private String img_thumb;
        private String introduction_url;
        /**
         * Defaults to false until setInvitation_model runs.
         */
        private boolean invitation_model;
        /**
         * Stored as a double with no rounding, so a price such as 0.1 is held as the nearest
         * binary double rather than an exact decimal.
         */
        private double live_price;
        private int live_status;
        private String qrcode;
        private String share_url;
        private String start_time;
        /**
         * setupview and pay start as null, and each stays null until its own setter runs.
         */
        private SetupviewBean setupview;
        private String title;
        private PayBean pay;
        
        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public PayBean getPay() {
            return pay;
        }

        public void setPay(PayBean pay) {
            this.pay = pay;
        }

        /**
         * PayBean holds one int, pay_live, with no meaning assigned here; it reads 0 until
         * setPay_live runs.
         */
        public static class PayBean {

            private int pay_live;

            public int getPay_live() {
                return pay_live;
            }

            public void setPay_live(int pay_live) {
                this.pay_live = pay_live;
            }
        }

        public int getAccess_type() {
            return access_type;
        }

        public void setAccess_type(int access_type) {
            this.access_type = access_type;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImg_big() {
            return img_big;
        }

        public void setImg_big(String img_big) {
            this.img_big = img_big;
        }

        public String getImg_small() {
            return img_small;
        }

        public void setImg_small(String img_small) {
            this.img_small = img_small;
        }

        public String getImg_thumb() {
            return img_thumb;
        }

        public void setImg_thumb(String img_thumb) {
            this.img_thumb = img_thumb;
        }

        public String getIntroduction_url() {
            return introduction_url;
        }

        public void setIntroduction_url(String introduction_url) {
            this.introduction_url = introduction_url;
        }

        /**
         * The boolean getter uses the get prefix, giving getInvitation_model rather than
         * isInvitation_model, so code that looks up accessors by name must use this form.
         */
        public boolean getInvitation_model() {
            return invitation_model;
        }

        public void setInvitation_model(boolean invitation_model) {
            this.invitation_model = invitation_model;
        }

        public double getLive_price() {
            return live_price;
        }

        public void setLive_price(double live_price) {
            this.live_price = live_price;
        }

        /**
         * live_status accepts any int; no set of allowed values is checked, and an unset value
         * reads as 0.
         */
        public int getLive_status() {
            return live_status;
        }

        public void setLive_status(int live_status) {
            this.live_status = live_status;
        }

        public String getQrcode() {
            return qrcode;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        /**
         * Returns the held reference or null; no default SetupviewBean is created here.
         */
        public SetupviewBean getSetupview() {
            return setupview;
        }

        public void setSetupview(SetupviewBean setupview) {
            this.setupview = setupview;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Each is_ and allow_ setting is an int, not a boolean, so any int is accepted and an
         * unset one reads as 0; nothing in this class maps the numbers to meanings.
         */
        public static class SetupviewBean {
            private int allow_course_review;

            /**
             * test_live_url is a String with no format check, and it stays null until set.
             */
            private String test_live_url;

            private int allow_layout_mode;
            private String custom_share_url;
            private int forbid_edit_info;

            private int is_allow_app;
            private int is_allow_review;
            private int is_allow_thumbs_up;
            private int is_allow_upload;
            private int is_cloud_trans;
            private int is_desktop_share;
            private int is_pre_start;
            private int is_show_comment;
            private int is_show_online_list;
            private int is_show_qrcode;
            private int is_show_recommend;
            private int is_show_reward;
            private int is_trtc;
            private int is_video_share;
            /**
             * layout_mode and allow_layout_mode are set separately; nothing here ties one to the
             * other, so a layout_mode can be stored whatever allow_layout_mode holds.
             */
            private int layout_mode;
            /**
             * qrcode_url is a separate field from DataBean's qrcode; setting one leaves the other
             * unchanged.
             */
            private String qrcode_url;
            private int web_header;

            private int wechat_return;
            private String wechat_url;

            public int getAllow_course_review() {
                return allow_course_review;
            }

            public void setAllow_course_review(int allow_course_review) {
                this.allow_course_review = allow_course_review;
            }

            public String getTest_live_url() {
                return test_live_url;
            }

            public void setTest_live_url(String test_live_url) {
                this.test_live_url = test_live_url;
            }

            public int getForbid_edit_info() {
                return forbid_edit_info;
            }

            public void setForbid_edit_info(int forbid_edit_info) {
                this.forbid_edit_info = forbid_edit_info;
            }

            public int getAllow_layout_mode() {
                return allow_layout_mode;
            }

            public void setAllow_layout_mode(int allow_layout_mode) {
                this.allow_layout_mode = allow_layout_mode;
            }

            public String getCustom_share_url() {
                return custom_share_url;
            }

            public void setCustom_share_url(String custom_share_url) {
                this.custom_share_url = custom_share_url;
            }

            public int getIs_allow_app() {
                return is_allow_app;
            }

            public void setIs_allow_app(int is_allow_app) {
                this.is_allow_app = is_allow_app;
            }

            public int getIs_allow_review() {
                return is_allow_review;
            }

            public void setIs_allow_review(int is_allow_review) {
                this.is_allow_review = is_allow_review;
            }

            public int getIs_allow_thumbs_up() {
                return is_allow_thumbs_up;
            }

            public void setIs_allow_thumbs_up(int is_allow_thumbs_up) {
                this.is_allow_thumbs_up = is_allow_thumbs_up;
            }

            public int getIs_allow_upload() {
                return is_allow_upload;
            }

            public void setIs_allow_upload(int is_allow_upload) {
                this.is_allow_upload = is_allow_upload;
            }

            public int getIs_cloud_trans() {
                return is_cloud_trans;
            }

            public void setIs_cloud_trans(int is_cloud_trans) {
                this.is_cloud_trans = is_cloud_trans;
            }

            public int getIs_desktop_share() {
                return is_desktop_share;
            }

            public void setIs_desktop_share(int is_desktop_share) {
                this.is_desktop_share = is_desktop_share;
            }

            public int getIs_pre_start() {
                return is_pre_start;
            }

            public void setIs_pre_start(int is_pre_start) {
                this.is_pre_start = is_pre_start;
            }

            public int getIs_show_comment() {
                return is_show_comment;
            }

            public void setIs_show_comment(int is_show_comment) {
                this.is_show_comment = is_show_comment;
            }

            public int getIs_show_online_list() {
                return is_show_online_list;
            }

            public void setIs_show_online_list(int is_show_online_list) {
                this.is_show_online_list = is_show_online_list;
            }

            public int getIs_show_qrcode() {
                return is_show_qrcode;
            }

            public void setIs_show_qrcode(int is_show_qrcode) {
                this.is_show_qrcode = is_show_qrcode;
            }

            public int getIs_show_recommend() {
                return is_show_recommend;
            }

            public void setIs_show_recommend(int is_show_recommend) {
                this.is_show_recommend = is_show_recommend;
            }

            public int getIs_show_reward() {
                return is_show_reward;
            }

            public void setIs_show_reward(int is_show_reward) {
                this.is_show_reward = is_show_reward;
            }

            public int getIs_trtc() {
                return is_trtc;
            }

            public void setIs_trtc(int is_trtc) {
                this.is_trtc = is_trtc;
            }

            public int getIs_video_share() {
                return is_video_share;
            }

            public void setIs_video_share(int is_video_share) {
                this.is_video_share = is_video_share;
            }

            public int getLayout_mode() {
                return layout_mode;
            }

            public void setLayout_mode(int layout_mode) {
                this.layout_mode = layout_mode;
            }

            public int getWeb_header() {
                return web_header;
            }

            public void setWeb_header(int web_header) {
                this.web_header = web_header;
            }

            public int getWechat_return() {
                return wechat_return;
            }

            public void setWechat_return(int wechat_return) {
                this.wechat_return = wechat_return;
            }

            /**
             * setQrcode_url, getWechat_url, getQrcode_url and setWechat_url pair by field name,
             * not by position, so each getter reads back only its own setter's value.
             */
            public void setQrcode_url(String qrcode_url) {
                this.qrcode_url = qrcode_url;
            }

            public String getWechat_url() {
                return wechat_url;
            }

            public String getQrcode_url() {
                return qrcode_url;
            }

            public void setWechat_url(String wechat_url) {
                this.wechat_url = wechat_url;
            }

        }
    }
}
