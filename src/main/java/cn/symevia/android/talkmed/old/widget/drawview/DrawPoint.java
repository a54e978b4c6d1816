package cn.symevia.android.talkmed.old.widget.drawview;

/**
 * One point of a drawn line, in the coordinates of the shown PPT page (screen offset removed,
 * divided by the page's display ratio), so every viewer can scale it to its own screen.
 */
public class DrawPoint {
    /**
     * Page coordinates: multiply by the viewer's display ratio and add its offset to get screen
     * pixels.
     */
    private double x;
    private double y;

    public DrawPoint() {
    }

    public DrawPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }
}
