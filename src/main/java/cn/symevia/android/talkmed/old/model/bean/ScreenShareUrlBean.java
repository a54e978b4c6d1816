/*
 * Holds a screen-share stream reply: an int status code, an error message and a data object with a
 * stream id, one push URL and three play URLs in flv, rtmp and hls form.
 */
package cn.symevia.android.talkmed.old.model.bean;

/** Response wrapper of the legacy API (code, error_msg, data). */
public class ScreenShareUrlBean {
    private int code;
    private String error_msg;
    private DataBean data;
    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getError_msg() { return error_msg; }
    public void setError_msg(String error_msg) { this.error_msg = error_msg; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }
    public static class DataBean {
        /**
         * stream_id is text, not an int, so compare it with equals.
         */
        private String stream_id;
        /**
         * All five are stored as given with no check of format; the caller picks which play_ field
         * to use, and any unset one is null.
         */
        private String push_url;
        private String play_flv;
        private String play_rtmp;
        private String play_hls;
        public String getStream_id() { return stream_id; }
        public void setStream_id(String stream_id) { this.stream_id = stream_id; }
        public String getPush_url() { return push_url; }
        public void setPush_url(String push_url) { this.push_url = push_url; }
        public String getPlay_flv() { return play_flv; }
        public void setPlay_flv(String play_flv) { this.play_flv = play_flv; }
        public String getPlay_rtmp() { return play_rtmp; }
        public void setPlay_rtmp(String play_rtmp) { this.play_rtmp = play_rtmp; }
        public String getPlay_hls() { return play_hls; }
        public void setPlay_hls(String play_hls) { this.play_hls = play_hls; }
    }
}
