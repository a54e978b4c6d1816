/*
 * Wraps a reply as a code, an error message and a list of DataBean entries, each holding an
 * account, id, real name and type string.
 */
package cn.symevia.android.talkmed.old.model.bean;

import java.util.List;

public class CardListBean {

    private int code;
    private String error_msg;
    /**
     * Null until setData runs; getData hands back the same list reference, so changes the caller
     * makes to it show up in this bean.
     */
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

    /**
     * Each entry's type is a free string, and the class does not restrict which values it may
     * hold.
     */
    public static class DataBean {

        private String account;
        private int id;
        private String real_name;
        private String type;

        public String getAccount() {
            return account;
        }

        public int getId() {
            return id;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getType() {
            return type;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
