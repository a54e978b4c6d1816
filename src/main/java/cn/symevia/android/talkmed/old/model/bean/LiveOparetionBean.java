/*
 * Plain data holder for a response envelope: an int code and an error_msg string next to a list of
 * DataBeanX entries. Each entry carries one DataBean record, an untyped group and a layout_type
 * string. DataBean nests lists of DiseaseBean and SpeakBean records and four lists with no
 * declared element type. Nothing here computes anything: each getter returns its field as stored
 * and each setter replaces it, so values come only from whoever fills the object through the
 * setters. Fields start at Java defaults, so a field never set reads as 0 for an int and null for
 * a string or list.
 */
package cn.symevia.android.talkmed.old.model.bean;

import java.util.List;

public class LiveOparetionBean {

    /**
     * code is an int, so a value that was never set reads as 0 and callers testing it cannot tell
     * that apart from an explicit 0.
     */
    private int code;
    /**
     * The field and its accessors keep the snake_case name, so anything that binds by JavaBean
     * property name works with error_msg; renaming getError_msg or setError_msg changes that
     * property name.
     */
    private String error_msg;
    /**
     * Each element wraps exactly one DataBean. The list is null until setData is called, and
     * getData returns that null unchanged, so check for null before iterating.
     */
    private List<DataBeanX> data;

