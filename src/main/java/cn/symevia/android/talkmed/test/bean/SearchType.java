/*
 * Holds one selectable entry: info text, an isSelected flag and an optional type string. The
 * setters for info and selected return this for chaining, while setType returns void. toString
 * leaves out type.
 */
package cn.symevia.android.talkmed.test.bean;

public class SearchType {
    @Override
    public String toString() {
        return "SearchType{" +
                "info='" + info + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }

    private String info;
    private boolean isSelected;
    private String type;

    /**
     * Leaves type null; the three-argument constructor is the one that sets it.
     */
    public SearchType(String info, boolean isSelected) {
        this.info = info;
        this.isSelected = isSelected;
    }

    public SearchType(String info, boolean isSelected, String type) {
        this.info = info;
        this.isSelected = isSelected;
        this.type = type;
    }

    public String getInfo() {
        return info;
    }

    public String getType() {
        return type;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public SearchType setInfo(String info) {
        this.info = info;
        return this;
    }

    public SearchType setSelected(boolean selected) {
        isSelected = selected;
        return this;
    }

    public void setType(String type) {
        this.type = type;
    }
}
