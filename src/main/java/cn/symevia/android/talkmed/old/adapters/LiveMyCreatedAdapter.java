/*
 * Lists the lives the user created as rows built in code, each holding only a title.
 * createItemViewHolder makes a padded row with one TextView. bindItem sets the title and attaches
 * click and long-click listeners. These report the holder's current adapter position to the one
 * registered listener, with 0 as the id argument. Item storage and getItem come from
 * BaseLoadMoreRecyclerAdapter.
 */
package cn.symevia.android.talkmed.old.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.old.model.bean.LiveMyCreateBean;

/** The lives the user created (one title row each); a tap reports the position. */
public class LiveMyCreatedAdapter extends BaseLoadMoreRecyclerAdapter<LiveMyCreateBean.DataBean, LiveMyCreatedAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, int id);

        void onItemLongClick(View view, int position, int id);
    }

    public Context context;
    public OnItemClickListener itemClickListener;

    public LiveMyCreatedAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public Holder createItemViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 14 dp converted to pixels with the screen density.
        int pad = (int) (14 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        Holder h = new Holder(row);
        h.title = new TextView(parent.getContext());
        h.title.setTextSize(16);
        row.addView(h.title);
        return h;
    }

    @Override
    public void bindItem(final Holder holder, int position) {
        LiveMyCreateBean.DataBean item = getItem(position);
        holder.title.setText(item.getTitle());
        // Listeners are set again on each bind, replacing the ones the recycled holder had for its
        // previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the row is tapped, so it follows inserts and removals
                // made after binding; the id argument is always 0 here.
                if (itemClickListener != null) itemClickListener.onItemClick(holder.itemView, holder.getAdapterPosition(), 0);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) itemClickListener.onItemLongClick(holder.itemView, holder.getAdapterPosition(), 0);
                // true consumes the long press, so the short-click listener does not fire as well.
                return true;
            }
        });
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public TextView title;

        public Holder(View itemView) {
            super(itemView);
        }
    }
}
