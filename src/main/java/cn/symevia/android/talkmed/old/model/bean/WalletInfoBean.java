/*
 * Holds a response made of a code, an error message and a nested data object. The data object
 * records wallet amounts (total, gift, income and recharge figures with their available parts)
 * plus ids and two timestamp strings. All members are plain accessors. No amount is derived from
 * another, so available is not computed from the other fields and keeps whatever was last set.
 * data stays null until setData runs.
 */
package cn.symevia.android.talkmed.old.model.bean;

public class WalletInfoBean {

    private int code;
    private DataBean data;
    private String error_msg;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    /**
     * Static nested class, so it can be created without an outer WalletInfoBean.
     */
    public static class DataBean {

        /**
         * available is a float while the other money amounts are doubles, so it keeps fewer
         * significant digits, about seven, and a large amount may lose its last decimal places.
         */
        private float available;
        /**
         * created_at and updated_at are raw strings; nothing here parses or compares them.
         */
        private String created_at;
        private double gift;
        private double gift_available;
        private int id;
        private double income;
        private double income_available;
        /**
         * purchase, total and withdrawal are ints, unlike the double amounts beside them, so they
         * hold whole numbers only.
         */
        private int purchase;
        private double recharge;
        private double recharge_available;
        private int total;
        /**
         * uasid is a separate int from id; nothing here links the two.
         */
        private int uasid;
        private String updated_at;
        private int withdrawal;

        public float getAvailable() {
            return available;
        }

        public String getCreated_at() {
            return created_at;
        }

        public double getGift() {
            return gift;
        }

        public double getGift_available() {
            return gift_available;
        }

        public int getId() {
            return id;
        }

        public double getIncome() {
            return income;
        }

        public double getIncome_available() {
            return income_available;
        }

        public int getPurchase() {
            return purchase;
        }

        public double getRecharge() {
            return recharge;
        }

        public double getRecharge_available() {
            return recharge_available;
        }

        public int getTotal() {
            return total;
        }

        public int getUasid() {
            return uasid;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public int getWithdrawal() {
            return withdrawal;
        }

        public void setAvailable(float available) {
            this.available = available;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setGift(double gift) {
            this.gift = gift;
        }

        public void setGift_available(double gift_available) {
            this.gift_available = gift_available;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIncome(double income) {
            this.income = income;
        }

        /**
         * The int argument widens to the double field, so setIncome_available(5) stores 5.0, and a
         * fractional amount cannot be passed without first casting it to int.
         */
        public void setIncome_available(int income_available) {
            this.income_available = income_available;
        }

        public void setPurchase(int purchase) {
            this.purchase = purchase;
        }

        public void setRecharge(double recharge) {
            this.recharge = recharge;
        }

        public void setRecharge_available(double recharge_available) {
            this.recharge_available = recharge_available;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setUasid(int uasid) {
            this.uasid = uasid;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setWithdrawal(int withdrawal) {
            this.withdrawal = withdrawal;
        }
    }
}
