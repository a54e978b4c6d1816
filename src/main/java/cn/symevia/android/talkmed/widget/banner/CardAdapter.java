/*
 * Binds each special-topic item into a carousel page, setting its title and loading its cover
 * through Glide with a placeholder, a center crop and 5 dp rounded corners.
 */
package cn.symevia.android.talkmed.widget.banner;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.http.api.CourseApi;
import cn.symevia.android.talkmed.http.glide.GlideApp;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

/**
 * Pages of the special-topic card carousel: each topic's cover with rounded corners and its title.
 */
public class CardAdapter extends BaseBannerAdapter<CourseApi.Items> {

    /**
     * Glide requests below are tied to this context.
     */
    private final Context context;

    public CardAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId(int viewType) {
        // Every view type uses the same card layout.
        return R.layout.item_banner_card;
    }

    @Override
    protected void bindData(BaseViewHolder<CourseApi.Items> holder, CourseApi.Items data, int position, int pageSize) {
        ImageView image = holder.findViewById(R.id.iv_img);
        TextView title = holder.findViewById(R.id.tv_title);
        title.setText(data.getTitle());
        // The crop runs before the rounding so the corners are cut on the bounds that are actually
        // shown; the placeholder stays until the cover loads.
        GlideApp.with(context)
                .load(data.getCover())
                .placeholder(R.mipmap.default_image)
                .transform(new CenterCrop(), new RoundedCorners(SizeUtils.dp2px(5)))
                .into(image);
    }
}
