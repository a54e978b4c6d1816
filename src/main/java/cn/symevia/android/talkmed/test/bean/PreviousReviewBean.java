/*
 * Holds two strings, mouth and day, plus a selected flag. The only constructor takes all three,
 * and the setters change them in place and return nothing.
 */
package cn.symevia.android.talkmed.test.bean;

public class PreviousReviewBean {
    private String mouth;
    private String day;
    private boolean selected;

    public PreviousReviewBean(String mouth, String day, boolean selected) {
        this.mouth = mouth;
        this.day = day;
        this.selected = selected;
    }

    public String getDay() {
        return day;
    }

    public String getMouth() {
        return mouth;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setMouth(String mouth) {
        this.mouth = mouth;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Prints all three fields, with the two strings in single quotes.
     */
    @Override
    public String toString() {
        return "PreviousReviewBean{" +
                "mouth='" + mouth + '\'' +
                ", day='" + day + '\'' +
                ", selected=" + selected +
                '}';
    }
}
