/*
 * Holds one file's id, name, type and origin path and turns them into fastjson objects keyed
 * page_name, page_fileid and page_type. toJsonObject also adds page_filepath, derived from
 * originPath through CDNUtil.getCdnPath, while toJsonString leaves the path out.
 */
package cn.symevia.android.talkmed.old.live.model;

import cn.symevia.android.talkmed.old.utils.CDNUtil;

import com.alibaba.fastjson.JSONObject;

public class FilesArrayBean {

    public int fileId;
    public String name;
    public String type;
    public String originPath;

    public int getFileId() {
        return fileId;
    }

    /**
     * Builds a fresh object on each call. The path is stored after it goes through
     * CDNUtil.getCdnPath, so page_filepath holds the converted form and not originPath itself.
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("page_name",name);
        jsonObject.put("page_fileid",fileId);
        jsonObject.put("page_type",type);
        jsonObject.put("page_filepath", CDNUtil.getCdnPath(originPath));
        return jsonObject;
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

    public void setFileId(int fileId) {
        this.fileId = fileId;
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
        return "FilesArrayBean{" +
                "originpath='" + originPath + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", id=" + fileId +
                '}';
    }

    /**
     * Serialises the same keys as toJsonObject except page_filepath, so CDNUtil is never called
     * here.
     */
    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("page_name",name);
        jsonObject.put("page_fileid",fileId);
        jsonObject.put("page_type",type);
        return jsonObject.toJSONString();
    }
}
