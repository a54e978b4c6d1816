/*
 * A serializable, selectable entry with a text, its own id, a pId and a selected flag. The setters
 * return this so calls can be chained, and the two-argument constructor leaves id and pId at 0.
 */
package cn.symevia.android.talkmed.test.bean;

import java.io.Serializable;

/**
 * Implements Serializable so instances can go through Java serialization; adding a field of a
 * non-serializable type would make writing an instance fail.
 */
public class HospitalBean implements Serializable {
    private String info;
    private int id;
    private int pId;
    private boolean selected;

    public HospitalBean() {
    }

    public HospitalBean(String info, boolean selected) {
        this.info = info;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public int getpId() {
        return pId;
    }

    public boolean isSelected() {
        return selected;
    }

    public HospitalBean setId(int id) {
        this.id = id;
        return this;
    }

    public HospitalBean setInfo(String info) {
        this.info = info;
        return this;
    }

    public HospitalBean setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public HospitalBean setpId(int pId) {
        this.pId = pId;
        return this;
    }

    @Override
    public String toString() {
        return "HospitalBean{" +
                "info='" + info + '\'' +
                ", id=" + id +
                ", pId=" + pId +
                ", selected=" + selected +
                '}';
    }
}
