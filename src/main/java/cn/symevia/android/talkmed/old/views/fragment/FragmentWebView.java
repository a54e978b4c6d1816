/*
 * Shows a web page in a fragment. The URL given to newInstance is read in onCreate and loaded once
 * onCreateView has bound the WebView and initWebView has configured it. Configuration sets the
 * chrome and page clients, turns off caching, enables JavaScript and DOM storage and fits pages to
 * the screen before loadUrl. On a certificate error, the page client asks the user in a dialog
 * whether to go on. It logs each URL before the default loading handling applies.
 */
package cn.symevia.android.talkmed.old.views.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.ui.dialog.MessageDialog;

import com.hjq.base.BaseDialog;

public class FragmentWebView extends Fragment {

    public static final String TAG = "FragmentWebView";
    public static final String KEY_URL = "key_url";
    public Unbinder unbinder;
    @BindView(R.id.webview)
    public WebView webview;
    public String url;

    /**
     * Stores the URL under KEY_URL; onCreate relies on these arguments and throws if the fragment
     * was created without them.
     */
    public static Fragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        Fragment fg = new FragmentWebView();
        fg.setArguments(args);
        return fg;
    }

    public WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };


    /**
     * Must run after binding, since it reads the bound webview; clients and settings are applied
     * before loadUrl so the first load already uses them.
     */
    public final void initWebView() {
        WebSettings mWebSettings = webview.getSettings();
        webview.setWebChromeClient(chromeClient);
        // Each load goes to the network instead of reusing cached pages.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setDefaultTextEncodingName("UTF-8");
        String localUserAgent = "";
        localUserAgent += webview.getSettings().getUserAgentString();
        webview.getSettings().setUserAgentString(localUserAgent);
        webview.getSettings().setSupportZoom(true);
        mWebSettings.setSaveFormData(true);
        mWebSettings.setUseWideViewPort(true);// 将图片调整到适合webview的大小
        mWebSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webview.setWebViewClient(new MyWebViewClient());
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.loadUrl(url);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getArguments().getString(KEY_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_webview, null, false);
        unbinder = ButterKnife.bind(this, v);
        initWebView();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the webview field is null, so initWebView can only run again once the view is
        // recreated and rebound.
        unbinder.unbind();
    }


    /**
     * Only the SSL-error and URL-loading callbacks add behaviour; the other overrides defer to
     * WebViewClient.
     */
    public class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // Without a context no dialog can be built, so the method returns without calling
            // proceed or cancel on the handler.
            Context context = view.getContext();
            if (context == null) {
                return;
            }
            // 如果对方证书不受信任时，执行此代码，用户可以自行选择是否继续访问
            new MessageDialog.Builder(context)
                    .setTitle(R.string.common_web_ssl_error_title)
                    // 确定按钮文本
                    .setConfirm(R.string.common_web_ssl_error_allow)
                    .setCancel(R.string.common_web_ssl_error_reject)
                    // 设置点击按钮后不关闭弹窗
                    .setAutoDismiss(false)
                    .setListener(new MessageDialog.OnListener() {

                        // Cancel rejects the certificate and stops the load; confirm tells the
                        // handler to continue with the page despite the error.
                        @Override
                        public void onCancel(BaseDialog dialog) {
                            handler.cancel();
                        }

                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            handler.proceed();
                        }
                    })
                    .show();
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Logs every navigated URL at error level; the super call keeps default handling,
            // which returns false so the WebView loads the URL itself.
            XLog.e(TAG, "shouldOverrideUrlLoading==>" + url);
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
