/*
 * Holds one timeline entry: a file path, name, file id and a time kept as an unparsed string.
 */
package cn.symevia.android.talkmed.old.live.model;

public class TimeLine {

    public String filePath;
    public String name;
    public int fileId;
    public String time;

    public String getFilePath() {
        return filePath;
    }

    public String getName() {
        return name;
    }

    public int getFileId() {
        return fileId;
    }

    public String getTime() {
        return time;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * The labels differ from the field names: fileId prints as page_fileid, name as file_name and
     * filePath as file.
     */
    @Override
    public String toString() {
        return "TimeLine{" +
                "page_fileid=" + fileId +
                ", file_name='" + name + '\'' +
                ", file='" + filePath + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
