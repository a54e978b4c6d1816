/*
 * Feeds a banner carousel with UserBannerApi.Bean covers. onCreateHolder builds each page's image
 * view in code, with no layout file, and onBindView loads the bean's cover into it through Glide
 * with 5dp rounded corners, showing the bundled default image until the cover arrives.
 */
package cn.symevia.android.talkmed.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.http.api.UserBannerApi;
import cn.symevia.android.talkmed.http.glide.GlideApp;
import cn.symevia.android.talkmed.util.SizeUtil;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ImageAdapter extends BannerAdapter<UserBannerApi.Bean, ImageAdapter.BannerViewHolder> {
    /**
     * Context used for every Glide load and resource lookup in onBindView, rather than the holder
     * view's own context.
     */
    public Context context;

    public ImageAdapter(List<UserBannerApi.Bean> datas, Context context) {
        super(datas);
        this.context = context;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new RoundedImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // FIT_XY stretches the bitmap to fill the view, so a cover whose aspect ratio differs from
        // the view's is distorted.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        SizeUtil.setViewHeight16x9(imageView);
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, UserBannerApi.Bean data, int position, int size) {
        // The dp_5 dimension comes back in pixels and is truncated to int, e.g. 5dp at a density
        // of 2.75 gives 13.75, passed as 13; the thumbnail is center-cropped before the same
        // rounding.
        GlideApp.with(context).load(data.getCover())
                .thumbnail(GlideApp.with(context).load(R.mipmap.default_image)
                        .apply(new RequestOptions().centerCrop().transform(new RoundedCorners((int) context.getResources().getDimension(R.dimen.dp_5)))))
                .transform(new RoundedCorners((int) context.getResources().getDimension(R.dimen.dp_5)))
                .into(holder.image);
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public BannerViewHolder(@NonNull ImageView view) {
            super(view);
            this.image = view;
        }
    }
}
