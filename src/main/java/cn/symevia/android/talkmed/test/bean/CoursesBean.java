/*
 * Holds one course's display data: a type, an int mark array, optional spec strings, original and
 * discounted prices as ints, and a study count as a string. Arrays are stored as passed, with no
 * copy in the constructors, getters or setters.
 */
package cn.symevia.android.talkmed.test.bean;

public class CoursesBean {
    /**
     * The caller's array is kept as is, so later changes the caller makes to it show through
     * getMark.
     */
    private int[] mark;
    private int type;
    //规格
    private String[] info;
    /**
     * Both prices are plain ints; no unit or currency is stored with them.
     */
    private int originalPrice;
    private int discountedPrice;
    /**
     * A String rather than a number, so it is shown as given.
     */
    private String studyNumbers;

    public CoursesBean(int type, int[] mark, String[] info, int originalPrice, int discountedPrice, String studyNumbers) {
        this.type = type;
        this.mark = mark;
        this.info = info;
        this.originalPrice = originalPrice;
        this.discountedPrice = discountedPrice;
        this.studyNumbers = studyNumbers;
    }

    /**
     * Leaves info null, so code reading getInfo after this constructor must allow for null.
     */
    public CoursesBean(int type, int[] mark, int originalPrice, int discountedPrice, String studyNumbers) {
        this.type = type;
        this.mark = mark;
        this.originalPrice = originalPrice;
        this.discountedPrice = discountedPrice;
        this.studyNumbers = studyNumbers;
    }

    public int getDiscountedPrice() {
        return discountedPrice;
    }

    /**
     * Returns the stored array itself, so changes made through it alter this bean.
     */
    public String[] getInfo() {
        return info;
    }

    public int[] getMark() {
        return mark;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public String getStudyNumbers() {
        return studyNumbers;
    }

    public int getType() {
        return type;
    }

    public void setDiscountedPrice(int discountedPrice) {
        this.discountedPrice = discountedPrice;
    }

    public void setInfo(String[] info) {
        this.info = info;
    }

    public void setMark(int[] mark) {
        this.mark = mark;
    }

    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setStudyNumbers(String studyNumbers) {
        this.studyNumbers = studyNumbers;
    }

    public void setType(int type) {
        this.type = type;
    }
}
