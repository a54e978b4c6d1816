/*
 * Describes one document-library entry: an id, a name, a type, a source path, a selection flag, a
 * preview image and a list of page media strings. toJsonObject turns the entry into a four-key
 * JSON object with page_-prefixed names, and toString gives the full field dump for logging.
 */
package cn.symevia.android.talkmed.old.ane.qcloud.model;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * @功能 文档库 FilesArrayBean
 */

public class FilesArrayBean {

    /**
     * id : 1498011190758
     * name : 你好世界文件.xlsx
     * type : xlsx
     * pageMedia : ["https://ke.qq.com/cloud/img/doc_icon_xlsx.png"]
     * originpath : https://files.example/student/xxxx/xxxx/xxxxxxx.zip
     * isSelected : false
     * nextImagePath : https://ke.qq.com/cloud/img/doc_icon_xlsx.png
     */

    public int id;
    public String name;
    public String type;
    public String originPath;
    /**
     * This is the only field tracking list selection; toJsonObject leaves it out, along with
     * nextImagePath and pageMedia.
     */
    public boolean selected;
    public String nextImagePath;
    /**
     * setPageMedia stores the given list reference, so later changes the caller makes to that list
     * show through getPageMedia.
     */
    public List<String> pageMedia;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNextImagePath() {
        return nextImagePath;
    }

    public String getOriginPath() {
        return originPath;
    }

    public List<String> getPageMedia() {
        return pageMedia;
    }

    public String getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNextImagePath(String nextImagePath) {
        this.nextImagePath = nextImagePath;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public void setPageMedia(List<String> pageMedia) {
        this.pageMedia = pageMedia;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Builds a new object on each call with just four keys: page_name, page_fileid, page_type and
     * page_filepath. Null fields are passed straight to put.
     */
    public JSONObject toJsonObject(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("page_name" , name);
        jsonObject.put("page_fileid" , id);
        jsonObject.put("page_type",type);
        jsonObject.put("page_filepath" , originPath);

        return jsonObject;
    }

    @Override
    public String toString() {
        // Prints originpath and isSelected under their sample-record names instead of originPath
        // and selected.
        return "FilesArrayBean{" +
                "originpath='" + originPath + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", id=" + id +
                ", isSelected=" + selected +
                ", nextImagePath='" + nextImagePath + '\'' +
                ", pageMedia=" + pageMedia +
                '}';
    }
}
