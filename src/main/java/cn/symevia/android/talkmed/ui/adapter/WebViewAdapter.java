/*
 * Shows a list of CourseApi.Items, each row holding a BrowserView that loads either the item's URL
 * or its inline HTML. onCreateViewHolder sizes every row from the screen width and the optional
 * itemWidth, itemHeight and ratio values, which must be set before rows are created. Each
 * ViewHolder reads a JavaScript bridge from assets, evaluates it at page start and finish, and
 * exposes a NativeBridge interface whose onAction JSON is routed to ActionUtil on the UI thread.
 * After each load a font stylesheet is injected. Long-pressing an image offers a save option that
 * checks storage permission, downloads the image through Glide and copies it into the DCIM folder.
 */
package cn.symevia.android.talkmed.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.http.api.BaseAction;
import cn.symevia.android.talkmed.http.api.CourseApi;
import cn.symevia.android.talkmed.http.glide.GlideApp;
import cn.symevia.android.talkmed.manager.ActivityManager;
import cn.symevia.android.talkmed.manager.UserStatusManager;
import com.blankj.utilcode.util.ToastUtils;
import cn.symevia.android.talkmed.test.ui.TLoginActivity;
import cn.symevia.android.talkmed.ui.activity.HomeActivity;
import cn.symevia.android.talkmed.util.ActionUtil;
import cn.symevia.android.talkmed.util.StringUtil;
import cn.symevia.android.talkmed.util.WebViewInterFace;
import cn.symevia.android.talkmed.widget.BrowserView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.RequestUrl;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The sizing fields are read only in onCreateViewHolder, so a setter called after rows exist
 * affects only rows created later; rows that are already built keep their old layout size.
 */
public class WebViewAdapter extends AppAdapter<CourseApi.Items> {

    /**
     * Width and height in dp; 0 means "use the default" computed from the screen width.
     */
    public int itemWidth;
    public int itemHeight;
    public int parentWidth;
    /**
     * contentWidth and defaultHeight are recomputed each time a holder is created, so they follow
     * the current screen width.
     */
    public int contentWidth;
    public int defaultHeight;
    /**
     * Width divided by height, used only when both itemWidth and itemHeight are 0; 0 turns the
     * ratio sizing off.
     */
    public float ratio = 0f;

    /**
     * Reads the whole TalkMedBridge.js asset into a string in 1024-byte chunks and returns null if
     * an IOException occurs. The bytes are decoded by ByteArrayOutputStream.toString(), which uses
     * the platform default charset. Every ViewHolder calls this once, so each holder keeps its own
     * copy of the script.
     */
    public final String readBridgeScript() {

        try {
            InputStream inputStream = getContext().getAssets().open("TalkMedBridge.js");
            byte[] bytes = new byte[1024];
            int len = 0;
            ByteArrayOutputStream bis = new ByteArrayOutputStream();
            // read returns -1 at end of stream, which ends the loop; each pass copies only the len
            // bytes actually read.
            while ((len = inputStream.read(bytes)) > 0) {
                bis.write(bytes, 0, len);
            }
            String s = bis.toString();
            inputStream.close();
            bis.close();
            return s;
        } catch (IOException e) {
            e.printStackTrace();

        }

        return null;
    }

    public WebViewAdapter(@NonNull Context context) {
        super(context);
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public void setParentWidth(int parentWidth) {
        this.parentWidth = parentWidth;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // For example, a 1080 px wide screen at density 3 gives dp2px(30) = 90, so contentWidth =
        // 990 and defaultHeight = (int)(990 * 9 / 16) = 556.
        contentWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30);
        defaultHeight = (int) (contentWidth * 9d / 16);
        ViewHolder viewHolder = new ViewHolder();
        ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
        // A non-zero itemWidth or itemHeight is treated as dp and converted to pixels; 0 falls
        // back to the computed defaults.
        layoutParams.width = itemWidth == 0 ? contentWidth : SizeUtils.dp2px(itemWidth);
        layoutParams.height = itemHeight == 0 ? defaultHeight : SizeUtils.dp2px(itemHeight);
        //宽高都为0的话，按照宽高比去自动调整高度
        if (itemWidth == 0 && itemHeight == 0 && ratio != 0) {
            layoutParams.height = (int) (layoutParams.width / ratio);
        }
        viewHolder.itemView.setLayoutParams(layoutParams);
        return viewHolder;
    }

