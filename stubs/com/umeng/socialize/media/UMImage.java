// Stand-in for the Umeng share SDK's UMImage (com.umeng.socialize.media): holds the image url or resource id; nothing is shared.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends BaseMediaObject {
    private int res;

    public UMImage(Context context, String url) { mText = url; }

    public UMImage(Context context, int resId) { res = resId; }
}
