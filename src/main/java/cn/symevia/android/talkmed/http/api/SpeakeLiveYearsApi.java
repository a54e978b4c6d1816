/*
 * Gets the years in which a speaker has live sessions, with the speaker id in the path, and
 * returns them as Bean rows that also carry a local selection flag.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 * 描述：获取讲者直播年份
 */
public class SpeakeLiveYearsApi implements IRequestApi {

    @HttpIgnore
    private int id;

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/speaker/" + id + "/live_years";
    }

    public SpeakeLiveYearsApi setId(int id) {
        this.id = id;
        return this;
    }

    public final static class Bean {

        private int default_show;
        private String year;
        /**
         * This is the only Bean field with a setter, so it can hold view state such as the
         * highlighted year. year is a String, and default_show is an int flag.
         */
        private boolean isSelected;

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public int getDefault_show() {
            return default_show;
        }

        public String getYear() {
            return year;
        }
    }

}
