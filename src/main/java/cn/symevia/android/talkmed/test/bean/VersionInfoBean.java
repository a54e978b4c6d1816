/*
 * Models a version-check reply: an int code, an error_msg string and a Data block describing one
 * release. Data holds appid, two timestamps, explain text, id, md5_hash, path, static_path, the
 * release and status ints, and a version string. Every value is set through the all-argument
 * constructors or the setters, and none is checked. toString on the outer bean includes Data's own
 * toString. Data is an inner class, so each Data is tied to an enclosing VersionInfoBean.
 */
package cn.symevia.android.talkmed.test.bean;

public class VersionInfoBean {

    private int code;
    private Data data;
    private String error_msg;

    /**
     * Nothing is validated: a null data is stored as is, getData then returns null, and the caller
     * has to check for it before reading any release field.
     */
    public VersionInfoBean(int code, Data data, String error_msg) {
        this.code = code;
        this.data = data;
        this.error_msg = error_msg;
    }

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    @Override
    public String toString() {
        return "VersionInfoBean{" +
                "code=" + code +
                ", data=" + data +
                ", error_msg='" + error_msg + '\'' +
                '}';
    }

    /**
     * Because this is an inner class, creating one in code needs an outer instance, e.g. bean.new
     * Data(...). The outer constructor also takes a Data, so the outer bean is built first with
     * null data and then given the Data through setData.
     */
    public class Data {

        private String appid;
        /**
         * The timestamps are kept as strings, not parsed into dates, so any comparison made on
         * them here is textual.
         */
        private String created_at;
        private String explain;
        private int id;
        /**
         * Only stored; nothing in this class computes or checks the hash.
         */
        private String md5_hash;
        private String path;
        private int release;
        private String static_path;
        private int status;
        private String updated_at;
        private String version;

        /**
         * Takes eleven parameters, eight of them Strings, in field order. Swapping two String
         * arguments still compiles and stores the values in the wrong fields.
         */
        public Data(String appid, String created_at, String explain, int id, String md5_hash, String path, int release, String static_path, int status, String updated_at, String version) {
            this.appid = appid;
            this.created_at = created_at;
            this.explain = explain;
            this.id = id;
            this.md5_hash = md5_hash;
            this.path = path;
            this.release = release;
            this.static_path = static_path;
            this.status = status;
            this.updated_at = updated_at;
            this.version = version;
        }

        public String getAppid() {
            return appid;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getExplain() {
            return explain;
        }

        public int getId() {
            return id;
        }

        public String getMd5_hash() {
            return md5_hash;
        }

        public String getPath() {
            return path;
        }

        public int getRelease() {
            return release;
        }

        public String getStatic_path() {
            return static_path;
        }

        public int getStatus() {
            return status;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public String getVersion() {
            return version;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setExplain(String explain) {
            this.explain = explain;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMd5_hash(String md5_hash) {
            this.md5_hash = md5_hash;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setRelease(int release) {
            this.release = release;
        }

        public void setStatic_path(String static_path) {
            this.static_path = static_path;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        /**
         * Quotes the string fields but not the three ints, so a null string prints as 'null'.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "appid='" + appid + '\'' +
                    ", created_at='" + created_at + '\'' +
                    ", explain='" + explain + '\'' +
                    ", id=" + id +
                    ", md5_hash='" + md5_hash + '\'' +
                    ", path='" + path + '\'' +
                    ", release=" + release +
                    ", static_path='" + static_path + '\'' +
                    ", status=" + status +
                    ", updated_at='" + updated_at + '\'' +
                    ", version='" + version + '\'' +
                    '}';
        }
    }
}
