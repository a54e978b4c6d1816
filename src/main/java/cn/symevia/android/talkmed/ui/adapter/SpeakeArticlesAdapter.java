/*
 * Binds SpeakeArticlesaApi.Bean entries into item_news_right rows that show a cropped cover with
 * rounded corners, a title and a description.
 */
package cn.symevia.android.talkmed.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.http.api.SpeakeArticlesaApi;
import cn.symevia.android.talkmed.http.glide.GlideApp;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class SpeakeArticlesAdapter extends AppAdapter<SpeakeArticlesaApi.Bean> {

    public SpeakeArticlesAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public SpeakeArticlesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SpeakeArticlesAdapter.ViewHolder();
    }

    public final class ViewHolder extends AppAdapter<?>.ViewHolder {

        public final ImageView picView;
        public final TextView titleView;
        public final TextView infoView;

        public ViewHolder() {
            super(R.layout.item_news_right);
            picView = findViewById(R.id.iv_pic);
            titleView = findViewById(R.id.tv_title);
            infoView = findViewById(R.id.tv_info);
        }

        @Override
        public void onBindView(int position) {
            SpeakeArticlesaApi.Bean bean = getData().get(position);

            // The dp_5 dimension is truncated to whole pixels to give the corner radius.
            int holderRadius = (int) getResources().getDimension(R.dimen.dp_5);
            // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped bitmap
            // that fills the view, not on the source image.
            RequestOptions options = new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(holderRadius));

            GlideApp.with(getContext())
                    .load(bean.getCover())
                    .apply(options)
                    .thumbnail(Glide.with(getContext()).load(R.mipmap.default_image).apply(options))
                    .into(picView);
            titleView.setText(bean.getTitle());
            infoView.setText(bean.getDescription());
        }
    }
}
