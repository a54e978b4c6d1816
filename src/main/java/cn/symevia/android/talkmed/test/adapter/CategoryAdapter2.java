/*
 * Renders CourseApi.Items as item_category rows in a vertical list, each with a cover, a title, a
 * description and an issue line. It follows the same pattern as CategoryAdapter but uses a
 * different item type. The constructor finds the views and applies SizeUtil.setViewHeight16x9 to
 * the cover once per holder. onBindView reads the item at the position, loads its cover through
 * Glide with a top-rounded default thumbnail, and fills the texts. generateDefaultLayoutManager
 * provides a vertical LinearLayoutManager.
 */
package cn.symevia.android.talkmed.test.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.http.api.CourseApi;
import cn.symevia.android.talkmed.http.glide.GlideApp;
import cn.symevia.android.talkmed.util.SizeUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class CategoryAdapter2 extends AppAdapter<CourseApi.Items> {

    public CategoryAdapter2(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public final class ViewHolder extends AppAdapter<?>.ViewHolder {
        // 封面
        public final ImageView coverView;
        // 标题
        public final TextView titleView;
        // 描述
        public final TextView descView;
        // 消息
        public final TextView issueView;

        public ViewHolder() {
            super(R.layout.item_category);
            coverView = findViewById(R.id.iv_img);
            titleView = findViewById(R.id.tv_title);
            descView = findViewById(R.id.tv_info);
            issueView = findViewById(R.id.tv_msg);

            // Sizing the cover here, rather than in onBindView, means it is done once for each
            // holder and survives recycling.
            SizeUtil.setViewHeight16x9(coverView);
        }

        @Override
        public void onBindView(int position) {
            // The cover request below passes dp_5 in pixels as the top-left and top-right radii
            // and 0 for both bottom corners, so only the top edge is rounded. The default-image
            // thumbnail gets the same center-crop and corners, so nothing changes shape when the
            // real cover replaces it.
            CourseApi.Items items = getData().get(position);

            // 加载网络图片
            GlideApp.with(CategoryAdapter2.this.getContext())
                    .load(items.getCover())
                    .thumbnail(
                            Glide.with(CategoryAdapter2.this.getContext())
                                    .load(R.mipmap.default_image)
                                    .apply(new RequestOptions().centerCrop().transform(
                                            new GranularRoundedCorners(
                                                    (int) getResources().getDimension(R.dimen.dp_5),
                                                    (int) getResources().getDimension(R.dimen.dp_5),
                                                    0,0))
                                    )
                    )
                    .transform(new GranularRoundedCorners(
                            (int) getResources().getDimension(R.dimen.dp_5),
                            (int) getResources().getDimension(R.dimen.dp_5),
                            0,0))
                    .into(coverView);

            titleView.setText(items.getTitle());
            descView.setText(items.getDesc());
            // The string resources surround the item's issue value, for example prefix + 8 +
            // suffix. Since the pieces are simply concatenated, no format placeholder can reorder
            // them in a translation.
            issueView.setText(getString(R.string.common_update_to) + items.getIssue() + getString(R.string.common_periodical));

        }
    }

    /** 设置布局管理器 */
    @Override
    public RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // A LinearLayoutManager with vertical orientation is returned as the default for this
        // adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }
}
