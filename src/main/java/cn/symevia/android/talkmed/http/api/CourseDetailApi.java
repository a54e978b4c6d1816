/*
 * Describes the course detail request and the shape of its response. The course id and any extra
 * key/value pairs live on the request object, and getApi writes both into the URL. Neither is sent
 * as a separate field, because each is marked @HttpIgnore. Bean is the parsed response; it nests
 * lists of Organizer, Speaker, Keywords and Menu, and Speaker in turn holds a Hospital and a list
 * of Department. Callers chain setId and putParameter before the request goes out, since getApi
 * reads their state at that moment.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *
 * /v1/user/course/:id
 * 课程详情
 */
public class CourseDetailApi implements IRequestApi {

    /**
     * Course id placed in the path; it stays 0 when setId is never called, which gives
     * /v1/user/course/0.
     */
    @HttpIgnore
    private int id;

    /**
     * Query pairs for the URL. A repeated key replaces the earlier value, and pairs come out in
     * HashMap iteration order, not in the order they were put.
     */
    @HttpIgnore
    @NonNull
    private Map<String, String> parameters = new HashMap<>();

    /**
     * Returns this so calls can be chained; the value is later appended to the URL exactly as
     * stored, with no encoding.
     */
    public CourseDetailApi putParameter(String key, String value) {
        this.parameters.put(key, value);
        return this;
    }

    /**
     * Removing a key that is not present changes nothing; the next getApi call simply leaves that
     * pair out.
     */
    public CourseDetailApi removeParameter(String key) {
        this.parameters.remove(key);
        return this;
    }

    public CourseDetailApi setId(int id) {
        this.id = id;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        // Builds the path plus a query string, with '?' before the first pair and '&' only between
        // pairs. For id 7 with a=1 and b=2 the loop yields ?a=1&b=2, so the result is
        // /v1/user/course/7?a=1&b=2, though the two pairs may come out in the other order. With an
        // empty map args stays empty and only /v1/user/course/7 is returned.
        Set<String> keys = parameters.keySet();
        StringBuilder args = new StringBuilder();
        int index = 0;
        for (String key : keys) {
            // A null value is appended by StringBuilder as the text null, giving key=null.
            String value = parameters.get(key);
            if (index == 0){
                args.append("?");
            }
            args.append(key);
            args.append("=");
            args.append(value);
            // The separator is skipped when index equals size minus one, so the last pair gets no
            // trailing '&'.
            if (index<keys.size()-1){
                args.append("&");
            }
            index++;
        }


        // Concatenation calls the builder's toString, so an empty builder adds nothing to the
        // path.
        return "/v1/user/course/" + id + args;
    }

    /**
     * Response model for one course. Fields use the response's snake_case keys and have only
     * getters, so an instance is read after parsing rather than built by hand.
     */
    public static final class Bean {
        private int id;
        private String title;
        private String cover;
        private String desc;
        private String intro;
        /**
         * price_type, price and original_price are plain ints; this class applies no unit or
         * conversion to them.
         */
        private int price_type;
        private int price;
        private int original_price;
        private int series_id;
        /**
         * allow_comment and allow_share are ints, not booleans, so callers compare them as numbers
         * rather than test them as flags.
         */
        private int allow_comment;
        private int allow_share;
        private List<Organizer> organizer;
        private List<Speaker> speaker; // 讲者
        private List<Keywords> keywords; // 关键字
        private List<Menu> menu; // 菜单
        private String online_service_im;
        private String url;//分享地址
        private int learn_progress;
        /**
         * has_bought is also an int, while favorite below is a real boolean.
         */
        private int has_bought;
        /**
         * Reuses the Notice type declared in LiveDetailApi, so changes there change how this field
         * is read.
         */
        private LiveDetailApi.Notice notice;
        private boolean favorite;
        private BaseAction action;

