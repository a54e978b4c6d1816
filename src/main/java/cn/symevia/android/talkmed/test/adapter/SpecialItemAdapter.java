/*
 * Binds one SubscribeApi.Bean per row: its title, an info line, a follow button styled by the
 * follow flag, and a circular logo. The info line depends on displayMode. The value 1, the
 * default, shows the follower count, and any other value shows the summary. This adapter attaches
 * no click handling itself, so clicks come from whoever owns it, such as SpecialAdapter.
 */
package cn.symevia.android.talkmed.test.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.http.api.SubscribeApi;
import cn.symevia.android.talkmed.http.glide.GlideApp;
import cn.symevia.android.talkmed.old.widget.GlideCircleTransform;

import com.bumptech.glide.request.RequestOptions;
import com.hjq.shape.view.ShapeTextView;

public class SpecialItemAdapter extends AppAdapter<SubscribeApi.Bean> {
    /**
     * Read on every bind. setDisplayMode only stores the value, so rows already on screen change
     * only when they are rebound.
     */
    public int displayMode = 1;
    public SpecialItemAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public final class ViewHolder extends AppAdapter<SpecialItemAdapter>.ViewHolder {

        public final ShapeTextView followButton;
        public final ImageView logoView;
        public final TextView titleView;
        public final TextView infoView;

        private ViewHolder() {
            super(R.layout.item_special1);
            followButton = findViewById(R.id.tv_follow);
            logoView = findViewById(R.id.iv_img);
            titleView = findViewById(R.id.tv_title);
            infoView = findViewById(R.id.tv_info);
        }

        @Override
        public void onBindView(int position) {
            SubscribeApi.Bean item = getItem(position);

            int is_follow = item.getIs_follow();
            titleView.setText(item.getTitle());
            // With displayMode 1 and a sub_total of 12, the text is "12人关注". With any other mode
            // the summary string is shown as it is.
            infoView.setText(displayMode ==1?item.getSub_total()+"人关注":item.getSummary());
            // An is_follow of 0 gives the primary colour and focus_title. Any other value gives
            // the hint colour and focus_title2.
            followButton.getShapeDrawableBuilder().setSolidColor(getColor(is_follow==0?R.color.colorPrimary:R.color.font_edit_text_hint)).intoBackground();
            followButton.setText(getString(is_follow==0?R.string.focus_title:R.string.focus_title2));


            // While the remote logo loads, the thumbnail shows the local special image,
            // centre-cropped and circled, so the placeholder matches the final circular logo.
            GlideApp.with(getContext()).load(item.getSubscribe_logo())
                    .thumbnail(GlideApp.with(getContext()).load(R.mipmap.special).apply(new RequestOptions().centerCrop().transform(new GlideCircleTransform(getContext()))))
                    .transform(new GlideCircleTransform(getContext()))
                    .into(logoView);

        }
    }
}
