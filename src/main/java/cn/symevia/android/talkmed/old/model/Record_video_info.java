/*
 * Groups a Lvb_record, which carries the TimeLine1 structure, with three strings: record_file,
 * zip_url and unzip_url. It only stores and returns them; nothing here fetches or unpacks
 * anything.
 */
package cn.symevia.android.talkmed.old.model;

import java.io.Serializable;

public class Record_video_info implements Serializable {

    /**
     * Stays null until it is set; no default record is created.
     */
    private Lvb_record lvb_record;
    private String record_file;
    private String unzip_url;
    private String zip_url;

    public Lvb_record getLvb_record() {
        return lvb_record;
    }

    public String getRecord_file() {
        return record_file;
    }

    public String getUnzip_url() {
        return unzip_url;
    }

    public String getZip_url() {
        return zip_url;
    }

    public void setLvb_record(Lvb_record lvb_record) {
        this.lvb_record = lvb_record;
    }

    public void setRecord_file(String record_file) {
        this.record_file = record_file;
    }

    public void setUnzip_url(String unzip_url) {
        this.unzip_url = unzip_url;
    }

    public void setZip_url(String zip_url) {
        this.zip_url = zip_url;
    }

}
