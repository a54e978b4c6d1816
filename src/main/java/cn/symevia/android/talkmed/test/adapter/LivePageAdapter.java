/*
 * Feeds live course items to a banner, where each page shows a background picture, an animated
 * badge and four text fields. onCreateHolder inflates item_live_img, and the holder caches its
 * views and sizes the background once. onBindView picks either the item's preview GIF or its cover
 * for the background and fills in the texts. Images load through the context given at
 * construction, not the parent view's context.
 */
package cn.symevia.android.talkmed.test.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.http.api.CourseApi;
import cn.symevia.android.talkmed.http.glide.GlideApp;
import cn.symevia.android.talkmed.util.SizeUtil;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class LivePageAdapter extends BannerAdapter<CourseApi.Items, LivePageAdapter.ViewHolder> {

    /**
     * Used for every Glide request in onBindView; the layout inflater uses the parent's context
     * instead.
     */
    private Context context;

    public LivePageAdapter(List<CourseApi.Items> mDatas, Context context) {
        super(mDatas);
        this.context = context;
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_live_img, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindView(ViewHolder holder, CourseApi.Items data, int position, int size) {

        // Use the animated image when there is one, otherwise the cover
        String medium = StringUtils.isEmpty(data.getPreview_gif()) ?
                data.getCover() : data.getPreview_gif();
        // Uses the same test that picked medium, so isGif is true exactly when medium is the
        // preview GIF. StringUtils.isEmpty treats null and zero-length strings alike, so an item
        // with no GIF falls back to its cover.
        boolean isGif = !StringUtils.isEmpty(data.getPreview_gif()) ;
        // Both branches share these options: a centered crop, with default_image shown while the
        // picture loads.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.default_image);


        // The asGif() call is kept only on the gif path; the other path loads the medium without it
        // and adds dontAnimate() to the options.
        if (isGif) {
            GlideApp.with(context)
                    .asGif()
                    .load(medium)
                    .apply(requestOptions)
                    .into(holder.bgImage);
        } else {
            GlideApp.with(context)
                    .load(medium)
                    .apply(requestOptions.dontAnimate())
                    .into(holder.bgImage);
        }

        // The badge image is loaded through the same asGif() call on every bind, whatever the item's
        // data.
        GlideApp.with(context)
                .asGif()
                .load(R.drawable.ic_zhu)
                .into(holder.zhuImage);

        // All four fields are set from the item on each bind, so a recycled holder never keeps
        // text from a previous page.
        holder.titleText.setText(data.getTitle());
        holder.addressText.setText(data.getAddress());
        holder.timeText.setText(data.getTime());
        holder.statusText.setText(data.getStatus());
    }


    final class ViewHolder extends RecyclerView.ViewHolder{

        private final ImageView bgImage;
        private final ImageView zhuImage;
        private final TextView titleText;
        private final TextView addressText;
        private final TextView timeText;
        private final TextView statusText;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            bgImage = itemView.findViewById(R.id.iv_bg);
            zhuImage = itemView.findViewById(R.id.iv_zhu);
            titleText = itemView.findViewById(R.id.tv_title);
            addressText = itemView.findViewById(R.id.tv_address);
            timeText = itemView.findViewById(R.id.tv_time);
            statusText = itemView.findViewById(R.id.tv_status);

            // Sizing runs once per holder at creation, not per bind, so every page bound to this
            // holder reuses the height set here.
            SizeUtil.setViewHeight16x9(bgImage);

        }

    }
}
