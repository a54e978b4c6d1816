/*
 * Carries the same three fields as Zhubo (id, nickname, header image string) as a separate
 * Serializable type with only the implicit constructor; unset fields stay 0 or null.
 */
package cn.symevia.android.talkmed.old.model;

import java.io.Serializable;

public class Zhuchiren implements Serializable {
    private int id;
    private String nickname;
    private String header_img;

    public String getHeader_img() {
        return header_img;
    }

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setHeader_img(String header_img) {
        this.header_img = header_img;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
