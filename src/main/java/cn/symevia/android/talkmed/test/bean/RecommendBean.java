package cn.symevia.android.talkmed.test.bean;

/**
 * One recommended speaker of the sample home data: id, avatar res, name and whether it is hot.
 */
public class RecommendBean {
    private int id;
    private int res;
    private String name;
    private boolean hot;

    /**
     * Plain holder: every value is fixed at construction, as there are no setters.
     */
    public RecommendBean(int id, int res, String name, boolean hot) {
        this.id = id;
        this.res = res;
        this.name = name;
        this.hot = hot;
    }

    public int getId() {
        return id;
    }

    public int getRes() {
        return res;
    }

    public String getName() {
        return name;
    }

}
