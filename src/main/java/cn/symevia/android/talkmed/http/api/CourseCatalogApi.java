/*
 * Describes the request for one course's chapter list and the classes its reply is read into.
 * getApi puts the course id into the path, and @HttpIgnore keeps id out of the parameters, so only
 * page is sent as a parameter. A Bean holds the course id, its title and its Chapter list. Each
 * Chapter carries a Video, Speaker entries and a Watch_Strategy_Action, and CourseChapterInfoApi
 * reuses the Video and Watch_Strategy_Action classes. In Chapter, only isPlay and
 * courseChapterLearnProgress have setters, so code can attach playback state and LearnProgressApi
 * data to a chapter it already holds.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

import java.util.List;

public class CourseCatalogApi implements IRequestApi {
    @NonNull
    @Override
    public String getApi() {
        // With setId(42) the path is /v2/user/course/42/chapter. Without setId, id stays 0 and the
        // path becomes /v2/user/course/0/chapter, so setId has to be called before the request is
        // sent.
        return "/v2/user/course/" + id + "/chapter";
    }

    @HttpIgnore
    private int id;

    /**
     * Not ignored, so page goes out as a request parameter; it is 0 when setPage is not called.
     */
    private int page;

    public CourseCatalogApi setId(int id) {
        this.id = id;
        return this;
    }

    public CourseCatalogApi setPage(int page) {
        this.page = page;
        return this;
    }

    /**
     * The course part of the reply. It has getters but no setters, so app code can read it but not
     * change it.
     */
    public static final class Bean {
        private int id;
        private String title;
        private List<Chapter> chapter;


        public List<Chapter> getChapter() {
            return chapter;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        @NonNull
        @Override
        public String toString() {
            return "Bean{" +
                    "id=" + id +
                    ", title='" + title + '\'' +
                    ", chapter=" + chapter +
                    '}';
        }
    }

    public static final class Chapter {
        private int id;
        private String title;
        /**
         * duration and free_duration are plain ints; this class does not compare them or check
         * that the free part fits within the whole.
         */
        private int duration;
        private int free_duration;
        private String intro;
        private int chapter_group_id;
        private int video_id;
        private Video video;
        private int is_subtitle;
        private String subtitle_file;
        private Watch_Strategy_Action watch_strategy_action;
        private int watch_strategy;
        private int is_free;
        /**
         * isPlay and courseChapterLearnProgress are the only fields with setters, so they are the
         * only ones code can change on a chapter it holds.
         */
        private boolean isPlay;

        public int getChapter_group_id() {
            return chapter_group_id;
        }

        public LearnProgressApi.CourseChapterLearnProgress getCourseChapterLearnProgress() {
            return courseChapterLearnProgress;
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

        public List<Speaker> getSpeaker() {
            return speaker;
        }

        public String getSubtitle_file() {
            return subtitle_file;
        }

        public String getTitle() {
            return title;
        }

        public Video getVideo() {
            return video;
        }

        public int getVideo_id() {
            return video_id;
        }

        public Watch_Strategy_Action getWatch_strategy_action() {
            return watch_strategy_action;
        }

        public int getWatch_strategy() {
            return watch_strategy;
        }

        public int getIs_free() {
            return is_free;
        }

        public boolean getIsPlay() {
            return isPlay;
        }

        public void setCourseChapterLearnProgress(LearnProgressApi.CourseChapterLearnProgress courseChapterLearnProgress) {
            this.courseChapterLearnProgress = courseChapterLearnProgress;
        }

        public void setIsPlay(boolean isPlay) {
            this.isPlay = isPlay;
        }

        private List<Speaker> speaker;
        private LearnProgressApi.CourseChapterLearnProgress courseChapterLearnProgress;

        @NonNull
        @Override
        public String toString() {
            // Prints every field except watch_strategy_action and is_free.
            return "Chapter{" +
                    "id=" + id +
                    ", title='" + title + '\'' +
                    ", duration=" + duration +
                    ", free_duration=" + free_duration +
                    ", intro='" + intro + '\'' +
                    ", chapter_group_id=" + chapter_group_id +
                    ", video_id=" + video_id +
                    ", video=" + video +
                    ", isPlay=" + isPlay +
                    ", speaker=" + speaker +
                    ", subtitle_file='" + subtitle_file + '\'' +
                    ", is_subtitle=" + is_subtitle +
                    ", watch_strategy=" + watch_strategy +
                    ", courseChapterLearnProgress=" + courseChapterLearnProgress +
                    '}';
        }
    }

    /**
     * No toString is defined, so printing a Chapter or a CourseChapterInfoApi.Bean shows the video
     * as Object.toString gives it, a class name and hash code, not its fields.
     */
    public static final class Video {
        private String path;
        private String cover;
        private int duration;
        private int size;
        private int id;

        public String getCover() {
            return cover;
        }

        public int getDuration() {
            return duration;
        }

        public int getId() {
            return id;
        }

        public String getPath() {
            return path;
        }

        public int getSize() {
            return size;
        }
    }

    public static final class Speaker {
        private int id;
        /**
         * speak_at is an int kept as given; no unit is applied here.
         */
        private int speak_at;

        public int getId() {
            return id;
        }

        public int getSpeak_at() {
            return speak_at;
        }

        @NonNull
        @Override
        public String toString() {
            return "Speaker{" +
                    "id=" + id +
                    ", speak_at=" + speak_at +
                    '}';
        }
    }

    /**
     * Holds two display strings and two BaseAction hooks. Only right_color can be changed by app
     * code, and toString omits right_color.
     */
    public static final class Watch_Strategy_Action {
        private String right_txt;
        private String right_color;
        private BaseAction before_action;
        private BaseAction after_action;

        public BaseAction getAfter_action() {
            return after_action;
        }

        public BaseAction getBefore_action() {
            return before_action;
        }

        public String getRight_color() {
            return right_color;
        }

        public String getRight_txt() {
            return right_txt;
        }

        public void setRight_color(String right_color) {
            this.right_color = right_color;
        }

        @NonNull
        @Override
        public String toString() {
            return "Watch_Strategy_Action{" +
                    "right_txt='" + right_txt + '\'' +
                    ", before_Action=" + before_action +
                    ", after_Action=" + after_action +
                    '}';
        }
    }
}
