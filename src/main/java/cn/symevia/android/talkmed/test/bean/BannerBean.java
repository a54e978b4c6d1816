/*
 * Holds one banner entry: an id plus either an image resource int or a URL string, depending on
 * which constructor is used. The field not passed stays 0 or null.
 */
package cn.symevia.android.talkmed.test.bean;

public class BannerBean {
    private int id;
    /**
     * The image source as an int, used instead of url when built with the (int, int) constructor.
     */
    private int src;
    private String url;

    public BannerBean() {}

    public BannerBean(int id, String url) {
        this.id = id;
        this.url = url;
    }

    public BannerBean(int id, int src) {
        this.id = id;
        this.src = src;
    }

    public int getId() {
        return id;
    }

    public int getSrc() {
        return src;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // The output leaves out src, so two banners that differ only by resource print the same.
        return "BannerBean{" +
                "id=" + id +
                ", url='" + url + '\'' +
                '}';
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
