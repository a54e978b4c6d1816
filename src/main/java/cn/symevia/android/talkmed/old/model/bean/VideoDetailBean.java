/*
 * Models a status envelope of an integer code and an error message, wrapped around a DataBean
 * payload that nests a video record, several lists of people and related items, a topic, a setup
 * block and a room configuration. Data enters only through the setters, or by reflection on the
 * private fields, and leaves through the getters. No method computes, checks, copies or links one
 * value to another. Each nested class is static, so instances share no state with an enclosing
 * object and can be built and filled in any order. Every class here implements Serializable, so a
 * filled tree can be written and read back as one object graph.
 */
package cn.symevia.android.talkmed.old.model.bean;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared, so Java supplies a public no-argument one, which leaves code at 0
 * and both references null until something fills them. No serialVersionUID is declared either, so
 * the serialization runtime derives one from the class shape. Adding, removing or retyping a field
 * here or in a nested class therefore makes earlier serialized graphs that contain that class fail
 * to read back.
 */
public class VideoDetailBean implements Serializable {

    /**
     * Status value with no range check. When the source omits it, the field keeps the int default,
     * so getCode returns 0 and a missing code cannot be told apart from an explicit 0. Callers
     * deciding success must compare against the value they expect rather than test for presence.
     */
    private int code;
    /**
     * Null until setData runs. Nothing here ties it to code, so a caller may see a non-zero code
     * with data present, or a zero code with data still null. A chain such as getData().getVideo()
     * throws NullPointerException in that second case.
     */
    private DataBean data;
    /**
     * Kept exactly as given, possibly null or empty. No getter substitutes a default text, so
     * display code must handle both.
     */
    private String error_msg;

    /**
     * The accessors follow the JavaBeans get/set pattern, so an introspecting mapper sees
     * properties named code, data and error_msg, taken from the accessor names after the prefix
     * with the first letter lowered.
     */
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
     * Static nested payload holding each section of the detail. Every section field starts null,
     * or 0 for video_sign, and stays so unless its setter runs, so callers must null-check
     * whichever section they read. The getters return the very objects stored, so a list obtained
     * from getSpeak or getZhubo and then changed by the caller also changes what this DataBean
     * holds.
     */
    public static class DataBean implements Serializable{

        /**
         * While this is null, chains such as getVideo().getTitle() throw NullPointerException. The
         * same holds for setupview, roomConfig, topic and record_video_info, none of which gets a
         * default instance.
         */
        private VideoBean video;
        private RecordVideoInfoBean record_video_info;
        private SetupviewBean setupview;
        /**
         * Unlike its snake_case neighbours, this field and its accessors use camelCase, so the
         * bean property is roomConfig. The setter's parameter is named room_config, but parameter
         * names play no part in property naming: renaming that parameter changes nothing, while
         * renaming the accessors would.
         */
        private RoomConfig roomConfig;
        /**
         * Kept as a bare int. Absent input leaves 0, and nothing in this class interprets its
         * values.
         */
        private int video_sign;
        /**
         * The people lists below are independent of each other. The same person may appear in
         * several of them, and nothing removes duplicates or imposes any order beyond the one the
         * filler supplied.
         */
        private List<SpeakBean> speak;
        private List<ZhuboBean> zhubo;
        private List<ZhuchirenBean> zhuchiren;
        /**
         * tag_live and special_live hold different element types. TagLiveBean has createsource and
         * pushlivetype on top of the fields the two share, so an element cannot move from one list
         * to the other without being copied field by field.
         */
        private List<TagLiveBean> tag_live;
        private List<SpecialLiveBean> special_live;
        /**
         * Elements stay fastjson JSONObject maps rather than typed beans. Readers must look values
         * up by string key and convert them themselves, for example with getString or getIntValue.
         * A misspelt key yields null or 0 at run time instead of a compile error.
         */
        private List<JSONObject> liveline;
        private TopicBean topic;
        /**
         * Gets the same untyped treatment as liveline. Both lists, and every value inside their
         * maps, take part in Java serialization of the DataBean, so each stored value must itself
         * be serializable when the graph is written.
         */
        private List<JSONObject> file;

        /**
         * Returns the stored list itself, not a copy, and returns null when nothing was set.
         */
        public List<JSONObject> getFile() {
            return file;
        }

        public List<JSONObject> getLiveline() {
            return liveline;
        }

