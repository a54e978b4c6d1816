// Stand-in for xUtils3 (org.xutils.http.HttpMethod, repackaged), not served here.
package cn.symevia.android.talkmed.xutils.http;

public enum HttpMethod {
    /**
     * Fewer methods than xUtils3, which also has PATCH and HEAD.
     */
    GET, POST, PUT, DELETE
}
