/*
 * Shows course helper items as a horizontal strip, each cell with an optional icon and a caption.
 * Holders are built without a parent argument and read the item at their position from the
 * adapter's data list. The icon URL decides whether the image view shows at all, and the item text
 * goes into the caption.
 */
package cn.symevia.android.talkmed.ui.adapter;

import android.content.Context;
import android.view.View;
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

import com.blankj.utilcode.util.StringUtils;
import com.hjq.base.BaseAdapter;

/**
 *    desc   : 课程辅助信息
 */
public class AssistUtilityAdapter extends AppAdapter<CourseApi.Items> {

    public AssistUtilityAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Items sit side by side and scroll horizontally rather than stacking.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        return layoutManager;
    }

    @NonNull
    @Override
    public AssistUtilityAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView titleText;
        private final ImageView imageView;

        private ViewHolder() {
            super(R.layout.item_assist);

            titleText = findViewById(R.id.tv_info);
            imageView = findViewById(R.id.iv_img);
        }

        @Override
        public void onBindView(int position) {
            CourseApi.Items items = getData().get(position);
            String imgUrl = items.getIcon();
            // StringUtils.isEmpty treats null and "" alike, so an item without an icon sets its
            // image view to GONE and the view takes no space in the cell.
            imageView.setVisibility(StringUtils.isEmpty(imgUrl) ? View.GONE : View.VISIBLE);
            // The bundled default image loads as a thumbnail request next to the icon and shows
            // until the icon arrives.
            GlideApp.with(getContext()).load(imgUrl).thumbnail(GlideApp.with(getContext()).load(R.mipmap.default_image)).into(imageView);
            titleText.setText(items.getText());
        }
    }
}