        public RecordVideoInfoBean getRecord_video_info() {
            return record_video_info;
        }

        public RoomConfig getRoomConfig() {
            return roomConfig;
        }

        public SetupviewBean getSetupview() {
            return setupview;
        }

        public List<SpeakBean> getSpeak() {
            return speak;
        }

        public List<SpecialLiveBean> getSpecial_live() {
            return special_live;
        }

        public List<TagLiveBean> getTag_live() {
            return tag_live;
        }

        public TopicBean getTopic() {
            return topic;
        }

        public VideoBean getVideo() {
            return video;
        }

        public int getVideo_sign() {
            return video_sign;
        }

        public List<ZhuboBean> getZhubo() {
            return zhubo;
        }

        public List<ZhuchirenBean> getZhuchiren() {
            return zhuchiren;
        }

        public void setFile(List<JSONObject> file) {
            this.file = file;
        }

        /**
         * Keeps the caller's list reference as is, so later changes the caller makes to that list
         * show through getLiveline.
         */
        public void setLiveline(List<JSONObject> liveline) {
            this.liveline = liveline;
        }

        public void setRecord_video_info(RecordVideoInfoBean record_video_info) {
            this.record_video_info = record_video_info;
        }

        /**
         * The parameter is assigned to roomConfig. Passing null simply clears the section, with no
         * check.
         */
        public void setRoomConfig(RoomConfig room_config) {
            this.roomConfig = room_config;
        }

        public void setSetupview(SetupviewBean setupview) {
            this.setupview = setupview;
        }

        public void setSpeak(List<SpeakBean> speak) {
            this.speak = speak;
        }

        public void setSpecial_live(List<SpecialLiveBean> special_live) {
            this.special_live = special_live;
        }

        public void setTag_live(List<TagLiveBean> tag_live) {
            this.tag_live = tag_live;
        }

        public void setTopic(TopicBean topic) {
            this.topic = topic;
        }

        public void setVideo(VideoBean video) {
            this.video = video;
        }

        /**
         * Accepts any int, including negative ones. No method here maps the number to a meaning.
         */
        public void setVideo_sign(int video_sign) {
            this.video_sign = video_sign;
        }

        public void setZhubo(List<ZhuboBean> zhubo) {
            this.zhubo = zhubo;
        }

        public void setZhuchiren(List<ZhuchirenBean> zhuchiren) {
            this.zhuchiren = zhuchiren;
        }

        /**
         * Flat record of one video, holding scalar fields only. Ints such as isspecial,
         * is_use_watermark, isbarrages and has_survey stay plain numbers and are never turned into
         * booleans here. A caller treating them as flags must choose its own test: for an input of
         * 2, value == 1 gives false while value != 0 gives true.
         */
        public static class VideoBean implements Serializable {

            /**
             * Defaults to 0 when absent, so 0 is also what a missing id reads as.
             */
            private int id;
            private int createsource;
            private String title;
            private String type;
            private int isspecial;
            private int bypassline;
            /**
             * start_time and end_time are raw strings with no parsing or format check. Ordering
             * them or computing a duration is left to the caller. Comparing two of them as text
             * gives time order only when both share a fixed-width format: "9:00" sorts after
             * "10:00" as text.
             */
            private String start_time;
            private String end_time;
            /**
             * No enumeration limits this value. Whatever integer arrives is returned unchanged by
             * getLive_status.
             */
            private int live_status;
            private String detail_url;
            private String share_url;
            private String introduction_url;
            private String livevprinciples_url;
            /**
             * The three zs_ strings are stored independently. Nothing checks that they are set
             * together, so any subset may be null.
             */
            private String zs_web_castid;
            private String zs_watch_password;
            private String zs_domain;
            /**
             * The image and link strings in this block are unvalidated and may be null or empty.
             */
            private String img_thumb;
            private String qrcode;
            private String watermark_url;
            /**
             * Kept as an int with no unit or sign rule, so a negative value passes through
             * unchanged.
             */
            private int ppt_offset;
            private String banner_url;
            private String auth_code;
            private int is_use_watermark;
            /**
             * No unit conversion happens here. The number read back is exactly the number stored.
             */
            private int auto_closetime;
            private int show_online_number;
            private int interactive_line_type;
            private int access_type;
            /**
             * These three fields repeat names found in RecordVideoInfoBean, but the two sets are
             * separate storage. Setting record_file here does not change record_video_info, so a
             * reader must decide which copy it relies on.
             */
            private String unzip_url;
            private String zip_url;
            private String record_file;
            private int is_show_gift;
            private int slide;
            private int has_survey;
            private int interaclive_record;
            private int isbarrages;
            private int istopics;
            /**
             * liketotal and visitNum are ints, so neither can represent a count above
             * Integer.MAX_VALUE, 2147483647.
             */
            private int liketotal;
            private int test_model;
            private String preheatlive;
            /**
             * This channels is an int, while RoomConfig.channels is a String. They are separate
             * values of different types, and this code never compares or syncs them.
             */
            private int channels;
            private int checkinfo;
            private String introduction;
            /**
             * The only floating-point field in this class. A float carries about seven significant
             * digits, so storing 1234567.8 gives back 1234567.75, the nearest float.
             */
            private float online_times;
            /**
             * privateMapKey and visitNum break the snake_case pattern. An accessor-based mapper
             * sees them under exactly these camelCase property names, which differ in style from
             * every other name in this class.
             */
            private String privateMapKey;
            private int pushlivetype;
            /**
             * This room_id and RoomConfig.room_id are both ints but are stored separately. Nothing
             * checks that they agree.
             */
            private int room_id;
            private int topices_type;
            private int visitNum;

