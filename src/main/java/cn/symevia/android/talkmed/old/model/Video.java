/*
 * Holds one live room or recording record as plain fields with getters and setters and no other
 * logic, so each getter returns exactly what the matching setter last stored. It implements
 * Serializable, so a whole instance, with every URL, time string and flag, can be written and read
 * back through Java object serialization. Fields that are never set keep Java defaults, null for
 * strings and 0 for ints, and that matters for the flag fields whose meaning of 0 is given in
 * their comments.
 */
package cn.symevia.android.talkmed.old.model;

import java.io.Serializable;

/**
 * No constructor is declared, so the implicit no-argument one creates an empty record that is then
 * filled through the setters.
 */
public class Video implements Serializable {
    private int id;
    /**
     * Kept apart from id; nothing in this class links the two numbers, and each is 0 until set.
     */
    private int room_id;
    private String auth_code;
    private String title;
    private String img_thumb;
    private String type;
    private String detail_url;
    private String unzip_url;
    private String zip_url;
    private String share_url;
    private String qrcode;
    private String introduction;
    /**
     * Start and end times are kept as raw strings with no parsing or order check, so a caller
     * comparing them must parse them first.
     */
    private String start_time;
    private String end_time;
    /**
     * Any int is accepted here; the class defines no named values for the status.
     */
    private int live_status;
    private String banner_url;
    private String record_file;
    private String zs_domain;
    private String zs_web_castid;
    private String zs_watch_password;
    private String livevprinciples_url;//直播原则地址
    private String introduction_url;
    private String preheatlive;//预热地址
    /**
     * A record whose value was never set holds 0 here, which by the comment below means the tip
     * option is shown.
     */
    private int isspecial;//是否显示打赏 0展示 1隐藏
    /**
     * Polarity is the reverse of isspecial: 0 here hides the feature, so a default record hides
     * questions but shows tips.
     */
    private int isbarrages;//是否显示问答 0隐藏 1显示
    private int istopics;//是否显示讨论
    private int pushlivetype;
    /**
     * The setter stores any int, so nothing limits the value to the delays listed in the comment.
     */
    private int bypassline;   //观看延迟 0秒 10秒 15秒 20秒 30秒
    private int checkinfo;   //账号登录限制0无限制1限制 登陆云+账号观看
    private int createsource;   //创建直播来源 0首页/发起直播1小助手/YunshScan扫一扫
    /**
     * Works with watermark_url; the class does not require a URL to be present when this is 1.
     */
    private int is_use_watermark;   //是否使用直播间图片水印  0 不使用  1使用
    private String watermark_url;  //水印图片文件地址
    private int liketotal;//点赞数
    /**
     * Defaults to 0, the left-right layout, when never set.
     */
    private int channels;//视屏模式 0:左右 1：只有视频  2：aicuu上下
    /**
     * Defaults to 0, public access, when never set.
     */
    private int access_type;//访问权限  0：公开  1：私密(仅密码可以访问)
    private int ppt_offset;//ppt offset
    private int slide;// 目前是第几页
    /**
     * 0 means open here, so a record where this was never set reads as an open discussion room.
     */
    private int topices_type;//是否打开讨论室  0-打开；1-关闭
    /**
     * Only 1 and 2 are described, so a default record holding 0 matches neither line type.
     */
    private int interactive_line_type;//1视频 2语言
    private int interaclive_record;

    /**
     * Getters return fields directly; every String getter can return null for a field that was
     * never set.
     */
    public int getAccess_type() {
        return access_type;
    }

    public String getAuth_code() {
        return auth_code;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public int getBypassline() {
        return bypassline;
    }

    public int getChannels() {
        return channels;
    }

    public int getCheckinfo() {
        return checkinfo;
    }

    public int getCreatesource() {
        return createsource;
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

    public int getIs_use_watermark() {
        return is_use_watermark;
    }

    public int getIsbarrages() {
        return isbarrages;
    }

    public int getIsspecial() {
        return isspecial;
    }

    public int getIstopics() {
        return istopics;
    }

    public int getLiketotal() {
        return liketotal;
    }

    public int getLive_status() {
        return live_status;
    }

    public String getLivevprinciples_url() {
        return livevprinciples_url;
    }

    public int getPpt_offset() {
        return ppt_offset;
    }

    public String getPreheatlive() {
        return preheatlive;
    }

    public int getPushlivetype() {
        return pushlivetype;
    }

    public String getQrcode() {
        return qrcode;
    }

    public String getRecord_file() {
        return record_file;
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

    public int getTopices_type() {
        return topices_type;
    }

    public String getType() {
        return type;
    }

    public String getUnzip_url() {
        return unzip_url;
    }

    public String getWatermark_url() {
        return watermark_url;
    }

    public String getZip_url() {
        return zip_url;
    }

    public String getZs_domain() {
        return zs_domain;
    }

    public String getZs_watch_password() {
        return zs_watch_password;
    }

    public String getZs_web_castid() {
        return zs_web_castid;
    }

    /**
     * Setters store the argument as given with no range or null check, so an int flag can hold
     * values outside those in the field comments.
     */
    public void setAccess_type(int access_type) {
        this.access_type = access_type;
    }

    public void setAuth_code(String auth_code) {
        this.auth_code = auth_code;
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

    public void setPpt_offset(int ppt_offset) {
        this.ppt_offset = ppt_offset;
    }

    public void setPreheatlive(String preheatlive) {
        this.preheatlive = preheatlive;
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

    public void setSlide(int slide) {
        this.slide = slide;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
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
