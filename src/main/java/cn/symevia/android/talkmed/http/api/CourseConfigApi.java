/*
 * Describes the request for one course's settings and the class its reply is read into. It
 * implements IRequestHost as well as IRequestApi, so the request takes its host from getHost and
 * its path from getApi, with the course id placed in the path. @HttpIgnore keeps id out of the
 * parameters, and id is the only request field, so this object adds no parameters. The reply Bean
 * holds three allow_ ints, a price type, a color string and a learn-count value, each with a
 * getter and setter.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.EasyConfig;
import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;

public class CourseConfigApi implements IRequestApi, IRequestHost {
    @NonNull
    @Override
    public String getApi() {
        // With setId(12) the path is /v1/user/course/12/config; without setId the id stays 0 and
        // the path holds 0.
        return "/v1/user/course/" + id + "/config";
    }

    @NonNull
    @Override
    public String getHost() {
        // Returns the host of the configured server, so the request URL combines it with this path.
        return EasyConfig.getInstance().getServer().getHost();
    }

    @HttpIgnore
    private int id;

    public CourseConfigApi setId(int id) {
        this.id = id;
        return this;
    }

    /**
     * Unlike the other reply classes in these files, every field here has a setter, so code can
     * change any of them on an object it holds.
     */
    public static final class Bean {
        private int allow_share;
        private int allow_collect;
        private int allow_comment;
        private int price_type;
        /**
         * Kept as a String with no format check here.
         */
        private String main_color;
        private int learn_count_show;

        public int getAllow_collect() {
            return allow_collect;
        }

        public int getAllow_comment() {
            return allow_comment;
        }

        public int getAllow_share() {
            return allow_share;
        }

        public int getLearn_count_show() {
            return learn_count_show;
        }

        public String getMain_color() {
            return main_color;
        }

        public int getPrice_type() {
            return price_type;
        }

        public void setAllow_collect(int allow_collect) {
            this.allow_collect = allow_collect;
        }

        public void setAllow_comment(int allow_comment) {
            this.allow_comment = allow_comment;
        }

        public void setAllow_share(int allow_share) {
            this.allow_share = allow_share;
        }

        public void setLearn_count_show(int learn_count_show) {
            this.learn_count_show = learn_count_show;
        }

        public void setMain_color(String main_color) {
            this.main_color = main_color;
        }

        public void setPrice_type(int price_type) {
            this.price_type = price_type;
        }
    }
}
