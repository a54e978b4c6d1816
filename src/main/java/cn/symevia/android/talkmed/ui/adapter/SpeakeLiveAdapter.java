/*
 * Binds course items into item_meeting_list cards for a RecyclerView list. Each holder reads its
 * item by position, shows the title and subtitle, and loads the banner through Glide with a
 * rounded-top placeholder. It then sets a status badge whose text and fill color follow the item's
 * live status. A time line is shown or hidden per item.
 */
package cn.symevia.android.talkmed.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.http.api.CourseApi;
import cn.symevia.android.talkmed.http.glide.GlideApp;
import cn.symevia.android.talkmed.util.SizeUtil;

import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.base.BaseAdapter;
import com.hjq.shape.layout.ShapeLinearLayout;

public class SpeakeLiveAdapter extends AppAdapter<CourseApi.Items> {

    public SpeakeLiveAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public SpeakeLiveAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        public final ImageView coverView = findViewById(R.id.iv_img);
        public final TextView titleView = findViewById(R.id.tv_title);
        public final TextView infoView = findViewById(R.id.tv_info);
        public final TextView markView = findViewById(R.id.tv_mark);
        public final ShapeLinearLayout markLayout = findViewById(R.id.sl_mark);
        public final TextView timeView = findViewById(R.id.tv_time);

        public ViewHolder() {
            super(R.layout.item_meeting_list);
        }

        @Override
        public void onBindView(int position) {
            CourseApi.Items item = getData().get(position);
            titleView.setText(item.getTitle());
            infoView.setText(item.getSub_title());
            // The same two-corner rounding is applied to both the default-image thumbnail and the
            // banner: top corners by dp_5 in pixels, bottom corners square. This keeps the card's
            // shape while the banner is still loading.
            GlideApp.with(getContext())
                    .load(item.getBanner())
                    .thumbnail(GlideApp.with(getContext())
                            .load(R.mipmap.default_image)
                            .apply(new RequestOptions().centerCrop()
                                    .transform(new GranularRoundedCorners(
                                            (int) getResources().getDimension(R.dimen.dp_5),
                                            (int) getResources().getDimension(R.dimen.dp_5),
                                            0, 0))))
                    .transform(new GranularRoundedCorners((int) getResources().getDimension(R.dimen.dp_5),
                            (int) getResources().getDimension(R.dimen.dp_5),
                            0, 0))
                    .into(coverView);
            SizeUtil.setViewHeight16x9(coverView);
            // Status 0, 1 and 2 each pick a label and a badge color, and the shape builder
            // rebuilds markLayout's background. Any other value matches no case, so the badge
            // keeps the text and color from the last item this recycled holder showed.
            switch (item.getLive_status()) {
                case 0:
                    markView.setText(getString(R.string.common_about_to_start));
                    markLayout.getShapeDrawableBuilder()
                            .setSolidColor(getColor(R.color.colorPrimary))
                            .intoBackground();
                    break;
                case 1:
                    markView.setText(getString(R.string.common_ongoing));
                    markLayout.getShapeDrawableBuilder()
                            .setSolidColor(getColor(R.color.common_ongoing))
                            .intoBackground();
                    break;
                case 2:
                    markView.setText(getString(R.string.common_end_of_meeting));
                    markLayout.getShapeDrawableBuilder()
                            .setSolidColor(getColor(R.color.page_unselect))
                            .intoBackground();
                    break;
            }
            // Visibility is set on every bind because holders are recycled. The text is set even
            // when the view is GONE, so it is ready if the same holder later binds an item that
            // shows it.
            timeView.setVisibility(item.getShow_title_time() ? View.VISIBLE : View.GONE);
            timeView.setText(item.getTitle_time());
        }
    }
}
