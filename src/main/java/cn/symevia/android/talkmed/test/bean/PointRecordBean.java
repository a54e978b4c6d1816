/*
 * Holds one points-history row: title text, time text, an int status and the point amount. The
 * point amount is kept as a String, so no arithmetic is done on it here.
 */
package cn.symevia.android.talkmed.test.bean;

public class PointRecordBean {
    private String info;// 标题 info
    private String time;//时间
    private int status;//状态
    private String point;//积分

    /**
     * The only constructor, so all four values have to be supplied together.
     */
    public PointRecordBean(String info, String time, int status, String point) {
        this.info = info;
        this.time = time;
        this.status = status;
        this.point = point;
    }

    public String getInfo() {
        return info;
    }

    public String getPoint() {
        return point;
    }

    public int getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
