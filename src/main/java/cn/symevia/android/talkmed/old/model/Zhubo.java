/*
 * Holds one person's id, nickname and header image string, and it is Serializable so it can go
 * through Java object serialization; unset fields stay 0 or null.
 */
package cn.symevia.android.talkmed.old.model;

import java.io.Serializable;

public class Zhubo implements Serializable {
    private int id;
    private String nickname;
    private String header_img;

    /**
     * The explicit empty constructor leaves id at 0 and both strings null until the setters run.
     */
    public Zhubo() {
    }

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
