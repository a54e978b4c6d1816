/*
 * Holds one live-event card: an int image reference plus title, place and time strings. HomeData
 * builds two of these with a mipmap resource id and fixed text.
 */
package cn.symevia.android.talkmed.test.bean;

public class LiveBean {
    private int imgSrc;
    private String title;
    private String address;
    private String time;

    public LiveBean() {
    }

    /**
     * time is kept as display text, not as a timestamp, so nothing here can sort or compare events
     * by it.
     */
    public LiveBean(int imgSrc, String title, String address, String time) {
        this.imgSrc = imgSrc;
        this.title = title;
        this.address = address;
        this.time = time;
    }

    public String getAddress() {
        return address;
    }

    public int getImgSrc() {
        return imgSrc;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setImgSrc(int imgSrc) {
        this.imgSrc = imgSrc;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "LiveBean{" +
                "imgSrc=" + imgSrc +
                ", title='" + title + '\'' +
                ", address='" + address + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
