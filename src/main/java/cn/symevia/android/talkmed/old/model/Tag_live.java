/*
 * Describes one element of MediaInfo's tag_live list: an id, a title, start and end times, a small
 * image string and three int codes. It only stores values, and toString prints all eight fields.
 */
package cn.symevia.android.talkmed.old.model;

import java.io.Serializable;

public class Tag_live implements Serializable {

    private int id;
    private String title;
    /**
     * Times are kept as raw strings, so nothing here parses them or checks that start comes before
     * end.
     */
    private String start_time;
    private String img_small;
    private String end_time;
    /**
     * access_type, pushlivetype and createsource are ints with no meaning given here, and absent
     * values read as 0.
     */
    private int access_type;
    private int pushlivetype;
    private int createsource;

    public int getAccess_type() {
        return access_type;
    }

    public int getCreatesource() {
        return createsource;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getId() {
        return id;
    }

    public String getImg_small() {
        return img_small;
    }

    public int getPushlivetype() {
        return pushlivetype;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getTitle() {
        return title;
    }

    public void setAccess_type(int access_type) {
        this.access_type = access_type;
    }

    public void setCreatesource(int createsource) {
        this.createsource = createsource;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg_small(String img_small) {
        this.img_small = img_small;
    }

    public void setPushlivetype(int pushlivetype) {
        this.pushlivetype = pushlivetype;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Quotes each string field, so a null prints as 'null' in quotes.
     */
    @Override
    public String toString() {
        return "Tag_live{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", start_time='" + start_time + '\'' +
                ", img_small='" + img_small + '\'' +
                ", end_time='" + end_time + '\'' +
                ", access_type=" + access_type +
                ", pushlivetype=" + pushlivetype +
                ", createsource=" + createsource +
                '}';
    }
}
