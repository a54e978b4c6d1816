/*
 * Holds three playback address strings, one each for flv, hls and rtmp, with plain getters and
 * setters and no checks. MediaInfo types its liveline list as JSONObject, not as this class.
 */
package cn.symevia.android.talkmed.old.model;

import java.io.Serializable;

public class Liveline implements Serializable {
    private String playflvurls;
    private String playhlsurls;
    private String playrtmpurls;

    public String getPlayflvurls() {
        return playflvurls;
    }

    public String getPlayhlsurls() {
        return playhlsurls;
    }

    public String getPlayrtmpurls() {
        return playrtmpurls;
    }

    public void setPlayflvurls(String playflvurls) {
        this.playflvurls = playflvurls;
    }

    public void setPlayhlsurls(String playhlsurls) {
        this.playhlsurls = playhlsurls;
    }

    public void setPlayrtmpurls(String playrtmpurls) {
        this.playrtmpurls = playrtmpurls;
    }
}
