/*
 * Wraps a reply as a code, an error message and one DataBean. The DataBean holds three parallel
 * groups named cyzs, idcard and yszgz, and each group has String values, a String error and an int
 * status. No logic ties the groups together, so each status is read on its own.
 */
package cn.symevia.android.talkmed.old.model.bean;

public class CertificateListBean {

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
     * The groups are not symmetric: cyzs and yszgz each have one String value, while idcard has
     * two (front and back).
     */
    public static class DataBean {

        private String cyzs;
        private String cyzs_error;
        private int cyzs_status;
        /**
         * Both idcard strings share the single idcard_error and idcard_status fields, so one
         * status covers the front and back images together.
         */
        private String idcard_back;
        private String idcard_error;
        private String idcard_front;
        private int idcard_status;
        private String yszgz;
        private String yszgz_error;
        /**
         * Status fields are plain ints with no named values in this class, and each reads 0 when
         * unset.
         */
        private int yszgz_status;

        public String getCyzs() {
            return cyzs;
        }

        public String getCyzs_error() {
            return cyzs_error;
        }

        public int getCyzs_status() {
            return cyzs_status;
        }

        public String getIdcard_back() {
            return idcard_back;
        }

        public String getIdcard_error() {
            return idcard_error;
        }

        public String getIdcard_front() {
            return idcard_front;
        }

        public int getIdcard_status() {
            return idcard_status;
        }

        public String getYszgz() {
            return yszgz;
        }

        public String getYszgz_error() {
            return yszgz_error;
        }

        public int getYszgz_status() {
            return yszgz_status;
        }

        public void setCyzs(String cyzs) {
            this.cyzs = cyzs;
        }

        public void setCyzs_error(String cyzs_error) {
            this.cyzs_error = cyzs_error;
        }

        public void setCyzs_status(int cyzs_status) {
            this.cyzs_status = cyzs_status;
        }

        public void setIdcard_back(String idcard_back) {
            this.idcard_back = idcard_back;
        }

        public void setIdcard_error(String idcard_error) {
            this.idcard_error = idcard_error;
        }

        public void setIdcard_front(String idcard_front) {
            this.idcard_front = idcard_front;
        }

        public void setIdcard_status(int idcard_status) {
            this.idcard_status = idcard_status;
        }

        public void setYszgz(String yszgz) {
            this.yszgz = yszgz;
        }

        public void setYszgz_error(String yszgz_error) {
            this.yszgz_error = yszgz_error;
        }

        public void setYszgz_status(int yszgz_status) {
            this.yszgz_status = yszgz_status;
        }
    }
}
