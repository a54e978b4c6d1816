/*
 * Shows video entries in a two-column grid, where each cell loads a thumbnail from the item's path
 * through Glide and shows the formatted duration and file size. The check box state comes from the
 * videos list given at construction, not from the adapter's own data. Together, the two lists
 * decide which cells appear ticked.
 */
package cn.symevia.android.talkmed.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.http.glide.GlideApp;
import cn.symevia.android.talkmed.manager.CacheDataManager;
import cn.symevia.android.talkmed.ui.activity.VideoSelectActivity;
import cn.symevia.android.talkmed.widget.PlayerView;

import com.hjq.base.BaseAdapter;

import java.util.List;

public final class VideoSelectAdapter extends AppAdapter<VideoSelectActivity.VideoBean> {

    /**
     * The caller's list itself is stored, not a copy, so later changes to it show up as checks on
     * the next bind. Membership goes through contains, so it relies on VideoBean equality.
     */
    public final List<VideoSelectActivity.VideoBean> videos;

    public VideoSelectAdapter(Context context, List<VideoSelectActivity.VideoBean> videos) {
        super(context);
        this.videos = videos;
    }

    @Override
    public RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // Always two columns per row, whatever the screen width.
        return new GridLayoutManager(context, 2);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The viewType is ignored, so every row inflates the same item layout.
        return new ViewHolder();
    }

    public final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        public final ImageView iv_thumbnail;
        public final CheckBox iv_check;
        public final TextView tv_duration;
        public final TextView tv_video_size;

        private ViewHolder() {
            super(R.layout.video_select_item);
            iv_thumbnail = findViewById(R.id.iv_video_select_image);
            iv_check = findViewById(R.id.iv_video_select_check);
            tv_duration = findViewById(R.id.tv_video_select_duration);
            tv_video_size = findViewById(R.id.tv_video_select_size);
        }

        @Override
        public void onBindView(int position) {
            VideoSelectActivity.VideoBean item = VideoSelectAdapter.this.getItem(position);
            GlideApp.with(getContext()).load(item.getPath()).into(iv_thumbnail);
            // The checked state is set on every bind because a recycled holder would otherwise
            // keep the previous cell's tick.
            iv_check.setChecked(videos.contains(item));
            // The duration is cast to int before it is passed to the time formatter.
            tv_duration.setText(PlayerView.formatTime((int) item.getDuration()));
            tv_video_size.setText(CacheDataManager.formatSize(item.getSize()));

        }
    }

}
