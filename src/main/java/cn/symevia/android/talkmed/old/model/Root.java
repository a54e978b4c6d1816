/*
 * Top-level wrapper that pairs an int code and error_msg with a MediaInfo payload. It stores the
 * values as given, and data stays null until set.
 */
package cn.symevia.android.talkmed.old.model;

import java.io.Serializable;

public class Root implements Serializable {

    private int code;
    private MediaInfo data;
    private String error_msg;

    public int getCode() {
        return code;
    }

    public MediaInfo getData() {
        return data;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(MediaInfo data) {
        this.data = data;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

}
