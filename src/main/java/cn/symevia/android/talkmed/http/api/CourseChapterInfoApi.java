/*
 * Describes the request for a single chapter of a course and the class its reply is read into.
 * Both ids go into the path and @HttpIgnore keeps them out of the parameters, so both setters need
 * to be called before the request is sent. The reply Bean reuses CourseCatalogApi.Video and
 * CourseCatalogApi.Watch_Strategy_Action, so changes to those classes also change this reply.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public class CourseChapterInfoApi implements IRequestApi {
    @NonNull
    @Override
    public String getApi() {
        // With course_id 7 and chapter_id 3 the path is /v1/user/course/7/chapter/3; an id whose
        // setter was not called stays 0 and appears as 0 in the path.
        return "/v1/user/course/" + course_id + "/chapter/" + chapter_id;
    }

    @HttpIgnore
    private int chapter_id;
    @HttpIgnore
    private int course_id;

    public CourseChapterInfoApi setChapter_id(int chapter_id) {
        this.chapter_id = chapter_id;
        return this;
    }

    /**
     * Both setters return this, so new CourseChapterInfoApi().setCourse_id(7).setChapter_id(3)
     * builds the request in one expression, in either order.
     */
    public CourseChapterInfoApi setCourse_id(int course_id) {
        this.course_id = course_id;
        return this;
    }

    /**
     * Every field has a getter and none has a setter. allow_fast_forward and allow_share are ints
     * rather than booleans.
     */
    public static final class Bean {
        private int id;
        private String title;
        private String intro;
        private int duration;
        private int free_duration;
        private int is_subtitle;
        private int chapter_group_id;
        /**
         * This course_id belongs to the reply and is separate from the course_id of the request
         * object that built the path.
         */
        private int course_id;
        private int video_id;
        private int allow_fast_forward;
        private CourseCatalogApi.Video video;
        private String subtitle_file;
        private int watch_strategy;
        private CourseCatalogApi.Watch_Strategy_Action watch_strategy_action;
        private int allow_share;

        public int getAllow_fast_forward() {
            return allow_fast_forward;
        }

        public int getAllow_share() {
            return allow_share;
        }

        public int getChapter_group_id() {
            return chapter_group_id;
        }

        public int getCourse_id() {
            return course_id;
        }

        public int getDuration() {
            return duration;
        }

        public int getFree_duration() {
            return free_duration;
        }

        public int getId() {
            return id;
        }

        public String getIntro() {
            return intro;
        }

        public int getIs_subtitle() {
            return is_subtitle;
        }

        public String getSubtitle_file() {
            return subtitle_file;
        }

        public String getTitle() {
            return title;
        }

        public CourseCatalogApi.Video getVideo() {
            return video;
        }

        public int getVideo_id() {
            return video_id;
        }

        public int getWatch_strategy() {
            return watch_strategy;
        }

        public CourseCatalogApi.Watch_Strategy_Action getWatch_strategy_action() {
            return watch_strategy_action;
        }

        @NonNull
        @Override
        public String toString() {
            // Prints every field; video appears as a class name and hash code because
            // CourseCatalogApi.Video defines no toString.
            return "Bean{" +
                    "id=" + id +
                    ", title='" + title + '\'' +
                    ", intro='" + intro + '\'' +
                    ", duration=" + duration +
                    ", free_duration=" + free_duration +
                    ", is_subtitle=" + is_subtitle +
                    ", chapter_group_id=" + chapter_group_id +
                    ", course_id=" + course_id +
                    ", video_id=" + video_id +
                    ", allow_fast_forward=" + allow_fast_forward +
                    ", video=" + video +
                    ", subtitle_file='" + subtitle_file + '\'' +
                    ", watch_strategy=" + watch_strategy +
                    ", watch_strategy_action=" + watch_strategy_action +
                    ", allow_share=" + allow_share +
                    '}';
        }
    }
}
