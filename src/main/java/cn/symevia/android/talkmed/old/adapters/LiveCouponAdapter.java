/*
 * Shows the user's live tickets in a RecyclerView whose rows are built in code.
 * createItemViewHolder makes each row: a text column with name, company and duration, and expiry,
 * next to a check box. bindItem fills the row from a CouPonListBean.DataBean, greys the name in
 * mode 1 and shows the check box only in mode 2. Taps and long taps go to the one registered
 * listener with the holder's current adapter position and the mode. removeItem and
 * notifyRangeChanged keep RecyclerView's rows in step after the item list changes.
 */
package cn.symevia.android.talkmed.old.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.old.model.bean.CouPonListBean;

/**
 * Live tickets (coupons) of the user. mode is the ticket status shown: 0 usable, 1 used/expired
 * (greyed), 2 pick one (a check box marks the checked ticket).
 */
public class LiveCouponAdapter extends BaseLoadMoreRecyclerAdapter<CouPonListBean.DataBean, LiveCouponAdapter.Holder> {

    /**
     * The id argument receives the adapter's mode, not a ticket id.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, int id);

        void onItemLongClick(View view, int position, int id);
    }

    public Context context;
    /**
     * bindItem reads this on every bind, so a change shows only on rows bound after it.
     */
    public int mode;
    public OnItemClickListener itemClickListener;

    public LiveCouponAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /** Rows from positionStart to the end changed (new tickets came in). */
    public void notifyRangeChanged(int positionStart) {
        // The count is clamped at 0, so a start past the end notifies nothing. With 8 rows, start
        // 5 notifies 3 rows and start 10 notifies 0.
        notifyItemRangeChanged(positionStart, Math.max(0, getDataCount() - positionStart));
    }

    public void removeItem(int position) {
        // Out-of-range positions are ignored instead of throwing.
        if (position < 0 || position >= items.size()) return;
        items.remove(position);
        notifyItemRemoved(position);
        // Refreshes every row that moved up by one. Removing index 2 of 6 leaves 5 items, so
        // positions 2 to 4 are rebound.
        notifyItemRangeChanged(position, items.size() - position);
    }

    @Override
    public Holder createItemViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 12 dp in pixels for this screen, e.g. 36 px at density 3.0.
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        LinearLayout texts = new LinearLayout(parent.getContext());
        texts.setOrientation(LinearLayout.VERTICAL);
        // Zero width with weight 1 gives the text column all the width the check box does not use.
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Holder h = new Holder(row);
        h.name = new TextView(parent.getContext());
        h.name.setTextSize(16);
        h.info = new TextView(parent.getContext());
        h.expire = new TextView(parent.getContext());
        texts.addView(h.name);
        texts.addView(h.info);
        texts.addView(h.expire);
        h.check = new CheckBox(parent.getContext());
        // The box is not clickable, so a tap reaches the row's listener and never toggles it; its
        // state comes only from item.isChecked() in bindItem.
        h.check.setClickable(false);
        row.addView(h.check);
        return h;
    }

    @Override
    public void bindItem(final Holder holder, final int position) {
        CouPonListBean.DataBean item = getItem(position);
        holder.name.setText(item.getName());
        String info = item.getCompany_name() == null ? "" : item.getCompany_name();
        // Company and duration are joined with two spaces only when both exist, e.g. a null
        // company with 90 minutes gives "90分钟". A duration of 0 or less adds nothing.
        if (item.getLiving_time() > 0) info += (info.isEmpty() ? "" : "  ") + item.getLiving_time() + "分钟";
        holder.info.setText(info);
        holder.expire.setText(item.getExpire_at() == null ? "" : "有效期至 " + item.getExpire_at());
        // Visibility and checked state are set on every bind because holders are reused; without
        // this a recycled row would keep the previous ticket's box.
        holder.check.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
        holder.check.setChecked(item.isChecked());
        int color = mode == 1 ? Color.GRAY : Color.BLACK;
        holder.name.setTextColor(color);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the row is tapped, not when it is bound, so it stays
                // right after removeItem shifts rows. It is -1 while the row is being removed.
                if (itemClickListener != null) itemClickListener.onItemClick(holder.itemView, holder.getAdapterPosition(), mode);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) itemClickListener.onItemLongClick(holder.itemView, holder.getAdapterPosition(), mode);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public TextView name, info, expire;
        public CheckBox check;

        public Holder(View itemView) {
            super(itemView);
        }
    }
}
