// Stand-in for the Umeng share SDK's BaseMediaObject (com.umeng.socialize.media), base of UMImage/UMMin/UMWeb: a plain holder; nothing is shared.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    protected String mText, mTitle, mDescription;
    protected UMImage mThumb;

    public void setTitle(String title) { mTitle = title; }

    public void setDescription(String description) { mDescription = description; }

    public void setThumb(UMImage thumb) { mThumb = thumb; }
}
