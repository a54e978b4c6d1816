package cn.symevia.android.talkmed.util;

import com.google.gson.Gson;

/**
 * JSON text of an object, for request bodies.
 */
public final class JsonUtil {

    private JsonUtil() {}

    public static String toJson(Object object) {
        // Makes a new Gson with default settings on each call, so null fields are left out.
        return new Gson().toJson(object);
    }
}
