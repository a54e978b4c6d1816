/*
 * Builds the same course detail path as CourseDetailApi but has no response model. Its query map
 * is final and can be supplied through the constructor. That map is stored itself, not copied, so
 * pairs the caller adds to it later still appear in getApi, and putParameter writes into the
 * caller's map.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 *
 * /v1/user/course/:id
 * 课程详情
 */
public class CourseDetailApi2 implements IRequestApi {

    @HttpIgnore
    private int id;

    @HttpIgnore
    @NonNull
    private final Map<String, String> parameters;

    /**
     * The no-argument constructor hands in a fresh empty map, so instances made this way own their
     * map.
     */
    public CourseDetailApi2() {
        this(new HashMap<>());
    }

    public CourseDetailApi2(@NonNull Map<String, String> parameters) {
        this.parameters = parameters;
    }

    public CourseDetailApi2 putParameter(String key, String value) {
        this.parameters.put(key, value);
        return this;
    }

    public CourseDetailApi2 removeParameter(String key) {
        this.parameters.remove(key);
        return this;
    }

    public CourseDetailApi2 setId(int id) {
        this.id = id;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        // Same query building as CourseDetailApi: '?' before the first pair, '&' only between
        // pairs, and nothing when the map is empty.
        Set<String> keys = parameters.keySet();
        StringBuilder args = new StringBuilder();
        int index = 0;
        for (String key : keys) {
            String value = parameters.get(key);
            if (index == 0){
                args.append("?");
            }
            args.append(key);
            args.append("=");
            args.append(value);
            if (index<keys.size()-1){
                args.append("&");
            }
            index++;
        }


        return "/v1/user/course/" + id + args;
    }
}
