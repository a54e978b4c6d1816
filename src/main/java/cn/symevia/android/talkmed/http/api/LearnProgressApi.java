/*
 * Requests a course's learning progress, with the course id placed in the path and kept out of the
 * parameters by @HttpIgnore. The response Bean holds one CourseLearnProgress with course-wide
 * figures and a list of CourseChapterLearnProgress entries. Chapter entries expose setters only
 * for learn_at and duration, so code holding a chapter can update those two values locally while
 * the rest stay as received.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 课程学习进度
 */
public class LearnProgressApi implements IRequestApi {
    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/course/" + id + "/learn_progress";
    }

    @HttpIgnore
    private int id;

    public LearnProgressApi setId(int id) {
        this.id = id;
        return this;
    }

    /**
     * is_complete is an int flag rather than a boolean, and learn_at and duration are longs,
     * unlike the int learn_at that LearnLogApi sends.
     */
    public static final class CourseChapterLearnProgress {
        private int chapter_id;
        private int id;
        private int is_complete;
        private long learn_at;
        private long duration;
        private boolean last_learn;

        public int getChapter_id() {
            return chapter_id;
        }

        public long getDuration() {
            return duration;
        }

        public int getId() {
            return id;
        }

        public int getIs_complete() {
            return is_complete;
        }

        public long getLearn_at() {
            return learn_at;
        }


        public boolean isLast_learn() {
            return last_learn;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setLearn_at(long learn_at) {
            this.learn_at = learn_at;
        }

        /**
         * Prints all six fields, with id first rather than in declaration order; useful for
         * logging a chapter's state after local updates.
         */
        @Override
        public String toString() {
            return "CourseChapterLearnProgress{" +
                    "id=" + id +
                    ", chapter_id=" + chapter_id +
                    ", learn_at=" + learn_at +
                    ", is_complete=" + is_complete +
                    ", duration=" + duration +
                    ", last_learn=" + last_learn +
                    '}';
        }
    }

    /**
     * Course-wide figures with getters only; none of its fields can be changed through this class
     * once it is filled.
     */
    public static final class CourseLearnProgress {
        //是否完成学习
        private int is_complete;
        private long learn_duration;
        private long duration;

        public long getDuration() {
            return duration;
        }

        public int getIs_complete() {
            return is_complete;
        }

        public long getLearn_duration() {
            return learn_duration;
        }

    }

    public static final class Bean {

        private CourseLearnProgress course_learn_progress;
        private List<CourseChapterLearnProgress> course_chapter_learn_progress;

        public List<CourseChapterLearnProgress> getCourse_chapter_learn_progress() {
            return course_chapter_learn_progress;
        }

        public CourseLearnProgress getCourse_learn_progress() {
            return course_learn_progress;
        }

    }
}
