/*
 * Holds a recommendation-list reply whose code is a text value and whose entries can be shown in a
 * banner. Each entry keeps a type, title, picture path and link, plus action and data as raw
 * fastjson objects left for the caller to read. Through BannerInterface, the banner takes the
 * picture from getShowUrl and the link to open from getOpenUrl.
 */
package cn.symevia.android.talkmed.old.model.bean;

import java.util.List;
import cn.symevia.android.talkmed.old.widget.BannerInterface;

/** Response wrapper of the legacy API (code, error_msg, data). */
public class IndexRecommandBean {
    private String code;
    private String error_msg;
    private List<DataBeanX> data;
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getError_msg() { return error_msg; }
    public void setError_msg(String error_msg) { this.error_msg = error_msg; }
    public List<DataBeanX> getData() { return data; }
    public void setData(List<DataBeanX> data) { this.data = data; }
    public static class DataBeanX implements BannerInterface {
        private String type;
        private String title;
        private String pic;
        private String url;
        /**
         * action and data stay as untyped JSON objects, so their keys are read at the point of use
         * and nothing here checks them.
         */
        private com.alibaba.fastjson.JSONObject action;
        private com.alibaba.fastjson.JSONObject data;
        public String getType() { return type; }
        public void setType(String type) { this.type = type; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getPic() { return pic; }
        public void setPic(String pic) { this.pic = pic; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public com.alibaba.fastjson.JSONObject getAction() { return action; }
        public void setAction(com.alibaba.fastjson.JSONObject action) { this.action = action; }
        public com.alibaba.fastjson.JSONObject getData() { return data; }
        public void setData(com.alibaba.fastjson.JSONObject data) { this.data = data; }
        /** Banner picture: the pic through the CDN. */
        @Override public String getShowUrl() { return cn.symevia.android.talkmed.old.utils.CDNUtil.getCdnPath(pic); }
        /**
         * Returns url as stored, with no CDN step, unlike getShowUrl.
         */
        @Override public String getOpenUrl() { return url; }
    }
}
