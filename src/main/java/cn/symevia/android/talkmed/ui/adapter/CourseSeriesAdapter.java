/*
 * Shows a list of course series as cards, one view type only. Each bind loads the cover with only
 * the top corners rounded, sets the title, the course count and the updated count, and fills a
 * horizontal keyword list. Each holder creates its keyword adapter and its spacing decoration
 * once, on its first bind. Later binds only swap that adapter's data, so a recycled card never
 * stacks extra adapters or offsets.
 */
package cn.symevia.android.talkmed.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.http.api.SeriesApi;
import cn.symevia.android.talkmed.http.glide.GlideApp;
import cn.symevia.android.talkmed.test.adapter.KeyPointsAdapter;
import cn.symevia.android.talkmed.util.SizeUtil;
import cn.symevia.android.talkmed.util.StringUtil;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.shape.layout.ShapeLinearLayout;

public class CourseSeriesAdapter extends AppAdapter<SeriesApi.Bean> {

    public CourseSeriesAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public CourseSeriesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CourseSeriesAdapter.ViewHolder();
    }

    public final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final ImageView coverView;
        private final TextView titleView;
        private final TextView infoView;
        private final TextView countView;
        private final RecyclerView recyclerView;
        private final ShapeLinearLayout shapeView;
        private final View lineView;
        private boolean loaded = false;
        /**
         * Stays null until the first bind. From then on it is the one adapter attached to
         * recyclerView for this holder's whole life.
         */
        private KeyPointsAdapter keyPointsAdapter;

        public ViewHolder() {
            super(R.layout.course_series_item);

            coverView = findViewById(R.id.iv_bg);
            titleView = findViewById(R.id.tv_title);
            infoView = findViewById(R.id.tv_info);
            countView = findViewById(R.id.tv_num);
            recyclerView = findViewById(R.id.mRecyclerView);
            shapeView = findViewById(R.id.shapeView);
            lineView = findViewById(R.id.line);
        }

        @Override
        public void onBindView(int position) {
            SeriesApi.Bean item = getData().get(position);
            // The default image is loaded as a thumbnail with the same corner transform, so the
            // placeholder has the same shape as the final cover. GranularRoundedCorners takes
            // top-left, top-right, bottom-right and bottom-left radii, so only the top two corners
            // are rounded. The dp_5 dimension is truncated to an int.
            GlideApp.with(getContext())
                    .load(item.getCover())
                    .thumbnail(GlideApp.with(getContext())
                            .load(R.mipmap.default_image)
                            .apply(new RequestOptions()
                                    .centerCrop()
                                    .transform(new GranularRoundedCorners(
                                            (int) getResources().getDimension(R.dimen.dp_5),
                                            (int) getResources().getDimension(R.dimen.dp_5),
                                                    0, 0)))
                    )
                    .transform(new GranularRoundedCorners(
                            (int) getResources().getDimension(R.dimen.dp_5),
                            (int) getResources().getDimension(R.dimen.dp_5),
                            0, 0))

                    .into(coverView);

            SizeUtil.setViewHeight16x9(coverView);
            titleView.setText(item.getTitle());
            // The count is joined to a string resource suffix, so a count of 12 shows as "12"
            // followed by that suffix.
            countView.setText(item.getCourse_count() + getString(R.string.study_num_suffix));
            // The updated count goes through StringUtil.toChineseNumber and is wrapped between two
            // string resources.
            infoView.setText(getString(R.string.common_update_to) +
                    StringUtil.toChineseNumber(item.getCourse_updated_count()) +
                    getString(R.string.common_periodical));

            // The divider is shown only when the keyword list is non-null and has at least one
            // entry. A null or empty list hides it.
            lineView.setVisibility(item.getKeywords() != null && item.getKeywords().size() > 0 ? View.VISIBLE : View.GONE);
            // This null check makes the adapter and the decoration get attached exactly once per
            // holder. Adding a decoration on every bind would add its offsets again each time the
            // view is reused.
            if (keyPointsAdapter == null) {
                keyPointsAdapter = new KeyPointsAdapter(getContext(), 1);
                recyclerView.setAdapter(keyPointsAdapter);
                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        // The item count is read at layout time, so it follows the data set by the
                        // latest bind. With 3 keywords, positions 0 and 1 get a 10dp right gap and
                        // position 2 gets none.
                        if (parent.getChildAdapterPosition(view) != keyPointsAdapter.getItemCount() - 1) {
                            outRect.right = SizeUtils.dp2px(10);
                        }
                    }
                });
            }
            // The data is replaced on every bind, so a reused card shows the current series'
            // keywords. Only the divider visibility above checks the list for null or empty.
            keyPointsAdapter.setData(item.getKeywords());

        }
    }
}
