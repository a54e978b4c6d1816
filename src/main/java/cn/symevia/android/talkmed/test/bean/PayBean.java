/*
 * A serializable purchase option with an id, good_unique_id, apple_id, an int price, a product
 * code, a duration and a nested Payment holding wechat and alipay ints. There is no explicit
 * constructor, so every field starts at 0 or null and is filled through the void setters. toString
 * lists all seven top-level fields and uses Payment's own toString for the nested part.
 */
package cn.symevia.android.talkmed.test.bean;

import java.io.Serializable;

public class PayBean implements Serializable {

    @Override
    public String toString() {
        return "PayBean{" +
                "id=" + id +
                ", good_unique_id='" + good_unique_id + '\'' +
                ", apple_id='" + apple_id + '\'' +
                ", price=" + price +
                ", product=" + product +
                ", payment=" + payment +
                ", duration=" + duration +
                '}';
    }

    private int id;
    private String good_unique_id;
    private String apple_id;
    private int price;
    private int product;
    private Payment payment;
    /**
     * duration is public while the other fields are private, so code can assign it directly or
     * through setDuration, with the same effect.
     */
    public int duration;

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

    public Payment getPayment() {
        return payment;
    }

    public int getPrice() {
        return price;
    }

    public int getProduct() {
        return product;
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

    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProduct(int product) {
        this.product = product;
    }

    /**
     * Payment is an inner class, not a static one, so creating it in code needs an enclosing
     * PayBean, e.g. payBean.new Payment(). Serializing a Payment also writes that enclosing
     * PayBean.
     */
    public class Payment implements Serializable {
        @Override
        public String toString() {
            return "Payment{" +
                    "wechat=" + wechat +
                    ", alipay=" + alipay +
                    '}';
        }

        private int wechat;
        private int alipay;

        public int getAlipay() {
            return alipay;
        }

        public int getWechat() {
            return wechat;
        }

        public void setAlipay(int alipay) {
            this.alipay = alipay;
        }

        public void setWechat(int wechat) {
            this.wechat = wechat;
        }
    }
}
