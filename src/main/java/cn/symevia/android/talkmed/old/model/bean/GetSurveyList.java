/*
 * Holds a legacy API reply made of a status code, an error message and a list of survey entries,
 * each with an id, a title, an is_show flag and a liveId. The static refresh merges a newer reply
 * into the reply already on screen by changing the shown list's contents, not by swapping the list
 * reference.
 */
package cn.symevia.android.talkmed.old.model.bean;

import java.util.List;

/** Response wrapper of the legacy API (code, error_msg, data). */
public class GetSurveyList {
    private int code;
    private String error_msg;
    private List<DataBean> data;
    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getError_msg() { return error_msg; }
    public void setError_msg(String error_msg) { this.error_msg = error_msg; }
    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }

    /**
     * The list to keep after a refresh reply. A code-200 reply's items replace the shown list's in
     * place, so a popup holding that list shows them; with no shown items, or a reply without
     * data, the reply itself is kept.
     */
    public static GetSurveyList refresh(GetSurveyList shown, GetSurveyList reply) {
        // reply must not be null, because its data is read here; a null shown or shown.data means
        // there is nothing on screen to update.
        if (shown == null || shown.data == null || reply.data == null) {
            return reply;
        }
        // A non-200 reply that has data returns shown with its items untouched, so an error reply
        // never empties the visible list.
        if (reply.code == 200) {
            shown.data.clear();
            shown.data.addAll(reply.data);
        }
        return shown;
    }
    public static class DataBean {
        private int id;
        private String title;
        private int is_show;
        private String liveId;
        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public int getIs_show() { return is_show; }
        public void setIs_show(int is_show) { this.is_show = is_show; }
        public String getLiveId() { return liveId; }
        public void setLiveId(String liveId) { this.liveId = liveId; }
    }
}
