/*
 * Holds one speaker's id, nickname and header_img image value as a Serializable bean, so it can be
 * passed in a Bundle or Intent.
 */
package cn.symevia.android.talkmed.old.model;

import java.io.Serializable;

/**
 * One speaker of a live (speak in the live info).
 */
public class Speak implements Serializable {
    private int id;
    private String nickname;
    /**
     * The getter keeps the underscore, so the bean property is named header_img.
     */
    private String header_img;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getHeader_img() { return header_img; }
    public void setHeader_img(String header_img) { this.header_img = header_img; }
}
