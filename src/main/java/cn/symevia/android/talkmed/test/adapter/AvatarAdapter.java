/*
 * Shows LiveSignApi.Bean entries as avatar_item cells that each hold one image. The holder finds
 * its image view once in its constructor. onBindView loads the bean's avatar through Glide and
 * applies GlideCircleTransform to the result. Until the network image arrives, the bundled default
 * avatar, center-cropped and passed through the same transform, is shown as the thumbnail.
 */
package cn.symevia.android.talkmed.test.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.http.api.LiveSignApi;
import cn.symevia.android.talkmed.http.glide.GlideApp;
import cn.symevia.android.talkmed.old.widget.GlideCircleTransform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class AvatarAdapter extends AppAdapter<LiveSignApi.Bean> {

    public AvatarAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public final class ViewHolder extends AppAdapter<?>.ViewHolder {
        // 头像
        public final ImageView avatarView;

        public ViewHolder() {
            super(R.layout.avatar_item);
            avatarView = findViewById(R.id.iv_avartar);
        }

        @Override
        public void onBindView(int position) {
            LiveSignApi.Bean items = getData().get(position);

            // GlideCircleTransform is set on both the thumbnail and the main request, so the
            // placeholder and the loaded avatar get the same treatment. Each bind builds new
            // transform instances from the adapter's context.
            GlideApp.with(AvatarAdapter.this.getContext())
                    .load(items.getAvatar())
                            .thumbnail(Glide.with(AvatarAdapter.this.getContext())
                                    .load(R.mipmap.avatar_default)
                                    .apply(new RequestOptions().centerCrop().transform(new GlideCircleTransform(AvatarAdapter.this.getContext())))
                            ).transform(new GlideCircleTransform(AvatarAdapter.this.getContext()))
                    .into(avatarView);

        }
    }
}
