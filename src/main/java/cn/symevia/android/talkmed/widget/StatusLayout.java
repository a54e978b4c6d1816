/*
 * Shows a status panel (progress, icon and hint) over whatever else this frame holds, building the
 * panel on first use and reusing it afterwards. Every setter goes through show, so setting
 * loading, an icon or a hint also makes the panel visible. hide only makes the panel invisible,
 * and isShow reports that visibility. A tap anywhere on the panel calls whichever retry listener
 * is set at the moment of the tap.
 */
package cn.symevia.android.talkmed.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.symevia.android.talkmed.R;

/**
 * Wraps a screen's content and lays a loading, empty or error panel over it; a tap on the
 * panel calls the retry listener when one is set.
 */
public class StatusLayout extends FrameLayout {

    /**
     * Null until the first show; progressView, iconView and hintView are assigned together with
     * it.
     */
    private ViewGroup mainLayout;
    private View progressView;
    private ImageView iconView;
    private TextView hintView;
    private OnRetryListener retryListener;

    public StatusLayout(Context context) {
        this(context, null);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        if (mainLayout == null) {
            // Inflated without attaching so that it is added exactly once below, as the last and
            // topmost child.
            mainLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.widget_status_layout, this, false);
            progressView = mainLayout.findViewById(R.id.status_progress);
            iconView = mainLayout.findViewById(R.id.status_icon);
            hintView = mainLayout.findViewById(R.id.status_hint);
            // Setting a click listener also makes the panel clickable, so taps stop here instead
            // of reaching the content underneath.
            mainLayout.setOnClickListener(v -> {
                if (retryListener != null) {
                    retryListener.onRetry(this);
                }
            });
            addView(mainLayout);
        }
        // Raised on every show so the panel stays above children added after it was first
        // inflated.
        mainLayout.bringToFront();
        mainLayout.setVisibility(VISIBLE);
    }

    public void hide() {
        if (mainLayout != null) {
            mainLayout.setVisibility(INVISIBLE);
        }
    }

    public boolean isShow() {
        return mainLayout != null && mainLayout.getVisibility() == VISIBLE;
    }

    public void setLoading(boolean loading) {
        show();
        // Progress and icon are exclusive: true shows the spinner and removes the icon from
        // layout, and false does the reverse.
        progressView.setVisibility(loading ? VISIBLE : GONE);
        iconView.setVisibility(loading ? GONE : VISIBLE);
    }

    public void setIcon(Drawable drawable) {
        show();
        iconView.setImageDrawable(drawable);
    }

    public void setHint(CharSequence text) {
        show();
        hintView.setText(text);
        // A null or empty hint removes the text line from layout, so the panel does not keep an
        // empty gap.
        hintView.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        retryListener = listener;
    }

    public interface OnRetryListener {
        void onRetry(StatusLayout layout);
    }
}
