/*
 * Supplies the episode grid to a GeneralAdapter: one cell per video, labelled with its one-based
 * number followed by 集, all using a single view type. The GeneralAdapter registers itself through
 * attachAdapter when it is constructed. notifyDataChanged uses that reference, so it only works
 * after this presenter has been given to a GeneralAdapter.
 */
package cn.symevia.android.talkmed.old.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.model.TimeLine1;

import java.util.List;

/**
 * 视频剧集
 */
public class MyGridAdapter extends OpenPresenter {

    public Context context;
    public final List<TimeLine1.MedialistBean.Video2dBean> videos;

    public MyGridAdapter(Context context, List<TimeLine1.MedialistBean.Video2dBean> videos) {
        this.videos = videos;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        GridViewHolder gridViewHolder = (GridViewHolder) holder;
        // Position 0 shows "1集" and position 9 shows "10集".
        gridViewHolder.nameText.setText((position + 1) + "集");
        // The zero-based position is stored as the tag so a click handler on the cell can recover
        // which episode was chosen.
        gridViewHolder.itemLayout.setTag(position);
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View view = mInflater.inflate(R.layout.pop_grid_item, parent, false);
        return new GridViewHolder(view);
    }

    public GeneralAdapter adapter;

    @Override
    public void attachAdapter(GeneralAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The position argument is ignored; the whole grid is rebound.
     */
    public void notifyDataChanged(int position) {
        adapter.notifyDataSetChanged();
    }

    public class GridViewHolder extends ViewHolder {
        public TextView nameText;
        public RelativeLayout itemLayout;

        public GridViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.gname);
            itemLayout = view.findViewById(R.id.grid_item);
        }
    }


    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