            public int getId() {
                return id;
            }

            public int getCreatesource() {
                return createsource;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public int getIsspecial() {
                return isspecial;
            }

            public int getBypassline() {
                return bypassline;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public int getLive_status() {
                return live_status;
            }

            public String getDetail_url() {
                return detail_url;
            }

            public String getShare_url() {
                return share_url;
            }

            public String getIntroduction_url() {
                return introduction_url;
            }

            public String getLivevprinciples_url() {
                return livevprinciples_url;
            }

            public String getZs_web_castid() {
                return zs_web_castid;
            }

            public String getZs_watch_password() {
                return zs_watch_password;
            }

            public String getZs_domain() {
                return zs_domain;
            }

            public String getImg_thumb() {
                return img_thumb;
            }

            public String getQrcode() {
                return qrcode;
            }

            public String getWatermark_url() {
                return watermark_url;
            }

            public int getPpt_offset() {
                return ppt_offset;
            }

            public String getBanner_url() {
                return banner_url;
            }

            public String getAuth_code() {
                return auth_code;
            }

            public int getIs_use_watermark() {
                return is_use_watermark;
            }

            public int getAuto_closetime() {
                return auto_closetime;
            }

            public int getShow_online_number() {
                return show_online_number;
            }

            public int getInteractive_line_type() {
                return interactive_line_type;
            }

            public int getAccess_type() {
                return access_type;
            }

            public String getUnzip_url() {
                return unzip_url;
            }

            public String getZip_url() {
                return zip_url;
            }

            public String getRecord_file() {
                return record_file;
            }

            public int getIs_show_gift() {
                return is_show_gift;
            }

            public int getSlide() {
                return slide;
            }

            public int getHas_survey() {
                return has_survey;
            }

            public int getInteraclive_record() {
                return interaclive_record;
            }

            public int getIsbarrages() {
                return isbarrages;
            }

            public int getIstopics() {
                return istopics;
            }

            public int getLiketotal() {
                return liketotal;
            }

            public int getTest_model() {
                return test_model;
            }

            public String getPreheatlive() {
                return preheatlive;
            }

            public int getChannels() {
                return channels;
            }

            public int getCheckinfo() {
                return checkinfo;
            }

            public String getIntroduction() {
                return introduction;
            }

            public float getOnline_times() {
                return online_times;
            }

            public String getPrivateMapKey() {
                return privateMapKey;
            }

            public int getPushlivetype() {
                return pushlivetype;
            }

            public int getRoom_id() {
                return room_id;
            }

            public int getTopices_type() {
                return topices_type;
            }

            public int getVisitNum() {
                return visitNum;
            }

            /**
             * The setters are declared in alphabetical order, unlike the getters. Declaration
             * order of methods has no effect on behaviour or on property lookup.
             */
            public void setAccess_type(int access_type) {
                this.access_type = access_type;
            }

            public void setAuth_code(String auth_code) {
                this.auth_code = auth_code;
            }

            public void setAuto_closetime(int auto_closetime) {
                this.auto_closetime = auto_closetime;
            }

            public void setBanner_url(String banner_url) {
                this.banner_url = banner_url;
            }

            public void setBypassline(int bypassline) {
                this.bypassline = bypassline;
            }

            public void setChannels(int channels) {
                this.channels = channels;
            }

            public void setCheckinfo(int checkinfo) {
                this.checkinfo = checkinfo;
            }

            public void setCreatesource(int createsource) {
                this.createsource = createsource;
            }

            public void setDetail_url(String detail_url) {
                this.detail_url = detail_url;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public void setHas_survey(int has_survey) {
                this.has_survey = has_survey;
            }

            public void setId(int id) {
                this.id = id;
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

            public void setIs_show_gift(int is_show_gift) {
                this.is_show_gift = is_show_gift;
            }

            public void setIs_use_watermark(int is_use_watermark) {
                this.is_use_watermark = is_use_watermark;
            }

            public void setIsbarrages(int isbarrages) {
                this.isbarrages = isbarrages;
            }

            public void setIsspecial(int isspecial) {
                this.isspecial = isspecial;
            }

            public void setIstopics(int istopics) {
                this.istopics = istopics;
            }

            public void setLiketotal(int liketotal) {
                this.liketotal = liketotal;
            }

            public void setLive_status(int live_status) {
                this.live_status = live_status;
            }

            public void setLivevprinciples_url(String livevprinciples_url) {
                this.livevprinciples_url = livevprinciples_url;
            }

            /**
             * Takes a float, so a double from elsewhere must be narrowed first, for example with a
             * cast. The cast rounds in the same way as the 1234567.8 example.
             */
            public void setOnline_times(float online_times) {
                this.online_times = online_times;
            }

            public void setPpt_offset(int ppt_offset) {
                this.ppt_offset = ppt_offset;
            }

            public void setPreheatlive(String preheatlive) {
                this.preheatlive = preheatlive;
            }

            public void setPrivateMapKey(String privateMapKey) {
                this.privateMapKey = privateMapKey;
            }

            public void setPushlivetype(int pushlivetype) {
                this.pushlivetype = pushlivetype;
            }

            public void setQrcode(String qrcode) {
                this.qrcode = qrcode;
            }

            public void setRecord_file(String record_file) {
                this.record_file = record_file;
            }

            public void setRoom_id(int room_id) {
                this.room_id = room_id;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }

            public void setShow_online_number(int show_online_number) {
                this.show_online_number = show_online_number;
            }

            public void setSlide(int slide) {
                this.slide = slide;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }

            public void setTest_model(int test_model) {
                this.test_model = test_model;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTopices_type(int topices_type) {
                this.topices_type = topices_type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUnzip_url(String unzip_url) {
                this.unzip_url = unzip_url;
            }

            public void setVisitNum(int visitNum) {
                this.visitNum = visitNum;
            }

            public void setWatermark_url(String watermark_url) {
                this.watermark_url = watermark_url;
            }

            public void setZip_url(String zip_url) {
                this.zip_url = zip_url;
            }

            public void setZs_domain(String zs_domain) {
                this.zs_domain = zs_domain;
            }

            public void setZs_watch_password(String zs_watch_password) {
                this.zs_watch_password = zs_watch_password;
            }

            public void setZs_web_castid(String zs_web_castid) {
                this.zs_web_castid = zs_web_castid;
            }
        }

        /**
         * One entry of the speak list. The three image strings header_img, header_img_thum and
         * header_img_small are stored independently, so any one may be null while the others are
         * set. A caller picking one must supply its own fallback.
         */
        public static class SpeakBean implements Serializable {

            private int id;
            private String nickname;
            private String header_img;
            private String joptitle;
            private String username;
            private String header_img_thum;
            private String header_img_small;
            /**
             * uasid is separate from id. Both are ints that default to 0, and nothing relates
             * them.
             */
            private int uasid;

            public int getId() {
                return id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getHeader_img() {
                return header_img;
            }

            public String getJoptitle() {
                return joptitle;
            }

            public String getUsername() {
                return username;
            }

            public String getHeader_img_thum() {
                return header_img_thum;
            }

            public String getHeader_img_small() {
                return header_img_small;
            }

            public int getUasid() {
                return uasid;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setHeader_img(String header_img) {
                this.header_img = header_img;
            }

            public void setJoptitle(String joptitle) {
                this.joptitle = joptitle;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public void setHeader_img_thum(String header_img_thum) {
                this.header_img_thum = header_img_thum;
            }

            public void setHeader_img_small(String header_img_small) {
                this.header_img_small = header_img_small;
            }

            public void setUasid(int uasid) {
                this.uasid = uasid;
            }
        }

        /**
         * ZhuboBean and ZhuchirenBean have identical fields but are distinct types. A list of one
         * cannot be assigned where a list of the other is expected, so code showing both lists the
         * same way must handle each type or copy between them.
         */
        public static class ZhuboBean implements Serializable {

            private int id;
            private String nickname;
            private String header_img;

            public int getId() {
                return id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getHeader_img() {
                return header_img;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setHeader_img(String header_img) {
                this.header_img = header_img;
            }
        }

        /**
         * Kept as a separate class with the same shape as ZhuboBean. An edit to one does not carry
         * over to the other, so a shared field change has to be made in both.
         */
        public static class ZhuchirenBean implements Serializable {

            private int id;
            private String nickname;
            private String header_img;

            public int getId() {
                return id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getHeader_img() {
                return header_img;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setHeader_img(String header_img) {
                this.header_img = header_img;
            }
        }

        /**
         * One entry of tag_live. Apart from img_small, each field matches a VideoBean field of the
         * same name and type. No method converts between these classes, so any copying has to be
         * written by hand.
         */
        public static class TagLiveBean implements Serializable {

            private int id;
            private String title;
            private String start_time;
            private String end_time;
            /**
             * Has no same-named field in VideoBean, which holds img_thumb instead.
             */
            private String img_small;
            private int access_type;
            private int createsource;
            private int pushlivetype;

            public int getId() {
                return id;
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

            public String getImg_small() {
                return img_small;
            }

            public int getAccess_type() {
                return access_type;
            }

            public int getCreatesource() {
                return createsource;
            }

            public int getPushlivetype() {
                return pushlivetype;
            }

            public void setId(int id) {
                this.id = id;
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

            public void setImg_small(String img_small) {
                this.img_small = img_small;
            }

            public void setAccess_type(int access_type) {
                this.access_type = access_type;
            }

            public void setCreatesource(int createsource) {
                this.createsource = createsource;
            }

            public void setPushlivetype(int pushlivetype) {
                this.pushlivetype = pushlivetype;
            }
        }

        /**
         * One entry of special_live. It carries only the six fields shared with TagLiveBean, so
         * code written against TagLiveBean that reads createsource or pushlivetype has no
         * equivalent for these entries.
         */
        public static class SpecialLiveBean implements Serializable {

            private int id;
            private String title;
            private String start_time;
            private String end_time;
            private String img_small;
            /**
             * Defaults to 0 when absent, like the other ints here.
             */
            private int access_type;

            public int getId() {
                return id;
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

            public String getImg_small() {
                return img_small;
            }

            public int getAccess_type() {
                return access_type;
            }

            public void setId(int id) {
                this.id = id;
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

            public void setImg_small(String img_small) {
                this.img_small = img_small;
            }

            public void setAccess_type(int access_type) {
                this.access_type = access_type;
            }
        }

        /**
         * Groups three strings with one untyped value. zip_url, unzip_url and record_file reuse
         * VideoBean's field names but hold their own copies, which can differ from VideoBean's.
         */
        public static class RecordVideoInfoBean implements Serializable {

            private String zip_url;
            private String unzip_url;
            /**
             * Declared as Object, so it holds whatever the filler supplies: a String, a number, a
             * map or null. Readers must test its runtime type with instanceof before casting,
             * because a wrong cast throws ClassCastException. Writing the enclosing graph with
             * Java serialization also requires the stored value to be Serializable, or
             * NotSerializableException is thrown.
             */
            private Object lvb_record;
            private String record_file;

            /**
             * Returns the stored object without any conversion.
             */
            public Object getLvb_record() {
                return lvb_record;
            }

            public String getRecord_file() {
                return record_file;
            }

            public String getUnzip_url() {
                return unzip_url;
            }

            public String getZip_url() {
                return zip_url;
            }

            public void setLvb_record(Object lvb_record) {
                this.lvb_record = lvb_record;
            }

            public void setRecord_file(String record_file) {
                this.record_file = record_file;
            }

            public void setUnzip_url(String unzip_url) {
                this.unzip_url = unzip_url;
            }

            public void setZip_url(String zip_url) {
                this.zip_url = zip_url;
            }
        }

        public static class TopicBean implements Serializable {

            private int topic_id;
            private String title;
            private String miaoshu;
            /**
             * Stored as an int, not a boolean, so 0, 1 and any other number all pass through
             * unchanged.
             */
            private int isapproval;

            public int getIsapproval() {
                return isapproval;
            }

            public String getMiaoshu() {
                return miaoshu;
            }

            public String getTitle() {
                return title;
            }

            public int getTopic_id() {
                return topic_id;
            }

            public void setIsapproval(int isapproval) {
                this.isapproval = isapproval;
            }

            public void setMiaoshu(String miaoshu) {
                this.miaoshu = miaoshu;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTopic_id(int topic_id) {
                this.topic_id = topic_id;
            }
        }

        /**
         * Groups mostly int settings with three strings and one boolean. The is_ ints are numbers,
         * not booleans: is_show_comment set to 2 is neither checked nor clamped, so its meaning
         * depends on the reading code's own test.
         */
        public static class SetupviewBean implements Serializable {

            private int is_show_recommend;
            private int is_trtc;
            private int is_trtc_web;
            private int is_show_comment;
            private int share_screen_type;
            /**
             * The one boolean in this class. By JavaBeans convention its getter uses the is
             * prefix, so introspection still finds the forbid_edit_info property through
             * isForbid_edit_info. A missing value reads as false.
             */
            private boolean forbid_edit_info;
            private int layout_mode;
            private int allow_layout_mode;
            private int is_allow_review;
            private int is_allow_upload;
            private int is_show_online_list;
            private int is_allow_thumbs_up;
            private int is_allow_app;
            private int web_header;
            private int trtc_scene;
            private int rtc_type;
            /**
             * Both limits are plain ints with no unit or bounds, and 0 also stands for an absent
             * value. A caller treating 0 as no limit and another treating it as a zero limit will
             * act differently on the same data.
             */
            private int rtt_limit_host;
            private int rtt_limit_audience;
            private String wechat_url;
            private int is_show_qrcode;
            private String qrcode_url;
            private String test_live_url;
            private int is_show_reward;
            private int is_pre_start;
            private int wechat_return;
            private int is_video_share;
            private int is_desktop_share;

            public int getIs_show_recommend() {
                return is_show_recommend;
            }

            public int getIs_trtc() {
                return is_trtc;
            }

            public int getIs_trtc_web() {
                return is_trtc_web;
            }

            public int getIs_show_comment() {
                return is_show_comment;
            }

            public int getShare_screen_type() {
                return share_screen_type;
            }

            public boolean isForbid_edit_info() {
                return forbid_edit_info;
            }

            public int getLayout_mode() {
                return layout_mode;
            }

            public int getAllow_layout_mode() {
                return allow_layout_mode;
            }

            public int getIs_allow_review() {
                return is_allow_review;
            }

            public int getIs_allow_upload() {
                return is_allow_upload;
            }

            public int getIs_show_online_list() {
                return is_show_online_list;
            }

            public int getIs_allow_thumbs_up() {
                return is_allow_thumbs_up;
            }

            public int getIs_allow_app() {
                return is_allow_app;
            }

            public int getWeb_header() {
                return web_header;
            }

            public int getTrtc_scene() {
                return trtc_scene;
            }

            public int getRtc_type() {
                return rtc_type;
            }

            public int getRtt_limit_host() {
                return rtt_limit_host;
            }

            public int getRtt_limit_audience() {
                return rtt_limit_audience;
            }

            public String getWechat_url() {
                return wechat_url;
            }

            public int getIs_show_qrcode() {
                return is_show_qrcode;
            }

            public String getQrcode_url() {
                return qrcode_url;
            }

            public String getTest_live_url() {
                return test_live_url;
            }

            public int getIs_show_reward() {
                return is_show_reward;
            }

            public int getIs_pre_start() {
                return is_pre_start;
            }

            public int getWechat_return() {
                return wechat_return;
            }

            public int getIs_video_share() {
                return is_video_share;
            }

            public int getIs_desktop_share() {
                return is_desktop_share;
            }

            public void setIs_show_recommend(int is_show_recommend) {
                this.is_show_recommend = is_show_recommend;
            }

            public void setIs_trtc(int is_trtc) {
                this.is_trtc = is_trtc;
            }

            public void setIs_trtc_web(int is_trtc_web) {
                this.is_trtc_web = is_trtc_web;
            }

            public void setIs_show_comment(int is_show_comment) {
                this.is_show_comment = is_show_comment;
            }

            public void setShare_screen_type(int share_screen_type) {
                this.share_screen_type = share_screen_type;
            }

            /**
             * Takes a primitive boolean, so null cannot be stored. Only false or true can be held.
             */
            public void setForbid_edit_info(boolean forbid_edit_info) {
                this.forbid_edit_info = forbid_edit_info;
            }

            public void setLayout_mode(int layout_mode) {
                this.layout_mode = layout_mode;
            }

            public void setAllow_layout_mode(int allow_layout_mode) {
                this.allow_layout_mode = allow_layout_mode;
            }

            public void setIs_allow_review(int is_allow_review) {
                this.is_allow_review = is_allow_review;
            }

            public void setIs_allow_upload(int is_allow_upload) {
                this.is_allow_upload = is_allow_upload;
            }

            public void setIs_show_online_list(int is_show_online_list) {
                this.is_show_online_list = is_show_online_list;
            }

            public void setIs_allow_thumbs_up(int is_allow_thumbs_up) {
                this.is_allow_thumbs_up = is_allow_thumbs_up;
            }

            public void setIs_allow_app(int is_allow_app) {
                this.is_allow_app = is_allow_app;
            }

            public void setWeb_header(int web_header) {
                this.web_header = web_header;
            }

            public void setTrtc_scene(int trtc_scene) {
                this.trtc_scene = trtc_scene;
            }

            public void setRtc_type(int rtc_type) {
                this.rtc_type = rtc_type;
            }

            public void setRtt_limit_host(int rtt_limit_host) {
                this.rtt_limit_host = rtt_limit_host;
            }

            public void setRtt_limit_audience(int rtt_limit_audience) {
                this.rtt_limit_audience = rtt_limit_audience;
            }

            public void setWechat_url(String wechat_url) {
                this.wechat_url = wechat_url;
            }

            public void setIs_show_qrcode(int is_show_qrcode) {
                this.is_show_qrcode = is_show_qrcode;
            }

            public void setQrcode_url(String qrcode_url) {
                this.qrcode_url = qrcode_url;
            }

            public void setTest_live_url(String test_live_url) {
                this.test_live_url = test_live_url;
            }

            public void setIs_show_reward(int is_show_reward) {
                this.is_show_reward = is_show_reward;
            }

            public void setIs_pre_start(int is_pre_start) {
                this.is_pre_start = is_pre_start;
            }

            public void setWechat_return(int wechat_return) {
                this.wechat_return = wechat_return;
            }

            public void setIs_video_share(int is_video_share) {
                this.is_video_share = is_video_share;
            }

            public void setIs_desktop_share(int is_desktop_share) {
                this.is_desktop_share = is_desktop_share;
            }
        }

        /**
         * Holds an int room_id and three free-text strings. output_stream_type and
         * stream_layout_model are not enums, so comparisons against them must match the exact
         * text, case included.
         */
        public static class RoomConfig implements Serializable {

            private int room_id;
            private String output_stream_type;
            private String stream_layout_model;
            /**
             * A String here, unlike the int channels in VideoBean.
             */
            private String channels;

            public int getRoom_id() {
                return room_id;
            }

            public String getOutput_stream_type() {
                return output_stream_type;
            }

            public String getStream_layout_model() {
                return stream_layout_model;
            }

            public String getChannels() {
                return channels;
            }

            public void setRoom_id(int room_id) {
                this.room_id = room_id;
            }

            public void setOutput_stream_type(String output_stream_type) {
                this.output_stream_type = output_stream_type;
            }

            public void setStream_layout_model(String stream_layout_model) {
                this.stream_layout_model = stream_layout_model;
            }

            /**
             * Accepts any string, including one made of digits, and does no numeric parsing. The
             * text "2" therefore stays text and does not equal VideoBean's int 2 until a caller
             * converts one side.
             */
            public void setChannels(String channels) {
                this.channels = channels;
            }
        }
    }
}
