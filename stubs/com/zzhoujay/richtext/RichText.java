// Stand-in for RichText (com.zzhoujay.richtext), not served here: shows HTML in a TextView (Html.fromHtml), loading its images with Glide.
package com.zzhoujay.richtext;

import android.content.Context;
import java.io.File;

public class RichText {
    static File cacheDir;

    /**
     * The dir is kept but unused; RichText caches loaded images there.
     */
    public static void initCacheDir(Context context) { cacheDir = context.getCacheDir(); }

    public static RichTextConfig.RichTextConfigBuild from(String source) { return new RichTextConfig.RichTextConfigBuild(source); }
}
