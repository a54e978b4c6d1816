package cn.symevia.android.talkmed.test.bean;

/**
 * One row of the (sample) home list: the row's view type.
 */
public class HomeBean {
    /**
     * The row's view type, which setType can change after construction.
     */
    private int type;

    public HomeBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
