package cn.symevia.android.talkmed.old.model.event;

import java.io.Serializable;

/**
 * One live of a live's series (special_live in the live info); selected marks the one playing.
 */
public class SpecialLive implements Serializable {
    /**
     * The class is Serializable so a series item can travel in an Intent or Bundle extra.
     */
    private int id;
    private String title;
    private String start_time;
    /**
     * Selected defaults to false, so at most the item set explicitly is marked as playing.
     */
    private boolean selected;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getStart_time() { return start_time; }
    public void setStart_time(String start_time) { this.start_time = start_time; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
