/*
 * Builds the live detail path with a query string made from a caller-managed map, so extra values
 * travel in the URL rather than as request parameters. Callers add or remove entries before
 * sending; getApi rebuilds the string from the map's current contents on every call.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class LiveDetailApi2 implements IRequestApi {

    public LiveDetailApi2(@NonNull Map<String, String> parameters) {
        this.parameters = parameters;
    }

    public LiveDetailApi2() {
        this(new HashMap<String, String>());
    }

    @NonNull
    @Override
    public String getApi() {
        // 将参数拼接为查询字符串追加到路径后
        StringBuilder result = new StringBuilder();
        Set<String> keys = parameters.keySet();
        // i counts entries, so the first gets '?' and every entry but the last gets '&'; e.g.
        // {a=1, b=2} yields ?a=1&b=2 or ?b=2&a=1 depending on iteration order, which a HashMap
        // does not fix, and an empty map adds nothing.
        int i = 0;

        for (String key : keys) {
            String value = parameters.get(key);

            if (i == 0) {
                result.append("?");
            }

            result.append(key).append("=").append(value);
            if (i < keys.size() - 1) {
                result.append("&");
            }

            i++;
        }

        return "/v1/user/live/" + id + result;
    }

    @HttpIgnore
    @NonNull
    private final Map<String, String> parameters;

    @HttpIgnore
    private int id;

    public LiveDetailApi2 addParameter(String key, String value) {
        parameters.put(key, value);
        return this;
    }

    public LiveDetailApi2 removeParameter(String key) {
        parameters.remove(key);
        return this;
    }

    public LiveDetailApi2 setId(int id) {
        this.id = id;
        return this;
    }

}
