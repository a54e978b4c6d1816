// Stand-in for the Umeng share SDK's UMMin (com.umeng.socialize.media), a mini-program share: a plain holder; nothing is shared.
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {
    private String path, userName;

    public UMMin(String webUrl) { mText = webUrl; }

    public void setPath(String path) { this.path = path; }

    public void setUserName(String userName) { this.userName = userName; }
}
