/*
 * Holds a payment reply for a live-room coupon: an int status code, an error message and a data
 * object with a trade number and two payment strings, alistr and wxstr.
 */
package cn.symevia.android.talkmed.old.model.bean;

/** Response wrapper of the legacy API (code, error_msg, data). */
public class LiveCouponPayBean {
    private int code;
    private String error_msg;
    private DataBean data;
    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getError_msg() { return error_msg; }
    public void setError_msg(String error_msg) { this.error_msg = error_msg; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }
    public static class DataBean {
        /**
         * All three are strings with no checks, and any left unset stays null, so a caller using
         * one payment string should test it before passing it on.
         */
        private String out_trade_no;
        private String alistr;
        private String wxstr;
        public String getOut_trade_no() { return out_trade_no; }
        public void setOut_trade_no(String out_trade_no) { this.out_trade_no = out_trade_no; }
        public String getAlistr() { return alistr; }
        public void setAlistr(String alistr) { this.alistr = alistr; }
        public String getWxstr() { return wxstr; }
        public void setWxstr(String wxstr) { this.wxstr = wxstr; }
    }
}
