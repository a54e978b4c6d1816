/*
 * Carries every field needed to create a live session, each a request parameter set through its
 * own chainable setter. Most values, including start and end times and the id lists, are Strings
 * passed exactly as the caller formats them; only pushlivetype and slide are ints. The path has no
 * version prefix, unlike the /v1 paths of most other requests here. Nothing is validated, so any
 * field left unset keeps its default: null for Strings, 0 for ints.
 */
package cn.symevia.android.talkmed.http.api;

import com.hjq.http.config.IRequestApi;

public class LiveCreateApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/live/create";
    }

    /**
     * The four img fields are independent; setting one does not fill the others.
     */
    private String access_type;
    private String accesstoken;
    private String allow_accesstype;
    private String disease_ids;
    private String end_time;
    private String img;
    private String img_little;
    private String img_small;
    private String img_thumb;
    private String introduction;
    private String jsdata;
    /**
     * pushlivetype and slide are the only int fields; if left unset they keep 0, which cannot be
     * told apart from an explicit 0.
     */
    private int pushlivetype;
    private int slide;
    /**
     * Although plural in name, speak_ids, zhuchiren_ids and disease_ids are single Strings, so any
     * joining of several ids happens before the setter is called.
     */
    private String speak_ids;
    private String start_time;
    private String title;
    private String zhubo_id;
    private String zhuchiren_ids;
    private String zs_watch_password;

    public LiveCreateApi setAccess_type(String access_type) {
        this.access_type = access_type;
        return this;
    }

    public LiveCreateApi setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
        return this;
    }

    public LiveCreateApi setAllow_accesstype(String allow_accesstype) {
        this.allow_accesstype = allow_accesstype;
        return this;
    }

    public LiveCreateApi setDisease_ids(String disease_ids) {
        this.disease_ids = disease_ids;
        return this;
    }

    public LiveCreateApi setEnd_time(String end_time) {
        this.end_time = end_time;
        return this;
    }

    public LiveCreateApi setImg(String img) {
        this.img = img;
        return this;
    }

    public LiveCreateApi setImg_little(String img_little) {
        this.img_little = img_little;
        return this;
    }

    public LiveCreateApi setImg_small(String img_small) {
        this.img_small = img_small;
        return this;
    }

    public LiveCreateApi setImg_thumb(String img_thumb) {
        this.img_thumb = img_thumb;
        return this;
    }

    public LiveCreateApi setIntroduction(String introduction) {
        this.introduction = introduction;
        return this;
    }

    public LiveCreateApi setJsdata(String jsdata) {
        this.jsdata = jsdata;
        return this;
    }

    public LiveCreateApi setPushlivetype(int pushlivetype) {
        this.pushlivetype = pushlivetype;
        return this;
    }

    public LiveCreateApi setSlide(int slide) {
        this.slide = slide;
        return this;
    }

    public LiveCreateApi setSpeak_ids(String speak_ids) {
        this.speak_ids = speak_ids;
        return this;
    }

    public LiveCreateApi setStart_time(String start_time) {
        this.start_time = start_time;
        return this;
    }

    public LiveCreateApi setTitle(String title) {
        this.title = title;
        return this;
    }

    public LiveCreateApi setZhubo_id(String zhubo_id) {
        this.zhubo_id = zhubo_id;
        return this;
    }

    public LiveCreateApi setZhuchiren_ids(String zhuchiren_ids) {
        this.zhuchiren_ids = zhuchiren_ids;
        return this;
    }

    public LiveCreateApi setZs_watch_password(String zs_watch_password) {
        this.zs_watch_password = zs_watch_password;
        return this;
    }
}
