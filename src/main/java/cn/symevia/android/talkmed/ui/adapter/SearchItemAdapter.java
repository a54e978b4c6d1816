/*
 * Binds CourseApi.Items search results into item_search_item rows, each with a rounded cover
 * image, a title and an optional colored badge. The adapter only creates holders. Each ViewHolder
 * finds its views once in its constructor and fills them from getData() in onBindView, which the
 * recycler calls again every time it reuses the row.
 */
package cn.symevia.android.talkmed.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.http.api.CourseApi;
import cn.symevia.android.talkmed.http.glide.GlideApp;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.shape.view.ShapeTextView;

public class SearchItemAdapter extends AppAdapter<CourseApi.Items> {

    public SearchItemAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public SearchItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchItemAdapter.ViewHolder();
    }

    public final class ViewHolder extends AppAdapter<?>.ViewHolder {

        public final ImageView picView;
        public final TextView titleView;
        public final TextView timeView;
        public final ShapeTextView markView;

        public ViewHolder() {
            super(R.layout.item_search_item);
            picView = findViewById(R.id.iv_pic);
            titleView = findViewById(R.id.tv_title);
            timeView = findViewById(R.id.tv_time);
            markView = findViewById(R.id.tv_mark);
        }

        @Override
        public void onBindView(int position) {
            CourseApi.Items item = getData().get(position);
            // The cover is rounded with the dp_5 dimension, cut to whole pixels. Until the cover
            // arrives, the default image shows as a thumbnail, center-cropped and rounded the same
            // way.
            GlideApp.with(getContext())
                    .load(item.getCover())
                    .transform(new RoundedCorners((int) getResources().getDimension(R.dimen.dp_5)))
                    .thumbnail(GlideApp.with(getContext()).load(R.mipmap.default_image).apply(new RequestOptions().centerCrop().transform(new RoundedCorners((int) getResources().getDimension(R.dimen.dp_5)))))
                    .into(picView);
            titleView.setText(item.getTitle());
            // The time field is hidden on every row, so no time text is ever set.
            timeView.setVisibility(View.GONE);
            // When the check on getMark() passes, the method returns here. The badge is hidden
            // first.
            if (StringUtils.isEmpty(item.getMark())) {
                markView.setVisibility(View.GONE);
                return;
            }
            // Holders are reused, so a badge hidden for an earlier item must be shown again here.
            // getMarkColor() must hold a string that Color.parseColor accepts, such as a #RRGGBB
            // value, or binding throws.
            markView.setVisibility(View.VISIBLE);
            markView.getShapeDrawableBuilder().setSolidColor(Color.parseColor(item.getMarkColor())).intoBackground();
            markView.setText(item.getMark());

        }
    }
}
