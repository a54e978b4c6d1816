/*
 * Builds a bottom sheet with one tappable text per platform, taken from the parallel PLATFORMS and
 * NAMES arrays, plus a cancel button. Each entry closes the sheet and passes the page set with
 * setShareWeb, along with the listener, to UmengClient.share. The arrays and addItem are
 * package-visible, so ShareDialog2 builds its entries the same way.
 */
package cn.symevia.android.talkmed.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.hjq.umeng.Platform;
import com.hjq.umeng.UmengClient;
import com.hjq.umeng.UmengShare;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMWeb;

import cn.symevia.android.talkmed.R;

/**
 * Bottom sheet that shares one web page to WeChat, Moments, QQ or QZone through UmengClient.
 */
public final class ShareDialog {

    private ShareDialog() {}

    /**
     * PLATFORMS[i] is labelled by NAMES[i], so both arrays must keep the same length and order.
     */
    static final Platform[] PLATFORMS = {Platform.WECHAT, Platform.CIRCLE, Platform.QQ, Platform.QZONE};
    static final String[] NAMES = {"微信", "朋友圈", "QQ", "QQ空间"};

    /** Adds a tappable platform entry to the sheet's row. */
    static void addItem(ViewGroup row, String name, View.OnClickListener listener) {
        TextView item = new TextView(row.getContext());
        item.setText(name);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(14);
        item.setOnClickListener(listener);
        // A width of 0 with weight 1 gives every entry an equal share of the row; with four
        // entries, each gets a quarter.
        row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final Activity activity;
        private BaseMediaObject shareData;
        private UmengShare.OnShareListener listener;

        public Builder(Activity activity) {
            super(activity);
            this.activity = activity;
            setContentView(R.layout.share_dialog);
            // Bottom gravity with full width makes the dialog sit as a sheet along the screen's
            // lower edge.
            setGravity(Gravity.BOTTOM);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            ViewGroup row = findViewById(R.id.ll_share_items);
            for (int i = 0; i < PLATFORMS.length; i++) {
                // Copied into a local on each pass, so the click lambda captures this pass's
                // platform rather than the loop counter.
                Platform platform = PLATFORMS[i];
                addItem(row, NAMES[i], v -> {
                    dismiss();
                    // shareData and listener are read when the entry is tapped, so setShareWeb and
                    // setListener may be called after the constructor.
                    UmengClient.share(activity, platform, shareData, listener);
                });
            }
            findViewById(R.id.tv_share_cancel).setOnClickListener(v -> dismiss());
        }

        public Builder setShareWeb(UMWeb web) {
            shareData = web;
            return this;
        }

        public Builder setListener(UmengShare.OnShareListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
