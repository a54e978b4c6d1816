/*
 * Fetches the speakers tied to one date, sent as the date parameter. Each Bean gives a speaker's
 * id, name, avatar and is_live flag, which Java bean naming turns into the isIs_live getter.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class LiveDateSpeakerApi implements IRequestApi {

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/live/live_date_speakers";
    }

    private String date;

    public LiveDateSpeakerApi setDate(String date) {
        this.date = date;
        return this;
    }

    public static final class Bean {
        private int id;
        private String name;
        private String avatar;
        private boolean is_live;

        public String getAvatar() {
            return avatar;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isIs_live() {
            return is_live;
        }

    }
}
