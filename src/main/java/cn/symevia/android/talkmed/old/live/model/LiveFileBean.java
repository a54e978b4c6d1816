/*
 * Response wrapper that pairs a numeric code and an error_msg with a list of DataBean1 file
 * entries. Each entry carries the same four fields as FilesArrayBean but offers no JSON
 * conversion.
 */
package cn.symevia.android.talkmed.old.live.model;

import java.io.Serializable;
import java.util.List;

public class LiveFileBean implements Serializable{
    private int code;

    private List<DataBean1> data;

    private String error_msg;

    public int getCode() {
        return code;
    }

    public List<DataBean1> getData() {
        return data;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<DataBean1> data) {
        this.data = data;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    /**
     * The data list is printed through its own toString, which in turn calls each DataBean1's
     * toString; a null list prints as "null".
     */
    @Override
    public String toString() {
        return "LiveFileBean{" +
                "code=" + code +
                ", error_msg='" + error_msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Per-file entry inside the response. Its setter for fileId takes a parameter named id, and
     * toString also labels the value "id".
     */
    public static class DataBean1{

        public int fileId;
        public String name;
        public String type;
        public String originPath;

        public int getFileId() {
            return fileId;
        }

        public String getName() {
            return name;
        }

        public String getOriginPath() {
            return originPath;
        }

        public String getType() {
            return type;
        }

        public void setFileId(int id) {
            this.fileId = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOriginPath(String originPath) {
            this.originPath = originPath;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "DataBean1{" +
                    "id=" + fileId +
                    ", name='" + name + '\'' +
                    ", type='" + type + '\'' +
                    ", originpath='" + originPath + '\'' +
                    '}';
        }
    }
}
