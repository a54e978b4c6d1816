/*
 * Shows a system notice page inside an embedded WebView. onCreate binds the layout views,
 * configures the WebView through setupWebView and then calls loadNotice, which fetches the notice
 * HTML with the stored access token and renders the response body directly. Navigation and
 * certificate errors go through the inner MyWebViewClient. It hands tel: links to the system and
 * asks the user whether to continue when the page reports an SSL error.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.ui.dialog.MessageDialog;

import com.hjq.base.BaseDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class SystemMessageActivity extends BaseActivity {
    public static final String TAG = "SystemMessageActivity";

    @BindView(R.id.base_toolbar)
    public Toolbar mToolBar;
    @BindView(R.id.wb_content)
    public WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        // Binding must come before setSupportActionBar and setupWebView, because mToolBar and
        // mWebView stay null until ButterKnife assigns them.
        ButterKnife.bind(this);
        setSupportActionBar(mToolBar);
        setTitle(getString(R.string.systemessageactivity_title));
        // The WebView is configured before the notice is requested, so its client and settings are
        // already in place when the HTML arrives.
        setupWebView();
        loadNotice();
    }
    public final void setupWebView() {
        WebSettings wbs = mWebView.getSettings();
        mWebView.setWebChromeClient(chromeClient);
        // LOAD_NO_CACHE sends every load to the network instead of reusing cached content.
        wbs.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
        wbs.setJavaScriptEnabled(true);
        wbs.setDomStorageEnabled(true);
        wbs.setJavaScriptCanOpenWindowsAutomatically(true);
        wbs.setDefaultTextEncodingName("UTF-8");
        // Appends a fixed suffix to the platform's default user agent, so every request from this
        // WebView carries the default string plus that marker.
        String mCustomUserAgent=mWebView.getSettings().getUserAgentString()+" Rong/2.0";
        mWebView.getSettings().setUserAgentString(mCustomUserAgent);
        mWebView.getSettings().setSupportZoom(true);//支持缩放
        wbs.setSaveFormData(true);
        wbs.setUseWideViewPort(true);
        //此行代码是进入网页自动缩小至屏效果
        wbs.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new MyWebViewClient());//防止webview打开自带的浏览器----点链接依然可以在本webview中打开
        // SINGLE_COLUMN reflows the content into the width of the view, working together with the
        // wide viewport and overview mode set above.
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }
    public final void loadNotice(){
        // Sends the access token and platform as query parameters. The request is tagged with this
        // activity so it can be cancelled by that tag.
        OkGo.<String>get(ApiUrl.SYSTEM_NOTICE)
                .tag(this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform","android")
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Failures are only logged, so the WebView stays empty.
                        XLog.e(TAG,"SYSTEM_NOTICE onError:"+e);
                    }

                    @Override
                    public void onSuccess(String res, Call call, Response response) {
                        XLog.e(TAG,"SYSTEM_NOTICE onSuccess:"+response+"|"+res);
                        // The whole response body is rendered as UTF-8 HTML. Because the base URL
                        // is null, relative links in it resolve against about:blank rather than
                        // the server.
                        mWebView.loadDataWithBaseURL(null, res, "text/html", "utf-8",null);
                    }
                });
    }

    /**
     * Its callbacks only pass through to the defaults, so the page title and load progress are not
     * shown anywhere in the activity.
     */
    public WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

    };
    /**
     * Installed on the WebView so that links open inside it rather than in an external browser. It
     * also intercepts phone links and SSL errors.
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
        /**
         * Returning true tells the WebView the URL was handled: a tel: link is opened with an
         * ACTION_VIEW intent and is not loaded. Any other URL is logged and left to the default,
         * which lets this WebView load it itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 如果链接是电话
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else {
                XLog.e(TAG, "shouldOverrideUrlLoading==>" + url);
                return super.shouldOverrideUrlLoading(view, url);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

        }

        /**
         * The handler must receive either proceed or cancel. The dialog cannot be dismissed, so
         * the load waits until the user taps one of its two buttons. If the view has no context,
         * the method returns without calling either.
         */
        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
            final Context context = view.getContext();
            if (context == null) {
                // 回调中有可能上下文对象会被释放
                return;
            }
            // 创建消息对话框
            MessageDialog.Builder dialog = new MessageDialog.Builder(context)
                    .setTitle(R.string.common_web_ssl_error_title)
                    .setConfirm(R.string.common_web_ssl_error_allow)
                    .setCancel(R.string.common_web_ssl_error_reject)
                    .setCancelable(false)
                    .setListener(new MessageDialog.OnListener() {

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            handler.cancel();
                        }

                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            handler.proceed();
                        }
                    });
            dialog.show();
        }


    }
}
