/*
 * Models one popup menu item as an icon id, a numeric id, a title and a value string, all public
 * and settable. toString prints all four values for logging.
 */
package cn.symevia.android.talkmed.old.ane.qcloud.model;

public class PopupItmeModel {

    /**
     * iconId : 32132
     * id : 1
     * title : 关闭
     * value : 200kb
     */

    public int iconId;
    public int id;
    public String title;
    /**
     * Free text shown with the item; as the sample's size-like string suggests, it is kept as text
     * and not parsed here.
     */
    public String value;

    public int getIconId() {
        return iconId;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "PopupItmeModel{" +
                "iconId=" + iconId +
                ", id=" + id +
                ", title='" + title + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
