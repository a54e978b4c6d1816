/*
 * Pairs an int resource value with an info string for one card page; both are mutable through
 * setters.
 */
package cn.symevia.android.talkmed.test.bean;

public class CardPageBean {
    private int res;
    private String info;

    public CardPageBean(int res, String info) {
        this.res = res;
        this.info = info;
    }

    public String getInfo() {
        return info;
    }

    public int getRes() {
        return res;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setRes(int res) {
        this.res = res;
    }
}
