// Stand-in for xUtils3 (org.xutils, repackaged in the app as cn.symevia.android.talkmed.xutils), not served here: the entry point to its HTTP manager.
package cn.symevia.android.talkmed.xutils;

public final class x {

    private static final HttpManager HTTP = new HttpManager();

    private x() {}

    /**
     * Only http() exists; xUtils3's x also offers task(), image() and db().
     */
    public static HttpManager http() {
        return HTTP;
    }
}
