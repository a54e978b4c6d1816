/*
 * A layer that shows a titled web page in an embedded WebView, with a loading overlay and a close
 * button. initView, run by every constructor, looks up the views. show stores the title, URL and
 * hide listener and calls setupWebView, which applies the WebView settings, sets the title, loads
 * the URL and wires the close button. MyWebviewCient switches the overlay to loading when a page
 * starts and to content when it finishes. hide blanks the page, runs the dismiss animation and
 * notifies the listener.
 */
package cn.symevia.android.talkmed.old.views.popuplayout;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.utils.AnimationUtil;
import cn.symevia.android.talkmed.old.views.listener.HideLayerListener;
import cn.symevia.android.talkmed.old.widget.LoadingLayout;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 以弹层形式显示网页
 */
public class WebViewLayer extends LinearLayout {
    public static final String TAG = "WebViewLayer";

    /**
     * Holds the inner class's link to the layer so the page callbacks can switch the overlay.
     * onReceivedError adds nothing to the default behavior.
     */
    public class MyWebviewCient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loadingLayout.showContent();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each navigation, including redirects and link taps inside the page, shows the
            // loading state again until onPageFinished.
            loadingLayout.showLoading();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }

    public TextView titleView;
    public TextView closeView;
    public WebView webView;
    public LoadingLayout loadingLayout;
    public Context context;
    public String title;
    public String url;
    public HideLayerListener hideListener;

    public WebViewLayer(Context context) {
        super(context);
        initView(context);
    }

    public WebViewLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WebViewLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Static accessors that let other code hide the layer or reach its loading overlay.
     */
    public static void hideLayer(WebViewLayer layer) {
        layer.hide();
    }

    public static LoadingLayout getLoadingLayout(WebViewLayer layer) {
        return layer.loadingLayout;
    }

    /**
     * 配置WebView
     */
    public final void setupWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of page content is turned on only for debuggable builds.
            WebView.setWebContentsDebuggingEnabled(
                    (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        WebSettings webSettings = webView.getSettings();
        // With caching off, each load of the page goes back to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        //User-Agent设置,这个功能主要方便服务器端判断对不同的操作系统返回不同的页面如果PC与
        // 手机版

        String userAgent = webView.getSettings().getUserAgentString();
        // Appends a fixed token to the WebView's default user agent so the server can recognize
        // requests from this view.
        webView.getSettings().setUserAgentString(userAgent + " Rong/2.0");

        webView.getSettings().setSupportZoom(false);// 不支持缩放
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // The client has to be set before loadUrl so the first page's start and finish also drive
        // the overlay.
        webView.setWebViewClient(new MyWebviewCient());

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        titleView.setText(title);
        // setupWebView runs on every show, so the settings are applied again and the new URL is
        // loaded each time.
        webView.loadUrl(url);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    /**
     * The title and url must be set before setupWebView, which reads both.
     */
    public void show(String title, String url, HideLayerListener l) {
        this.title = title;
        this.url = url;
        hideListener = l;
        setupWebView();
    }

    public final void initView(Context context) {
        this.context = context;
        View view = inflate(context, R.layout.popu_webview, this);
        loadingLayout = view.findViewById(R.id.fl_loading);
        titleView = view.findViewById(R.id.tv_title);
        closeView = view.findViewById(R.id.tv_close);
        // Only looks up the views. Nothing is configured or loaded until show.
        webView = view.findViewById(R.id.wb_content);
    }

    /**
     * 隐藏布局
     */
    public final void hide() {
        if (getVisibility() == VISIBLE) {
            // Loading a blank page replaces the current one, so its content does not stay loaded
            // after the layer is hidden. The URL is kept for the next show.
            webView.loadUrl("about:blank");
            AnimationUtil.dismiss(this);
            // The listener may be null here, and then the layer hides without notifying anyone.
            if (hideListener != null) {
                hideListener.onHideLayer();
            }
        }
    }

}
