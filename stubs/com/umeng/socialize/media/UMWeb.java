// Stand-in for the Umeng share SDK's UMWeb (com.umeng.socialize.media), a web-page share: a plain holder; nothing is shared.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    public UMWeb(String url) { mText = url; }
}
