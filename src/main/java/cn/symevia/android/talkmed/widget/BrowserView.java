/*
 * A WebView that sets up its WebSettings in its constructor and, after setLifecycleOwner, follows
 * its owner's lifecycle: on resume it resumes, on pause it pauses, and on destroy it unregisters
 * itself and then destroys itself. BrowserViewClient keeps http and https navigation inside the
 * view and sends other schemes to the system as ACTION_VIEW intents. BrowserChromeClient adds
 * nothing to WebChromeClient. Both are installed through setBrowserViewClient and
 * setBrowserChromeClient.
 */
package cn.symevia.android.talkmed.widget;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * A WebView set up for the app's pages (JavaScript, DOM storage, mixed content), paused,
 * resumed and destroyed with the lifecycle it is bound to.
 */
public class BrowserView extends WebView implements LifecycleEventObserver {

    public BrowserView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public BrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // Together with the wide viewport, pages are laid out at their declared viewport width and
        // zoomed out to fit the screen.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // Lets https pages load http resources.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }

    /** Pauses, resumes and destroys this view with the owner's lifecycle. */
    public void setLifecycleOwner(LifecycleOwner owner) {
        // Without this call no lifecycle events arrive, and nothing in this class ever pauses or
        // destroys the WebView.
        owner.getLifecycle().addObserver(this);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_RESUME:
                onResume();
                // resumeTimers applies to all WebViews in the process; ON_PAUSE pauses only this
                // view, so this call undoes a pauseTimers made elsewhere.
                resumeTimers();
                break;
            case ON_PAUSE:
                onPause();
                break;
            case ON_DESTROY:
                // The observer is removed first so no later event reaches the view, and destroy
                // comes last because the WebView can't be used after it.
                source.getLifecycle().removeObserver(this);
                stopLoading();
                destroy();
                break;
            default:
                break;
        }
    }

    public void setBrowserViewClient(BrowserViewClient client) {
        setWebViewClient(client);
    }

    public void setBrowserChromeClient(BrowserChromeClient client) {
        setWebChromeClient(client);
    }

    /** Loads http(s) links in place and hands other schemes (tel:, mailto:, app links) to the system. */
    public static class BrowserViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String scheme = Uri.parse(url).getScheme();
            // A URL with no scheme is also loaded in place; returning true tells the WebView that
            // the load has already been handled here.
            if (scheme == null || "http".equals(scheme) || "https".equals(scheme)) {
                view.loadUrl(url);
                return true;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // NEW_TASK lets a non-Activity context start the intent; if no app handles the
                // scheme, the link is dropped silently and true still stops the WebView from
                // loading it.
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
            return true;
        }
    }

    /** The chrome client of a BrowserView (titles, progress, full-screen video). */
    public static class BrowserChromeClient extends WebChromeClient {

        /**
         * Takes the view but keeps no reference to it.
         */
        public BrowserChromeClient(BrowserView view) {}
    }
}
