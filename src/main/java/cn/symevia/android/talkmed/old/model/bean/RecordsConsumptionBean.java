/*
 * Holds a consumption-record reply in which data is itself an object wrapping the list, so records
 * are reached through getData().getData(). Each record has an id, a model int, a t_coin amount and
 * a creation time as text.
 */
package cn.symevia.android.talkmed.old.model.bean;

import java.util.List;

/** Response wrapper of the legacy API (code, error_msg, data). */
public class RecordsConsumptionBean {
    private int code;
    private String error_msg;
    /**
     * There are two levels here, and a null at either one means no records can be read, so both
     * need checks.
     */
    private DataBeanX data;
    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getError_msg() { return error_msg; }
    public void setError_msg(String error_msg) { this.error_msg = error_msg; }
    public DataBeanX getData() { return data; }
    public void setData(DataBeanX data) { this.data = data; }
    public static class DataBeanX {
        private List<DataBean> data;
        public List<DataBean> getData() { return data; }
        public void setData(List<DataBean> data) { this.data = data; }
        public static class DataBean {
            private int id;
            private int model;
            /**
             * t_coin is a long, so amounts beyond the int range still fit.
             */
            private long t_coin;
            private String created_at;
            public int getId() { return id; }
            public void setId(int id) { this.id = id; }
            public int getModel() { return model; }
            public void setModel(int model) { this.model = model; }
            public long getT_coin() { return t_coin; }
            public void setT_coin(long t_coin) { this.t_coin = t_coin; }
            public String getCreated_at() { return created_at; }
            public void setCreated_at(String created_at) { this.created_at = created_at; }
        }
    }
}
