// Stand-in for Tencent X5/TBS's WebChromeClient (com.tencent.smtt.sdk), whose X5 core is not available here: com.tencent.smtt.sdk.WebView calls these from android.webkit's WebChromeClient callbacks.
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) { }

    public void onReceivedTitle(WebView view, String title) { }

    public boolean onJsAlert(WebView view, String url, String message, JsResult result) { return false; }
}
