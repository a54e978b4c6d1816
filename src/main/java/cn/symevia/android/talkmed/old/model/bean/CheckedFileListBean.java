/*
 * Wraps a reply as a code, an error message and a list of entries, each pairing an int id with a
 * sha1val string.
 */
package cn.symevia.android.talkmed.old.model.bean;

import java.util.List;

/**
 * Silences the IDE inspection that would suggest narrower visibility for these public members.
 */
@SuppressWarnings("WeakerAccess")
public class CheckedFileListBean {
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
        private int id;
        /**
         * Stored exactly as given; the class does not check its length or that it is hexadecimal.
         */
        private String sha1val;

        public int getId() {
            return id;
        }

        public String getSha1val() {
            return sha1val;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setSha1val(String sha1val) {
            this.sha1val = sha1val;
        }
    }
}
