/*
 * Shows course covers as banner pages through the app's own list adapter rather than a carousel
 * adapter. Each holder inflates the banner page layout and sizes its image view once, when it is
 * created, from the fixed pair 345 and 80. Binding only loads the cover of the item at its
 * position. The transformation given at construction is applied to both the cover and its default
 * placeholder.
 */
package cn.symevia.android.talkmed.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.http.api.CourseApi;
import cn.symevia.android.talkmed.http.glide.GlideApp;
import cn.symevia.android.talkmed.util.SizeUtil;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.base.BaseAdapter;

public class BannerPageAdapter2 extends AppAdapter<CourseApi.Items> {

    private Transformation<Bitmap> transformation;
    private Context context;

    public BannerPageAdapter2(Context context, Transformation<Bitmap> transformation) {
        super(context);
        this.context = context;
        this.transformation = transformation;
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BannerPageAdapter2.ViewHolder();
    }

    public final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView imageView;

        private ViewHolder() {
            super(R.layout.page_banner);
            imageView = findViewById(R.id.iv);
            // This runs in the holder's constructor, so the size is set once per holder and kept
            // when the holder is rebound to other items.
            SizeUtil.setViewWidthRatio(imageView, 345, 80);
        }

        @Override
        public void onBindView(int position) {
            // The same placeholder setup as the cover: the default image is center-cropped and
            // transformed so it matches the cover's shape while loading.
            CourseApi.Items item = getItem(position);
            GlideApp.with(context).load(item.getCover())
                    .thumbnail(GlideApp.with(context).load(R.mipmap.default_image).apply(new RequestOptions().centerCrop().transform(transformation))).transform(transformation)
                    .into(imageView);
        }
    }
}
