/*
 * Feeds course items to a banner carousel and shows each item's cover with a bitmap transformation
 * supplied by the caller. The caller passes the list, a context for Glide and the transformation
 * at construction, and may chain setRatio before use. Each bind starts the cover load and then
 * resizes the image view, using the ratio when one was set and the default sizing helper
 * otherwise.
 */
package cn.symevia.android.talkmed.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.http.api.CourseApi;
import cn.symevia.android.talkmed.http.glide.GlideApp;
import cn.symevia.android.talkmed.util.SizeUtil;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 *    desc   : Banner Adapter
 */
public class BannerPageAdapter extends BannerAdapter<CourseApi.Items, BannerPageAdapter.ViewHolder> {

    private Transformation<Bitmap> transformation;
    private Context context;
    /**
     * Zero means no ratio was chosen; any other value is passed to SizeUtil as the aspect ratio.
     */
    private float ratio = 0.f;

    public BannerPageAdapter(List<CourseApi.Items> datas, Context context, Transformation<Bitmap> transformation) {
        super(datas);
        this.context = context;
        this.transformation = transformation;
    }

    /**
     * Returns this so the call can be chained straight after the constructor.
     */
    public BannerPageAdapter setRatio(float ratio) {
        this.ratio = ratio;
        return this;
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.page_banner, parent, false));
    }

    @Override
    public void onBindView(ViewHolder viewHolder, CourseApi.Items data, int position, int size) {
        // The placeholder thumbnail gets centerCrop plus the same transformation, so it has the
        // shape of the final cover while the cover loads.
        GlideApp.with(context).load(data.getCover())
                .thumbnail(GlideApp.with(context).load(R.mipmap.default_image).apply(new RequestOptions().centerCrop().transform(transformation))).transform(transformation)
                .into(viewHolder.imageView);
        // Sizing runs on every bind, after the load has started; a ratio of exactly 0 picks the
        // default helper.
        if (ratio == 0f) SizeUtil.setViewHeight16x9(viewHolder.imageView);
        else SizeUtil.setViewAspectRatio(viewHolder.imageView, ratio);
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageView;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv);
        }
    }
}
