/*
 * Describes a request for one speaker's detail, whose path embeds the numeric speaker id, and the
 * types the response is read into. Bean carries the speaker profile with a nested Hospital and a
 * list of Department entries. Chained setters let a caller overwrite fields such as index,
 * is_follow or is_favorite on an existing Bean. Bean orders itself by parsing its string id as an
 * int, so a list of beans sorts numerically.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

import java.util.List;

public class CelebrityDetailApi implements IRequestApi {

    // speaker_id
    @HttpIgnore
    private int id;

    @NonNull
    @Override
    public String getApi() {
        // Builds the path from the current id: id 42 gives /v1/user/speaker/42, and an id never
        // set gives /v1/user/speaker/0. Because the field is marked @HttpIgnore, its value goes
        // out only in this path and not as a separate request parameter.
        return "/v1/user/speaker/" + id;
    }

    /**
     * getApi() reads id each time it runs, so set the id before the path is built.
     */
    public CelebrityDetailApi setId(int id) {
        this.id = id;
        return this;
    }

    /**
     * Read-only view of the speaker's hospital; it has no setters, so its id and name come only
     * from the parsed response.
     */
    public static final class Hospital {
        public String getName() {
            return name;
        }

        private int id;
        private String name;

        public int getId() {
            return id;
        }
    }

    /**
     * One department entry of the speaker, read-only like Hospital.
     */
    public static final class Department {
        public String getTitle() {
            return title;
        }

        public int getId() {
            return id;
        }

        private int id;
        private String title;
    }

    public static final class Bean implements Comparable<Bean> {


        private BaseAction action;
        private String avatar;
        private String avatar_url;
        private String call_back;
        private String cover;
        private long created_at;
        private long deleted_at;
        private int department_id;
        private Hospital hospital;
        private String hospital_id;
        /**
         * Kept as a string, yet compareTo parses it as an int, so whenever beans are sorted every
         * id must hold a decimal integer.
         */
        private String id;
        private int index;
        private String intro;
        /**
         * These two values are ints, not booleans, and the setters below can overwrite them on an
         * existing Bean.
         */
        private int is_favorite;
        private int is_follow;
        private String job_title;
        private String job_title_id;
        private String link;
        private String name;
        private int sub_total;
        private String subscribe_logo;
        private String summary;
        private String title;
        private long updated_at;
        private int layout_type;
        /**
         * The department list is held separately from the single department_id above; the two are
         * not kept in step here.
         */
        private List<Department> department;
        private String course_map;
        private String news_map;

        public String getCourse_map() {
            return course_map;
        }

        public String getNews_map() {
            return news_map;
        }

        private String department_map;

        public BaseAction getAction() {
            return action;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public String getCall_back() {
            return call_back;
        }

        public String getCover() {
            return cover;
        }

        public long getCreated_at() {
            return created_at;
        }

        public long getDeleted_at() {
            return deleted_at;
        }

        public int getDepartment_id() {
            return department_id;
        }

        public String getDepartment_map() {
            return department_map;
        }

        public Hospital getHospital() {
            return hospital;
        }

        public String getHospital_id() {
            return hospital_id;
        }

        public String getId() {
            return id;
        }

        public int getIndex() {
            return index;
        }

        public String getIntro() {
            return intro;
        }

        public int getIs_favorite() {
            return is_favorite;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public String getJob_title() {
            return job_title;
        }

        public String getJob_title_id() {
            return job_title_id;
        }

        public int getLayout_type() {
            return layout_type;
        }

        public String getLink() {
            return link;
        }

        public String getName() {
            return name;
        }

        public int getSub_total() {
            return sub_total;
        }

        public String getSubscribe_logo() {
            return subscribe_logo;
        }

        public String getSummary() {
            return summary;
        }

        public String getTitle() {
            return title;
        }

        public long getUpdated_at() {
            return updated_at;
        }

        public List<Department> getDepartment() {
            return department;
        }

        public Bean setAction(BaseAction action) {
            this.action = action;
            return this;
        }

        public Bean setCall_back(String call_back) {
            this.call_back = call_back;
            return this;
        }

        public Bean setCover(String cover) {
            this.cover = cover;
            return this;
        }

        public Bean setId(String id) {
            this.id = id;
            return this;
        }

        public Bean setIndex(int index) {
            this.index = index;
            return this;
        }

        public Bean setIntro(String intro) {
            this.intro = intro;
            return this;
        }

        public Bean setIs_favorite(int is_favorite) {
            this.is_favorite = is_favorite;
            return this;
        }

        public Bean setIs_follow(int is_follow) {
            this.is_follow = is_follow;
            return this;
        }

        /**
         * Unlike the other setters, this one returns void, so it cannot sit inside a setter chain.
         */
        public void setLayout_type(int layout_type) {
            this.layout_type = layout_type;
        }

        public Bean setName(String name) {
            this.name = name;
            return this;
        }

        public Bean setSub_total(int sub_total) {
            this.sub_total = sub_total;
            return this;
        }

        public Bean setSubscribe_logo(String subscribe_logo) {
            this.subscribe_logo = subscribe_logo;
            return this;
        }

        public Bean setSummary(String summary) {
            this.summary = summary;
            return this;
        }

        public Bean setTitle(String title) {
            this.title = title;
            return this;
        }

        @Override
        public String toString() {
            // Prints only id, name, title and index, not the full profile.
            return "Bean{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", title='" + title + '\'' +
                    ", index=" + index +
                    '}';
        }

        // Orders by numeric id
        @Override
        public int compareTo(Bean bean) {
            // Parses both ids on every comparison, so a null or non-numeric id throws
            // NumberFormatException. For ids "12" and "5" the result is 12 - 5 = 7, so "12" sorts
            // after "5", whereas plain string order would put it first.
            return Integer.parseInt(getId()) - Integer.parseInt(bean.getId());
        }
    }
}
