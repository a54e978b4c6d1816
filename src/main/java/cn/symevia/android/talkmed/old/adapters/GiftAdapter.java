/*
 * Shows a grid of gifts in a RecyclerView. Each gift item shows a name, an optional points price
 * and a thumbnail loaded through Glide from a CDN path. setDatas replaces the shown list. Each
 * bind colours the item by its checked flag, and clicks and long clicks are reported to one
 * listener. A listener must be set before items are bound, because only binds that run after it is
 * set attach click handlers.
 */
package cn.symevia.android.talkmed.old.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.model.bean.GiftsBean;
import cn.symevia.android.talkmed.old.utils.CDNUtil;
import cn.symevia.android.talkmed.old.utils.DensityUtil;
import cn.symevia.android.talkmed.old.utils.XLog;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.MyRecyclerViewHolder> {

    public static final String TAG = "GiftAdapter";
    public List<GiftsBean.DataBean> gifts;
    public LayoutInflater inflater;
    public OnItemClickListener listener;
    public Context context;
    public boolean showPrice;
    /**
     * Pixel size matching 60dp, used so Glide decodes thumbnails at the item's displayed size.
     */
    public int itemSize;

    public GiftAdapter(Context context, boolean showPrice) {
        this.gifts = new ArrayList<>();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemSize = DensityUtil.dip2px(context, 60.0F);
        this.showPrice = showPrice;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyRecyclerViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Binds done while no listener is set leave the item without click handlers, and ones set
        // by earlier binds stay on the item.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(holder.itemView, position, 0);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onItemLongClick(holder.itemView, position, 0);
                    return true;
                }
            });
        }
        GiftsBean.DataBean gift = gifts.get(position);
        // The checked background is the only selection cue, so callers must flip isChecked and
        // refresh for the highlight to move.
        if (gift.isChecked()) {
            XLog.e(TAG, gift.toString());
            holder.wrapper.setBackground(context.getResources().getDrawable(R.drawable.bg_gift_item_checked));
        } else {
            holder.wrapper.setBackground(context.getResources().getDrawable(R.drawable.bg_gift_item_unchecked));
        }
        holder.nameText.setText(gift.getName());
        if (showPrice) {
            // The price is followed by the word for points; the whole text is hidden when the
            // adapter was built with showPrice false.
            holder.valueText.setText(gift.getPrice() + "积分");
            holder.valueText.setVisibility(View.VISIBLE);
        } else {
            holder.valueText.setVisibility(View.GONE);
        }
        // Shows the placeholder drawable while the image loads and also when loading fails.
        Glide.with(context)
                .load(CDNUtil.getCdnPath(gift.getImg_small()))
                .override(itemSize, itemSize)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(holder.picture);
    }

    @NonNull
    @Override
    public MyRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = inflater.inflate(R.layout.item_gift, parent, false);
        return new MyRecyclerViewHolder(itemView);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return gifts.size();
    }

    public static class MyRecyclerViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView valueText;
        public ImageView picture;
        public LinearLayout wrapper;

        public MyRecyclerViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            valueText = (TextView) view.findViewById(R.id.tv_value);
            picture = (ImageView) view.findViewById(R.id.iv_pic);
            wrapper = (LinearLayout) view.findViewById(R.id.ll_wrap);
        }

    }


    /**
     * Out-of-range high indices give null instead of throwing: with 3 gifts, index 3 returns null.
     * Negative indices still reach get and throw.
     */
    public GiftsBean.DataBean getGift(int i) {
        if (i > gifts.size() - 1) {
            return null;
        }
        return gifts.get(i);
    }

    /**
     * A non-null list is adopted as is; null empties the current list in place.
     */
    public void setDatas(List<GiftsBean.DataBean> gifts) {
        if (gifts != null) {
            this.gifts = gifts;
        } else {
            this.gifts.clear();
        }
        notifyDataSetChanged();
    }

    public List<GiftsBean.DataBean> getGifts() {
        return gifts;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, int type);

        void onItemLongClick(View v, int position, int type);
    }
}
