package cn.symevia.android.talkmed.old.model;

import java.io.Serializable;

/**
 * One file (slides) attached to a live (file in the live info); originpath is its CDN path.
 */
public class Filess implements Serializable {
    /**
     * Serializable so instances can go into Bundle extras. Every field must stay serialisable too.
     */
    private int id;
    private String name;
    private String originpath;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getOriginpath() { return originpath; }
    public void setOriginpath(String originpath) { this.originpath = originpath; }
}
