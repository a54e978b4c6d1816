/*
 * A WebView that configures its settings when constructed and routes long presses on images and
 * links to a caller-supplied listener. Settings and the long-click listener are installed in every
 * constructor. The touch coordinates passed to the listener come from the last event seen in
 * onInterceptTouchEvent, so they are only as recent as that call. Without a listener set, long
 * presses are still consumed but nothing is reported.
 */
package cn.symevia.android.talkmed.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class MyWebView extends WebView {
    /**
     * Null until setItemListener is called. The long-click handler checks for null before each
     * callback.
     */
    public onSelectItemListener itemListener;
    /**
     * Pixel coordinates relative to this view, overwritten on each intercepted touch event and
     * passed along with long-press callbacks.
     */
    public int touchX = 0;
    public int touchY = 0;

    public MyWebView(Context c) {

        super(c);
        initSettings();
        initLongClickListener();
    }

    /**
     * 使用自定义长按监听事件
     */
    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
        initLongClickListener();
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings();
        initLongClickListener();
    }

    /**
     * Some settings are set twice with different values, and the later call decides the outcome.
     * The zoom controls end up not displayed, zoom is not supported, and initial focus is
     * requested.
     */
    public final void initSettings() {
        WebSettings settings = this.getSettings();
        this.requestFocusFromTouch();
        this.setHorizontalFadingEdgeEnabled(true);
        this.setVerticalFadingEdgeEnabled(false);
        this.setVerticalScrollBarEnabled(false);
        //支持javascript
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置出现缩放工具
        settings.setBuiltInZoomControls(true);
        // 显示缩放按钮
        settings.setDisplayZoomControls(true);
        //自适应屏幕
        settings.setLoadWithOverviewMode(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 不支持缩放
        settings.setSupportZoom(false);
        // 隐藏缩放按钮
        settings.setDisplayZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.supportMultipleWindows();
        settings.setSupportMultipleWindows(true);
        //启用DOM存储
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // 缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //是否允许访问文件
        settings.setAllowFileAccess(true);
        //焦点
        settings.setNeedInitialFocus(true);


        //开启加载图片支持
        settings.setBlockNetworkImage(false);
        // Images load automatically only on KitKat and newer. On older versions automatic image
        // loading is turned off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        //焦点
        settings.setNeedInitialFocus(true);
        settings.setDefaultTextEncodingName("UTF-8");//设置编码格式
    }


    /**
     * 自定义长按监听
     * 根据点击的HitTestResult的对象类型来进行区分
     */
    public final void initLongClickListener() {
        this.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The hit-test result describes what lies under the last touch. Image and
                // image-with-link hits go to onImageLongPress, plain links go to
                // onLinkImageLongPress, and other types report nothing.
                HitTestResult result = MyWebView.this.getHitTestResult();
                if (null == result)
                    return false;
                int type = result.getType();
                String srcUrl = result.getExtra();
                switch (type) {
                    case HitTestResult.IMAGE_TYPE: // 图片类型
                    case HitTestResult.SRC_IMAGE_ANCHOR_TYPE:// 带有链接的图片类型
                        // The extra must be non-null and pass URLUtil.isValidUrl before the
                        // listener is told. Inline data or an empty extra is silently dropped.
                        if (null != itemListener && null != srcUrl && URLUtil.isValidUrl(srcUrl)) {
                            itemListener.onImageLongPress(touchX, touchY, result.getType(), srcUrl);
                        }
                        break;
                    case HitTestResult.SRC_ANCHOR_TYPE: // 超链接
                        if (null != itemListener && null != srcUrl && URLUtil.isValidUrl(srcUrl))
                            itemListener.onLinkImageLongPress(touchX, touchY, result.getType(), srcUrl);
                        break;
                    default:
                        break;
                }
                // Returns true for every hit type, including the default case, so the long press
                // is always consumed and the WebView's own long-press handling does not run.
                return true;
            }
        });
    }

    /**
     * 自定义长按监听事件接口
     */
    public interface onSelectItemListener {
        // 图片保存
        void onImageLongPress(int touchX, int touchY, int type, String extra);

        // 链接保存
        void onLinkImageLongPress(int touchX, int touchY, int type, String extra);
    }

    /**
     * 设置长按监听
     */
    public void setItemListener(onSelectItemListener longListener) {
        this.itemListener = longListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Records the position on every event the framework offers for interception. A later long
        // press reports whatever was stored last.
        touchX = (int) ev.getX();
        touchY = (int) ev.getY();
        return super.onInterceptTouchEvent(ev);

    }
}
