/*
 * Binds favorite entries into the same item_meeting_list card used for meeting lists, showing
 * banner, title, subtitle and a colored live-status badge. Each ViewHolder looks up its views
 * once, and onBindView refills them from the entry at its position. Unlike the course-based
 * meeting list, it sets no status icon and no day header. It also hides the badge when an entry
 * has no status text.
 */
package cn.symevia.android.talkmed.test.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.http.api.FavoriteNewsApi;
import cn.symevia.android.talkmed.http.glide.GlideApp;
import cn.symevia.android.talkmed.util.SizeUtil;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.shape.layout.ShapeLinearLayout;

/**
 * 会议列表适配器
 */
public class MeetingListAdapter2 extends AppAdapter<FavoriteNewsApi.Bean> {

    public MeetingListAdapter2(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public MeetingListAdapter2.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MeetingListAdapter2.ViewHolder();
    }

    public final class ViewHolder extends AppAdapter<?>.ViewHolder {

        public final ImageView image;
        public final TextView titleText;
        public final TextView infoText;
        public final TextView markText;
        public final ShapeLinearLayout markLayout;
        public final TextView timeText;
        public final TextView dateText;

        public ViewHolder() {
            super(R.layout.item_meeting_list);
            image = findViewById(R.id.iv_img);
            titleText = findViewById(R.id.tv_title);
            infoText = findViewById(R.id.tv_info);
            markText = findViewById(R.id.tv_mark);
            markLayout = findViewById(R.id.sl_mark);
            timeText = findViewById(R.id.tv_time);
            dateText = findViewById(R.id.tv_date);
        }

        @Override
        public void onBindView(int position) {
            FavoriteNewsApi.Bean items = getData().get(position);
            titleText.setText(items.getTitle());
            infoText.setText(items.getSub_title());
            // A center-cropped default image with the same corners loads as a thumbnail and shows
            // until the banner arrives. GranularRoundedCorners takes top-left, top-right,
            // bottom-right and bottom-left radii in that order, so only the top two corners are
            // rounded by dp_5.
            GlideApp.with(getContext())
                    .load(items.getBanner())
                    .thumbnail(GlideApp.with(getContext()).load(R.mipmap.default_image)
                            .apply(new RequestOptions().centerCrop().transform(new GranularRoundedCorners((int) getResources()
                                    .getDimension(R.dimen.dp_5), (int) getResources()
                                    .getDimension(R.dimen.dp_5), 0, 0))))
                    .transform(new GranularRoundedCorners((int) getResources()
                            .getDimension(R.dimen.dp_5), (int) getResources()
                            .getDimension(R.dimen.dp_5), 0, 0))
                    .into(image);
            SizeUtil.resizeImage(image);
            // Visibility is set on every bind, so a recycled holder never keeps a badge from an
            // earlier entry that had status text.
            markLayout.setVisibility(StringUtils.isEmpty(items.getLive_status_text()) ? View.GONE : View.VISIBLE);

            // Only the badge background color changes with status: 1 uses the ongoing color, 0 the
            // primary color and 2 the unselected page color. Any other value keeps the color last
            // set on this holder.
            switch (items.getLive_status()) {
                case 1:
                    markLayout.getShapeDrawableBuilder()
                            .setSolidColor(getColor(R.color.common_ongoing))
                            .intoBackground();
                    break;
                case 0:
                    markLayout.getShapeDrawableBuilder()
                            .setSolidColor(getColor(R.color.colorPrimary))
                            .intoBackground();
                    break;
                case 2:
                    markLayout.getShapeDrawableBuilder()
                            .setSolidColor(getColor(R.color.page_unselect))
                            .intoBackground();
                    break;
            }

            markText.setText(items.getLive_status_text());

        }

    }
}
