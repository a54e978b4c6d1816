/*
 * Turns a relative path into a CDN address by joining the static prefix, bucket and directory in
 * that order, with one '/' put between parts that lack one. Empty or null parts are skipped, so
 * with all three unset the path comes back unchanged.
 */
package cn.symevia.android.talkmed.old.ane.qcloud.utils;

/**
 * Builds CDN addresses from a prefix, bucket and directory; full URLs pass through.
 */
public class CdnUtils {
    public static String cdnPrefix = "";
    public static String cdnBucket = "";
    public static String cdnDirectory = "";

    public static String buildCdnUrl(String path) {
        // Null, empty and absolute http or https paths are returned as given, so calling this
        // twice on its own result does not prefix it again.
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        StringBuilder sb = new StringBuilder(cdnPrefix == null ? "" : cdnPrefix);
        for (String part : new String[]{cdnBucket, cdnDirectory}) {
            if (part != null && !part.isEmpty()) {
                // Example: prefix "p", bucket "b", directory "d" gives "p/b/d"; a part is appended
                // straight on when the builder already ends in '/'.
                if (sb.length() > 0 && sb.charAt(sb.length() - 1) != '/') sb.append('/');
                sb.append(part);
            }
        }
        // Path "x.png" or "/x.png" both end up as "p/b/d/x.png" here.
        if (sb.length() > 0 && sb.charAt(sb.length() - 1) != '/' && !path.startsWith("/")) sb.append('/');
        return sb.append(path).toString();
    }
}
