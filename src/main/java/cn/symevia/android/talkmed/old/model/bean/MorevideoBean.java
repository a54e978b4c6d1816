/*
 * Holds a paged list of grouped video items as plain mutable beans. The outer object carries a
 * status code, an error message, a has_more flag and a list of groups. Each group pairs a
 * layout_type string with its own list of items. Each item implements BannerInterface, so a banner
 * widget can read it without knowing its fields: the image comes from the thumbnail passed through
 * CDNUtil, the link from detail_url, and the action from id and type. Nothing is validated, so any
 * field never set keeps its Java default (0, false or null).
 */
package cn.symevia.android.talkmed.old.model.bean;

import cn.symevia.android.talkmed.old.utils.CDNUtil;
import cn.symevia.android.talkmed.old.widget.BannerInterface;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class MorevideoBean {

    /**
     * Only stored and returned; nothing here checks it, so callers must read code and error_msg
     * themselves before using data.
     */
    private int code;
    private String error_msg;
    /**
     * Read through isHas_more rather than a get-prefixed getter; when never set it stays false.
     */
    private boolean has_more;
    private List<DataBeanX> data;

    public int getCode() {
        return code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public boolean isHas_more() {
        return has_more;
    }

    public List<DataBeanX> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setHas_more(boolean has_more) {
        this.has_more = has_more;
    }

    /**
     * Stores the caller's list reference as is, without a copy, so later changes to that list show
     * through getData; a null argument makes getData return null.
     */
    public void setData(List<DataBeanX> data) {
        this.data = data;
    }

    /**
     * One group of items: layout_type is a free string kept beside the group's own item list, and
     * the two travel together.
     */
    public static class DataBeanX {

        /**
         * Typed as Object, so it holds whatever value the setter receives; callers must check its
         * runtime type before casting.
         */
        private Object group;
        private String layout_type;
        private List<DataBean> data;

        public Object getGroup() {
            return group;
        }

        public String getLayout_type() {
            return layout_type;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setGroup(Object group) {
            this.group = group;
        }

        public void setLayout_type(String layout_type) {
            this.layout_type = layout_type;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * The four overrides at the end map this item's fields onto BannerInterface; the plain
         * getters and setters above them only store and return values.
         */
        public static class DataBean implements BannerInterface {

            private int access_type;
            private int createsource;
            private String detail_url;
            private String end_time;
            private int id;
            /**
             * Only reachable through getImg_big; none of the banner methods below read it, because
             * getShowUrl uses img_thumb.
             */
            private String img_big;
            private String img_thumb;
            private String introduction;
            private String introduction_url;
            private int live_status;
            private int pushlivetype;
            private String share_url;
            private String start_time;
            private String title;
            private String type;

            public int getAccess_type() {
                return access_type;
            }

            public int getCreatesource() {
                return createsource;
            }

            public String getDetail_url() {
                return detail_url;
            }

            public String getEnd_time() {
                return end_time;
            }

            public int getId() {
                return id;
            }

            public String getImg_big() {
                return img_big;
            }

            public String getImg_thumb() {
                return img_thumb;
            }

            public String getIntroduction() {
                return introduction;
            }

            public String getIntroduction_url() {
                return introduction_url;
            }

            public int getLive_status() {
                return live_status;
            }

            public int getPushlivetype() {
                return pushlivetype;
            }

            public String getShare_url() {
                return share_url;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getType() {
                return type;
            }

            public void setAccess_type(int access_type) {
                this.access_type = access_type;
            }

            public void setCreatesource(int createsource) {
                this.createsource = createsource;
            }

            public void setDetail_url(String detail_url) {
                this.detail_url = detail_url;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setImg_big(String img_big) {
                this.img_big = img_big;
            }

            public void setImg_thumb(String img_thumb) {
                this.img_thumb = img_thumb;
            }

            public void setIntroduction(String introduction) {
                this.introduction = introduction;
            }

            public void setIntroduction_url(String introduction_url) {
                this.introduction_url = introduction_url;
            }

            public void setLive_status(int live_status) {
                this.live_status = live_status;
            }

            public void setPushlivetype(int pushlivetype) {
                this.pushlivetype = pushlivetype;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }

            /**
             * The only getter for title is the getTitle override near the end, which returns the
             * field unchanged.
             */
            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(String type) {
                this.type = type;
            }

            @Override
            public String getShowUrl() {
                // The banner image is the thumbnail rewritten by CDNUtil.getCdnPath, not img_big,
                // so changing which image a banner shows means changing this line.
                return CDNUtil.getCdnPath(img_thumb);
            }


            @Override
            public String getOpenUrl() {
                // Returns detail_url unchanged; introduction_url and share_url are not used here.
                return detail_url;
            }

            @Override
            public String getTitle() {
                return title;
            }

            @Override
            public JSONObject getAction() {
                // Builds a new JSONObject on every call, so changes to the returned object never
                // reach this bean. For id 42 and type "video" the result is
                // {"id":"42","model":"video"}.
                JSONObject jo=new JSONObject();
                // Appending "" turns the int into its decimal string, so the id is stored as text;
                // an id never set gives "0".
                jo.put("id",getId()+"");
                jo.put("model",getType());
                return jo;
            }
        }
    }
}
