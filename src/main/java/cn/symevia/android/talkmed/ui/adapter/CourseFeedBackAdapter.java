/*
 * Shows course reviews: a circular avatar, nickname, content, formatted update time, an optional
 * row of tag chips and a five-entry star list. Tags become Keywords for a new KeyPointsAdapter,
 * and the rating fills a new StarAdapter, on each bind. Each holder adds its two spacing
 * decorations once, and keyPointsAdapter is shared between bind and decoration.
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
import cn.symevia.android.talkmed.http.api.AppraiseApi;
import cn.symevia.android.talkmed.http.api.CourseDetailApi;
import cn.symevia.android.talkmed.http.glide.GlideApp;
import cn.symevia.android.talkmed.old.widget.GlideCircleTransform;
import cn.symevia.android.talkmed.test.adapter.KeyPointsAdapter;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CourseFeedBackAdapter extends AppAdapter<AppraiseApi.Bean> {

    public CourseFeedBackAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder();
    }

    final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private final ImageView avatarView = findViewById(R.id.iv_avartar);
        private final TextView nameView = findViewById(R.id.tv_name);
        private final TextView timeView = findViewById(R.id.tv_time);
        private final TextView descView = findViewById(R.id.tv_desc);
        private final RecyclerView keyPointsView = findViewById(R.id.mRecyclerView);
        private final RecyclerView starView = findViewById(R.id.rcy_star);

        private KeyPointsAdapter keyPointsAdapter;
        private StarAdapter starAdapter;
        private boolean hasItemDecorationBeenAdded = false;

        ViewHolder() {
            super(R.layout.course_feedback_item);
        }

        @Override
        public void onBindView(int position) {

            AppraiseApi.Bean bean = getData().get(position);
            // The default avatar, center-cropped and circle-transformed, loads as a thumbnail
            // while the real avatar loads. The real image is then center-cropped and
            // circle-cropped.
            GlideApp
                    .with(getContext())
                    .load(bean.getAvatar())
                    .thumbnail(
                            GlideApp
                                    .with(getContext())
                                    .load(R.mipmap.avatar_default)
                                    .apply((new RequestOptions().centerCrop()).transform(new GlideCircleTransform(getContext())))
                    )
                    .transform(new MultiTransformation<>(
                            new CenterCrop(),
                            new CircleCrop()
                    ))
                    .into(avatarView);
            nameView.setText(bean.getNickname());
            descView.setText(bean.getContent());
            // updated_at must be a numeric string of seconds; it is scaled by 1000 to
            // milliseconds. Long.parseLong throws NumberFormatException for null or non-numeric
            // text.
            timeView.setText(TimeUtils.date2String(new Date(Long.parseLong(bean.getUpdated_at()) * 1000), "yyyy-MM-dd HH:mm:ss"));

            List<String> tag = bean.getTag();

            if (tag != null && tag.size() > 0) {

                List<CourseDetailApi.Keywords> data = new ArrayList<>();
                // Each tag's list index becomes its Keywords id, so ids run 0, 1, 2 and so on in
                // tag order.
                for (int i = 0; i < tag.size(); i++) {
                    String s = tag.get(i);
                    data.add(new CourseDetailApi.Keywords(i, s));
                }
                keyPointsAdapter = new KeyPointsAdapter(getContext());
                keyPointsAdapter.setData(data);
                keyPointsView.setAdapter(keyPointsAdapter);
                keyPointsView.setVisibility(View.VISIBLE);

            } else {
                // The list is hidden when there are no tags and shown again when a later
                // review has tags.
                keyPointsView.setVisibility(View.GONE);
            }


            // Five entries, each holding the same rating value, are handed to StarAdapter.
            List<Integer> starList = new ArrayList<>();

            for (int i = 0; i < 5; i++) {
                starList.add(bean.getStar());
            }


            starAdapter = new StarAdapter(getContext());
            starAdapter.setData(starList);
            starView.setAdapter(starAdapter);

            // The flag keeps rebinds of a reused holder from stacking spacing on both lists.
            if (!hasItemDecorationBeenAdded) {
                hasItemDecorationBeenAdded = true; // Mark that the decoration has been added
                addSpacingDecoration(keyPointsView, 10);
                addSpacingDecoration(starView, 5);
            }


        }

        //添加间距装饰器的方法
        private void addSpacingDecoration(RecyclerView recyclerView, int space) {
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);

                    int itemPosition = parent.getChildAdapterPosition(view);

                    if (space == 10) {
                        // 添加间距
                        if (itemPosition != keyPointsAdapter.getItemCount() - 1) {
                            outRect.right = SizeUtils.dp2px(space);
                        }
                    } else {
                        // The first star gets no left offset and each later one gets 5dp.
                        if (itemPosition != 0) {
                            outRect.left = SizeUtils.dp2px(space);
                        }
                    }


                }
            });
        }

    }


}
