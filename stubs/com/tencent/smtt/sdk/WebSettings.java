// Stand-in for Tencent X5/TBS's WebSettings (com.tencent.smtt.sdk), whose X5 core is not available here: hands every setting on to the android.webkit.WebSettings of the wrapped web view.
package com.tencent.smtt.sdk;

public class WebSettings {
    public static final int LOAD_DEFAULT = -1, LOAD_NO_CACHE = 2;
    private final android.webkit.WebSettings s;
    private boolean appCache;

    public enum LayoutAlgorithm { NORMAL, SINGLE_COLUMN, NARROW_COLUMNS }

    WebSettings(android.webkit.WebSettings settings) { s = settings; }

    public void setJavaScriptEnabled(boolean v) { s.setJavaScriptEnabled(v); }

    public void setCacheMode(int v) { s.setCacheMode(v); }

    public void setDomStorageEnabled(boolean v) { s.setDomStorageEnabled(v); }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean v) { s.setJavaScriptCanOpenWindowsAutomatically(v); }

    public void setDefaultTextEncodingName(String v) { s.setDefaultTextEncodingName(v); }

    public String getUserAgentString() { return s.getUserAgentString(); }

    public void setUserAgentString(String v) { s.setUserAgentString(v); }

    public void setSupportZoom(boolean v) { s.setSupportZoom(v); }

    public void setSaveFormData(boolean v) { s.setSaveFormData(v); }

    public void setUseWideViewPort(boolean v) { s.setUseWideViewPort(v); }

    public void setLoadWithOverviewMode(boolean v) { s.setLoadWithOverviewMode(v); }

    public void setLayoutAlgorithm(LayoutAlgorithm v) { s.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(v.name())); }

    public void setAllowFileAccess(boolean v) { s.setAllowFileAccess(v); }

    /** The app cache is gone from android.webkit (API 33+): only recorded. */
    public void setAppCacheEnabled(boolean v) { appCache = v; }

    public void setBlockNetworkImage(boolean v) { s.setBlockNetworkImage(v); }

    public void setBuiltInZoomControls(boolean v) { s.setBuiltInZoomControls(v); }

    public void setDatabaseEnabled(boolean v) { s.setDatabaseEnabled(v); }

    public void setLoadsImagesAutomatically(boolean v) { s.setLoadsImagesAutomatically(v); }

    public void setMediaPlaybackRequiresUserGesture(boolean v) { s.setMediaPlaybackRequiresUserGesture(v); }

    public void setMixedContentMode(int v) { s.setMixedContentMode(v); }

    public void setNeedInitialFocus(boolean v) { s.setNeedInitialFocus(v); }

    public void setSupportMultipleWindows(boolean v) { s.setSupportMultipleWindows(v); }
}