        public BaseAction getAction() {
            return action;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public String getDesc() {
            return desc;
        }

        public String getIntro() {
            return intro;
        }

        public boolean isFavorite() {
            return favorite;
        }

        public int getPrice_type() {
            return price_type;
        }

        public int getPrice() {
            return price;
        }

        public int getOriginal_price() {
            return original_price;
        }

        public int getSeries_id() {
            return series_id;
        }

        public List<Organizer> getOrganizer() {
            return organizer;
        }

        public List<Speaker> getSpeaker() {
            return speaker;
        }

        public List<Keywords> getKeywords() {
            return keywords;
        }

        public List<Menu> getMenu() {
            return menu;
        }

        public int getLearn_progress() {
            return learn_progress;
        }

        public int getHas_bought() {
            return has_bought;
        }

        public String getUrl() {
            return url;
        }

        public LiveDetailApi.Notice getNotice() {
            return notice;
        }

        public String getOnline_service_im() {
            return online_service_im;
        }

        /**
         * 是否允许评论
         */
        public int getAllow_comment() {
            return allow_comment;
        }

        /**
         * 是否允许分享
         */
        public int getAllow_share() {
            return allow_share;
        }

        /**
         * Covers every field. The nested lists print through their elements' own toString, which
         * only Department, Hospital and Keywords override, so Organizer, Speaker and Menu entries
         * show as default object strings.
         */
        @NonNull
        @Override
        public String toString() {
            return "Bean{" +
                    "id=" + id +
                    ", title='" + title + '\'' +
                    ", cover='" + cover + '\'' +
                    ", desc='" + desc + '\'' +
                    ", intro='" + intro + '\'' +
                    ", price_type=" + price_type +
                    ", price=" + price +
                    ", original_price=" + original_price +
                    ", series_id=" + series_id +
                    ", learn_progress=" + learn_progress +
                    ", has_bought=" + has_bought +
                    ", favorite=" + favorite +
                    ", allow_comment=" + allow_comment +
                    ", allow_share=" + allow_share +
                    ", organizer=" + organizer +
                    ", speaker=" + speaker +
                    ", keywords=" + keywords +
                    ", menu=" + menu +
                    ", online_service_im='" + online_service_im + '\'' +
                    ", url='" + url + '\'' +
                    ", notice=" + notice +
                    ", action=" + action +
                    '}';
        }
    }


    /**
     * Organizer entry holding just an id and a title, both read-only.
     */
    public static final class Organizer {
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Speaker of a course. Dates are kept as raw strings, and job_title_id is a String while
     * hospital_id and department_id are ints. The Hospital object sits alongside hospital_id, and
     * the Department list sits alongside a single department_id; nothing here keeps each pair
     * consistent.
     */
    public static final class Speaker {
        private int id;
        private String name;
        private String job_title_id;
        private String intro;
        private String avatar;
        private String link;
        /**
         * is_follow is the only Speaker field with a setter, so the follow state can be updated in
         * place on a parsed object.
         */
        private int is_follow;
        private String avatar_url;
        private Hospital hospital; // 所属医院
        private int hospital_id;
        private List<Department> department; // 科室
        private int department_id;
        private String updated_at;
        private String deleted_at;
        private String created_at;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getJobTitleId() {
            return job_title_id;
        }

        public String getIntro() {
            return intro;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getLink() {
            return link;
        }

        public int getIsFollow() {
            return is_follow;
        }

        public String getAvatarUrl() {
            return avatar_url;
        }


        public Hospital getHospital() {
            return hospital;
        }

        public int getHospitalId() {
            return hospital_id;
        }

        public List<Department> getDepartment() {
            return department;
        }

        public int getDepartmentId() {
            return department_id;
        }

        public String getUpdatedAt() {
            return updated_at;
        }

        public String getDeletedAt() {
            return deleted_at;
        }

        public String getCreatedAt() {
            return created_at;
        }

        public void setIsFollow(int is_follow) {
            this.is_follow = is_follow;
        }
    }

    public static final class Department {
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        @NonNull
        @Override
        public String toString() {
            return "Department{" +
                    "id=" + id +
                    ", title='" + title + '\'' +
                    '}';
        }
    }

    /**
     * Hospital entry, also used by FavoriteNewsApi.Bean through CourseDetailApi.Hospital.
     */
    public static final class Hospital {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        @NonNull
        @Override
        public String toString() {
            return "Hospital{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

    /**
     * Keywords is the only nested type with a constructor that takes values, so it can be created
     * in code. setName returns this for chaining.
     */
    public static final class Keywords {
        private int id;
        private String name;

        public Keywords(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public Keywords setName(String name) {
            this.name = name;
            return this;
        }

        @NonNull
        @Override
        public String toString() {
            return "Keywords{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

    /**
     * Menu entry holding an api string, a title, an int selected value and a string type, all
     * read-only.
     */
    public static final class Menu {
        private String api;
        private String title;
        private int selected;
        private String type;

        public String getApi() {
            return api;
        }

        public String getTitle() {
            return title;
        }

        public int getSelected() {
            return selected;
        }

        public String getType() {
            return type;
        }
    }

}
