/*
 * Shows a web page inside a fragment, either from a URL argument or from an HTML body fragment
 * wrapped in a styled document, and links the page's JavaScript to native screens and dialogs.
 * initView binds the views and registers with EventBus, and initData reads two script assets,
 * installs the page client and the "NativeBridge" interface, then starts the load and shows the
 * loading state. The page client injects both scripts when a page starts and again when it
 * finishes, then clears the loading and refresh states. Bridge handlers mostly hop to the UI
 * thread with ThreadUtils.runOnUiThread before touching views. Results go back to the page through
 * TalkMedBridge.ResultCallBack, called with a callback id and an escaped value.
 */
package cn.symevia.android.talkmed.ui.fragment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.action.StatusAction;
import cn.symevia.android.talkmed.aop.CheckNet;
import cn.symevia.android.talkmed.aop.Log;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.app.AppFragment;
import cn.symevia.android.talkmed.http.api.BaseAction;
import cn.symevia.android.talkmed.manager.ActivityManager;
import cn.symevia.android.talkmed.old.model.event.WeChatGetUserInfoEvent;
import cn.symevia.android.talkmed.util.SdkUtil;
import com.blankj.utilcode.util.ToastUtils;
import cn.symevia.android.talkmed.util.WXUtil;
import cn.symevia.android.talkmed.old.views.activity.CreateLiveActivity;
import cn.symevia.android.talkmed.old.views.activity.TopicActivity;
import cn.symevia.android.talkmed.old.widget.PopupWindowHelper;
import cn.symevia.android.talkmed.old.widget.datetimepicker.SelectData;
import cn.symevia.android.talkmed.ui.activity.BrowserActivity;
import cn.symevia.android.talkmed.ui.popup.PayPopupWindow;
import cn.symevia.android.talkmed.util.ActionUtil;
import cn.symevia.android.talkmed.util.ClickUtil;
import cn.symevia.android.talkmed.util.StringUtil;
import cn.symevia.android.talkmed.util.WebViewInterFace;
import cn.symevia.android.talkmed.widget.BrowserView;
import cn.symevia.android.talkmed.widget.StatusLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 *    desc  : WebView 浏览器
 */
