/*
 * Holds a login-method tab's display name and its selected flag; the name is fixed at construction
 * while the selection can be changed later.
 */
package cn.symevia.android.talkmed.test.bean;

/**
 * 登录方式标签：名称与是否选中
 */
public class LoginTabBean {

    private String name;
    private boolean selected;

    public LoginTabBean(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
