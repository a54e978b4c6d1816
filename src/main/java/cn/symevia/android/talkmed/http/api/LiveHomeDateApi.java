/*
 * Fetches the list of dates for the live home page. Each Bean carries day, month and date Strings
 * plus a mutable isSelected flag; this flag is the only field with a setter and starts as false.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class LiveHomeDateApi implements IRequestApi {

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/live/live_date";
    }

    public static final class Bean {
        private String day;
        private String month;
        private String date;

        private boolean isSelected;

        public String getDate() {
            return date;
        }

        public String getDay() {
            return day;
        }

        public String getMonth() {
            return month;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
