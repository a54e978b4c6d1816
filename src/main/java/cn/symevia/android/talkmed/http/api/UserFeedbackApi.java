/*
 * Submits user feedback to /v1/user/feedback. The content, name, tel and an int type are each set
 * through chained setters, and type defaults to 0.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 用户反馈
 */
public class UserFeedbackApi implements IRequestApi {
    private String content;
    private String name;
    private String tel;
    private int type;

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/feedback";
    }

    public UserFeedbackApi setContent(String content) {
        this.content = content;
        return this;
    }

    public UserFeedbackApi setName(String name) {
        this.name = name;
        return this;
    }

    public UserFeedbackApi setTel(String tel) {
        this.tel = tel;
        return this;
    }

    public UserFeedbackApi setType(int type) {
        this.type = type;
        return this;
    }

}
