/*
 * Shows the detail screen for one live session whose id arrives as an intent extra, and lets the
 * user share it, buy it or enter it. onCreate first reads the bridge script asset and sets up the
 * web view, then reads the id and calls requestVideoDetail. A successful response is stored in
 * videoDetail and drives showVideoInfo, which fills the header views, starts requestLiveStatus,
 * applies updatePriceInfo and loads the introduction page. For a paid session not yet bought, the
 * enter button opens BuyLivePopupWindow instead; its onConfirm calls purchaseLive, which refetches
 * the detail on success so the price state and button update. The page calls back through the
 * JavaScript interface registered as "NativeBridge", and the callbacks that touch the UI are moved
 * onto the main thread.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.http.api.BaseAction;
import cn.symevia.android.talkmed.old.model.Video;
import cn.symevia.android.talkmed.old.model.bean.VideoDetailBean;
import cn.symevia.android.talkmed.old.model.bean.VideoDetailV2Bean;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.CDNUtil;
import cn.symevia.android.talkmed.old.utils.ClickUtil;
import cn.symevia.android.talkmed.old.utils.LiveOpenUtil;
import cn.symevia.android.talkmed.old.utils.PriceUtil;
import com.blankj.utilcode.util.ToastUtils;
import cn.symevia.android.talkmed.old.utils.WebViewInterFace;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.popuplayout.BuyLivePopupWindow;
import cn.symevia.android.talkmed.old.views.popuplayout.SharePopupWindow;
import cn.symevia.android.talkmed.old.widget.LoadingLayout;
import cn.symevia.android.talkmed.old.widget.PopupWindowHelper;
import cn.symevia.android.talkmed.old.widget.SwipeRefreshWebView;
import cn.symevia.android.talkmed.util.ActionUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Listens both to the buy popup (onConfirm) and to the page's bridge events (WebViewInterFace
 * callbacks), so both kinds of input end up in this one activity.
 */
public class LivedetailActivity extends BaseActivity implements BuyLivePopupWindow.OnCallBackListener, WebViewInterFace.OnHandEventListener {

    public static final String TAG = "LivedetailActivitys";


    @BindView(R.id.tv_tittle)
    public TextView tvTittle;
    @BindView(R.id.iv_share)
    public ImageView ivShare;
    @BindView(R.id.iv_pic)
    public ImageView ivPic;
    @BindView(R.id.tv_time)
    public TextView tvTime;
    @BindView(R.id.tv_live_limits)
    public TextView tvLiveLimits;
    @BindView(R.id.tv_live_price)
    public TextView tvLivePrice;
    @BindView(R.id.webview)
    public SwipeRefreshWebView webview;
    @BindView(R.id.btn_enter_live)
    public Button btnEnterLive;
    @BindView(R.id.base_toolbar)
    public Toolbar baseToolbar;
    @BindView(R.id.fl_loading)
    public LoadingLayout flLoading;


