/*
 * Holds a status flag, an error message, info text, a version, a file_url and an isMustUpdate
 * code. It only stores these values, and toString prints all six.
 */
package cn.symevia.android.talkmed.old.model;

import java.io.Serializable;

public class UpdataBean implements Serializable{

    private boolean status;
    private String error_msg;
    private String info;
    /**
     * The version is kept as a string, so nothing here compares versions.
     */
    private String version;
    private String file_url;
    /**
     * An int, not a boolean, so callers decide which values require the update.
     */
    private int isMustUpdate;

    public String getError_msg() {
        return error_msg;
    }

    public String getFile_url() {
        return file_url;
    }

    public String getInfo() {
        return info;
    }

    public int getIsMustUpdate() {
        return isMustUpdate;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Named isStatus, following the JavaBean style for boolean getters.
     */
    public boolean isStatus() {
        return status;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setIsMustUpdate(int isMustUpdate) {
        this.isMustUpdate = isMustUpdate;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "UpdataBean{" +
                "status=" + status +
                ", error_msg='" + error_msg + '\'' +
                ", info='" + info + '\'' +
                ", version='" + version + '\'' +
                ", file_url='" + file_url + '\'' +
                ", isMustUpdate=" + isMustUpdate +
                '}';
    }
}
