/*
 * Lists the lives the user speaks in. Each row is built in code: a 110×66 dp thumbnail, a title
 * and start-time column, and a publish switch. bindItem fills the row from the nested DataBean of
 * each LiveOparetionBean.DataBeanX and loads the thumbnail with Glide from the address
 * CDNUtil.getCdnPath returns. Switch flips, taps and long taps all go to one listener with the
 * holder's current adapter position. The adapter never changes an item's release value, so the
 * next bind shows the stored value unless the listener updates the data.
 */
package cn.symevia.android.talkmed.old.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.model.bean.LiveOparetionBean;
import cn.symevia.android.talkmed.old.utils.CDNUtil;

/**
 * The lives the user speaks in: thumbnail, title, start time and a switch that publishes (on) or
 * closes (off) the live; a tap on the row reports the position.
 */
public class LiveOparetionAdapter extends BaseLoadMoreRecyclerAdapter<LiveOparetionBean.DataBeanX, LiveOparetionAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, int id);

        void onItemLongClick(View view, int position, int id);

        /**
         * Receives the switch's new state. It fires for changes made after binding, not for the
         * state bindItem sets.
         */
        void onItemCheckedChanged(View itemView, int position, boolean isChecked);
    }

    public Context context;
    public OnItemClickListener itemClickListener;

    public LiveOparetionAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public Holder createItemViewHolder(ViewGroup parent, int viewType) {
        Context c = parent.getContext();
        // Density scales every dp size below, e.g. 110 dp becomes 330 px at density 3.0.
        float d = c.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(c);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setPadding((int) (12 * d), (int) (10 * d), (int) (12 * d), (int) (10 * d));
        Holder h = new Holder(row);
        h.image = new ImageView(c);
        h.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        row.addView(h.image, new LinearLayout.LayoutParams((int) (110 * d), (int) (66 * d)));
        LinearLayout texts = new LinearLayout(c);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding((int) (10 * d), 0, 0, 0);
        // Zero width with weight 1 lets the text column fill the space between the thumbnail and
        // the switch.
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        h.title = new TextView(c);
        h.title.setTextSize(15);
        h.time = new TextView(c);
        texts.addView(h.title);
        texts.addView(h.time);
        h.release = new SwitchCompat(c);
        row.addView(h.release);
        return h;
    }

    @Override
    public void bindItem(final Holder holder, int position) {
        LiveOparetionBean.DataBeanX item = getItem(position);
        LiveOparetionBean.DataBeanX.DataBean live = item.getData();
        // With no nested live, title, time and image are not set here; only the switch state is
        // bound.
        if (live != null) {
            holder.title.setText(live.getTitle());
            holder.time.setText(live.getStart_time());
            // The same placeholder is shown while the image loads and when the load fails.
            Glide.with(context).load(CDNUtil.getCdnPath(live.getImg_thumb())).placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder).into(holder.image);
        }
        // The old listener is removed before setChecked, so setting a recycled row's bound state
        // does not report a flip the user never made.
        holder.release.setOnCheckedChangeListener(null);
        // Only release == 1 shows the switch on; any other value, or a missing live, shows it off.
        holder.release.setChecked(live != null && live.getRelease() == 1);
        holder.release.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The position is read at flip time, so it stays right after the list changes.
                if (itemClickListener != null) itemClickListener.onItemCheckedChanged(holder.itemView, holder.getAdapterPosition(), isChecked);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) itemClickListener.onItemClick(holder.itemView, holder.getAdapterPosition(), 0);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) itemClickListener.onItemLongClick(holder.itemView, holder.getAdapterPosition(), 0);
                // Consumes the long press so no click follows.
                return true;
            }
        });
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title, time;
        public SwitchCompat release;

        public Holder(View itemView) {
            super(itemView);
        }
    }
}
