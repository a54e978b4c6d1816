/*
 * Describes the search suggestion request at /v1/user/search_recommend, which takes a page and a
 * type. Each response Bean nests a Data whose items list holds Items, next to a header typed as
 * CourseApi.Header and a layout string. Items puts content fields such as title, cover and tag in
 * one class with person fields such as avatar, name, department, hospital and follow state.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 搜索联想
 */

public class UserSearchRecommendApi implements IRequestApi {
    /**
     * Both parameters stay at their defaults, 0 and null, unless the setters are called.
     */
    private int page;
    private String type;

    public UserSearchRecommendApi setPage(int page){
        this.page = page;
        return this;
    }

    public UserSearchRecommendApi setType(String type){
        this.type = type;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/search_recommend";
    }

    public final static class Bean {

        /**
         * Object fields default to null, so getData, getHeader and getLayout return null for
         * anything that was never filled in.
         */
        private Data data;
        private CourseApi.Header header;
        private String layout;

        public Data getData() {
            return data;
        }

        public CourseApi.Header getHeader() {
            return header;
        }

        public String getLayout() {
            return layout;
        }
    }

    public final static class Data {

        /**
         * Prints only the items list and relies on Items.toString for its elements.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "items=" + items +
                    '}';
        }

        private List<Items> items;

        public List<Items> getItems() {
            return items;
        }
    }

    public final static class Items {

        private int id;
        private String title;
        private String cover;
        private String tag;
        private String tag_bg_color;
        private BaseAction action;
        private String avatar;
        private String name;
        /**
         * Department and hospital reuse the types nested in CourseDetailApi.
         */
        private List<CourseDetailApi.Department> department;
        private CourseDetailApi.Hospital hospital;
        /**
         * Follow state is kept as an int and read through getIsFollow.
         */
        private int is_follow;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public String getTag() {
            return tag;
        }

        /**
         * Exposes tag_bg_color under a camelCase getter name; the value stays a string and is not
         * parsed as a colour here.
         */
        public String getTagBgColor() {
            return tag_bg_color;
        }

        public BaseAction getAction() {
            return action;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public List<CourseDetailApi.Department> getDepartment() {
            return department;
        }

        public CourseDetailApi.Hospital getHospital() {
            return hospital;
        }

        public int getIsFollow() {
            return is_follow;
        }

        /**
         * Prints all eleven fields in declaration order.
         */
        @Override
        public String toString() {
            return "Items{" +
                    "id=" + id +
                    ", title='" + title + '\'' +
                    ", cover='" + cover + '\'' +
                    ", tag='" + tag + '\'' +
                    ", tag_bg_color='" + tag_bg_color + '\'' +
                    ", action=" + action +
                    ", avatar='" + avatar + '\'' +
                    ", name='" + name + '\'' +
                    ", department=" + department +
                    ", hospital=" + hospital +
                    ", is_follow=" + is_follow +
                    '}';
        }
    }
}
