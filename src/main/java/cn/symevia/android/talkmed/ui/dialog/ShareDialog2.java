/*
 * Builds the same bottom sheet as ShareDialog from a server list of options, each pairing a
 * platform_type with a share_type. The setters store media objects in a SparseArray keyed by
 * share_type. Each entry looks up its object only when tapped, so the setters may run after
 * construction. Two options on the same platform give two separate entries.
 */
package cn.symevia.android.talkmed.ui.dialog;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.ViewGroup;

import com.hjq.base.BaseDialog;
import com.hjq.umeng.Platform;
import com.hjq.umeng.UmengClient;
import com.hjq.umeng.UmengShare;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.http.api.UserShareInfoApi;

/**
 * Bottom sheet built from the server's share options: one entry per option, on the platform it
 * names (platform_type 1 WeChat, 2 Moments, 3 QQ, 4 QZone), sharing the content of its
 * share_type (1 mini program, 2 text, 3 image, 4 web page) set through the setters.
 */
public final class ShareDialog2 {

    private ShareDialog2() {}

    public static final class Builder extends BaseDialog.Builder<Builder> {

        /**
         * Keys are share_type values: 1 mini program, 3 image, 4 web page; get returns null for a
         * key no setter has filled.
         */
        private final SparseArray<BaseMediaObject> media = new SparseArray<>();
        private UmengShare.OnShareListener listener;

        public Builder(Activity activity, List<UserShareInfoApi.Bean> options) {
            super(activity);
            setContentView(R.layout.share_dialog);
            setGravity(Gravity.BOTTOM);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            ViewGroup row = findViewById(R.id.ll_share_items);
            // A null option list leaves only the cancel button.
            if (options != null) {
                for (UserShareInfoApi.Bean option : options) {
                    // platform_type is 1-based and clamped into the array: 2 gives index 1
                    // (Moments), 0 or less gives WeChat, and 5 or more gives QZone.
                    int index = Math.max(0, Math.min(ShareDialog.PLATFORMS.length - 1, option.getPlatform_type() - 1));
                    Platform platform = ShareDialog.PLATFORMS[index];
                    ShareDialog.addItem(row, ShareDialog.NAMES[index], v -> {
                        dismiss();
                        // option is captured, so its share_type is looked up at tap time against
                        // whatever media the setters have stored by then.
                        UmengClient.share(activity, platform, media.get(option.getShare_type()), listener);
                    });
                }
            }
            findViewById(R.id.tv_share_cancel).setOnClickListener(v -> dismiss());
        }

        public Builder setShareMin(UMMin min) {
            media.put(1, min);
            return this;
        }

        /** A text option goes out with no media object: UmengClient shares media only. */
        public Builder setShareText(String text) {
            return this;
        }

        public Builder setShareImage(UMImage image) {
            media.put(3, image);
            return this;
        }

        public Builder setShareWeb(UMWeb web) {
            media.put(4, web);
            return this;
        }

        /**
         * Stores under the same key 4 as setShareWeb, so whichever of the two is called last wins.
         */
        public Builder setShareLink(UMWeb web) {
            return setShareWeb(web);
        }

        public Builder setListener(UmengShare.OnShareListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
