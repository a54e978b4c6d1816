/*
 * Queries per-chapter learning time for one course, whose id is spliced into the path and, being
 * marked @HttpIgnore, is not also sent as a parameter.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 * 查询各章节的学习时长
 */
public class LearnChapterProgressApi implements IRequestApi {
    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/course/" + id + "/chapter_learn_progress";
    }

    @HttpIgnore
    private int id;

    public LearnChapterProgressApi setId(int id) {
        this.id = id;
        return this;
    }

}
