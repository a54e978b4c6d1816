/*
 * Gathers one item's nested data. It holds video, topic, record_video_info, timeLinejson and
 * setupview as single objects, and liveline, special_live, speak, tag_live, file, zhubo and
 * zhuchiren as lists. It also holds the ints video_sign and livesign. It stores references only,
 * so getters return the very list instances that were set, and callers share any changes to them.
 * Any field never set is null, or 0 for the ints.
 */
package cn.symevia.android.talkmed.old.model;

import cn.symevia.android.talkmed.old.model.bean.VideoDetailBean;
import cn.symevia.android.talkmed.old.model.event.SpecialLive;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * 直播信息
 */
public class MediaInfo implements Serializable {

    /**
     * Because the class is Serializable, Java serialization fails at runtime if any non-null field
     * holds an object whose class does not implement Serializable.
     */
    private Video video;
    /**
     * Entries are fastjson JSONObject maps rather than typed beans. Values are read by key, and
     * nothing checks their shape.
     */
    private List<JSONObject> liveline;
    private int video_sign;
    private Topic topic;
    private List<SpecialLive> special_live;
    private List<Speak> speak;
    private List<Tag_live> tag_live;
    private Record_video_info record_video_info;
    /**
     * Typed as TimeLine1, the same structure that Record_video_info reaches through Lvb_record.
     */
    private TimeLine1 timeLinejson;
    private List<Filess> file;
    private int livesign;
    private List<Zhubo> zhubo;
    private List<Zhuchiren> zhuchiren;
    private VideoDetailBean.DataBean.SetupviewBean setupview; // 直播间配置参数

    public List<Filess> getFile() {
        return file;
    }

    public List<JSONObject> getLiveline() {
        return liveline;
    }

    public int getLivesign() {
        return livesign;
    }

    public Record_video_info getRecord_video_info() {
        return record_video_info;
    }

    public VideoDetailBean.DataBean.SetupviewBean getSetupview() {
        return setupview;
    }

    public List<Speak> getSpeak() {
        return speak;
    }

    public List<SpecialLive> getSpecial_live() {
        return special_live;
    }

    public List<Tag_live> getTag_live() {
        return tag_live;
    }

    public TimeLine1 getTimeLinejson() {
        return timeLinejson;
    }

    public Topic getTopic() {
        return topic;
    }

    public Video getVideo() {
        return video;
    }

    public int getVideo_sign() {
        return video_sign;
    }

    public List<Zhubo> getZhubo() {
        return zhubo;
    }

    public List<Zhuchiren> getZhuchiren() {
        return zhuchiren;
    }

    public void setFile(List<Filess> file) {
        this.file = file;
    }

    public void setLiveline(List<JSONObject> liveline) {
        this.liveline = liveline;
    }

    public void setLivesign(int livesign) {
        this.livesign = livesign;
    }

    public void setRecord_video_info(Record_video_info record_video_info) {
        this.record_video_info = record_video_info;
    }

    public void setSetupview(VideoDetailBean.DataBean.SetupviewBean setupview) {
        this.setupview = setupview;
    }

    public void setSpeak(List<Speak> speak) {
        this.speak = speak;
    }

    public void setSpecial_live(List<SpecialLive> special_live) {
        this.special_live = special_live;
    }

    public void setTag_live(List<Tag_live> tag_live) {
        this.tag_live = tag_live;
    }

    public void setTimeLinejson(TimeLine1 timeLinejson) {
        this.timeLinejson = timeLinejson;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public void setVideo_sign(int video_sign) {
        this.video_sign = video_sign;
    }

    public void setZhubo(List<Zhubo> zhubo) {
        this.zhubo = zhubo;
    }

    public void setZhuchiren(List<Zhuchiren> zhuchiren) {
        this.zhuchiren = zhuchiren;
    }

    @Override
    public String toString() {
        // Prints video, liveline, video_sign, topic, special_live, tag_live, record_video_info,
        // timeLinejson and file. It leaves out speak, livesign, zhubo, zhuchiren and setupview.
        return "MediaInfo{" +
                "video=" + video +
                ", liveline=" + liveline +
                ", video_sign=" + video_sign +
                ", topic=" + topic +
                ", special_live=" + special_live +
                ", tag_live=" + tag_live +
                ", record_video_info=" + record_video_info +
                ", timeLinejson=" + timeLinejson +
                ", file=" + file +
                '}';
    }
}
