/*
 * Loads the full detail of one live session, whose id is appended to the path and kept out of the
 * parameters. Bean mirrors the response: text and times as Strings, and state such as live_status,
 * is_collect, sign_status and btn_status as int codes. It also holds lists of speakers, organizers
 * and keywords whose element types are borrowed from CourseDetailApi. Notice is a nested message
 * with a title, text and a list of buttons typed from BaseAction. Every Bean field has a getter
 * and no setter.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

import java.util.List;

public class LiveDetailApi implements IRequestApi {
    @NonNull
    @Override
    public String getApi() {
        // With id unset, the path ends in /0.
        return "/v1/user/live/" + id;
    }

    @HttpIgnore
    private int id;

    public LiveDetailApi setId(int id) {
        this.id = id;
        return this;
    }

    public static final class Bean {

        private int id;
        private String title;
        private String sub_title;
        private String des;
        private String banner;
        private String start_at;
        private String end_at;
        private String preview;
        /**
         * speakers is public while every other field is private, so code can read or replace it
         * directly as well as through getSpeakers.
         */
        public List<CourseDetailApi.Speaker> speakers;
        private int live_status;
        private int join_count;
        private int is_collect;
        private int sign_type;
        private String sign_url;
        private int sign_status;
        /**
         * live_status_text sits next to the numeric live_status, so display text need not be
         * derived from the code here.
         */
        private String live_status_text;
        private int btn_status;
        private List<CourseDetailApi.Organizer> organizer;
        private List<CourseDetailApi.Keywords> keywords;
        /**
         * notice is the one field that toString leaves out.
         */
        private Notice notice;
        private String url;

        public String getBanner() {
            return banner;
        }

        public int getBtn_status() {
            return btn_status;
        }

        public String getDes() {
            return des;
        }

        public String getEnd_at() {
            return end_at;
        }

        public int getId() {
            return id;
        }

        public int getIs_collect() {
            return is_collect;
        }

        public int getJoin_count() {
            return join_count;
        }

        public List<CourseDetailApi.Keywords> getKeywords() {
            return keywords;
        }

        public int getLive_status() {
            return live_status;
        }

        public String getLive_status_text() {
            return live_status_text;
        }

        public Notice getNotice() {
            return notice;
        }

        public List<CourseDetailApi.Organizer> getOrganizer() {
            return organizer;
        }

        public String getPreview() {
            return preview;
        }

        public int getSign_status() {
            return sign_status;
        }

        public int getSign_type() {
            return sign_type;
        }

        public String getSign_url() {
            return sign_url;
        }

        public List<CourseDetailApi.Speaker> getSpeakers() {
            return speakers;
        }

        public String getStart_at() {
            return start_at;
        }

        public String getSub_title() {
            return sub_title;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Quotes String fields and prints lists through their elements' toString, e.g. id=5,
         * title='Intro'; because notice is omitted, a Notice in the response never shows up in
         * this output.
         */
        @Override
        public String toString() {
            return "Bean{" +
                    "id=" + id +
                    ", title='" + title + '\'' +
                    ", sub_title='" + sub_title + '\'' +
                    ", des='" + des + '\'' +
                    ", banner='" + banner + '\'' +
                    ", start_at='" + start_at + '\'' +
                    ", end_at='" + end_at + '\'' +
                    ", preview='" + preview + '\'' +
                    ", speakers=" + speakers +
                    ", live_status=" + live_status +
                    ", join_count=" + join_count +
                    ", is_collect=" + is_collect +
                    ", sign_type=" + sign_type +
                    ", sign_url='" + sign_url + '\'' +
                    ", sign_status=" + sign_status +
                    ", live_status_text='" + live_status_text + '\'' +
                    ", btn_status=" + btn_status +
                    ", organizer=" + organizer +
                    ", keywords=" + keywords +
                    ", url='" + url + '\'' +
                    '}';
        }
    }

    /**
     * Read-only holder for a notice; button is a list of BaseAction.Buttons, so its entries are
     * described by that class.
     */
    public static final class Notice {
        private String title;
        private String message;
        private List<BaseAction.Buttons> button;

        public List<BaseAction.Buttons> getButton() {
            return button;
        }

        public String getMessage() {
            return message;
        }

        public String getTitle() {

            return title;
        }

    }

}
