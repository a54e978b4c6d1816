/*
 * Holds one order together with a status code and an error message, as plain mutable beans with
 * one getter and one setter per field. Unlike the list beans, data here is a single DataBean
 * rather than a list. That DataBean keeps its identifiers, amounts and times as strings, several
 * fields as bare Object, a typed list of PayRecordsBean and an untyped list for pay_refunds. Each
 * PayRecordsBean describes one payment record with its own ids, amount, times and message. Nothing
 * is parsed or validated, so callers convert any text they need as numbers or dates, and unset
 * fields stay null.
 */
package cn.symevia.android.talkmed.old.model.bean;

import java.util.List;

public class OrderInfoBean {

    private int code;
    private String error_msg;
    /**
     * A single object, so getData returns null when no order was set rather than an empty list.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The order itself; every field is stored and returned unchanged, with no checks between
     * related fields.
     */
    public static class DataBean {

        /**
         * Identifiers are strings here, so comparing them with int ids from other beans needs a
         * conversion.
         */
        private String id;
        private String user_id;
        private String good_id;
        private String status;
        private String refund_way;
        private String out_trade_no;
        /**
         * Held as text; arithmetic on the fee needs parsing by the caller, and a null or
         * non-numeric value fails at that point, not here.
         */
        private String total_fee;
        private String expiretime;
        private String is_refund;
        private String payway;
        /**
         * These Object fields accept any value through their setters; callers must check the
         * runtime type before casting.
         */
        private Object time_end;
        /**
         * Typed Object here but String in PayRecordsBean, so code reading both must handle the two
         * types differently.
         */
        private Object actual_payment;
        private String platform;
        private Object end_platform;
        private String app_id;
        private String mark;
        private String createdtime;
        private String created_at;
        private String updated_at;
        /**
         * Payment records of this order; the list is stored by reference without a copy.
         */
        private List<PayRecordsBean> pay_records;
        /**
         * Declared as a list of unknown element type: elements can be read only as Object, and
         * Java allows only null to be added through this reference.
         */
        private List<?> pay_refunds;

        public String getId() {
            return id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getGood_id() {
            return good_id;
        }

        public String getStatus() {
            return status;
        }

        public String getRefund_way() {
            return refund_way;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public String getTotal_fee() {
            return total_fee;
        }

        public String getExpiretime() {
            return expiretime;
        }

        public String getIs_refund() {
            return is_refund;
        }

        public String getPayway() {
            return payway;
        }

        /**
         * Returns Object, while PayRecordsBean.getTime_end returns String, so the same name yields
         * different types at the two levels.
         */
        public Object getTime_end() {
            return time_end;
        }

        public Object getActual_payment() {
            return actual_payment;
        }

        public String getPlatform() {
            return platform;
        }

        public Object getEnd_platform() {
            return end_platform;
        }

        public String getApp_id() {
            return app_id;
        }

        public String getMark() {
            return mark;
        }

        public String getCreatedtime() {
            return createdtime;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public List<PayRecordsBean> getPay_records() {
            return pay_records;
        }

        public List<?> getPay_refunds() {
            return pay_refunds;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setGood_id(String good_id) {
            this.good_id = good_id;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setRefund_way(String refund_way) {
            this.refund_way = refund_way;
        }

        public void setOut_trade_no(String out_trade_no) {
            this.out_trade_no = out_trade_no;
        }

        public void setTotal_fee(String total_fee) {
            this.total_fee = total_fee;
        }

        public void setExpiretime(String expiretime) {
            this.expiretime = expiretime;
        }

        public void setIs_refund(String is_refund) {
            this.is_refund = is_refund;
        }

        public void setPayway(String payway) {
            this.payway = payway;
        }

        public void setTime_end(Object time_end) {
            this.time_end = time_end;
        }

        public void setActual_payment(Object actual_payment) {
            this.actual_payment = actual_payment;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setEnd_platform(Object end_platform) {
            this.end_platform = end_platform;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        public void setCreatedtime(String createdtime) {
            this.createdtime = createdtime;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        /**
         * Stores the caller's list as is; later changes to that list show through getPay_records,
         * and null stays null.
         */
        public void setPay_records(List<PayRecordsBean> pay_records) {
            this.pay_records = pay_records;
        }

        /**
         * Accepts a list of any element type, since the field's wildcard type places no limit on
         * it.
         */
        public void setPay_refunds(List<?> pay_refunds) {
            this.pay_refunds = pay_refunds;
        }

        /**
         * One payment record under an order. order_id is kept only as text; nothing checks that it
         * matches the enclosing DataBean's id.
         */
        public static class PayRecordsBean {

            private String id;
            private String order_id;
            private String user_id;
            /**
             * A String here, unlike the Object field of the same name on DataBean.
             */
            private String actual_payment;
            private String payway;
            private String transaction_id;
            private String send_pay_date;
            /**
             * Like the other Object fields, these hold whatever value the setter receives and need
             * a type check before casting.
             */
            private Object buyer_logon_id;
            private Object bank_type;
            /**
             * Held as text; nothing here parses it as a time.
             */
            private String time_end;
            /**
             * Stored and returned unchanged, with no interpretation.
             */
            private String api_msg;
            private Object trade_pay;
            private Object fee_type;
            private Object pay_user_openid;
            private Object payuser_is_subscribe;
            private String created_at;
            private String updated_at;

            public String getId() {
                return id;
            }

            public String getOrder_id() {
                return order_id;
            }

            public String getUser_id() {
                return user_id;
            }

            public String getActual_payment() {
                return actual_payment;
            }

            public String getPayway() {
                return payway;
            }

            public String getTransaction_id() {
                return transaction_id;
            }

            public String getSend_pay_date() {
                return send_pay_date;
            }

            public Object getBuyer_logon_id() {
                return buyer_logon_id;
            }

            public Object getBank_type() {
                return bank_type;
            }

            public String getTime_end() {
                return time_end;
            }

            public String getApi_msg() {
                return api_msg;
            }

            public Object getTrade_pay() {
                return trade_pay;
            }

            public Object getFee_type() {
                return fee_type;
            }

            public Object getPay_user_openid() {
                return pay_user_openid;
            }

            public Object getPayuser_is_subscribe() {
                return payuser_is_subscribe;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public void setActual_payment(String actual_payment) {
                this.actual_payment = actual_payment;
            }

            public void setPayway(String payway) {
                this.payway = payway;
            }

            public void setTransaction_id(String transaction_id) {
                this.transaction_id = transaction_id;
            }

            public void setSend_pay_date(String send_pay_date) {
                this.send_pay_date = send_pay_date;
            }

            public void setBuyer_logon_id(Object buyer_logon_id) {
                this.buyer_logon_id = buyer_logon_id;
            }

            public void setBank_type(Object bank_type) {
                this.bank_type = bank_type;
            }

            public void setTime_end(String time_end) {
                this.time_end = time_end;
            }

            public void setApi_msg(String api_msg) {
                this.api_msg = api_msg;
            }

            public void setTrade_pay(Object trade_pay) {
                this.trade_pay = trade_pay;
            }

            public void setFee_type(Object fee_type) {
                this.fee_type = fee_type;
            }

            public void setPay_user_openid(Object pay_user_openid) {
                this.pay_user_openid = pay_user_openid;
            }

            public void setPayuser_is_subscribe(Object payuser_is_subscribe) {
                this.payuser_is_subscribe = payuser_is_subscribe;
            }

            /**
             * Timestamps stay raw strings; sorting or comparing records by them needs parsing by
             * the caller.
             */
            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }
        }
    }
}
