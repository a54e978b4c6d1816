/*
 * Holds an upload reply: a code, an error message and a DataBean with the stored file string and a
 * thumb object, all through plain accessors.
 */
package cn.symevia.android.talkmed.old.model.bean;

import com.alibaba.fastjson.JSONObject;

public class UploadImgBean {

    private int code;
    private String error_msg;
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

    public static class DataBean {

        private String file;
        /**
         * thumb stays a fastjson JSONObject rather than a typed class, so its keys are not fixed
         * here and readers must look them up by name. It is null until set.
         */
        private JSONObject thumb;

        public String getFile() {
            return file;
        }

        public JSONObject getThumb() {
            return thumb;
        }

        public void setFile(String file) {
            this.file = file;
        }

        public void setThumb(JSONObject thumb) {
            this.thumb = thumb;
        }
    }
}
