/*
 * Binds course items to banner pages, loading each item's banner image into the page's iv view
 * with a bitmap transformation the caller chooses, and turns a tap on a page into an item click
 * for that page's position.
 */
package cn.symevia.android.talkmed.test.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.http.api.CourseApi;
import cn.symevia.android.talkmed.http.glide.GlideApp;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ImageAdapter extends BaseQuickAdapter<CourseApi.Items, BaseViewHolder> {

    /**
     * Set by the caller before pages are bound; convert applies it to both the placeholder
     * thumbnail and the banner image, so the two share the same shape.
     */
    public Transformation<Bitmap> transformation;

    public ImageAdapter() {
        super(R.layout.page_banner);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, CourseApi.Items data) {
        GlideApp.with(mContext)
                .load(data.getBanner())
                .thumbnail(GlideApp.with(mContext)
                        .load(R.mipmap.default_image)
                        .apply(new RequestOptions().centerCrop().transform(transformation)))
                .transform(transformation)
                .into((ImageView) holder.getView(R.id.iv));
    }


    /**
     * The listener captures the position of this bind and passes it to BaseQuickAdapter's
     * setOnItemClick; a later rebind replaces the listener with one for the new position.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        super.onBindViewHolder(holder, position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnItemClick(holder.itemView, position);
            }
        });

    }
}
