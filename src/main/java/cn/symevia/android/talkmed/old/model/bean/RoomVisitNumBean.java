/*
 * Holds a live-room count reply whose data wraps a live_setup object with online_times, visitNum
 * and show_online_number, reached through getData().getLive_setup().
 */
package cn.symevia.android.talkmed.old.model.bean;

/** Response wrapper of the legacy API (code, error_msg, data). */
public class RoomVisitNumBean {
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
         * Null until set, so the chain getData().getLive_setup() needs a check at each step.
         */
        private LiveSetupBean live_setup;
        public LiveSetupBean getLive_setup() { return live_setup; }
        public void setLive_setup(LiveSetupBean live_setup) { this.live_setup = live_setup; }
        public static class LiveSetupBean {
            /**
             * online_times is a float while the other two are ints, so mixing them in arithmetic
             * promotes the result to float.
             */
            private float online_times;
            private int visitNum;
            /**
             * show_online_number is an int read as a value, not a boolean, and an unset one reads
             * 0.
             */
            private int show_online_number;
            public float getOnline_times() { return online_times; }
            public void setOnline_times(float online_times) { this.online_times = online_times; }
            public int getVisitNum() { return visitNum; }
            public void setVisitNum(int visitNum) { this.visitNum = visitNum; }
            public int getShow_online_number() { return show_online_number; }
            public void setShow_online_number(int show_online_number) { this.show_online_number = show_online_number; }
        }
    }
}