    /**
     * Created in initWebView with this activity as its event listener, then exposed to page
     * scripts as "NativeBridge".
     */
    public WebViewInterFace jsInterface;
    /**
     * Both overrides only call super, so the web view behaves as with a plain WebChromeClient.
     */
    public WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);
        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
        }
    };
    /**
     * Read from the intent in onCreate after initWebView. It is sent as video_id by both detail
     * requests, parsed to an int for the purchase, and appended to the introduction page URL.
     */
    public String liveId;
    @BindView(R.id.small_back)
    public ImageView smallBack;
    @BindView(R.id.swipe_refresh)
    public SwipeRefreshLayout mRefreshLayout;
    /**
     * Null until the first v2 response arrives. It is replaced by every parsed response, even when
     * the code is not 200, so code that reads it later sees the latest body.
     */
    public VideoDetailV2Bean videoDetail;
    /**
     * Stays null when the asset cannot be read, and then no script is injected into pages.
     */
    public String bridgeScript = null;


    /**
     * When called from a non-activity context, Android requires FLAG_ACTIVITY_NEW_TASK to start an
     * activity, so the flag is added only in that case.
     */
    public static void start(Context context, String liveId) {
        Intent starter = new Intent(context, LivedetailActivity.class);
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.putExtra(EXTRA_LIVE_ID, liveId);
        context.startActivity(starter);
    }

    /**
     * Key that start writes and onCreate reads; both sides must use the same key.
     */
    public static final String EXTRA_LIVE_ID = "key_live_id";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livedetail);
        ButterKnife.bind(this);
        setSupportActionBar(baseToolbar);
        setTitle("详情");
        // The script must be read before any page loads, because MyWebViewClient injects it on
        // page start and finish.
        loadBridgeScript();
        initWebView();
        // liveId must be set before requestVideoDetail, which sends it as video_id.
        liveId = getIntent().getStringExtra(EXTRA_LIVE_ID);
        requestVideoDetail();
    }


    /**
     * Walks back through the web view's history first and closes the screen only when there is no
     * page left to return to.
     */
    private void goBackOrFinish() {
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webview != null) {
            webview.removeAllViews();
            webview.destroy();
        }
        // Cancels pending OkGo requests tagged with this activity, as requestLiveStatus is, so
        // their callbacks do not touch views after destroy.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Bridge calls may arrive off the main thread, so the action is posted to the UI thread before
     * it is handled.
     */
    @Override
    public void toAction(final String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleAction(json);
            }
        });
    }


    /**
     * Gson maps the page's JSON into a BaseAction and ActionUtil runs it against this activity. An
     * empty string parses to null and is ignored.
     */
    private void handleAction(final String actionJson) {
        final Gson gson = new Gson();
        final BaseAction action = gson.fromJson(actionJson, BaseAction.class);
        if (null != action) {
            ActionUtil.doAction(this, action);
        }
    }

    /**
     * These listener callbacks are left empty, so page requests for them have no effect on this
     * screen.
     */
    @Override
    public void finishActivity() {
        //没有topbar.跳过
    }

    @Override
    public void onCheckInfoClose() {

    }

    @Override
    public void onCheckInfoExitLive() {

    }

    @Override
    public void onColletion(String state) {
        //没有topbar.跳过
    }

    @Override
    public void onOpenTopic(String topicId) {
        // 跳过
    }

    @Override
    public void onSettingWebviewOrientation() {
        // 跳过
    }

    @Override
    public void onGetStorage(String token, String key) {
        // 跳过
    }

    @Override
    public void onCreatePayLive(String amount) {

    }

    @Override
    public void onShowPay(String amount) {

    }

    @Override
    public void onShowDatetime(String timeStamp) {

    }

    /**
     * Posted to the UI thread because goBackOrFinish touches the web view.
     */
    @Override
    public void onBack() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                goBackOrFinish();
            }
        });
    }

    /**
     * Calls finish directly, without switching to the UI thread the way onBack does.
     */
    @Override
    public void finished() {
        finish();
    }

    @Override
    public void onShare() {
       //没有topbar.跳过
    }

    @Override
    public void wechatOpenInfo(String token) {

    }

    /**
     * 购买视频
     */
    public final void purchaseLive(int couponId) {
        // liveId must be numeric, because parseInt throws before the request is built otherwise.
        com.lzy.okgo.request.BaseRequest request = OkGo.post(ApiUrl.WALLET_PURCHASE);
        request.params("relation_id", Integer.parseInt(liveId));
        request.params("model", 101);
        request.params("platform", "android");
        request.params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken());
        // A couponId of 0 means no coupon. For example, onConfirm(0) sends only relation_id,
        // model, platform and accesstoken, while onConfirm(7) also sends customer_product_id=7.
        if (couponId != 0){
            request.params("customer_product_id", couponId);
        }

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                XLog.e(TAG, "WALLET_PURCHASE onSuccess:" + s);
                JSONObject jsonObject = JSON.parseObject(s);
                // On code 200 the detail is fetched again so updatePriceInfo sees the new pay_live
                // and the button leaves the buy state. Any other code shows the server's
                // error_msg.
                if (jsonObject.getIntValue("code") == 200) {
                    showPurchaseSuccessDialog();
                    requestVideoDetail();
                } else {
                    ToastUtils.showShort(jsonObject.getString("error_msg"));
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                XLog.e(TAG, "VIDEO_DETAIL_v2 onError:" + e);
                ToastUtils.showShort(getString(R.string.livedetail_activity_getlive_fail));
            }
        });
    }

    /**
     * Not cancelable, so the dialog closes only through one of its buttons.
     */
    public void showPurchaseSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("购买成功，可以进行观看啦");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Kept so that onActivityResult and onPause can reach the popup that is showing. showBuyPopup
     * replaces it with a new instance on every call.
     */
    public BuyLivePopupWindow buyPopup;
    /**
     * 0 means not bought. Only updatePriceInfo sets it, and only for access type 4, so for other
     * types it stays 0. The enter button checks the access type before looking at it.
     */
    public int payLive;

    @Override
    public void onConfirm(int couponId) {
        purchaseLive(couponId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 100 the result carries a selected id, name and index, with defaults of
        // 0 and -1 when an extra is missing. The values reach the buy popup only if one has been
        // created.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            int id = data.getIntExtra("stickId", 0);
            String couponName = data.getStringExtra("stickName");
            int position = data.getIntExtra("checkIndex", -1);
            if (buyPopup != null) {
                buyPopup.updateSelectedStick(couponName, id, position);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Clears the popup's animation style and calls update so the change applies to the window
        // already showing.
        if (buyPopup != null && buyPopup.isShowing()) {
            buyPopup.setAnimationStyle(0);
            buyPopup.update();
        }
        if (webview != null) {
            // Calls the page's webviewActivate function. It is paired with the 'activate' call in
            // onResume, so the page can tell whether the screen is in the foreground.
            webview.loadUrl("javascript:webviewActivate('deactivate')");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (webview != null) {
            webview.loadUrl("javascript:webviewActivate('activate')");
        }
    }


    /**
     * Called from onCreate and again after a successful purchase. Only a code of 200 leads to
     * showVideoInfo, and any other code leaves the views as they were.
     */
    public final void requestVideoDetail() {
        OkGo.post(ApiUrl.VIDEO_DETAIL_V2)
                .params("video_id", liveId)
                .params("platform", "android")
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        XLog.e(TAG, "VIDEO_DETAIL_v2 onSuccess:" + s);

                        VideoDetailV2Bean videoDetailBean = JSON.parseObject(s, VideoDetailV2Bean.class);
                        videoDetail = videoDetailBean;

                        if (videoDetailBean.getCode() == 200) {
                            showVideoInfo();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG, "VIDEO_DETAIL_v2 onError:" + e);
                        ToastUtils.showShort(getString(R.string.livedetail_activity_getlive_fail));
                    }
                });
    }


    /**
     * JavaScript must be enabled for the bridge script and the NativeBridge interface to work.
     * Caching is turned off, so every load and reload asks the server again.
     */
    public final void initWebView() {

        WebSettings webSettings = webview.getSettings();

        webview.setWebChromeClient(chromeClient);
        // 设置缓存模式 LOAD_NO_CACHE代表不启用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置js可用
        webSettings.setJavaScriptEnabled(true);
        // enable DOM storage API
        //开启DonStorage缓存功能
        webSettings.setDomStorageEnabled(true);
        //设置js支持弹出窗体
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置字符集
        webSettings.setDefaultTextEncodingName("UTF-8");

        // Reads the agent string and writes the same value back.
        String ua = webview.getSettings().getUserAgentString() + "";
        webview.getSettings().setUserAgentString(ua);
        //启动zoom功能
        webview.getSettings().setSupportZoom(true);
        webSettings.setSaveFormData(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webview.setWebViewClient(new MyWebViewClient());

        //是js页面适应手机屏幕
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Page scripts call into this object as NativeBridge, and its events come back through the
        // listener methods above.
        jsInterface = new WebViewInterFace(this, true);
        jsInterface.setmOnHandEventListener(this);
        webview.addJavascriptInterface(jsInterface, "NativeBridge");

        webview.setOnScrollListener(new SwipeRefreshWebView.IScrollListener() {

            @Override
            public void onScrollChanged(int scrollY) {//在SwipeRefreshWebView自定义Onscroll回调
                // Pull-to-refresh is enabled only when the page is scrolled to the very top. For
                // example, scrollY 0 enables it, while scrollY 120 disables it so a downward drag
                // scrolls the page instead.
                if (scrollY == 0) {
                    mRefreshLayout.setEnabled(true);//设置swiperefresh可用
                } else {
                    mRefreshLayout.setEnabled(false);//禁用swiperefresh
                }
            }
        });
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //重新刷新WebView
                webview.reload();

                // The spinner is cleared after a fixed 1000 ms, whether or not the reload has
                // finished by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.setRefreshing(false);
                    }
                }, 1000);


            }
        });

    }


    /**
     * Returns silently until the first detail response has arrived.
     */
    public final void shareVideo() {
        if (videoDetail == null) {
            return;
        }

        // Sharing is refused only when a setupview object exists and its is_allow_app is not 1. A
        // value of 0 shows a toast, while 1 or a missing setupview goes on to share.
        if ((videoDetail.getData() != null && videoDetail.getData().getSetupview() != null) && videoDetail.getData().getSetupview().getIs_allow_app() != 1) { //根据is_allow_app参数判断是否允许分享
            ToastUtils.showLong("暂时不支持分享");
            return;
        }
        // Copies the detail fields that SharePopupWindow needs into a Video model.
        Video shareVideo = new Video();
        shareVideo.setId(videoDetail.getData().getId());
        shareVideo.setTitle(videoDetail.getData().getTitle());

        shareVideo.setShare_url(videoDetail.getData().getShare_url());
        shareVideo.setQrcode(videoDetail.getData().getQrcode());
        shareVideo.setImg_thumb(videoDetail.getData().getImg_thumb());
        shareVideo.setIntroduction(videoDetail.getData().getIntroduction());

        SharePopupWindow popupWindow = new SharePopupWindow(this, shareVideo, true);

        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        // The popup is anchored on the share icon and shown centred over the whole window. Taps on
        // cancel or outside it close the popup.
        PopupWindowHelper popupWindowHelper = new PopupWindowHelper(ivShare, popupWindow);
        popupWindowHelper.setCancelAndOutSideOnClick(true, true);
        popupWindowHelper.showInCenter(getWindow().getDecorView(), 1);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

}


    /**
     * Reads the asset in 1024-byte chunks until read returns 0 or less (-1 at end of stream).
     * ByteArrayOutputStream.toString() decodes with the platform default charset. On any exception
     * bridgeScript keeps its previous value, null on first use.
     */
    public final void loadBridgeScript() {
        try {
            InputStream is= getAssets().open("TalkMedBridge.js");

            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            while ( true ) {
                int length = is.read(buffer);
                if ( length <= 0 )
                    break;

                baos.write(buffer,0,length);
            }

            // Convert the buffer into a string.
            bridgeScript = baos.toString();
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Share and enter act only when ClickUtil.isValidClick returns true. Enter needs videoDetail
     * to be loaded already.
     */
    @OnClick({R.id.small_back, R.id.iv_share, R.id.btn_enter_live})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.small_back:
                onBackPressed();
                break;
            case R.id.iv_share:
                if (ClickUtil.isValidClick()) {
                    shareVideo();
                }
                break;
            case R.id.btn_enter_live:
                if (ClickUtil.isValidClick()) {
                    // A paid course (access type 4) that is not bought opens the buy popup. For
                    // example, type 4 with payLive 1, or type 1 with any value, goes to
                    // LiveOpenUtil.enterLive.
                    if (videoDetail.getData().getAccess_type() == 4 && payLive == 0) {
                        showBuyPopup();
                    }else {
                        LiveOpenUtil.enterLive(this, liveId);
                    }
                }
                break;
        }
    }

    /**
     * The response can arrive after the screen has closed, and Glide rejects a destroyed activity,
     * so the method stops early then.
     */
    public final void showVideoInfo() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        Glide.with(this).load(CDNUtil.getCdnPath(videoDetail.getData().getImg_thumb())).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(ivPic);

        tvTittle.setText(videoDetail.getData().getTitle());
        tvTime.setText(videoDetail.getData().getStart_time() + " — " + videoDetail.getData().getEnd_time());

        String accesstype = "";
        // Maps access types 1 to 5 onto labels. Any other value leaves the limits text empty.
        if (videoDetail.getData().getAccess_type() == 1) {
            accesstype = getString(R.string.live_accesstype_open);
        } else if (videoDetail.getData().getAccess_type() == 2) {
            accesstype = getString(R.string.live_accesstype_pwd);
        } else if (videoDetail.getData().getAccess_type() == 3) {
            accesstype = getString(R.string.live_accesstype_white_name);
        } else if (videoDetail.getData().getAccess_type() == 4) {
            accesstype = "付费课程";
        } else if (videoDetail.getData().getAccess_type() == 5) {
            accesstype = getString(R.string.live_accesstype_inner_open);
        }

        tvLiveLimits.setText(accesstype);

        // requestLiveStatus sets the button text when its response arrives and then runs
        // updatePriceInfo again, so for an unbought paid course the buy label wins over the live
        // or replay label.
        requestLiveStatus();
        updatePriceInfo();


        // For example, with liveId "42" this loads BASE_WEB_URL + introduction_url +
        // "?live_id=42&platform=android".
        String URL = ApiUrl.BASE_WEB_URL +
                videoDetail.getData().getIntroduction_url()
                + "?live_id=" + liveId + "&platform=android";
        XLog.e(TAG, "url:" + URL);
        webview.loadUrl(URL);//加载url
    }

    /**
     * Applies only to access type 4 and shows the price formatted by PriceUtil. pay_live 0 turns
     * the price red and the button into a buy button. Any other value turns it gray and replaces
     * the access-type label set in showVideoInfo with the bought text.
     */
    public final void updatePriceInfo() {
        if (videoDetail != null && videoDetail.getData().getAccess_type() == 4) {
            tvLivePrice.setVisibility(View.VISIBLE);
            tvLivePrice.setText(PriceUtil.formatDouble(videoDetail.getData().getLive_price()) + "  T币");
            payLive = videoDetail.getData().getPay().getPay_live();
            if (payLive == 0) { //未购买
                tvLivePrice.setTextColor(ContextCompat.getColor(this, R.color.red));
                btnEnterLive.setText("立即购买");
            } else {  //已购买
                tvLivePrice.setTextColor(ContextCompat.getColor(this, R.color.circle_gray));
                tvLiveLimits.setText("已购买");
            }
        }
    }

    /**
     * 购买按钮
     */
    public final void showBuyPopup() {

        // Dims the activity window to alpha 0.7 while the popup is shown. The dismiss listener
        // restores it to 1, so every exit path from the popup has to go through dismiss.
        buyPopup = new BuyLivePopupWindow(this,
                liveId,
                PriceUtil.formatDouble(videoDetail.getData().getLive_price()), videoDetail.getData().getTitle());

        WindowManager.LayoutParams lp2 = this.getWindow().getAttributes();
        lp2.alpha = 0.7f;
        this.getWindow().setAttributes(lp2);

        // onConfirm on this activity receives the chosen coupon id and starts purchaseLive.
        buyPopup.setOnCallBackListener(this);
        buyPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        PopupWindowHelper popupWindowCompat = new PopupWindowHelper(tvTittle, buyPopup);
        popupWindowCompat.setCancelAndOutSideOnClick(true, false);
        popupWindowCompat.showFromBottom(this.getWindow().getDecorView(), 7);
        buyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);

            }
        });
    }


    /**
     * Shows the loading layout while a page loads and evaluates the bridge script in each page.
     */
    public class MyWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Any SSL error cancels the load, so pages with certificate problems are not shown.
            sslErrorHandler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            XLog.e(TAG, "shouldOverrideUrlLoading==>" + s);
            // Only logs the URL, then lets the default handling decide.
            return super.shouldOverrideUrlLoading(webView, s);
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            // Switches the loading layout back to content, so a failed load does not leave the
            // spinner up.
            flLoading.showContent();

        }
        @Override
        public void onPageFinished(WebView webView, String s) {
            // The script is evaluated when a page starts and again when it finishes. Every
            // navigation, including pull-to-refresh reloads, triggers both.
            super.onPageFinished(webView, s);
           flLoading.showContent();
            if(bridgeScript != null)
                webview.loadUrl("javascript:" + bridgeScript);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            // Stays on the loading view until onPageFinished or onReceivedError calls showContent.
            flLoading.showLoading();

            if(bridgeScript != null)
                webview.loadUrl("javascript:" + bridgeScript);

        }
    }

    /**
     * Tagged with this activity so onDestroy cancels it. Live status 1 or 2 gives the live label
     * and any other status gives the replay label.
     */
    public void requestLiveStatus() {
        OkGo.post(ApiUrl.VIDEO_DETAIL)
                .params("video_id", liveId)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        XLog.e(TAG, "VIDEO_DETAIL onSuccess:" + s);
                        VideoDetailBean videoDetailBean = JSON.parseObject(s, VideoDetailBean.class);
                        if (videoDetailBean.getCode() == 200) {
                            VideoDetailBean.DataBean dataBean = videoDetailBean.getData();
                            if (dataBean.getVideo().getLive_status() == 1 || dataBean.getVideo().getLive_status() == 2) {
                                btnEnterLive.setText("进入直播");
                            } else {
                                btnEnterLive.setText("进入录播");
                            }
                        } else if (videoDetailBean.getCode() == 208)
                        {
                            // For code 208, live_status is read from the raw data object instead
                            // of the typed bean. Other codes leave the button text unchanged.
                            JSONObject dataObject = JSON.parseObject(s).getJSONObject("data");
                            if (dataObject.getIntValue("live_status") == 1 || dataObject.getIntValue("live_status") == 2) {
                                btnEnterLive.setText("进入直播");
                            } else {
                                btnEnterLive.setText("进入录播");
                            }
                        }

                        // Runs for every parsed response, whatever the code, so the price state is
                        // applied after the status label. A network error only logs, and the
                        // button keeps its current text.
                        updatePriceInfo();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG, "VIDEO_DETAIL onError:" + e);
                    }
                });
    }

}
