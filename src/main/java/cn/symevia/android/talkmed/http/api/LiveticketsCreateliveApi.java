/*
 * Creates a ticketed live session on a separate service. Implementing IRequestHost lets getHost
 * supply a full base address that replaces the default host for this request only, and getApi is
 * appended to it as the path. The fields repeat LiveCreateApi's times, images, introduction,
 * title, password and slide, and add a price and two product ids. Each field is set by a chainable
 * setter and sent as a parameter.
 */
package cn.symevia.android.talkmed.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;

public class LiveticketsCreateliveApi implements IRequestApi, IRequestHost {

    @Override
    public String getHost() {
        // The version segment is part of the host string, so the path below starts directly with
        // the resource name.
        return "https://api.medservice.example/api/v2";
    }

    @Override
    public String getApi() {
        return "/livetickets/createlive";
    }


    private String access_type;
    private String accesstoken;
    /**
     * customer_product_id is a String while product_id is an int, so the two ids are set with
     * different types.
     */
    private String customer_product_id;
    private String end_time;
    private String start_time;
    private String img;
    private String img_little;
    private String img_small;
    private String img_thumb;
    private String introduction;
    /**
     * live_price is a String, so the caller chooses its formatting and it is passed on as given.
     */
    private String live_price;
    private String title;
    private String zs_watch_password;
    /**
     * slide and product_id are the only int fields and stay 0 if their setters are not called.
     */
    private int slide;
    private int product_id;

    public LiveticketsCreateliveApi setAccess_type(String access_type) {
        this.access_type = access_type;
        return this;
    }

    public LiveticketsCreateliveApi setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
        return this;
    }

    public LiveticketsCreateliveApi setCustomer_product_id(String customer_product_id) {
        this.customer_product_id = customer_product_id;
        return this;
    }

    public LiveticketsCreateliveApi setEnd_time(String end_time) {
        this.end_time = end_time;
        return this;
    }

    public LiveticketsCreateliveApi setImg(String img) {
        this.img = img;
        return this;
    }

    public LiveticketsCreateliveApi setImg_little(String img_little) {
        this.img_little = img_little;
        return this;
    }

    public LiveticketsCreateliveApi setImg_small(String img_small) {
        this.img_small = img_small;
        return this;
    }

    public LiveticketsCreateliveApi setImg_thumb(String img_thumb) {
        this.img_thumb = img_thumb;
        return this;
    }

    public LiveticketsCreateliveApi setIntroduction(String introduction) {
        this.introduction = introduction;
        return this;
    }

    public LiveticketsCreateliveApi setLive_price(String live_price) {
        this.live_price = live_price;
        return this;
    }

    public LiveticketsCreateliveApi setProduct_id(int product_id) {
        this.product_id = product_id;
        return this;
    }

    public LiveticketsCreateliveApi setSlide(int slide) {
        this.slide = slide;
        return this;
    }

    public LiveticketsCreateliveApi setStart_time(String start_time) {
        this.start_time = start_time;
        return this;
    }

    public LiveticketsCreateliveApi setTitle(String title) {
        this.title = title;
        return this;
    }

    public LiveticketsCreateliveApi setZs_watch_password(String zs_watch_password) {
        this.zs_watch_password = zs_watch_password;
        return this;
    }
}
