/*
 * Lists SpecialLive entries in a RecyclerView, where each row shows a title and start time. A
 * selected entry gets a highlighted background and primary-colored text. The list is held by
 * reference: clear empties it and refreshes, and getSpecialLive and getSpecialLives give callers
 * the items. Clicks and long clicks go to an optional OnItemClickListener with TYPE_SPECIAL as the
 * type.
 */
package cn.symevia.android.talkmed.old.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.model.event.SpecialLive;

import java.util.ArrayList;
import java.util.List;

public class SpecialLiveAdapter extends RecyclerView.Adapter<SpecialLiveAdapter.MyViewHolder> {
    public List<SpecialLive> liveList = new ArrayList<>();
    public Context context;
    public LayoutInflater inflater;
    /**
     * Value 2 is passed as the type on every click and long click of these rows.
     */
    public static final int TYPE_SPECIAL = 2;

    /**
     * Leaves context and inflater null, but onCreateViewHolder and onBindViewHolder use them, so
     * shown rows need the two-argument constructor.
     */
    public SpecialLiveAdapter() {
    }

    public SpecialLive getSpecialLive(int position) {
        // A position past the end returns null instead of throwing, e.g. position 3 with 3 items;
        // a negative position still reaches get and throws.
        if (position > liveList.size() - 1) {
            return null;
        }
        return liveList.get(position);
    }

    public List<SpecialLive> getSpecialLives(){
        return liveList;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(holder.itemView, position, TYPE_SPECIAL);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onItemClickListener.onItemLongClick(holder.itemView, position, TYPE_SPECIAL);
                    return true;
                }
            });
        }
        // Reads the item for this position, so the position must be below getItemCount.
        SpecialLive specialLive = liveList.get(position);
        //为每个子项目进行数据绑定
        holder.tvContent.setText(specialLive.getTitle());
        holder.tvTime.setText(specialLive.getStart_time());
        // Both branches set the background and both text colors because a recycled holder keeps
        // the previous row's styling.
        if (specialLive.isSelected()) {
            holder.llWrap.setBackgroundResource(R.color.blue_btn_bg_color);
            holder.tvContent.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.tvTime.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.llWrap.setBackgroundResource(R.color.white);
            holder.tvContent.setTextColor(context.getResources().getColor(R.color.font_main_gray));
            holder.tvTime.setTextColor(context.getResources().getColor(R.color.font_main_gray));
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建ViewHolder，返回每一项的布局
        View view = inflater.inflate(R.layout.item_special_live, null);
        SpecialLiveAdapter.MyViewHolder myViewHolder = new SpecialLiveAdapter.
                MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public int getItemCount() {
        return liveList.size();
    }


    /**
     * Keeps the given list itself, so clear also empties the caller's list.
     */
    public SpecialLiveAdapter(List<SpecialLive> liveList, Context context) {
        this.liveList = liveList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_wrap)
        public LinearLayout llWrap;
        @BindView(R.id.tv_content)
        public TextView tvContent;
        @BindView(R.id.tv_time)
        public TextView tvTime;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public OnItemClickListener onItemClickListener;


    public interface OnItemClickListener {
        void onItemClick(View view, int position, int type);

        void onItemLongClick(View view, int position, int type);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }


    /**
     * Clears the shared list and redraws every row.
     */
    public void clear() {
        liveList.clear();
        notifyDataSetChanged();
    }
}