    public int getCode() {
        return code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public List<DataBeanX> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    /**
     * Keeps the caller's list reference rather than copying it, so later changes to that list show
     * through getData.
     */
    public void setData(List<DataBeanX> data) {
        this.data = data;
    }

    /**
     * Pairs a single record with its layout tag; LiveVideoBean.DataBeanX holds a List<DataBean>
     * under the same name, but here data is one object.
     */
    public static class DataBeanX {

        private DataBean data;
        /**
         * group is typed Object, so whatever is stored here has no static type; callers must test
         * it with instanceof before casting.
         */
        private Object group;
        /**
         * A free-form string; no enum or check in this class limits which values it may take.
         */
        private String layout_type;

        public DataBean getData() {
            return data;
        }

        public Object getGroup() {
            return group;
        }

        public String getLayout_type() {
            return layout_type;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public void setGroup(Object group) {
            this.group = group;
        }

        public void setLayout_type(String layout_type) {
            this.layout_type = layout_type;
        }

        /**
         * Flat record for one item: ids and flags as ints, times and URLs as strings, plus six
         * lists. start_time and end_time are kept as raw strings and are never parsed here, so any
         * format check or ordering by time is the caller's job.
         */
        public static class DataBean {

            /**
             * access_type, live_status, pushlivetype and the other int flags are bare numbers with
             * no named constants in this class; an absent value reads 0.
             */
            private int access_type;
            private String auth_code;
            private int bypassline;
            private int channels;
            private int createsource;
            private int customer_product_id;
            private String detail_url;
            private String end_time;
            private int id;
            private String img_big;
            private String img_thumb;
            private int interaclive_record;
            private int interactive_line_type;
            private String introduction;
            private String introduction_url;
            private int live_status;
            private int merge_slide;
            private int pushlivetype;
            private int release;
            private int room_id;
            private String share_url;
            private int slide;
            private String start_time;
            private String title;
            private int topics_id;
            private String type;
            private int wallet_trasaction_id;
            /**
             * Stored and returned unchanged; no getter or setter here masks or transforms it.
             */
            private String zs_watch_password;
            /**
             * disease and speak have element types, but the four List<?> fields below return their
             * elements as Object, and through the wildcard type only null can be added to them.
             */
            private List<DiseaseBean> disease;
            private List<?> liveline;
            private List<?> pushline;
            private List<SpeakBean> speak;
            private List<?> zhubo;
            private List<?> zhuchiren;

            public int getAccess_type() {
                return access_type;
            }

            public String getAuth_code() {
                return auth_code;
            }

            public int getBypassline() {
                return bypassline;
            }

            public int getChannels() {
                return channels;
            }

            public int getCreatesource() {
                return createsource;
            }

            public int getCustomer_product_id() {
                return customer_product_id;
            }

            public String getDetail_url() {
                return detail_url;
            }

            public String getEnd_time() {
                return end_time;
            }

            public int getId() {
                return id;
            }

            public String getImg_big() {
                return img_big;
            }

            public String getImg_thumb() {
                return img_thumb;
            }

            public int getInteraclive_record() {
                return interaclive_record;
            }

            public int getInteractive_line_type() {
                return interactive_line_type;
            }

            public String getIntroduction() {
                return introduction;
            }

            public String getIntroduction_url() {
                return introduction_url;
            }

            public int getLive_status() {
                return live_status;
            }

            public int getMerge_slide() {
                return merge_slide;
            }

            public int getPushlivetype() {
                return pushlivetype;
            }

            public int getRelease() {
                return release;
            }

            public int getRoom_id() {
                return room_id;
            }

            public String getShare_url() {
                return share_url;
            }

            public int getSlide() {
                return slide;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getTitle() {
                return title;
            }

            public int getTopics_id() {
                return topics_id;
            }

            public String getType() {
                return type;
            }

            public int getWallet_trasaction_id() {
                return wallet_trasaction_id;
            }

            public String getZs_watch_password() {
                return zs_watch_password;
            }

            public List<DiseaseBean> getDisease() {
                return disease;
            }

            /**
             * Callers need a cast for each element to read it as a concrete type, since the
             * declared type is List<?>.
             */
            public List<?> getLiveline() {
                return liveline;
            }

            public List<?> getPushline() {
                return pushline;
            }

            public List<SpeakBean> getSpeak() {
                return speak;
            }

            public List<?> getZhubo() {
                return zhubo;
            }

            public List<?> getZhuchiren() {
                return zhuchiren;
            }

            public void setAccess_type(int access_type) {
                this.access_type = access_type;
            }

            public void setAuth_code(String auth_code) {
                this.auth_code = auth_code;
            }

            public void setBypassline(int bypassline) {
                this.bypassline = bypassline;
            }

            public void setChannels(int channels) {
                this.channels = channels;
            }

            public void setCreatesource(int createsource) {
                this.createsource = createsource;
            }

            public void setCustomer_product_id(int customer_product_id) {
                this.customer_product_id = customer_product_id;
            }

            public void setDetail_url(String detail_url) {
                this.detail_url = detail_url;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setImg_big(String img_big) {
                this.img_big = img_big;
            }

            public void setImg_thumb(String img_thumb) {
                this.img_thumb = img_thumb;
            }

            public void setInteraclive_record(int interaclive_record) {
                this.interaclive_record = interaclive_record;
            }

            public void setInteractive_line_type(int interactive_line_type) {
                this.interactive_line_type = interactive_line_type;
            }

            public void setIntroduction(String introduction) {
                this.introduction = introduction;
            }

            public void setIntroduction_url(String introduction_url) {
                this.introduction_url = introduction_url;
            }

            public void setLive_status(int live_status) {
                this.live_status = live_status;
            }

            public void setMerge_slide(int merge_slide) {
                this.merge_slide = merge_slide;
            }

            public void setPushlivetype(int pushlivetype) {
                this.pushlivetype = pushlivetype;
            }

            public void setRelease(int release) {
                this.release = release;
            }

            public void setRoom_id(int room_id) {
                this.room_id = room_id;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }

            public void setSlide(int slide) {
                this.slide = slide;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTopics_id(int topics_id) {
                this.topics_id = topics_id;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setWallet_trasaction_id(int wallet_trasaction_id) {
                this.wallet_trasaction_id = wallet_trasaction_id;
            }

            public void setZs_watch_password(String zs_watch_password) {
                this.zs_watch_password = zs_watch_password;
            }

            public void setDisease(List<DiseaseBean> disease) {
                this.disease = disease;
            }

            /**
             * The wildcard parameter accepts a list of any element type, for example a
             * List<String> or a List<Map>, and the element type is not recorded anywhere.
             */
            public void setLiveline(List<?> liveline) {
                this.liveline = liveline;
            }

            public void setPushline(List<?> pushline) {
                this.pushline = pushline;
            }

            public void setSpeak(List<SpeakBean> speak) {
                this.speak = speak;
            }

            public void setZhubo(List<?> zhubo) {
                this.zhubo = zhubo;
            }

            public void setZhuchiren(List<?> zhuchiren) {
                this.zhuchiren = zhuchiren;
            }

            /**
             * Minimal id/title pair. Two entries whose id was never set both read 0, so code that
             * keys by id treats them as the same.
             */
            public static class DiseaseBean {

                private int id;
                private String title;

                public int getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }

            /**
             * Holds three image strings, header_img, header_img_small and header_img_thum, plus
             * identity fields; nothing here chooses among the images, so picking one is left to
             * the caller.
             */
            public static class SpeakBean {

                private String header_img;
                private String header_img_small;
                private String header_img_thum;
                private int id;
                private String joptitle;
                private String nickname;
                /**
                 * uasid is an int kept beside id on the same record; no code in this class relates
                 * the two.
                 */
                private int uasid;
                private String username;

                public String getHeader_img() {
                    return header_img;
                }

                public String getHeader_img_small() {
                    return header_img_small;
                }

                public String getHeader_img_thum() {
                    return header_img_thum;
                }

                public int getId() {
                    return id;
                }

                public String getJoptitle() {
                    return joptitle;
                }

                public String getNickname() {
                    return nickname;
                }

                public int getUasid() {
                    return uasid;
                }

                public String getUsername() {
                    return username;
                }

                public void setHeader_img(String header_img) {
                    this.header_img = header_img;
                }

                public void setHeader_img_small(String header_img_small) {
                    this.header_img_small = header_img_small;
                }

                public void setHeader_img_thum(String header_img_thum) {
                    this.header_img_thum = header_img_thum;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setJoptitle(String joptitle) {
                    this.joptitle = joptitle;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public void setUasid(int uasid) {
                    this.uasid = uasid;
                }

                /**
                 * Like every setter in this file, this replaces the field with no validation; an
                 * empty or null username is stored as given.
                 */
                public void setUsername(String username) {
                    this.username = username;
                }
            }
        }
    }
}
