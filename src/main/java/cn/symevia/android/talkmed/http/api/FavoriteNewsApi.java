/*
 * Pages through favorited news items at a fixed path, sending page as the only parameter. Bean
 * describes one favorited item. It borrows Speaker and Hospital from CourseDetailApi and Tag from
 * CourseApi, so changes to those types also change how this response is read. A few setters let
 * callers adjust a parsed item in place.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * /v1/user/favorite/news
 * 资讯收藏
 */
public class FavoriteNewsApi implements IRequestApi {

    private int page;

    public FavoriteNewsApi setPage(int page) {
        this.page = page;
        return this;
    }


    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/favorite/news";
    }

    /**
     * Most flags here, such as is_hot, is_banner and is_favorite, are ints rather than booleans,
     * so callers compare them as numbers.
     */
    public static final class Bean {
        private int id;
        private String title;
        private String name;
        private String sub_title;
        private String intro;
        private String cover;
        private String preview;
        private int price_type;
        private int price;
        /**
         * Counts come in mixed types: learn_count and comment_count are ints, while view_count and
         * liked_count are Strings and must be parsed before any arithmetic.
         */
        private int learn_count;
        private String view_count;
        private int live_status; // 直播课状态值
        private String live_status_text; // 直播课状态文本
        private String start_at; // 直播开始时间
        private String end_at; // 直播结束时间
        private int original_price;
        /**
         * speaker is a single String, separate from the speakers list of full Speaker objects
         * below; this class does not keep the two in sync.
         */
        private String speaker;
        private List<CourseDetailApi.Speaker> speakers;
        private String banner;
        private String link;
        private String description;
        private String url; // 分享链接
        private int category_id; // 对应模块id
        private int show_type; // 展示模块类型
        private int layout_type; // 布局类型
        private int is_open_course; // 是否开启系列课
        private int series_id; // 系列课id
        private int view_series_info; // 是否展示系列课信息
        private int view_full_screen; // 是否判断全屏
        private int is_banner; // 是否为banner
        private int is_hot; // 是否为热
        private int is_favorite; // 是否收藏
        private int comment_count;
        private String liked_count;
        /**
         * created_at, start_at and end_at are all kept as unparsed strings.
         */
        private String created_at;
        private List<CourseApi.Tag> tag;
        private CourseDetailApi.Hospital hospital; // 所属医院
        /**
         * Same BaseAction type that CourseDetailApi.Bean and DepartmentUserApi.Bean carry.
         */
        private BaseAction action;


        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getName() {
            return name;
        }

        public String getSub_title() {
            return sub_title;
        }

        public String getIntro() {
            return intro;
        }

        public String getCover() {
            return cover;
        }

        public String getPreview() {
            return preview;
        }

        public int getPrice_type() {
            return price_type;
        }

        public int getPrice() {
            return price;
        }

        public int getLearn_count() {
            return learn_count;
        }

        public String getView_count() {
            return view_count;
        }

        public int getLive_status() {
            return live_status;
        }

        public String getLive_status_text() {
            return live_status_text;
        }

        public String getStart_at() {
            return start_at;
        }

        public String getEnd_at() {
            return end_at;
        }

        public int getOriginal_price() {
            return original_price;
        }

        public String getSpeaker() {
            return speaker;
        }

        public List<CourseDetailApi.Speaker> getSpeakers() {
            return speakers;
        }

        public String getBanner() {
            return banner;
        }

        public String getLink() {
            return link;
        }

        public String getDescription() {
            return description;
        }

        public String getUrl() {
            return url;
        }

        public int getCategory_id() {
            return category_id;
        }

        public int getShow_type() {
            return show_type;
        }

        public int getLayout_type() {
            return layout_type;
        }

        public int getIs_open_course() {
            return is_open_course;
        }

        public int getSeries_id() {
            return series_id;
        }

        public int getView_series_info() {
            return view_series_info;
        }

        public int getView_full_screen() {
            return view_full_screen;
        }

        public int getIs_banner() {
            return is_banner;
        }

        public int getIs_hot() {
            return is_hot;
        }

        public int getIs_favorite() {
            return is_favorite;
        }

        public int getComment_count() {
            return comment_count;
        }

        public String getLiked_count() {
            return liked_count;
        }

        public String getCreated_at() {
            return created_at;
        }

        public List<CourseApi.Tag> getTag() {
            return tag;
        }

        public CourseDetailApi.Hospital getHospital() {
            return hospital;
        }

        public BaseAction getAction() {
            return action;
        }

        /**
         * setName, setIntro and setIs_favorite return this so they can be chained; setDescription,
         * setLayout_type and setHospital return void and cannot be chained.
         */
        public Bean setName(String name) {
            this.name = name;
            return this;
        }

        public Bean setIntro(String intro) {
            this.intro = intro;
            return this;
        }

        /**
         * Overwrites the parsed flag, so later getIs_favorite calls return the new value.
         */
        public Bean setIs_favorite(int is_favorite) {
            this.is_favorite = is_favorite;
            return this;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * Changes only this object, and the value is stored without any check.
         */
        public void setLayout_type(int layout_type) {
            this.layout_type = layout_type;
        }

        /**
         * Replaces the hospital object; a null argument is stored as it is.
         */
        public void setHospital(CourseDetailApi.Hospital hospital) {
            this.hospital = hospital;
        }
    }

}
