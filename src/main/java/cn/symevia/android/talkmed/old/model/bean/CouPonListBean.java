/*
 * Wraps a reply as a code, an error message and a list of DataBean coupon entries. Each entry
 * holds ids, product fields, status ints and time strings, plus a boolean checked flag. The class
 * only stores values, with no checks between fields, so for example expire_at is not compared with
 * created_at.
 */
package cn.symevia.android.talkmed.old.model.bean;

import java.util.List;

public class CouPonListBean {

    private int code;
    private String error_msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * A boolean that is false until set; unlike every other field it is read through isChecked
         * rather than a get method.
         */
        private boolean checked;
        private String company_name;
        /**
         * created_at, expire_at and updated_at are kept as raw strings, so any date arithmetic or
         * comparison needs parsing first.
         */
        private String created_at;
        private String describe;
        private String expire_at;
        private String good_uniqueid;
        private int id;
        /**
         * limit_id and relation_id are Strings while the other id fields are ints, so they can
         * hold non-numeric values or be null.
         */
        private String limit_id;
        /**
         * Held as an int with no unit defined in this class.
         */
        private int living_time;
        private String name;
        private int order_id;
        private int product_id;
        /**
         * product_status, source, status and ticket_type are plain ints with no named values here,
         * and each is 0 when unset.
         */
        private int product_status;
        private int product_type_id;
        private String relation_id;
        private int role_id;
        private int source;
        private int status;
        private int ticket_type;
        private int uas_id;
        private String updated_at;

        public String getCompany_name() {
            return company_name;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getDescribe() {
            return describe;
        }

        public String getExpire_at() {
            return expire_at;
        }

        public String getGood_uniqueid() {
            return good_uniqueid;
        }

        public int getId() {
            return id;
        }

        public String getLimit_id() {
            return limit_id;
        }

        public int getLiving_time() {
            return living_time;
        }

        public String getName() {
            return name;
        }

        public int getOrder_id() {
            return order_id;
        }

        public int getProduct_id() {
            return product_id;
        }

        public int getProduct_status() {
            return product_status;
        }

        public int getProduct_type_id() {
            return product_type_id;
        }

        public String getRelation_id() {
            return relation_id;
        }

        public int getRole_id() {
            return role_id;
        }

        public int getSource() {
            return source;
        }

        public int getStatus() {
            return status;
        }

        public int getTicket_type() {
            return ticket_type;
        }

        public int getUas_id() {
            return uas_id;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        /**
         * Boolean accessor pair for checked; setChecked stores the value directly.
         */
        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public void setExpire_at(String expire_at) {
            this.expire_at = expire_at;
        }

        public void setGood_uniqueid(String good_uniqueid) {
            this.good_uniqueid = good_uniqueid;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLimit_id(String limit_id) {
            this.limit_id = limit_id;
        }

        public void setLiving_time(int living_time) {
            this.living_time = living_time;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }

        public void setProduct_status(int product_status) {
            this.product_status = product_status;
        }

        public void setProduct_type_id(int product_type_id) {
            this.product_type_id = product_type_id;
        }

        public void setRelation_id(String relation_id) {
            this.relation_id = relation_id;
        }

        public void setRole_id(int role_id) {
            this.role_id = role_id;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTicket_type(int ticket_type) {
            this.ticket_type = ticket_type;
        }

        public void setUas_id(int uas_id) {
            this.uas_id = uas_id;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }
    }
}