    /**
     * Owns one BrowserView per row and acts as the listener for WebViewInterFace, so bridge calls
     * from the page land on the holder that loaded it.
     */
    public final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder implements WebViewInterFace.OnHandEventListener {

        public final BrowserView webView;

        /**
         * Can be null when the asset read failed; it is passed to evaluateJavascript on every page
         * start and finish.
         */
        public String script;

        public ViewHolder() {
            super(R.layout.item_webview);
            webView = findViewById(R.id.webViews);
            script = readBridgeScript();
            // The adapter's context must be a LifecycleOwner, otherwise this cast throws; the same
            // context is also cast for the HTTP request in onPageStarted.
            webView.setLifecycleOwner((LifecycleOwner) getContext());

            // 应用设置
            WebSettings settings = webView.getSettings();

            // 字体设置
            settings.setStandardFontFamily("sans-serif");
            // Fixed font families and sizes give pages a consistent baseline before the injected
            // stylesheet overrides them.
            settings.setSansSerifFontFamily("sans-serif");
            settings.setFixedFontFamily("monospace");
            settings.setDefaultFontSize(16);
            settings.setDefaultFixedFontSize(14);
            settings.setMinimumFontSize(12);

            // 文字大小控制
            settings.setTextZoom(100);

            // 缩放和显示设置
            settings.setLoadWithOverviewMode(true);
            // Together with overview mode, this honours the page's viewport meta width and zooms
            // out so wide pages fit the row.
            settings.setUseWideViewPort(true);

            // 文本渲染优化
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        }

        /**
         * Parses the bridge JSON into a BaseAction and tags it with the callback key so the result
         * can be matched to the page request, then hands it to ActionUtil. Gson throws on
         * malformed JSON and returns null for empty input, and setCallBackId would then be called
         * on null.
         */
        private void dispatchAction(String action, String key) {
            BaseAction baseAction = new Gson().fromJson(action, BaseAction.class);
            baseAction.setCallBackId(key);
            ActionUtil.startAction(getContext(), baseAction);
        }


        @Override
        public void onAction(String key, String action) {
            // Posts the dispatch so ActionUtil always runs on the main thread, whichever thread
            // delivers the bridge callback.
            ThreadUtils.runOnUiThread(() -> dispatchAction(action, key));
        }

        @Override
        public void onBack() {

        }

        @Override
        public void onOpenFile(String url) {

        }

        @Override
        public void onColletion(String entityId) {

        }

        @Override
        public void onCreatePayLive(String orderType) {

        }

        @Override
        public void onChoosePay(String orderType) {

        }

        @Override
        public void onOpenTopic(String topic) {

        }

        @Override
        public void onShare() {

        }

        @Override
        public void wechatOpenInfo(String originId) {

        }

        @Override
        public void onCheckInfoClose() {

        }

        @Override
        public void onCheckInfoExitLive() {

        }

        @Override
        public void onShowDatetime(String datetime) {

        }

        @Override
        public void onShowPay(String orderNo) {

        }

        @Override
        public void finished() {

        }

        @Override
        public void finishActivity() {

        }

        @Override
        public void onScanQrCode(Map<String, Object> scanParams) {

        }

        @Override
        public void onGetStorage(String key, String success) {

        }

        @Override
        public void onSettingWebviewOrientation() {

        }

        /**
         * Every bind installs new view and chrome clients and a new bridge object before loading,
         * so a recycled holder discards the previous row's handlers and page state, including the
         * reload flag.
         */
        @Override
        public void onBindView(int position) {
            CourseApi.Items items = getItem(position);
            String url = items.getUrl();
            String html = items.getHtml();
            bindLongClickListener();

            webView.setBrowserViewClient(new AppBrowserViewClient());
            webView.setBrowserChromeClient(new AppBrowserChromeClient(webView));

            WebViewInterFace webViewInterFace = new WebViewInterFace(getContext());
            webViewInterFace.setListener(this);

            // Page scripts reach the listener methods through this global name, e.g.
            // window.NativeBridge.
            webView.addJavascriptInterface(webViewInterFace, "NativeBridge");


            if (!StringUtils.isEmpty(url)) {
                // A non-empty URL takes priority; the inline HTML is used only when the URL is
                // null or empty.
                webView.loadUrl(StringUtil.buildRequestUrl(url));
            } else {
                // With a null base URL, relative links and resources in the HTML have no origin to
                // resolve against.
                webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            }

        }

        /**
         * These overrides do not call super, so title, progress and icon events from
         * BrowserChromeClient's handling are replaced by empty bodies here.
         */
        public class AppBrowserChromeClient extends BrowserView.BrowserChromeClient {

            public View customView;
            public WebChromeClient.CustomViewCallback customViewCallback;

            private AppBrowserChromeClient(BrowserView browserView) {
                super(browserView);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
            }

        }

        // 自定义 App 的 WebViewClient
        public class AppBrowserViewClient extends BrowserView.BrowserViewClient {

            /**
             * Limits automatic recovery to one reload per client; because onBindView creates a new
             * client, the limit resets on each bind.
             */
            private boolean reloaded;

            private AppBrowserViewClient() {
            }

            private void reloadPage() {
                webView.reload();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only the first error triggers a reload, so a page that keeps failing cannot
                // cause a reload loop.
                if (reloaded) {
                    return;
                }
                reloaded = true;
                ThreadUtils.runOnUiThread(() -> reloadPage());

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The bridge is evaluated both here and in onPageFinished, so it runs at least
                // twice per load and must tolerate being evaluated again. The returned value is
                // ignored.
                webView.evaluateJavascript(script, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
                // A plain substring match anywhere in the URL sends a separate GET for the same
                // URL. That request is bound to the context's lifecycle, and the context must also
                // implement OnHttpListener.
                if (url.contains("talkmed")) {
                    EasyHttp.get((LifecycleOwner) getContext()).api(new RequestUrl(url)).request(new HttpCallback<String>((OnHttpListener<?>) getContext()) {
                        @Override
                        public void onStart(Call call) {
                        }

                        @Override
                        public void onEnd(Call call) {
                        }

                        @Override
                        public void onSucceed(String result) {
                            super.onSucceed(result);
                            // The raw body is searched for the text "code":205 without parsing
                            // JSON. On a match the login state is reset, TLoginActivity is opened
                            // and finishAllActivities is called with TLoginActivity and
                            // HomeActivity.
                            if (result.contains("\"code\":205")) {
                                UserStatusManager.INSTANCE.setLoginStatus(UserStatusManager.LoginStatus.NO_LOGIN);
                                TLoginActivity.start(WebViewAdapter.this.getContext(), "", "", false);
                                ActivityManager.getInstance().finishAllActivities(TLoginActivity.class, HomeActivity.class);
                            }
                        }
                    });
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                webView.evaluateJavascript(script, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
                // 延迟注入字体样式
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(fontStyleScript());
                    }
                }, 400);
            }

        }

        /**
         * Returns true, consuming the long press, only for image and image-link hits; any other
         * hit type returns false and keeps the default WebView behaviour.
         */
        public final void bindLongClickListener() {
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // 获取当前 WebView 的点击事件结果
                    WebView.HitTestResult hitTestResult = webView.getHitTestResult();

                    // 判断是否是图片类型
                    if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE
                            || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        // 获取图片 URL 并下载
                        String imageUrl = hitTestResult.getExtra();

                        String[] popupMenu = new String[]{getString(R.string.save_picture_locally)};
                        new XPopup.Builder(getContext())
                                .asBottomList(null, popupMenu, new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        // The menu has a single entry, and the selection is
                                        // matched by its text against the same string resource
                                        // that built the list.
                                        if (text.equals(getString(R.string.save_picture_locally))) {
                                            // Skips the permission request when
                                            // MANAGE_EXTERNAL_STORAGE is already granted and
                                            // downloads straight away.
                                            if (XXPermissions.isGranted(getContext(), Permission.MANAGE_EXTERNAL_STORAGE)) {
                                                downloadImage(imageUrl);
                                            } else {
                                                requestStoragePermission(imageUrl);
                                            }
                                        }
                                    }
                                })
                                .show();


