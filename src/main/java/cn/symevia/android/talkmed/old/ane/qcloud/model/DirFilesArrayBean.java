/*
 * Holds one file record from a directory listing as a plain bean with public fields and matching
 * getters and setters. The fields use camelCase names, while toString prints them under the
 * snake_case keys of the sample record, such as updated_at and originpath. Nothing here parses or
 * validates a value, so each field stays null or zero until it is set.
 */
package cn.symevia.android.talkmed.old.ane.qcloud.model;

public class DirFilesArrayBean {

    /**
     * updated_at : 2018-02-08 03:58:11
     * sha1val : 369e47ff9ad8f225e461df4d5f8b7b5f42164c1e
     * is_print : 0
     * size : 249377
     * id : 107
     * name : 1.jpg
     * release : 0
     * created_at : 2018-02-08 03:58:11
     * originpath : 文件地址
     * type : admin
     * print_status : 0
     * liveId : 999821
     */

    public String updatedAt;
    /**
     * Kept as received text; its length and characters are not checked.
     */
    public String sha1Val;
    /**
     * isPrint is an int while printStatus further down is a String, so the two print-related
     * values need converting before they can be compared.
     */
    public int isPrint;
    /**
     * size is text even though the sample record shows a number, so callers must parse it
     * themselves; getSize returns the string unchanged.
     */
    public String size;
    public int id;
    public String name;
    public int release;
    public String createdAt;
    public String originPath;

    public String type;
    public String printStatus;
    public String liveId;
    public String getCreatedAt() {
        return createdAt;
    }

    public int getId() {
        return id;
    }

    public int getIsPrint() {
        return isPrint;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getName() {
        return name;
    }

    public String getOriginPath() {
        return originPath;
    }

    public String getPrintStatus() {
        return printStatus;
    }

    public int getRelease() {
        return release;
    }

    public String getSha1Val() {
        return sha1Val;
    }

    public String getSize() {
        return size;
    }

    public String getType() {
        return type;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsPrint(int isPrint) {
        this.isPrint = isPrint;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public void setPrintStatus(String printStatus) {
        this.printStatus = printStatus;
    }

    public void setRelease(int release) {
        this.release = release;
    }

    public void setSha1Val(String sha1Val) {
        this.sha1Val = sha1Val;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public String toString() {
        // The labels follow the sample record's snake_case keys rather than the field names, so
        // log output reads like that record.
        return "DirFilesArrayBean{" +
                "updated_at='" + updatedAt + '\'' +
                ", sha1val='" + sha1Val + '\'' +
                ", is_print=" + isPrint +
                ", size='" + size + '\'' +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", release=" + release +
                ", created_at='" + createdAt + '\'' +
                ", originpath='" + originPath + '\'' +
                ", type='" + type + '\'' +
                ", print_status='" + printStatus + '\'' +
                ", liveId='" + liveId + '\'' +
                '}';
    }
}
