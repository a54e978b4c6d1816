// Stand-in for JPush/JCore's JCollectionAuth (cn.jiguang.api.utils), not served here: only records the consent; nothing is collected or sent.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {
    private static boolean auth;

    public static void setAuth(Context context, boolean enable) { auth = enable; }
}
