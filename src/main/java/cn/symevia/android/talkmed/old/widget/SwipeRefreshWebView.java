package cn.symevia.android.talkmed.old.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * WebView inside a pull-to-refresh layout: it reports its scroll position, so the refresh gesture
 * is allowed only at the top of the page.
 */
public class SwipeRefreshWebView extends WebView {

    /**
     * Receives the vertical scroll offset of the page content in pixels; 0 means the top of the
     * page.
     */
    public interface IScrollListener {
        void onScrollChanged(int scrollY);
    }

    private IScrollListener scrollListener;

    public SwipeRefreshWebView(Context context) {
        this(context, null);
    }

    public SwipeRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The page scrolls inside the web view child, so its scroll changes are the ones reported.
        getChildAt(0).setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
            // Only the new y is passed on, because deciding whether refresh is allowed needs only
            // that.
            if (scrollListener != null) scrollListener.onScrollChanged(y);
        });
    }

    public void setOnScrollListener(IScrollListener listener) {
        this.scrollListener = listener;
    }
}
