/*
 * Holds one video entry: its file, title, total time, line id, start and end times, stream rule,
 * and whether it is the entry currently playing. Every getter and setter reads or writes its field
 * directly with no checks, so null strings and negative or zero numbers are stored exactly as
 * given. The int fields default to 0, the strings to null and the selection flag to false until
 * they are set.
 */
package cn.symevia.android.talkmed.old.widget.player;

/**
 * 视频实体类
 */
public class VideoModel {

    /** 视频名字 */
    private String file;
    /** 标题 */
    private String title;
    /** 时间 */
    private int totaltime;
    /**
     * No range or meaning is enforced for this id, and it stays 0 unless set.
     */
    private int line_id;
    /** 开始时间 */
    private int start_time;
    /** 结束时间点 */
    private int end_time;
    /** 流规则 */
    private String streamrule;

    /** 当前播放的集 */
    private boolean isSelected;

    public int getEnd_time() {
        return end_time;
    }

    public String getFile() {
        return file;
    }

    public int getLine_id() {
        return line_id;
    }

    public int getStart_time() {
        return start_time;
    }

    public String getStreamrule() {
        return streamrule;
    }

    public String getTitle() {
        return title;
    }

    public int getTotaltime() {
        return totaltime;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setLine_id(int line_id) {
        this.line_id = line_id;
    }

    /**
     * The flag is kept on the entry itself, so marking a new entry selected does not clear the
     * flag on any other entry.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    public void setStreamrule(String streamrule) {
        this.streamrule = streamrule;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotaltime(int totaltime) {
        this.totaltime = totaltime;
    }

    @Override
    public String toString() {
        // file and streamrule are wrapped in quotes but title is not; with only file set to a.mp4
        // the output starts VideoModel{file='a.mp4', title=null, totaltime=0 and ends with
        // isSelected=false}.
        return "VideoModel{" +
                "file='" + file + '\'' +
                ", title=" + title +
                ", totaltime=" + totaltime +
                ", line_id=" + line_id +
                ", start_time=" + start_time +
                ", end_time=" + end_time +
                ", streamrule='" + streamrule + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }
}
