/*
 * Stores a topic's topic_id, title, miaoshu and isapproval with plain getters and setters, and no
 * checks.
 */
package cn.symevia.android.talkmed.old.model;

import java.io.Serializable;

public class Topic implements Serializable {
    /**
     * isapproval is an int, so any value is accepted and an absent one reads as 0. No meaning for
     * its values is defined here.
     */
    private int isapproval;
    private String miaoshu;
    private String title;

    private int topic_id;

    public int getIsapproval() {
        return isapproval;
    }

    public String getMiaoshu() {
        return miaoshu;
    }

    public String getTitle() {
        return title;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public void setIsapproval(int isapproval) {
        this.isapproval = isapproval;
    }

    public void setMiaoshu(String miaoshu) {
        this.miaoshu = miaoshu;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }
}
