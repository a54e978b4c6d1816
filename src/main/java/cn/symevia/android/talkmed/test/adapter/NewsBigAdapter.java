/*
 * Binds course items into the item_meeting_list card as plain news cards with a cover image, title
 * and description, and the status badge always hidden. Each ViewHolder finds its views once in its
 * constructor, and onBindView fills them for the item at the given position. Unlike the meeting
 * adapters, it reads getCover and getDescription rather than the banner and subtitle.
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
import cn.symevia.android.talkmed.http.api.CourseApi;
import cn.symevia.android.talkmed.http.glide.GlideApp;
import cn.symevia.android.talkmed.util.SizeUtil;

import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.shape.layout.ShapeLinearLayout;

public class NewsBigAdapter extends AppAdapter<CourseApi.Items> {
    public NewsBigAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public NewsBigAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NewsBigAdapter.ViewHolder();
    }

    public final class ViewHolder extends AppAdapter<?>.ViewHolder {

        public final ImageView image;
        public final ImageView markImage;
        public final TextView titleText;
        public final TextView infoText;
        public final TextView markText;
        public final ShapeLinearLayout markLayout;
        public final TextView timeText;
        public final TextView dateText;

        public ViewHolder() {
            super(R.layout.item_meeting_list);
            image = findViewById(R.id.iv_img);
            markImage = findViewById(R.id.iv_mark);
            titleText = findViewById(R.id.tv_title);
            infoText = findViewById(R.id.tv_info);
            markText = findViewById(R.id.tv_mark);
            markLayout = findViewById(R.id.sl_mark);
            timeText = findViewById(R.id.tv_time);
            dateText = findViewById(R.id.tv_date);
        }

        @Override
        public void onBindView(int position) {
            CourseApi.Items items = getData().get(position);
            titleText.setText(items.getTitle());
            infoText.setText(items.getDescription());
            // Hidden on each bind because the shared card layout includes the badge, and this list
            // shows no live status.
            markLayout.setVisibility(View.GONE);
            // While the cover loads, a center-cropped default image with the same radii shows as a
            // thumbnail. The radii run top-left, top-right, bottom-right, bottom-left, so only the
            // top corners are rounded by dp_5.
            GlideApp.with(getContext())
                    .load(items.getCover())
                    .thumbnail(GlideApp.with(getContext()).load(R.mipmap.default_image)
                            .apply(new RequestOptions().centerCrop().transform(new GranularRoundedCorners((int) getResources()
                                    .getDimension(R.dimen.dp_5), (int) getResources()
                                    .getDimension(R.dimen.dp_5), 0, 0))))
                    .transform(new GranularRoundedCorners((int) getResources()
                            .getDimension(R.dimen.dp_5), (int) getResources()
                            .getDimension(R.dimen.dp_5), 0, 0))
                    .into(image);
            // Runs as soon as the load has been started, without waiting for the cover to arrive.
            SizeUtil.resizeImage(image);
        }

    }
}
