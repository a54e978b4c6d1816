/*
 * Binds a list of course items into banner pages. Each page's image view gets the item's cover
 * loaded through Glide, with a fallback image on error, center cropping, the caller's
 * transformation and a one-second cross-fade. When the adapter is attached, the view two levels
 * above the RecyclerView is resized to the configured ratio. fullWidth is read during binding and
 * ratio during attachment, so each must be set before that step. Taps on a page go to
 * setOnItemClick with the page's bound position.
 */
package cn.symevia.android.talkmed.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.http.api.CourseApi;
import cn.symevia.android.talkmed.http.glide.GlideApp;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ImageAdapter extends BaseQuickAdapter<CourseApi.Items, BaseViewHolder> {

    /**
     * Any nonzero value switches each bound image to full width and content height; the number
     * itself is never used for sizing.
     */
    public float fullWidth = 0;


    public Context context;


    public ImageAdapter(Context context, Transformation<Bitmap> transformation) {

        super(R.layout.page_banner);
        this.context = context;
        this.transformation = transformation;

    }

    /**
     * Applied to every cover load in convert.
     */
    public Transformation<Bitmap> transformation;

    @Override
    public void convert(@NonNull BaseViewHolder holder, CourseApi.Items bannerBean) {

        ImageView imageView = holder.getView(R.id.iv);
        if (fullWidth != 0) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            imageView.setLayoutParams(layoutParams);

        }

        GlideApp.with(context)
                .load(bannerBean.getCover())
                .apply(new RequestOptions()
                        .error(R.mipmap.default_image)
                     .centerCrop()

                )
                .transform(transformation)
                .transition(DrawableTransitionOptions.withCrossFade(1000)
                )
                .into(imageView);

    }

    /**
     * Read only in onAttachedToRecyclerView, so changing it after the adapter is attached has no
     * effect until it is attached again.
     */
    public float ratio = 0;

    /** Height-to-width ratio of the banner the pages are shown in (0: 16:9). */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull androidx.recyclerview.widget.RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Both parent checks guard the double cast, and the view that gets sized is the
        // grandparent; for example, a ratio of 0 passes 9/16 = 0.5625.
        if (recyclerView.getParent() instanceof View && ((View) recyclerView.getParent()).getParent() instanceof View) {
            cn.symevia.android.talkmed.util.SizeUtil.setViewAspectRatio((View) ((View) recyclerView.getParent()).getParent(), ratio > 0 ? ratio : 9f / 16);
        }
    }

    public void setFullWidth(float fullWidth) {
        this.fullWidth = fullWidth;
    }

    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, @SuppressLint("RecyclerView") int position) {
        super.onBindViewHolder(holder, position);
        // The listener captures the position passed to this bind, so a click reports the position
        // the item had when it was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnItemClick(holder.itemView, position);
            }
        });
    }
}
