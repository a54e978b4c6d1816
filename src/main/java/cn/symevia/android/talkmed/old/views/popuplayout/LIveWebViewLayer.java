/*
 * Shows a web page over the live screen with a title bar, an optional close button and a loading
 * indicator, and reacts to calls the page makes through a JavaScript bridge. Construction inflates
 * the layout, raises the Z order and reads a bridge script from assets. showLayer builds the URL
 * from a JSON result plus the stored access token and then calls initWebView to configure
 * settings, register the bridge and load the page. Bridge callbacks are moved to the UI thread,
 * and hide blanks the page and notifies the HideLayerListener.
 */
package cn.symevia.android.talkmed.old.views.popuplayout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.http.api.BaseAction;
import cn.symevia.android.talkmed.old.ane.qcloud.events.EventBusEvent;
import cn.symevia.android.talkmed.old.utils.AnimationUtil;
import cn.symevia.android.talkmed.old.utils.WebViewInterFace;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.listener.HideLayerListener;
import cn.symevia.android.talkmed.old.widget.LoadingLayout;
import cn.symevia.android.talkmed.util.ActionUtil;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ThreadUtils;
import com.google.gson.Gson;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;

public class LIveWebViewLayer extends LinearLayout implements WebViewInterFace.OnHandEventListener {
    public static final String TAG = "LIveWebViewLayer";
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.iv_close)
    public ImageView ivClose;
    @BindView(R.id.wb_content)
    public WebView wbContent;
    @BindView(R.id.fl_loading)
    public LoadingLayout flLoading;
    @BindView(R.id.ll_content)
    public LinearLayout llContent;
    /**
     * Must be an Activity, because initWebView and onCheckInfoClose both cast it.
     */
    public Context context;
    /**
     * url is set only by showLayer when a result is given. isSameHost compares every clicked
     * link's host against it.
     */
    public String url, title;
    /**
     * Set from the canclose field. When false, the close icon is hidden and its click is ignored.
     */
    public boolean closable;
    public View rootView;
    public WebViewInterFace bridge;
    public HideLayerListener hideListener;
    /**
     * Stays null if the asset could not be read, in which case no script is injected on page
     * loads.
     */
    public String bridgeScript = null;

    /**
     * JavaScript alerts appear as a non-cancelable native dialog. Returning true marks the alert
     * as handled, and the page waits until OK calls result.confirm().
     */
    public WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("温馨提示");
            builder.setMessage(message);
            builder.setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    });

            builder.setCancelable(false);
            builder.create().show();

            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    public LIveWebViewLayer(Context context) {
        super(context);
        initView(context);
    }

    public LIveWebViewLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LIveWebViewLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        if (closable) hide();
    }

    private void goBack() {
        if (wbContent.canGoBack()) {
            wbContent.goBack();
        }
    }

    private void handleAction(String data) {
        // A null parse result is skipped; otherwise the parsed action is handed to ActionUtil with
        // this view's context.
        final BaseAction action = new Gson().fromJson(data, BaseAction.class);
        if (action != null) {
            ActionUtil.startAction(getContext(), action);
        }
    }

    /**
     * 日志中隐藏 accesstoken 参数
     */
    private static String maskToken(String url) {
        // Replaces each accesstoken value up to the next '&'. For example,
        // "p?accesstoken=abc&platform=android" becomes "p?accesstoken=***&platform=android". A
        // null input is returned as null.
        return url == null ? null : url.replaceAll("accesstoken=[^&]*", "accesstoken=***");
    }

    public final void initWebView() {
        bridge = new WebViewInterFace(context, false);
        bridge.setmOnHandEventListener(this);
        WebSettings settings;
        // The cast throws if the context is not an Activity.
        Activity activity = (Activity) context;
        activity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        settings = wbContent.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(-1);
        }
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setNeedInitialFocus(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setMediaPlaybackRequiresUserGesture(true);
        settings.setSupportMultipleWindows(true);
        // Both clients are attached before loadUrl, so the first load already shows the loading
        // state and receives the bridge script.
        wbContent.setWebViewClient(new MyWebViewClient());
        wbContent.setWebChromeClient(chromeClient);

        // Page scripts reach the bridge under the name NativeBridge, and its callbacks arrive in
        // this class through the listener set above.
        wbContent.addJavascriptInterface(bridge, "NativeBridge");
        XLog.e(TAG, "url:" + maskToken(url));
        wbContent.loadUrl(url);
    }

    public void showLayer(String title, JSONObject result, HideLayerListener listener) {
        this.title = title;
        if (result != null) {
            // For token T, a checkinfo_url of "/check" becomes
            // "/check?accesstoken=T&platform=android".
            url = result.getString("checkinfo_url") + "?accesstoken=" + PreferencesFactory.getsUserPreferences().getAccessToken() + "&platform=android";
            XLog.e(TAG, "mUrl:" + maskToken(url));
            this.title = result.getString("title");
            // Only an integer value of 1 makes the layer closable. With a null result, url and
            // closable keep whatever an earlier call set, and the title argument is shown.
            closable = result.getIntValue("canclose") == 1;
        }
        tvTitle.setText(this.title);
        if (closable) {
            ivClose.setVisibility(VISIBLE);
        } else {
            ivClose.setVisibility(GONE);
        }
        hideListener = listener;
        // Runs on every call, so each showLayer creates a new bridge and reloads the page.
        initWebView();
    }


    public final void initView(Context context) {
        this.context = context;
        rootView = View.inflate(context, R.layout.webview_popup_layout, this);
        ButterKnife.bind(this, rootView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            XLog.e(TAG, "getZ():" + getZ());
            // Raises the view's Z so the layer draws above its siblings on API 21 and later; older
            // versions skip this step.
            setZ(999);
            XLog.e(TAG, "getZ():" + getZ());
        }
        loadBridgeScript();
    }

    public final void hide() {
        // Returns early when the layer is already hidden, so repeated calls do not notify the
        // listener again.
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        setVisibility(View.GONE);
        AnimationUtil.dismiss(this);
        if (bridge != null) {
            bridge = null;
        }
        if (wbContent != null) {
            // Loading a blank page replaces the current document, so the page stops running while
            // the layer is hidden.
            wbContent.loadUrl("about:blank");
        }
        if (hideListener != null) {
            hideListener.onHideLayer();
        }
    }


    public class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // Links on the same host as url load inside this view; others go to an ACTION_VIEW
            // activity, and a failure such as no matching app is only printed. Returning true
            // means the WebView never navigates on its own.
            if (isSameHost(s)) {
                webView.loadUrl(s);
            } else {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(s)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        private boolean isSameHost(String s) {
            String host = url == null ? null : Uri.parse(url).getHost();
            // The host comparison ignores case. A null url, link or host gives false, which sends
            // the link outside.
            return host != null && s != null && host.equalsIgnoreCase(Uri.parse(s).getHost());
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);


        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Swaps the loading indicator for the content when a page finishes; onPageStarted
            // shows the indicator again.
            flLoading.showContent();
            if (bridgeScript != null)
                wbContent.loadUrl("javascript:" + bridgeScript);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            flLoading.showLoading();
            // The script is injected at both the start and the finish of each load, so every page
            // navigated to receives it.
            if (bridgeScript != null)
                wbContent.loadUrl("javascript:" + bridgeScript);
        }
    }

    public final void loadBridgeScript() {
        try {
            InputStream is = context.getAssets().open("TalkMedBridge.js");
            int bufsize = 1024;
            byte[] buffer = new byte[bufsize];
            int len = -1;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Copies the asset in 1 KB chunks until read returns -1 at end of stream. toString
            // then decodes the bytes with the platform default charset.
            while ((len = is.read(buffer)) > 0) {
                baos.write(buffer, 0, len);
            }
            bridgeScript = baos.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void toAction(String data) {
        // The handler is posted to the UI thread before it parses the data or starts an activity.
        ThreadUtils.runOnUiThread(() -> handleAction(data));
    }

    @Override
    public void onBack() {
        // goBack is posted to the UI thread and does nothing when there is no history.
        ThreadUtils.runOnUiThread(this::goBack);

    }

    @Override
    public void onOpenTopic(String data) {

    }

    @Override
    public void onShowPay(String data) {

    }

    @Override
    public void onShare() {

    }

    @Override
    public void onColletion(String data) {

    }

    @Override
    public void wechatOpenInfo(String code) {

    }

    @Override
    public void finished() {

    }

    @Override
    public void onCheckInfoExitLive() {
        // Posts an exit message on the default EventBus, leaving the actual exit to its
        // subscribers.
        EventBus.getDefault().post(new EventBusEvent("msg_exit_live"));
    }

    @Override
    public void onSettingWebviewOrientation() {

    }

    @Override
    public void onShowDatetime(String data) {

    }

    @Override
    public void onGetStorage(String key, String value) {

    }

    @Override
    public void onCreatePayLive(String data) {
    }

    @Override
    public void onCheckInfoClose() {
        ((Activity) context).runOnUiThread(() -> {
            hide();
        });
    }

    @Override
    public void finishActivity() {

    }
}
