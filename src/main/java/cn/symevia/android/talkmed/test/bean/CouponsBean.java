/*
 * Holds the display data for one coupon: an int type plus price, description, scope and validity
 * period as strings. All fields are set through the constructor and can be changed one at a time
 * with setters.
 */
package cn.symevia.android.talkmed.test.bean;

public class CouponsBean {
    private int type;
    /**
     * Kept as a String, so any formatting comes with the value and no arithmetic is done on it
     * here.
     */
    private String price;
    private String info;
    private String scope;
    private String period;

    public CouponsBean(int type, String price, String info, String scope, String period) {
        this.type = type;
        this.price = price;
        this.info = info;
        this.scope = scope;
        this.period = period;
    }

    public String getInfo() {
        return info;
    }

    public String getPeriod() {
        return period;
    }

    public String getPrice() {
        return price;
    }

    public String getScope() {
        return scope;
    }

    public int getType() {
        return type;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    /**
     * The parameter name differs from the field, but the value goes straight into price.
     */
    public void setPrice(String tv_price) {
        this.price = tv_price;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // The period value is printed under the label tv_period, not period.
        return "CouponsBean{" +
                "type=" + type +
                ", price='" + price + '\'' +
                ", info='" + info + '\'' +
                ", scope='" + scope + '\'' +
                ", tv_period='" + period + '\'' +
                '}';
    }
}
