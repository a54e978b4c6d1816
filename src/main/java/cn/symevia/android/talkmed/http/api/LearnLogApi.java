/*
 * Reports a learning record for one course: the course id goes into the path, while chapter_id and
 * learn_at are sent as request parameters.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 * 学习记录
 */
public class LearnLogApi implements IRequestApi {
    @NonNull
    @Override
    public String getApi() {
        // setId must be called before the request is built, or the path carries the default id 0.
        return "/v1/user/course/" + id + "/learn_log";
    }

    //上报路由
    @HttpIgnore
    private int id;
    //该课程章节的id号
    private int chapter_id;
    //当前章节学习的时长
    private int learn_at;

    public LearnLogApi setChapter_id(int chapter_id) {
        this.chapter_id = chapter_id;
        return this;
    }

    public LearnLogApi setId(int id) {
        this.id = id;
        return this;
    }

    public LearnLogApi setLearn_at(int learn_at) {
        this.learn_at = learn_at;
        return this;
    }

}
