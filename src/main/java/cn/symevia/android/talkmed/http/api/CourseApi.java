/*
 * Describes a course-list request sent to the path /v1/user/course for the EasyHttp client,
 * together with the classes its reply is read into. The outer class carries the request: getApi
 * supplies the path. The department_id and page fields carry no @HttpIgnore, so they are sent as
 * request parameters. The nested classes form the reply: a Bean holds a layout string, a Header
 * and a Data, Data holds the list of Items, and each Items entry can carry Tag lists and types
 * from CourseDetailApi. Setters that return the object let a request or an entry be built in one
 * chained expression.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

import java.util.List;

public class CourseApi implements IRequestApi {
    @NonNull
    @Override
    public String getApi() {
        // Only a relative path is returned. This class does not implement IRequestHost, unlike
        // CourseConfigApi, so the host comes from the client's global server configuration.
        return "/v1/user/course";
    }

    /**
     * An int has no null state, so the request always carries a department_id value, 0 when
     * setDepartment_id was never called.
     */
    private int department_id;
    /**
     * Page number sent with the list request; it also stays 0 unless setPage is called.
     */
    private int page;

    /**
     * Returns this so calls chain: new CourseApi().setDepartment_id(5).setPage(1) yields a request
     * with department_id=5 and page=1.
     */
    public CourseApi setDepartment_id(int department_id) {
        this.department_id = department_id;
        return this;
    }

    public CourseApi setPage(int page) {
        this.page = page;
        return this;
    }

    /**
     * One block of the reply. The layout string is stored and returned unchanged and this class
     * never inspects it, so any meaning given to it lives in the caller.
     */
    public static final class Bean {
        private String layout;

        @NonNull
        @Override
        public String toString() {
            // String concatenation turns a null header or data into the text null, so printing a
            // partly filled Bean does not throw.
            return "Bean{" +
                    "layout='" + layout + '\'' +
                    ", header=" + header +
                    ", data=" + data +
                    '}';
        }

        public void setLayout(String layout) {
            this.layout = layout;
        }

        public void setHeader(Header header) {
            this.header = header;
        }

        public void setData(Data data) {
            this.data = data;
        }

        private Header header;
        private Data data;

        public Data getData() {
            return data;
        }

        public Header getHeader() {
            return header;
        }

        public String getLayout() {
            return layout;
        }
    }

    /**
     * The no-argument constructor leaves every field at null, 0 or false so the object can be
     * filled field by field. The three-argument one builds a header in code with only title, hide
     * and more_action set.
     */
    public static final class Header {

        public Header() {

        }

        /**
         * Leaves height, image, hide_left_line and image_height at their defaults of 0, null,
         * false and 0.
         */
        public Header(String title, boolean hide, BaseAction more_action) {
            this.title = title;
            this.hide = hide;
            this.more_action = more_action;
        }

        /**
         * height and image_height are plain ints with no unit or range checked here; absent values
         * read as 0.
         */
        private int height;
        private String image;
        private boolean hide_left_line;
        private int image_height;

        public void setHide_left_line(boolean hide_left_line) {
            this.hide_left_line = hide_left_line;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setImage_height(int image_height) {
            this.image_height = image_height;
        }

        public int getHeight() {
            return height;
        }

        public String getImage() {
            return image;
        }

        public int getImage_height() {
            return image_height;
        }

        public BaseAction getMore_action() {
            return more_action;
        }

        public String getTitle() {
            return title;
        }

        public boolean getHide() {
            return hide;
        }

        public boolean getHide_left_line() {
            return hide_left_line;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setHide(boolean hide) {
            this.hide = hide;
        }

        public void setMore_action(BaseAction more_action) {
            this.more_action = more_action;
        }

        public void setTitle(String title) {
            this.title = title;
        }


        @NonNull
        @Override
        public String toString() {
            // Prints only title, hide and more_action. height, image, hide_left_line and
            // image_height are left out, so a log line will not show them.
            return "Header{" +
                    "title='" + title + '\'' +
                    ", hide=" + hide +
                    ", more_action=" + more_action +
                    '}';
        }

        private String title;

        private boolean hide;

        /**
         * Same BaseAction type as Items.action and the before and after hooks of
         * CourseCatalogApi.Watch_Strategy_Action.
         */
        private BaseAction more_action;


    }

    /**
     * Pairs a type code with a value string. The class does not interpret either one and does not
     * tie a given type to a form of value.
     */
    public static final class MoreAction {


        private int type;
        private String value;

        public MoreAction() {

        }

        public MoreAction(int type, String value) {
            this.type = type;
            this.value = value;
        }

        public int getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @NonNull
        @Override
        public String toString() {
            return "MoreAction{" +
                    "type=" + type +
                    ", value='" + value + '\'' +
                    '}';
        }
    }

    /**
     * Payload of a block: the list of Items plus display numbers. count and title have getters but
     * no setters, so app code can read them but cannot change them.
     */
    public static final class Data {
        private int count;
        private List<Items> items;
        /**
         * Stored as given; nothing here relates ratio to width and height or checks its range.
         */
        private float ratio;
        private String title;
        private int width;

        private int height;

        public int getCount() {
            return count;
        }

        public int getHeight() {
            return height;
        }

        /**
         * Returns the stored list itself, or null when no items were set, so callers must handle
         * null before iterating.
         */
        public List<Items> getItems() {
            return items;
        }

        public float getRatio() {
            return ratio;
        }

        public String getTitle() {
            return title;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        /**
         * setItems and setRatio return this, while setHeight and setWidth return void, so only the
         * first two can be chained.
         */
        public Data setItems(List<Items> items) {
            this.items = items;
            return this;
        }

        public Data setRatio(float ratio) {
            this.ratio = ratio;
            return this;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        @NonNull
        @Override
        public String toString() {
            // Prints only items; count, ratio, title, width and height are left out.
            return "Data{" +
                    "items=" + items +
                    '}';
        }
    }

    /**
     * One entry of a block, holding a wide set of optional fields. Any field absent from the data
     * stays at null, 0 or false. Setters returning Items can be chained, while the void ones end a
     * chain.
     */
    public static final class Items {

        /**
         * layout_type is only stored and returned; nothing in this class branches on it.
         */
        private int layout_type;
        private int series_id;
        private BaseAction action;
        private String title;
        private String text;
        public int getSeries_id() {
            return series_id;
        }


        public int getLayout_type() {
            return layout_type;
        }

        public BaseAction getAction() {
            return action;
        }

        public String getText() {
            return text;
        }

        public String getTitle() {
            return title;
        }

        public void setLayout_type(int layout_type) {
            this.layout_type = layout_type;
        }

        public void setAction(BaseAction action) {
            this.action = action;
        }

        public void setText(String text) {
            this.text = text;
        }

        public Items setTitle(String title) {
            this.title = title;
            return this;
        }

        private boolean show_date_time;
        private String url;
        private String title_time;
        private String avatar_url;
        private String link;
        /**
         * hospital, departments and department reuse CourseDetailApi types, so changing those
         * classes changes what an entry can hold.
         */
        private CourseDetailApi.Hospital hospital;
        private List<CourseDetailApi.Department> departments;
        /**
         * department and departments are separate fields with their own getters and setters;
         * setting one leaves the other untouched.
         */
        private List<CourseDetailApi.Department> department;
        /**
         * is_follow is an int rather than a boolean, so the type itself does not limit it to two
         * states.
         */
        private int is_follow;


        private String image;
        private String description;
        private String content;
        private String created_at;

        public int getIs_follow() {
            return is_follow;
        }

        /**
         * intro, icon and html are declared further down; a field may be used in a method above
         * its declaration within a class body.
         */
        public String getIntro() {
            return intro;
        }

        public String getIcon() {
            return icon;
        }

        public String getHtml() {
            return html;
        }

        public List<CourseDetailApi.Department> getDepartment() {
            return department;
        }

        public List<CourseDetailApi.Department> getDepartments() {
            return departments;
        }

        public String getImage() {
            return image;
        }

        public String getDescription() {
            return description;
        }

        public String getContent() {
            return content;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getLink() {
            return link;
        }

        public void setDepartment(List<CourseDetailApi.Department> department) {
            this.department = department;
        }

        public CourseDetailApi.Hospital getHospital() {
            return hospital;
        }

        public Items setDepartments(List<CourseDetailApi.Department> departments) {
            this.departments = departments;
            return this;
        }

        public void setHtml(String html) {
            this.html = html;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public Items setIs_follow(int is_follow) {
            this.is_follow = is_follow;
            return this;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        /**
         * show_date_time and show_title_time are separate flags; each getter returns only its own.
         */
        public boolean getShow_date_time() {
            return show_date_time;
        }

        public String getUrl() {
            return url;
        }


        public String getTitle_time() {
            return title_time;
        }

        public boolean getShow_title_time() {
            return show_title_time;
        }

        private boolean show_title_time;


        /**
         * price and original_price are ints with no currency or unit applied here, and price_type
         * is stored beside them without being checked against them.
         */
        private int id;
        private String cover;
        private int disease_id;
        private int price_type;
        private int price;
        private int original_price;
        private int department_id;
        private int course_count;
        private int course_updated_count;
        /**
         * keywords uses CourseDetailApi.Keywords while tag uses this file's own Tag class.
         */
        private List<CourseDetailApi.Keywords> keywords;
        private List<Tag> tag;
        public int getLearn_count() {
            return learn_count;
        }

        private String name;
        private String avatar;
        private String des;
        private int is_live;
        public int getIs_live() {
            return is_live;
        }
        private String end_at;
        private String banner;
        private String sub_title;

        /**
         * Returns the same field as getIs_live, so both getters always agree and change together
         * through setIs_live.
         */
        public int getIs_live_value() {
            return is_live;
        }

        public String getEnd_at() {
            return end_at;
        }

        public String getStart_at() {
            return start_at;
        }

        public String getStart_time() {
            return start_time;
        }

        private String start_at;
        private String start_time;
        private int live_status;
        private String live_status_text;
        /**
         * desc and des are distinct fields; getDesc and getDes each return only their own, and
         * toString prints both.
         */
        private String desc;

        public int getLive_status() {
            return live_status;
        }


        public String getDesc() {
            return desc;
        }

        public String getSpeaker() {
            return speaker;
        }

        private String speaker;

        public int getSub_total() {
            return sub_total;
        }

        private int sub_total;

        private String summary;
        private String subscribe_logo;

        public String getSub_title() {
            return sub_title;
        }

        public String getSummary() {
            return summary;
        }

        public String getSubscribe_logo() {
            return subscribe_logo;
        }

        public String getCall_back() {
            return call_back;
        }

        public String getLive_status_text() {
            return live_status_text;
        }

        public String getDes() {
            return des;
        }

        private int learn_count;


        private String call_back;
        private String icon;
        private String tag_bg_color;
        /**
         * learn_count_show is kept apart from learn_count, and this class never derives one from
         * the other.
         */
        private int learn_count_show;
        private int is_hot;
        public int getIs_hot() {
            return is_hot;
        }
        private String intro;
        private String html;

        public int getDepartment_id() {
            return department_id;
        }

        public Items setDes(String des) {
            this.des = des;
            return this;
        }

        public Items setLive_status_text(String live_status_text) {
            this.live_status_text = live_status_text;
            return this;
        }
        public Items setSeries_id(int series_id) {
            this.series_id = series_id;
            return this;
        }
        public void setCall_back(String call_back) {
            this.call_back = call_back;
        }

        public String getBanner() {
            return banner;
        }

        /**
         * comment_count is an int but view_count is a String, so view counts are kept exactly as
         * given with no numeric parsing.
         */
        private int comment_count;
        private String view_count;

        public Items setLive_status(int live_status) {
            this.live_status = live_status;
            return this;
        }

        public Items setPrice_type(int price_type) {
            this.price_type = price_type;
            return this;
        }

        public Items setPrice(int price) {
            this.price = price;
            return this;
        }

        public Items setOriginal_price(int original_price) {
            this.original_price = original_price;
            return this;
        }


        public int getOriginal_price() {
            return original_price;
        }

        public String getAvatar() {
            return avatar;
        }

        public Items setAvatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        public int getComment_count() {
            return comment_count;
        }


        public Items setIs_live(int is_live) {
            this.is_live = is_live;
            return this;
        }

        public String getCover() {
            return cover;
        }

        public String getName() {
            return name;
        }

        public String getTag_bg_color() {
            return tag_bg_color;
        }

        public int getId() {
            return id;
        }

        /**
         * Returns this for chaining; is_banner itself is declared further down with the later
         * fields.
         */
        public Items setIs_banner(int is_banner) {
            this.is_banner = is_banner;
            return this;
        }

        public Items setIs_hot(int is_hot) {
            this.is_hot = is_hot;
            return this;
        }

        public String getPreview_gif() {
            return preview_gif;
        }

        public int getLearn_count_show() {
            return learn_count_show;
        }

        /**
         * is_read and is_favorite are booleans, unlike the int flags is_live, is_hot and
         * is_banner.
         */
        private boolean is_read;
        private int is_banner;
        private String preview_gif;
        /**
         * address, time, status, mark and mark_color have getters but no setters, so app code can
         * read them but not change them.
         */
        private String address;
        private String time;
        private String status;
        private String mark;
        private String mark_color;

        public String getAddress() {
            return address;
        }

        public String getTime() {
            return time;
        }

        public String getStatus() {
            return status;
        }

        public String getMark() {
            return mark;
        }

        /**
         * The getter name is camel case while the field is mark_color.
         */
        public String getMarkColor() {
            return mark_color;
        }

        public Items setDepartment_id(int department_id) {
            this.department_id = department_id;
            return this;
        }

        public void setPreview_gif(String preview_gif) {
            this.preview_gif = preview_gif;
        }

        public String getView_count() {
            return view_count;
        }

        public int getIs_banner() {
            return is_banner;
        }

        public boolean getIs_read() {
            return is_read;
        }

        public Items setLink(String link) {
            this.link = link;
            return this;
        }

        public Items setContent(String content) {
            this.content = content;
            return this;
        }

        public Items setCourse_updated_count(int course_updated_count) {
            this.course_updated_count = course_updated_count;
            return this;
        }

        public Items setUrl(String url) {
            this.url = url;
            return this;
        }

        public void setView_count(String view_count) {
            this.view_count = view_count;
        }

        public Items setStart_time(String start_time) {
            this.start_time = start_time;
            return this;
        }

        public Items setBanner(String banner) {
            this.banner = banner;
            return this;
        }

        public Items setImage(String image) {
            this.image = image;
            return this;
        }

        public Items setStart_at(String start_at) {
            this.start_at = start_at;
            return this;
        }

        public Items setSub_title(String sub_title) {
            this.sub_title = sub_title;
            return this;
        }

        public Items setCreated_at(String created_at) {
            this.created_at = created_at;
            return this;
        }

        public Items setEnd_at(String end_at) {
            this.end_at = end_at;
            return this;
        }

        public Items setCourse_count(int course_count) {
            this.course_count = course_count;
            return this;
        }

        public Items setComment_count(int comment_count) {
            this.comment_count = comment_count;
            return this;
        }

        public Items setName(String name) {
            this.name = name;
            return this;
        }

        public Items setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
            return this;
        }

        public Items setHospital(CourseDetailApi.Hospital hospital) {
            this.hospital = hospital;
            return this;
        }

        public Items setLearn_count(int learn_count) {
            this.learn_count = learn_count;
            return this;
        }

        public Items setId(int id) {
            this.id = id;
            return this;
        }

        public Items setDisease_id(int disease_id) {
            this.disease_id = disease_id;
            return this;
        }

        public Items setKeywords(List<CourseDetailApi.Keywords> keywords) {
            this.keywords = keywords;
            return this;
        }

        public void setLearn_count_show(int learn_count_show) {
            this.learn_count_show = learn_count_show;
        }

        public void setTag_bg_color(String tag_bg_color) {
            this.tag_bg_color = tag_bg_color;
        }

        public Items setTag(List<Tag> tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Returns void, so it ends a chain of Items setters.
         */
        public void setIs_favorite(boolean is_favorite) {
            this.is_favorite = is_favorite;
        }

        public boolean getIs_favorite() {
            return is_favorite;
        }

        public Items setDescription(String description) {
            this.description = description;
            return this;
        }

        public Items setTitle_time(String title_time) {
            this.title_time = title_time;
            return this;
        }

        public void setIs_read(boolean is_read) {
            this.is_read = is_read;
        }

        public Items setShow_title_time(boolean show_title_time) {
            this.show_title_time = show_title_time;
            return this;
        }

        public Items setShow_date_time(boolean show_date_time) {
            this.show_date_time = show_date_time;
            return this;
        }

        /**
         * issue has a getter and setter, but toString does not print it.
         */
        public void setIssue(String issue) {
            this.issue = issue;
        }

        public String getIssue() {
            return issue;
        }
        private boolean is_favorite;
        private String issue;

        public int getDisease_id() {
            return disease_id;
        }

        public void setSpeaker(String speaker) {
            this.speaker = speaker;
        }

        public Items setCover(String cover) {
            this.cover = cover;
            return this;
        }

        public void setSub_total(int sub_total) {
            this.sub_total = sub_total;

        }

        public void setSubscribe_logo(String subscribe_logo) {
            this.subscribe_logo = subscribe_logo;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getCourse_updated_count() {
            return course_updated_count;
        }

        public List<CourseDetailApi.Keywords> getKeywords() {
            return keywords;
        }

        public List<Tag> getTag() {
            return tag;
        }

        public int getPrice() {
            return price;
        }

        public int getPrice_type() {
            return price_type;
        }

        public int getCourse_count() {
            return course_count;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        private String updated_at;

        @NonNull
        @Override
        public String toString() {
            // Prints most fields, but some are left out, among them layout_type, text, view_count,
            // is_favorite, issue, updated_at, preview_gif, address, time, status, mark,
            // mark_color, learn_count_show, speaker, sub_total, summary, subscribe_logo, intro and
            // html.
            return "Items{" +
                    "id=" + id +
                    ", title='" + title + '\'' +
                    ", cover='" + cover + '\'' +
                    ", is_banner=" + is_banner +
                    ", is_hot=" + is_hot +
                    ", price_type=" + price_type +
                    ", price=" + price +
                    ", original_price=" + original_price +
                    ", learn_count=" + learn_count +
                    ", department_id=" + department_id +
                    ", disease_id=" + disease_id +
                    ", series_id=" + series_id +
                    ", course_count=" + course_count +
                    ", course_updated_count=" + course_updated_count +
                    ", keywords=" + keywords +
                    ", tag=" + tag +
                    ", action=" + action +
                    ", name='" + name + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", is_live=" + is_live +
                    ", banner='" + banner + '\'' +
                    ", sub_title='" + sub_title + '\'' +
                    ", start_at='" + start_at + '\'' +
                    ", end_at='" + end_at + '\'' +
                    ", start_time='" + start_time + '\'' +
                    ", live_status=" + live_status +
                    ", live_status_text='" + live_status_text + '\'' +
                    ", des='" + des + '\'' +
                    ", desc='" + desc + '\'' +
                    ", url='" + url + '\'' +
                    ", title_time='" + title_time + '\'' +
                    ", show_title_time=" + show_title_time +
                    ", show_date_time=" + show_date_time +
                    ", avatar_url='" + avatar_url + '\'' +
                    ", link='" + link + '\'' +
                    ", hospital=" + hospital +
                    ", departments=" + departments +
                    ", is_follow=" + is_follow +
                    ", image='" + image + '\'' +
                    ", description='" + description + '\'' +
                    ", content='" + content + '\'' +
                    ", created_at='" + created_at + '\'' +
                    ", icon='" + icon + '\'' +
                    ", is_read=" + is_read +
                    ", comment_count=" + comment_count +
                    ", tag_bg_color='" + tag_bg_color + '\'' +
                    ", call_back='" + call_back + '\'' +
                    ", department=" + department +
                    '}';
        }

    }

    /**
     * A title and cover pair with getters only and no declared constructor, so its fields start as
     * null and app code cannot set them.
     */
    public static final class Tag {

        private String title;
        private String cover;

        public String getCover() {
            return cover;
        }

        public String getTitle() {
            return title;
        }
        @NonNull
        @Override
        public String toString() {
            return "Tag{" +
                    "title='" + title + '\'' +
                    ", cover='" + cover + '\'' +
                    '}';
        }
    }

    @NonNull
    @Override
    public String toString() {
        // Shows the two values sent as request parameters alongside the path.
        return "CourseApi{" +
                "department_id=" + department_id +
                ", page=" + page +
                '}';
    }
}
