/*
 * Creates an order at a fixed path, sending goods_uniqueid and payway as parameters, and declares
 * Bean for the order that comes back. The request sends payway as a String, while Bean reads it
 * back as an int.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *
 * /v1/user/create_order
 * 创建订单
 */
public class CreateOrderApi implements IRequestApi {

    /**
     * Identifier of the goods being ordered. The response Bean holds this value under
     * good_uniqueid, without the s.
     */
    private String goods_uniqueid;
    private String payway; // 支付方式

    public CreateOrderApi setGoodsUniqueid(String goods_uniqueid) {
        this.goods_uniqueid = goods_uniqueid; return this;
    }
    public CreateOrderApi setPayway(String payway) {
        this.payway = payway; return this;
    }
    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/create_order";
    }

    /**
     * Order record from the response, read through getters only. Money comes in two forms:
     * total_fee is an int and actual_payment is a String. Times also use two naming styles,
     * created_at-like keys and createdtime and expiretime, and all of them are kept as unparsed
     * strings.
     */
    public static final class Bean {
        private int id;
        private String good_uniqueid;
        private int app_id;
        private String out_trade_no;
        private String mark;
        private int product_id;
        private int total_fee;
        private String actual_payment;
        private int status; // 订单状态
        /**
         * is_refund and refund_way are int codes; this class defines no constants for their
         * values.
         */
        private int is_refund;
        private int refund_way;
        private String created_at;
        private String updated_at;
        private String deleted_at;
        /**
         * wxstr and alistr are strings returned with the order; this class does not parse or check
         * them.
         */
        private String wxstr;
        private String alistr;
        private int payway;
        private String time_end;
        private String platform;
        private String end_platform;
        private String createdtime;
        private String expiretime;
        private int role_id;
        private int uas_id;

        public int getId() {
            return id;
        }

        public String getGood_uniqueid() {
            return good_uniqueid;
        }

        public int getApp_id() {
            return app_id;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public String getMark() {
            return mark;
        }

        public int getProduct_id() {
            return product_id;
        }

        public int getTotal_fee() {
            return total_fee;
        }

        public String getActual_payment() {
            return actual_payment;
        }

        public int getStatus() {
            return status;
        }

        public int getIs_refund() {
            return is_refund;
        }

        public int getRefund_way() {
            return refund_way;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public String getDeleted_at() {
            return deleted_at;
        }

        public String getWxstr() {
            return wxstr;
        }

        public String getAlistr() {
            return alistr;
        }

        public int getPayway() {
            return payway;
        }

        public String getTime_end() {
            return time_end;
        }

        public String getPlatform() {
            return platform;
        }

        public String getEnd_platform() {
            return end_platform;
        }

        public String getCreatedtime() {
            return createdtime;
        }

        public String getExpiretime() {
            return expiretime;
        }

        public int getRole_id() {
            return role_id;
        }

        public int getUas_id() {
            return uas_id;
        }
    }

}
