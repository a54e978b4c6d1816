/*
 * Holds one video entry's details as plain fields with matching getters and setters: id, title,
 * introduction, image paths, start and end times, status, links and several type codes. No method
 * computes or checks anything. Each setter stores its argument and each getter returns it, so an
 * unset String reads as null and an unset int reads as 0.
 */
package cn.symevia.android.talkmed.old.model.bean;

public class VideoModel {

    private int id;
    private String title;
    private String introduction;
    private String img_thumb;
    private String img_big;
    /**
     * start_time and end_time are kept as unparsed strings, and nothing here checks that one comes
     * before the other.
     */
    private String start_time;
    private String end_time;
    private int live_status;
    /**
     * detail_url and share_url are separate Strings; nothing here builds either from id or from
     * the other.
     */
    private String detail_url;
    private String share_url;

    private int pushlivetype;
    private String introduction_url;

    /**
     * type is a String, while access_type, pushlivetype and createsource are ints; none of them is
     * checked against a fixed set of values.
     */
    private String type;

    private int access_type;

    private int createsource;


    public int getCreatesource() {
        return createsource;
    }

    public void setCreatesource(int createsource) {
        this.createsource = createsource;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getImg_thumb() {
        return img_thumb;
    }

    public void setImg_thumb(String img_thumb) {
        this.img_thumb = img_thumb;
    }

    public String getImg_big() {
        return img_big;
    }

    public void setImg_big(String img_big) {
        this.img_big = img_big;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getLive_status() {
        return live_status;
    }

    public void setLive_status(int live_status) {
        this.live_status = live_status;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public int getPushlivetype() {
        return pushlivetype;
    }

    public void setPushlivetype(int pushlivetype) {
        this.pushlivetype = pushlivetype;
    }

    public String getIntroduction_url() {
        return introduction_url;
    }

    public void setIntroduction_url(String introduction_url) {
        this.introduction_url = introduction_url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getAccess_type() {
        return access_type;
    }

    public void setAccess_type(int access_type) {
        this.access_type = access_type;
    }
}
