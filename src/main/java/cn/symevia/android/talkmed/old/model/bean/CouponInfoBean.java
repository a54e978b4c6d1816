/*
 * Holds a coupon or product purchase description with two nested beans, PaymentBean for per-method
 * int values and ProductBean for product details. Unlike the list beans it has no code or
 * error_msg wrapper. Both nested fields stay null until set, so a caller must check getPayment()
 * and getProduct() before reading through them.
 */
package cn.symevia.android.talkmed.old.model.bean;

public class CouponInfoBean {

    /**
     * A String here, while ProductBean keeps app_store_id as an untyped Object.
     */
    private String apple_id;
    private int duration;
    /**
     * Spelled good_unique_id here but good_uniqueid in ProductBean, so the two are read through
     * getGood_unique_id and getGood_uniqueid; nothing keeps them equal.
     */
    private String good_unique_id;
    private int id;
    private PaymentBean payment;
    private ProductBean product;
    /**
     * Stored as a plain int with no named values in this class.
     */
    private int pushlivetype;

    public String getApple_id() {
        return apple_id;
    }

    public int getDuration() {
        return duration;
    }

    public String getGood_unique_id() {
        return good_unique_id;
    }

    public int getId() {
        return id;
    }

    public PaymentBean getPayment() {
        return payment;
    }

    public ProductBean getProduct() {
        return product;
    }

    public int getPushlivetype() {
        return pushlivetype;
    }

    public void setApple_id(String apple_id) {
        this.apple_id = apple_id;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setGood_unique_id(String good_unique_id) {
        this.good_unique_id = good_unique_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPayment(PaymentBean payment) {
        this.payment = payment;
    }

    public void setProduct(ProductBean product) {
        this.product = product;
    }

    public void setPushlivetype(int pushlivetype) {
        this.pushlivetype = pushlivetype;
    }

    /**
     * One int per payment method (alipay, applepay, wechat); the class gives these values no
     * meaning, and each is 0 when unset.
     */
    public static class PaymentBean {

        private int alipay;
        private int applepay;
        private int wechat;

        public int getAlipay() {
            return alipay;
        }

        public int getApplepay() {
            return applepay;
        }

        public int getWechat() {
            return wechat;
        }

        public void setAlipay(int alipay) {
            this.alipay = alipay;
        }

        public void setApplepay(int applepay) {
            this.applepay = applepay;
        }

        public void setWechat(int wechat) {
            this.wechat = wechat;
        }
    }

    public static class ProductBean {

        /**
         * Declared as Object, so a caller must check its runtime type before use.
         */
        private Object app_store_id;
        private String describe;
        private String good_uniqueid;
        private int id;
        private int living_time;
        /**
         * Kept as a double, so a decimal such as 0.1 is held as the nearest binary value, and
         * showing it as currency needs explicit rounding.
         */
        private double price;
        private int ticket_type;

        public Object getApp_store_id() {
            return app_store_id;
        }

        public String getDescribe() {
            return describe;
        }

        public String getGood_uniqueid() {
            return good_uniqueid;
        }

        public int getId() {
            return id;
        }

        public int getLiving_time() {
            return living_time;
        }

        public double getPrice() {
            return price;
        }

        public int getTicket_type() {
            return ticket_type;
        }

        public void setApp_store_id(Object app_store_id) {
            this.app_store_id = app_store_id;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public void setGood_uniqueid(String good_uniqueid) {
            this.good_uniqueid = good_uniqueid;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLiving_time(int living_time) {
            this.living_time = living_time;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setTicket_type(int ticket_type) {
            this.ticket_type = ticket_type;
        }
    }
}