                        return true;
                    }

                    return false;
                }
            });
        }

        /**
         * Requests MANAGE_EXTERNAL_STORAGE and downloads only when every requested permission was
         * granted; a partial grant or a denial just shows a toast.
         */
        public final void requestStoragePermission(String imageUrl) {
            // 申请存储权限
            XXPermissions.with(getContext())
                    .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                            if (allGranted) {
                                downloadImage(imageUrl);
                            } else {
                                ToastUtils.showLong("文件管理权限未全部授予！功能可能无法正常使用！");
                            }
                        }

                        @Override
                        public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                            ToastUtils.showLong("权限获取失败！");
                        }

                    });
        }

        /**
         * 使用 Glide 下载图片并保存到本地
         *
         * @param imageUrl 图片的 URL
         */
        public final void downloadImage(String imageUrl) {
            // 使用 Glide 获取图片
            GlideApp.with(getContext()).downloadOnly().load(imageUrl).listener(new RequestListener<File>() {

                // Returning false lets Glide continue its normal failure handling for the target
                // after the toast.
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                    // 下载图片失败
                    ToastUtils.showLong("下载失败");
                    return false;
                }

                // downloadOnly delivers the file from Glide's disk cache, so saveImageToAlbum
                // copies it rather than moving it; a null file or empty path saves nothing.
                @Override
                public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                    // 下载图片成功，获取本地路径
                    if (resource != null && !StringUtils.isEmpty(resource.getAbsolutePath())) {
                        // 保存到相册
                        saveImageToAlbum(WebViewAdapter.this.getContext(), resource.getAbsolutePath());
                    }

                    // Returning false lets Glide pass the file on to the preload target as usual.
                    return false;
                }
            }).preload();
        }

        /**
         * 保存图片到系统相册
         *
         * @param filePath 图片的本地文件路径
         */
        public final void saveImageToAlbum(Context context, String filePath) {
            // 获取相册目录
            String albumDir = PathUtils.getExternalDcimPath();
            // 创建新文件
            File destFile = new File(albumDir, "content_" + System.currentTimeMillis() + ".png");

            // 使用 FileUtils 复制文件
            if (FileUtils.copy(filePath, destFile.getAbsolutePath())) {
                // 通知媒体库更新
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + destFile.getAbsolutePath())));
                // Reached only when FileUtils.copy succeeds and the media scan broadcast is sent.
                // The copy is named content_ plus the current milliseconds with a .png extension
                // whatever the downloaded format, so two saves in the same millisecond target the
                // same name.
                ToastUtils.showLong("图片保存到相册成功");
            } else {
                ToastUtils.showLong("图片保存到相册失败");
            }
        }

    }

    /**
     * Builds a javascript: URL that loadUrl runs in the current page: an immediately invoked
     * function that waits 500 ms, then appends a style element to document.head. The CSS sits
     * inside a single-quoted JavaScript string, so it must contain no single quote or line break.
     * The !important rules override the page's own font, colour, size and line-height settings.
     */
    public final String fontStyleScript() {
        return "javascript:(" +
                "function(){" +
                "setTimeout(function(){" +
                "var css=' " +
                "* {" +
                "  font-family: -apple-system, BlinkMacSystemFont, \"PingFang SC\", \"Microsoft YaHei\", sans-serif !important;" +
                "  -webkit-font-smoothing: antialiased !important;" +
                "  -moz-osx-font-smoothing: grayscale !important;" +
                "}" +
                "body, p, div, span, li, td, th {" +
                "  line-height: 1.7 !important;" +
                "  color: #222222 !important;" +
                "  letter-spacing: 0.02em !important;" +
                "  font-size: 14px !important;" +
                "}" +
                "h1, h2, h3, h4, h5, h6 {" +
                "  font-weight: 600 !important;" +
                "  color: #111111 !important;" +
                "}" +
                "a {" +
                "  color: #0066CC !important;" +
                "  text-decoration: none !important;" +
                "}" +
                "'; " +
                "var style=document.createElement('style'); " +
                "style.type='text/css'; " +
                "style.appendChild(document.createTextNode(css)); " +
                "document.head.appendChild(style); " +
                "}, 500);" +
                "})();";
    }

    /**
     * Uses the same javascript: pattern as fontStyleScript, restyling .m-segmented controls,
     * hiding their inputs and rounding images. The same single-quote and line-break rule applies
     * to its CSS.
     */
    public final String segmentedStyleScript() {
            return "javascript:(" +
                "function(){" +
                "setTimeout(function(){" +
                "var css=' " +
                ".m-segmented {" +
                "  background-color: #EAF5F4 !important;" +
                "  border-radius: 14px !important;" +
                "  padding: 4px !important;" +
                "}" +
                ".m-segmented-item {" +
                "  border-radius: 12px !important;" +
                "  color: #666 !important;" +
                "}" +
                ".m-segmented-item.segmented-item-selected {" +
                "  background-color: #00948C !important;" +
                "  color: #FFF !important;" +
                "}" +
                ".segmented-item-input {" +
                "  display: none !important;" +
                "}" +
                "img { border-radius: 12px !important; }" +
                "'; " +
                "var style=document.createElement('style'); " +
                "style.type='text/css'; " +
                "style.appendChild(document.createTextNode(css)); " +
                "document.head.appendChild(style); " +
                "}, 500);" +
                "})();";
    }

}