public final class BrowserFragment extends AppFragment<AppActivity>
        implements StatusAction, OnRefreshListener, WebViewInterFace.OnHandEventListener {

    /**
     * Argument keys: each factory sets exactly one of them, and initData picks HTML mode whenever
     * the urlKey value is empty.
     */
    public static final String urlKey = "url";
    public static final String textKey = "text";

    /**
     * Stores the address under urlKey, and initData later passes it through
     * StringUtil.buildRequestUrl before loading it.
     */
    @Log
    public static BrowserFragment newInstance(String url) {
        BrowserFragment chatFragment = new BrowserFragment();
        Bundle args = new Bundle();
        args.putString(urlKey, url);
        chatFragment.setArguments(args);
        return chatFragment;
    }


    /**
     * The value stored under textKey is an HTML body fragment, not an address, and initData wraps
     * it in a full document.
     */
    @Log
    public static BrowserFragment newInstance2(String url2) {
        BrowserFragment chatFragment = new BrowserFragment();
        Bundle args = new Bundle();
        args.putString(textKey, url2);
        chatFragment.setArguments(args);
        return chatFragment;
    }

    /**
     * Holds the most recent popup from showPayPopup, and each call replaces it.
     */
    public PayPopupWindow payPopup;

    public StatusLayout statusLayout;
    public SmartRefreshLayout refreshLayout;
    public BrowserView browserView;

    /**
     * Set by wechatOpenInfo and read by onMessageEvent, so only one pending request is remembered
     * and a second call overwrites the first id.
     */
    public String wechatCallbackId;

    /**
     * Text of the TalkMedBridge.js asset, filled by loadBridgeScript in initData before any page
     * loads; it keeps its earlier value, null at first, if the read fails.
     */
    public String bridgeScript;

    /**
     * Text of the imageAddClick.js asset, loaded the same way and injected alongside bridgeScript
     * on every page start and finish.
     */
    public String imageClickScript;

    /**
     * Non-static inner class, so its callbacks can reach the fragment's views, reloadPage and the
     * StatusAction methods directly.
     */
    public class AppBrowserViewClient extends BrowserView.BrowserViewClient {

        /**
         * Only initData creates an instance, when it installs the client on browserView.
         */
        private AppBrowserViewClient() {}

        /**
         * 测量内容高度并设置为 WebView 高度
         */
        private void adjustWebViewHeight() {
            // A measure spec of 0 means UNSPECIFIED with size 0, so the WebView reports its full
            // desired height, which then becomes its fixed layout height.
            browserView.measure(0, 0);
            int height = browserView.getMeasuredHeight();
            ViewGroup.LayoutParams params = browserView.getLayoutParams();
            params.height = height;
            browserView.setLayoutParams(params);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            new StringBuilder().append("onPageStarted ").append(imageClickScript);
            new StringBuilder().append("onPageFinished ").append(bridgeScript);
            // Both scripts are injected at page start and again in onPageFinished, and the values
            // the callbacks receive are not used any further.
            browserView.evaluateJavascript(bridgeScript, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("onPageStarted jsStr onReceiveValue").append(value);
                }
            });

            browserView.evaluateJavascript(imageClickScript, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("onPageStarted imgClick onReceiveValue").append(value);
                }
            });
        }

        /**
         * Takes a StatusLayout only to fit the retry callback shape that showError expects, and it
         * reloads the current page.
         */
        private void reloadAfterLayout(StatusLayout statusLayout) {
            reloadPage();
        }

        /**
         * Swaps the status area to the error view, whose retry action reloads the page through
         * reloadAfterLayout.
         */
        private void retryAfterError() {
            showError(this::reloadAfterLayout);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (scheme == null) {
                return true;
            }
            // Lowercasing makes "HTTPS" and "Http" match the same cases as "https".
            switch (scheme.toLowerCase()) {
                case "http":
                case "https":
                    // 使用自定义浏览器打开
                    BrowserActivity.start(getContext(), url, null);
                    break;
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            new StringBuilder().append("onPageFinished ").append(imageClickScript);
            new StringBuilder().append("onPageFinished ").append(bridgeScript);
            // finishRefresh stops the spinner that onRefresh started, and showComplete replaces
            // the loading view set at the end of initData.
            refreshLayout.finishRefresh();
            showComplete();
            browserView.evaluateJavascript(bridgeScript, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("onPageFinished jsStr onReceiveValue").append(value);
                }
            });

            browserView.evaluateJavascript(imageClickScript, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("onPageFinished imgClick onReceiveValue").append(value);
                }
            });

            // 延迟一点调整高度，等待页面内容完全渲染
            browserView.postDelayed(() -> {
                adjustWebViewHeight();
            }, 1000L);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Posted rather than run inline, so the error view is shown after the WebView callback
            // has returned, on the view's own queue.
            post(this::retryAfterError);
        }
    }

    @Override
    public void initView() {
        // initView has to run before initData, which uses browserView and statusLayout. EventBus
        // throws if the same subscriber registers twice, hence the isRegistered check, and
        // onDetach undoes the registration.
        statusLayout = findViewById(R.id.hl_browser_hint);
        refreshLayout = findViewById(R.id.sl_browser_refresh);
        browserView = findViewById(R.id.wv_browser_view);
        browserView.setLifecycleOwner(this);
        refreshLayout.setOnRefreshListener(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initData() {

        // Scripts are read before the client is installed and before any load starts, so the first
        // page callbacks already find both fields set.
        loadBridgeScript();
        loadImageClickScript();
        // 设置浏览器视图客户端
        browserView.setBrowserViewClient(new AppBrowserViewClient());
        // 设置浏览器视图兼容处理
        browserView.setBrowserChromeClient(new BrowserView.BrowserChromeClient(browserView));
        // The bridge reports page requests back to this fragment through the listener, and page
        // scripts reach it under the name "NativeBridge".
        WebViewInterFace bridge = new WebViewInterFace(getContext());
        // 设置网页回调监听
        bridge.setListener(this);
        // 添加 JavaScript 交互代理类
        browserView.addJavascriptInterface(bridge, "NativeBridge");
        String url = getString(urlKey);




        // StringUtils.isEmpty is also true for null, so a fragment made with newInstance2, which
        // sets no url, always takes this branch.
        if(StringUtils.isEmpty(url)){
            String text = getString(textKey);
            // The text is inserted raw between the body tags, so it is parsed as HTML and not
            // escaped. The style block resets margins, caps images at the screen width and styles
            // headings, lists, quotes, code and tables.
            String html2 = "<!DOCTYPE html><html><head><title></title>" +

                    // 使用宽度适配，强制内容宽度为屏幕宽度
                    "<meta content='width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no' name='viewport' />" +
                    // 如果需要显示非 UTF-8 编码的网页做下面的操作 GB2312
                    "<meta http-equiv='Content-Type' content='text/html; charset=utf-8' />" +
                    "<style type='text/css'>" +
                    // 重置所有元素边距
                    "* {" +
                    "margin: 0; " +
                    "padding: 0; " +
                    "box-sizing: border-box; " +
                    "-webkit-tap-highlight-color: transparent;" +
                    "}" +
                    // 基础样式 - 使用应用默认字体
                    "body {" +
                    "    font-family: -apple-system, BlinkMacSystemFont, 'Segoe UI', Roboto, 'Helvetica Neue', Arial, sans-serif;" +
                    "    font-size: 14px;" +
                    "    line-height: 1.8;" +
                    "    color: #333333;" +
                    "    background-color: #ffffff;" +
                    "    padding: 16px 12px;" +
                    "    word-wrap: break-word;" +
                    "    -webkit-font-smoothing: antialiased;" +
                    "}" +
                    // 段落样式
                    "p {" +
                    "margin-bottom: 12px; " +
                    "text-align: justify;" +
                    "}" +
                    // 标题样式
                    "h1 {" +
                    "font-size: 22px; " +
                    "font-weight: 600; " +
                    "margin: 20px 0 16px; " +
                    "color: #111111;" +
                    "}" +
                    "h2 {" +
                    "font-size: 20px; " +
                    "font-weight: 600; " +
                    "margin: 18px 0 14px; " +
                    "color: #111111;" +
                    "}" +
                    "h3 {" +
                    "font-size: 18px; " +
                    "font-weight: 600; " +
                    "margin: 16px 0 12px; " +
                    "color: #222222;" +
                    "}" +
                    "h4,h5,h6 {" +
                    "font-size: 16px; " +
                    "font-weight: 600; " +
                    "margin: 14px 0 10px; " +
                    "color: #222222;" +
                    "}" +
                    // 图片自适应
                    "img {" +
                    "    display: block;" +
                    "    max-width: 100%;" +
                    "    height: auto;" +
                    "    margin: 12px auto;" +
                    "    border-radius: 8px;" +
                    "    box-shadow: 0 2px 8px rgba(0,0,0,0.08);" +
                    "}" +
                    // 列表样式
                    "ul, ol {" +
                    "margin: 12px 0; " +
                    "padding-left: 24px;" +
                    "}" +
                    "li {" +
                    "margin-bottom: 8px; " +
                    "line-height: 1.7;" +
                    "}" +
                    // 引用样式
                    "blockquote {" +
                    "    margin: 16px 0;" +
                    "    padding: 12px 16px;" +
                    "    border-left: 4px solid #409EFF;" +
                    "    background-color: #f5f7fa;" +
                    "    color: #666666;" +
                    "    border-radius: 0 4px 4px 0;" +
                    "}" +
                    // 代码样式
                    "pre {" +
                    "    margin: 16px 0;" +
                    "    padding: 12px;" +
                    "    background-color: #f5f7fa;" +
                    "    border-radius: 6px;" +
                    "    overflow-x: auto;" +
                    "    font-family: 'Courier New', monospace;" +
                    "    font-size: 13px;" +
                    "    line-height: 1.6;" +
                    "}" +
                    "code {" +
                    "background-color: #f5f7fa; " +
                    "padding: 2px 4px; " +
                    "border-radius: 3px; " +
                    "font-size: 13px;" +
                    "}" +
                    // 链接样式
                    "a {" +
                    "color: #409EFF; " +
                    "text-decoration: none;" +
                    "}" +
                    // 分割线
                    "hr {" +
                    "border: none; " +
                    "height: 1px; " +
                    "background-color: #eeeeee; " +
                    "margin: 20px 0;" +
                    "}" +
                    // 表格样式
                    "table {" +
                    "    width: 100%;" +
                    "    border-collapse: collapse;" +
                    "    margin: 16px 0;" +
                    "    font-size: 14px;" +
                    "}" +
                    "th, td {" +
                    "    border: 1px solid #dddddd;" +
                    "    padding: 8px 12px;" +
                    "    text-align: left;" +
                    "}" +
                    "th {" +
                    "background-color: #f5f7fa; " +
                    "font-weight: 600;" +
                    "}" +
                    "</style>" +
                    "</head><body>" +
                           text +
                    "</body></html>";
            // A null base URL means relative links and images in the text have no base to resolve
            // against.
            browserView.loadDataWithBaseURL(null,html2,"text/html", "utf-8", null);
        } else {
            // 加载从Fragment传递过来的URL
            browserView.loadUrl(StringUtil.buildRequestUrl(getString(urlKey)));
        }

        // Runs after the load has started, and onPageFinished switches to showComplete once the
        // page is done.
        showLoading();
    }


    /**
     * Reads the whole asset into memory in 1 KB chunks until read returns -1 at end of stream,
     * then decodes it with the platform default charset. On IOException the trace is printed and
     * bridgeScript is left unchanged.
     */
    public final void loadBridgeScript(){
        InputStream in = null;
        try {
            in = getContext().getAssets().open("TalkMedBridge.js");
            byte[] buffer = new byte[1024];
            int len = 0;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while((len = in.read(buffer)) > 0) {
                bos.write(buffer, 0, len);
            }
            bridgeScript = bos.toString();
            in.close();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same read loop as loadBridgeScript, filling imageClickScript from imageAddClick.js, and a
     * failed read also leaves the field unchanged.
     */
    public final void loadImageClickScript(){
        InputStream in = null;
        try {
            in = getContext().getAssets().open("imageAddClick.js");
            byte[] buffer = new byte[1024];
            int len = 0;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while((len = in.read(buffer)) > 0) {
                bos.write(buffer, 0, len);
            }
            imageClickScript = bos.toString();
            in.close();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * The parameters are swapped on purpose: content is the JSON action and id is the callback id,
     * matching the order dispatchAction takes.
     */
    @Override
    public void onAction(String id, String content) {
        ThreadUtils.runOnUiThread(()->dispatchAction(content,id));
    }

    /**
     * Steps back in page history when there is any, and otherwise finishes the current top
     * activity.
     */
    @Override
    public void finishActivity() {
        ThreadUtils.runOnUiThread(this::finishBrowsing);
    }

    /**
     * Finishes whatever ActivityManager reports as the top activity, with no history check.
     */
    @Override
    public void finished() {
        ActivityManager.getInstance().getTopActivity().finish();
    }

    /**
     * Pull-to-refresh reloads the page, and onPageFinished later stops the spinner.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        reloadPage();
    }

    @Override
    public void onBack() {
        ThreadUtils.runOnUiThread(this::goBackOrFinish);
    }

    /**
     * Expects JSON with an integer "id" and a string "ticket_id"; fastjson's getIntValue yields 0
     * when "id" is missing, and "key_params" is always sent as "{}".
     */
    @Override
    public void onCreatePayLive(String data) {
        JSONObject jsonObject = JSON.parseObject(data);
        int product_id = jsonObject.getIntValue("id");
        String ticket_id = jsonObject.getString("ticket_id");
        Intent intent = new Intent(getContext(), CreateLiveActivity.class);
        intent.putExtra("key_params","{}");
        intent.putExtra("product_id", product_id);
        intent.putExtra("ticket_id", ticket_id);
        startActivity(intent);
    }

    @Override
    public void onScanQrCode(Map<String,Object> params) {

    }

    @Override
    public void onOpenTopic(String topic) {
        TopicActivity.startWithTopicId(getContext(),topic);
    }

    @Override
    public void onColletion(String articleId) {

    }

    @Override
    public void onShare() {

    }

    /**
     * Pairs with the registration in initView, so no events reach a detached fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both strings are escaped before being placed inside single-quoted JavaScript literals, so
     * quotes in the value cannot end the literal.
     */
    @Override
    public void onGetStorage(String callbackId,String value) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                browserView.loadUrl("javascript:TalkMedBridge.ResultCallBack('"+escapeJsString(callbackId)+"','"+escapeJsString(value)+"')");
            }
        });
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 0x20 || c == 0x7f || c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>'
                    || c == '%' || c == '&' || c == '\u2028' || c == '\u2029') {
                // Every Java char is at most 0xFFFF, so four lowercase hex digits always fit.
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public void onCheckInfoExitLive() {

    }

    @Override
    public void onCheckInfoClose() {

    }

    @Override
    public void onOpenFile(final String url) {
        ThreadUtils.runOnUiThread(()->openInNewBrowser(url));
    }

    /**
     * Clears any orientation request on the host activity, leaving orientation to the system.
     */
    @Override
    public void onSettingWebviewOrientation() {
        // 恢复为未指定方向
        getAttachActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * Null or empty addresses are ignored, and anything else opens a new BrowserActivity.
     */
    private void openInNewBrowser(String url){
        if(!StringUtils.isEmpty(url)) {
            BrowserActivity.start(getContext(), url);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.browser_fragment;
    }

    /**
     * Gson maps the action JSON onto BaseAction, and the callback id is attached so that
     * ActionUtil can pass its result back to the page.
     */
    private void dispatchAction(String content, String callbackid) {
        Gson gson = new Gson();
        BaseAction baseAction = gson.fromJson(content, BaseAction.class);
        baseAction.setCallBackId(callbackid);
        ActionUtil.startAction(getContext(), baseAction);
    }

    /**
     * The id is saved before the thread hop because the answer arrives later through a separate
     * EventBus event, not through this call.
     */
    @Override
    public void wechatOpenInfo(String callbackId) {
        // 保存回调ID,供后续使用
        wechatCallbackId = callbackId;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without the app installed, a toast is shown and no request is sent, but
                // wechatCallbackId keeps the new id.
                if (!WXUtil.isWeixinAvilible(getContext())) {
                    ToastUtils.showShort("您尚未安装微信，请先安装");
                    return;
                }
                // Requests user-info scope through the shared SDK API object, and the outcome
                // reaches this fragment in onMessageEvent.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "talkmed_wx_getinfo";
                SdkUtil.INSTANCE.getmIWXAPI().sendReq(req);
            }
        });
    }

    @Subscribe
    public void onMessageEvent(WeChatGetUserInfoEvent event) {
        boolean status = event.isStatuOk();
        String data = event.getArgs();
        // 构建返回值
        JSONObject result = new JSONObject();
        JSONObject resultObj = JSON.parseObject(data);
        result.put("status",status);
        result.put("data", resultObj);
        String json = result.toJSONString();
        browserView.loadUrl("javascript:TalkMedBridge.ResultCallBack('" + escapeJsString(wechatCallbackId) + "','" + escapeJsString(json) + "')");
    }

    /**
     * The picker has to be built on the UI thread, and the callback id travels with it to the date
     * listener.
     */
    @Override
    public void onShowDatetime(String callbackId) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDatetimePicker(callbackId);
            }
        });
    }

    /**
     * The popup is created on the UI thread, with the raw data string passed straight to
     * PayPopupWindow.
     */
    @Override
    public void onChoosePay(String data) {
        ThreadUtils.runOnUiThread(()->showPayPopup(data));
    }

    /**
     * Both bridge entry points open the same payment popup.
     */
    @Override
    public void onShowPay(String data) {
        onChoosePay(data);
    }

    /**
     * Same history-first rule as goBackOrFinish: go back if possible, else finish the top
     * activity.
     */
    private void finishBrowsing(){
        if(browserView.canGoBack()){
            browserView.goBack();
        } else {
            ActivityManager.getInstance().getTopActivity().finish();
        }
    }

    private void goBackOrFinish(){
        if(browserView.canGoBack()){
            browserView.goBack();
        } else {
            ActivityManager.getInstance().getTopActivity().finish();
        }
    }

    /**
     * ClickUtil.canClick drops rapid repeat requests, and isDestroyOnDismiss frees the popup once
     * closed, so every call builds a new one with mode 1.
     */
    private void showPayPopup(String data) {
        if (!ClickUtil.canClick()) {
            return;
        }

        // 底部弹窗
        payPopup = (PayPopupWindow) new XPopup.Builder(getContext())
                .isDestroyOnDismiss(true)
                .asCustom(new PayPopupWindow(getContext(),data,1));
        payPopup.show();
    }


    /**
     * Dims the host window to alpha 0.7 while the picker is open and restores 1.0 in the dismiss
     * listener. The chosen parts are joined as given, with no padding, into "year-month-day
     * hour:minute:00" and sent to callbackId.
     */
    public final void showDatetimePicker(String callbackId) {
        SelectData selectData = new SelectData(getContext(),true,null);
        selectData.setDateClickListener(new SelectData.OnDateClickListener() {
            @Override
            public void onClick(String year, String month, String day, String hour, String minute) {
                    String datetime = year+"-"+month+"-"+day+" "+hour+":"+minute+":00";
                    browserView.loadUrl("javascript:TalkMedBridge.ResultCallBack('"+escapeJsString(callbackId)+"','"+escapeJsString(datetime)+"')");
            }
        });
        WindowManager.LayoutParams lp = getAttachActivity().getWindow().getAttributes();
        lp.alpha = 0.7f;
        getAttachActivity().getWindow().setAttributes(lp);
        selectData.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        AppActivity appActivity = getAttachActivity();
        PopupWindowHelper popupWindowHelper = new PopupWindowHelper(appActivity.getContext(),selectData);
        popupWindowHelper.setCancelAndOutSideOnClick(true,false);
        popupWindowHelper.showFromBottom(getAttachActivity().getWindow().getDecorView(), 7);
        selectData.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getAttachActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getAttachActivity().getWindow().setAttributes(lp);
            }
        });
    }


    /**
     * Used by pull-to-refresh and by the error retry, and it reloads whatever page is current.
     */
    @CheckNet
    public final void reloadPage() {
        browserView.reload();
    }

    /**
     * Loading a "javascript:" URL runs the script in the current page.
     */
    private void runJavascript(String js){
        browserView.loadUrl(js);
    }

    /**
     * The null check covers calls made before initView has bound browserView, and the script
     * itself runs on the UI thread.
     */
    public final void runJavascriptAsync(String js){
        if(browserView != null) {
            ThreadUtils.runOnUiThread(()->runJavascript(js));
        }
    }

    /**
     * Applies the same StringUtil.buildRequestUrl transform that initData uses for addresses, then
     * runs the result asynchronously.
     */
    public void runEscapedJavascript(String js){
        js = StringUtil.buildRequestUrl(js);
        runJavascriptAsync(js);
    }

}
