/*
 * Shows a list of VideoModel entries as numbered cells in a RecyclerView, one cell per entry with
 * a label running from 1. Selected entries get a blue background and the primary text colour, and
 * the rest get white with grey text. Taps and long presses are sent to an optional
 * OnItemClickListener with the row position and TYPE_NORMAL. The two-argument constructor supplies
 * the list, context and inflater that creating and binding rows depend on.
 */
package cn.symevia.android.talkmed.old.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.widget.player.VideoModel;

import java.util.ArrayList;
import java.util.List;

public class VideoPlaySelectAdapter extends RecyclerView.Adapter<VideoPlaySelectAdapter.MyViewHolder> {

    public static final int TYPE_NORMAL = 0;

    public List<VideoModel> items = new ArrayList<>();
    public Context context;
    public LayoutInflater inflater;

    /**
     * Positions past the last index return null instead of throwing; for example, with 3 items,
     * position 3 gives null.
     */
    public VideoModel getItem(int position) {
        if (position > items.size() - 1) {
            return null;
        }
        return items.get(position);
    }

    public List<VideoModel> getItems() {
        return items;
    }

    public OnItemClickListener itemClickListener;

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Listeners are attached only while binding, so a listener set later reaches only rows
        // bound after that. Each row reports the position it was bound with.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder.itemView, position, TYPE_NORMAL);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemClickListener.onItemLongClick(holder.itemView, position, TYPE_NORMAL);
                    return true;
                }
            });
        }

        VideoModel itemViewData = items.get(position);
        // The label is 1-based, so position 0 shows "1".
        holder.contentView.setText((position + 1) + "");
        // Both branches set the background and the text colour, because a recycled cell may still
        // carry the other state's look.
        if (itemViewData.isSelected()) {
            holder.contentView.setBackgroundResource(R.color.blue_btn_bg_color);
            holder.contentView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.contentView.setBackgroundResource(R.color.white);
            holder.contentView.setTextColor(context.getResources().getColor(R.color.font_main_gray));
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_video_play_select, null);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Empties the list held by the adapter and redraws every row. When the two-argument
     * constructor was used, that list is the caller's own.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView contentView;

        public MyViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_content);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, int viewType);

        void onItemLongClick(View view, int position, int viewType);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps the given list reference rather than a copy, so changes the caller makes show up after
     * a notify call. The inflater comes from the same context.
     */
    public VideoPlaySelectAdapter(List<VideoModel> items, Context context) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Leaves context, inflater and the default empty list in place; context and inflater must be
     * assigned before rows are created or bound.
     */
    public VideoPlaySelectAdapter() {
    }
}
