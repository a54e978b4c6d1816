/*
 * Describes one header entry: a numeric id, a text label and an int icon reference, which HomeData
 * fills with drawable resource ids.
 */
package cn.symevia.android.talkmed.test.bean;

public class HeadBean {
    private int id;//id
    private String info;//信息
    private int res;//图标

    public HeadBean() {
    }

    public HeadBean(int id, String info, int res) {
        this.id = id;
        this.info = info;
        this.res = res;
    }

    public int getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public int getRes() {
        return res;
    }

    /**
     * These setters return void, unlike the chaining setters of DeviceInfoBean, so each change is
     * a separate statement.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setRes(int res) {
        this.res = res;
    }

    @Override
    public String toString() {
        return "HeadBean{" +
                "id=" + id +
                ", info='" + info + '\'' +
                ", res=" + res +
                '}';
    }
}
