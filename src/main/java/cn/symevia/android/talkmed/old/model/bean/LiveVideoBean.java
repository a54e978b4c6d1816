/*
 * Response model for a sectioned list: an envelope of code, error_msg and a list of DataBeanX
 * sections, each holding a GroupBean header, a layout_type and a list of DataBean items. DataBean
 * also implements BannerInterface, so the object that holds the raw fields can be passed to banner
 * code, which reads it through getAction, getOpenUrl, getShowUrl and getTitle. Those four adapt
 * stored fields: the action is rebuilt from id and type on each call, the open URL is detail_url,
 * and the shown image is img_thumb passed through CDNUtil. All other members only store or return
 * fields.
 */
package cn.symevia.android.talkmed.old.model.bean;

import cn.symevia.android.talkmed.old.utils.CDNUtil;
import cn.symevia.android.talkmed.old.widget.BannerInterface;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class LiveVideoBean {

    private int code;
    private String error_msg;
    /**
     * Null until set. Items sit in a list nested inside each section, so reaching a DataBean needs
     * a null check at both levels.
     */
    private List<DataBeanX> data;

    public int getCode() {
        return code;
    }

    public String getError_msg() {
        return error_msg;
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

    public void setData(List<DataBeanX> data) {
        this.data = data;
    }

    public static class DataBeanX {

        /**
         * Typed as GroupBean here, unlike the Object-typed group in LiveOparetionBean.DataBeanX.
         */
        private GroupBean group;
        private String layout_type;
        /**
         * Can be null or empty regardless of group, so a section may have a header and no items.
         */
        private List<DataBean> data;

        public GroupBean getGroup() {
            return group;
        }

        public String getLayout_type() {
            return layout_type;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setGroup(GroupBean group) {
            this.group = group;
        }

        public void setLayout_type(String layout_type) {
            this.layout_type = layout_type;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean implements BannerInterface {

            private int access_type;
            /**
             * Stored and exposed by its own getter, but getShowUrl uses img_thumb rather than this
             * field.
             */
            private String banner_url;
            private int createsource;
            private String detail_url;
            private String end_time;
            private int id;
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

            /**
             * Builds a new JSONObject on every call, so changes to a returned action affect
             * neither the bean nor later calls. id is turned into a string by concatenation: id 42
             * gives "42", and an id that was never set gives "0". model holds whatever getType
             * returns.
             */
            @Override
            public JSONObject getAction() {
                JSONObject action = new JSONObject();
                action.put("id", "" + getId());
                action.put("model", getType());
                return action;
            }

            public String getBanner_url() {
                return banner_url;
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

            /**
             * The banner opens detail_url, not share_url or introduction_url; a null detail_url is
             * returned as null.
             */
            @Override
            public String getOpenUrl() {
                return detail_url;
            }

            public int getPushlivetype() {
                return pushlivetype;
            }

            public String getShare_url() {
                return share_url;
            }

            /**
             * The displayed image comes from img_thumb rather than img_big and goes through
             * CDNUtil.getCdnPath, so changing which field is passed changes every banner image
             * built from this class.
             */
            @Override
            public String getShowUrl() {
                return CDNUtil.getCdnPath(img_thumb);
            }

            public String getStart_time() {
                return start_time;
            }

            /**
             * Meets BannerInterface by returning the stored title directly.
             */
            @Override
            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public void setAccess_type(int access_type) {
                this.access_type = access_type;
            }

            public void setBanner_url(String banner_url) {
                this.banner_url = banner_url;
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

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * Section header. livecount and recordcount are strings, so numeric use needs parsing by
         * the caller. titlebgcolor and titlecolor are strings with no format check here.
         */
        public static class GroupBean {

            private String banner;
            private String banner_title;
            private String icon;
            private int id;
            private String livecount;
            private String logo;
            private String recordcount;
            private String right_button_title;
            private String title;
            private String titlebgcolor;
            private String titlecolor;
            private String type;

            public String getBanner() {
                return banner;
            }

            public String getBanner_title() {
                return banner_title;
            }

            public String getIcon() {
                return icon;
            }

            public int getId() {
                return id;
            }

            public String getLivecount() {
                return livecount;
            }

            public String getLogo() {
                return logo;
            }

            public String getRecordcount() {
                return recordcount;
            }

            public String getRight_button_title() {
                return right_button_title;
            }

            public String getTitle() {
                return title;
            }

            public String getTitlebgcolor() {
                return titlebgcolor;
            }

            public String getTitlecolor() {
                return titlecolor;
            }

            public String getType() {
                return type;
            }

            public void setBanner(String banner) {
                this.banner = banner;
            }

            public void setBanner_title(String banner_title) {
                this.banner_title = banner_title;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setLivecount(String livecount) {
                this.livecount = livecount;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public void setRecordcount(String recordcount) {
                this.recordcount = recordcount;
            }

            public void setRight_button_title(String right_button_title) {
                this.right_button_title = right_button_title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTitlebgcolor(String titlebgcolor) {
                this.titlebgcolor = titlebgcolor;
            }

            public void setTitlecolor(String titlecolor) {
                this.titlecolor = titlecolor;
            }

            /**
             * Stores type as given; GroupBean.type and DataBean.type are separate fields that no
             * code here keeps in step.
             */
            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
