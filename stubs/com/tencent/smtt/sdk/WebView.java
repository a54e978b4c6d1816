// Stand-in for Tencent X5/TBS's WebView (com.tencent.smtt.sdk), whose X5 core is downloaded at run time and cannot load here: a FrameLayout wrapping an android.webkit.WebView; the X5 clients get the android.webkit callbacks.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.widget.FrameLayout;

public class WebView extends FrameLayout {
    private final android.webkit.WebView web;
    private final WebSettings settings;

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        web = new android.webkit.WebView(context);
        addView(web, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        settings = new WebSettings(web.getSettings());
    }

    public WebView(Context context) { this(context, null); }

    public static void setWebContentsDebuggingEnabled(boolean enabled) { android.webkit.WebView.setWebContentsDebuggingEnabled(enabled); }

    public WebSettings getSettings() { return settings; }

    public void loadUrl(String url) { web.loadUrl(url); }

    public void reload() { web.reload(); }

    public boolean canGoBack() { return web.canGoBack(); }

    public void goBack() { web.goBack(); }

    public void clearCache(boolean includeDiskFiles) { web.clearCache(includeDiskFiles); }

    public void destroy() { web.destroy(); }

    public void addJavascriptInterface(Object object, String name) { web.addJavascriptInterface(object, name); }

    public void setWebViewClient(final WebViewClient c) {
        web.setWebViewClient(c == null ? null : new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView v, String url) { return c.shouldOverrideUrlLoading(WebView.this, url); }

            @Override
            public void onPageStarted(android.webkit.WebView v, String url, Bitmap favicon) { c.onPageStarted(WebView.this, url, favicon); }

            @Override
            public void onPageFinished(android.webkit.WebView v, String url) { c.onPageFinished(WebView.this, url); }

            @Override
            public void onReceivedError(android.webkit.WebView v, WebResourceRequest request, WebResourceError error) {
                // The request and error handed on are empty objects, unlike X5's, which carry the
                // url and error details; only a main-frame failure also reaches the four-argument
                // callback with its code, description and url.
                c.onReceivedError(WebView.this, new com.tencent.smtt.export.external.interfaces.WebResourceRequest() { }, new com.tencent.smtt.export.external.interfaces.WebResourceError() { });
                if (request.isForMainFrame()) c.onReceivedError(WebView.this, error.getErrorCode(), String.valueOf(error.getDescription()), String.valueOf(request.getUrl()));
            }

            @Override
            public void onReceivedSslError(android.webkit.WebView v, SslErrorHandler handler, SslError error) {
                // The SslError handed on carries nothing, and the handler passed to the client
                // offers only cancel.
                c.onReceivedSslError(WebView.this, handler::cancel, new com.tencent.smtt.export.external.interfaces.SslError() { });
            }
        });
    }

    public void setWebChromeClient(final WebChromeClient c) {
        web.setWebChromeClient(c == null ? null : new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView v, int progress) { c.onProgressChanged(WebView.this, progress); }

            @Override
            public void onReceivedTitle(android.webkit.WebView v, String title) { c.onReceivedTitle(WebView.this, title); }

            @Override
            public boolean onJsAlert(android.webkit.WebView v, String url, String message, JsResult result) { return c.onJsAlert(WebView.this, url, message, result::confirm); }
        });
    }
}
