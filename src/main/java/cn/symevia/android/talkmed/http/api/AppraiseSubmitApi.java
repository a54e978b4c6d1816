/*
 * Sends an appraisal for one course as a JSON body, using the same path string that AppraiseApi
 * builds. The id only builds the path and is excluded by @HttpIgnore, so content, star and tag
 * make up the body.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.util.List;

public class AppraiseSubmitApi implements IRequestApi, IRequestType {

    private String content;
    @HttpIgnore
    private int id;
    private int star;

    private List<String> tag;

    /**
     * The JSON body type means the fields go out as a JSON object instead of as form fields.
     */
    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public AppraiseSubmitApi setContent(String content) {
        this.content = content;
        return this;
    }

    public AppraiseSubmitApi setId(int id) {
        this.id = id;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/course/" + id + "/appraise";
    }

    public AppraiseSubmitApi setStar(int star) {
        this.star = star;
        return this;
    }

    public AppraiseSubmitApi setTag(List<String> tag) {
        this.tag = tag;
        return this;
    }
}
