package com.tencent.smtt.sdk;

public class WebView extends android.widget.FrameLayout {
    public WebView(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
    public WebView(android.content.Context c) { this(c, null); }
}
