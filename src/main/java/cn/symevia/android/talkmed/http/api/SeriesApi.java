/*
 * Fetches series data for one course, with the course id built into the path rather than sent as a
 * parameter, and models each series as Bean.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 描述：获取系列课
 */
public class SeriesApi implements IRequestApi {

    @HttpIgnore
    private int id;  // 课程ID，拼入请求路径

    @NonNull
    @Override
    public String getApi() {
        // Example: setId(42) gives /v1/user/course/42/series; if setId is never called, the path
        // uses 0.
        return "/v1/user/course/" + id + "/series";
    }

    public SeriesApi setId(int id) {
        this.id = id;
        return this;
    }

    public static final class Bean {

        private int id;
        private String cover;
        private String title;
        /**
         * Both prices are floats, so amounts such as 0.1 are not exact; format them before display
         * and compare them with a tolerance rather than ==.
         */
        private float price;
        private float original_price;
        private int course_count;
        private int course_updated_count;  // 已更新课程
        private int price_type;  //0为该课程免费，1为该课程收费，6为单独购买，5为VIP购买  10 appleStore--绿道车会员   11 appleStore--爬山会员   12 appleStore--7天会员
        private List<CourseDetailApi.Keywords> keywords;
        private BaseAction action;

        public BaseAction getAction() {
            return action;
        }

        public int getCourse_count() {
            return course_count;
        }

        public int getCourse_updated_count() {
            return course_updated_count;
        }

        public String getCover() {
            return cover;
        }

        public int getId() {
            return id;
        }

        public List<CourseDetailApi.Keywords> getKeywords() {
            return keywords;
        }

        public float getOriginal_price() {
            return original_price;
        }

        public float getPrice() {
            return price;
        }

        public int getPrice_type() {
            return price_type;
        }

        public String getTitle() {
            return title;
        }
    }
}
