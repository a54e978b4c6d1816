package cn.symevia.android.talkmed.old.model;

import cn.symevia.android.talkmed.old.widget.drawview.DrawPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * One stroke on the whiteboard as it is synced over the room socket: type ("line"), pen size,
 * colour ("#rrggbb") and its points.
 */
public class DrawTypeLine {
    /**
     * A new stroke is a "line" unless type is set.
     */
    private String type = "line";
    private int size;
    private String color;
    /**
     * Starts empty, not null.
     */
    private List<DrawPoint> line = new ArrayList<>();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public List<DrawPoint> getLine() {
        return line;
    }

    public void setLine(List<DrawPoint> line) {
        // The given list is kept, not copied, so later changes to it change this stroke.
        this.line = line;
    }
}
