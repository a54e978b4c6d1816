/*
 * Binds a list of CourseApi.Items into item_news_right rows, each showing a cover picture, a title
 * and a description. onCreateViewHolder returns a holder whose constructor inflates the layout and
 * finds its three views once. onBindView then reads the item at the given position from the
 * adapter's data and fills those views. The cover goes through Glide with center-crop and rounded
 * corners, and the bundled default image is the thumbnail.
 */
package cn.symevia.android.talkmed.test.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.http.api.CourseApi;
import cn.symevia.android.talkmed.http.glide.GlideApp;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class ArticlesChildAdapter extends AppAdapter<CourseApi.Items> {

    public ArticlesChildAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public final class ViewHolder extends AppAdapter<?>.ViewHolder {
        // 图片
        public final ImageView picView;
        // 标题
        public final TextView titleView;
        // 信息
        public final TextView infoView;

        public ViewHolder() {
            super(R.layout.item_news_right);
            picView = findViewById(R.id.iv_pic);
            titleView = findViewById(R.id.tv_title);
            infoView = findViewById(R.id.tv_info);
        }

        @Override
        public void onBindView(int position) {
            CourseApi.Items items = getData().get(position);

            // getDimension returns dp_5 already converted to pixels, and the cast truncates it; on
            // a screen of density 3 this gives 15.
            int radius = (int) getResources().getDimension(R.dimen.dp_5);

            // The main request and the thumbnail share this one options object, so the placeholder
            // is cropped and rounded exactly like the cover. CenterCrop runs before
            // RoundedCorners, so the corners are cut on the already cropped image.
            RequestOptions mRequestOptions = new RequestOptions()
                    .transforms(new CenterCrop(), new RoundedCorners(radius));

            // 加载网络图片
            GlideApp.with(ArticlesChildAdapter.this.getContext())
                    .load(items.getCover())
                    .apply(mRequestOptions)
                    .thumbnail(Glide.with(ArticlesChildAdapter.this.getContext())
                            .load(R.mipmap.default_image)
                            .apply(mRequestOptions)
                    )
                    .into(picView);

            titleView.setText(items.getTitle());
            infoView.setText(items.getDescription());
        }
    }
}
