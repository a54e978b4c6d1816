// Stand-in for Tencent X5/TBS's WebViewClient (com.tencent.smtt.sdk), whose X5 core is not available here: com.tencent.smtt.sdk.WebView calls these from android.webkit's WebViewClient callbacks.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, String url) { return false; }

    public void onPageStarted(WebView view, String url, Bitmap favicon) { }

    public void onPageFinished(WebView view, String url) { }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) { }

    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) { }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) { handler.cancel(); }
}
