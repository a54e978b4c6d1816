/*
 * Shows video entries as rows that each hold a thumbnail, a title and a start time, on
 * BaseHeaderAndFooterAdapter rather than the load-more base the sibling adapters use.
 * createItemViewHolder inflates item_two_fragment_commen_live, and the holder caches its three
 * views. bindItem fills those views from the item at the given position. If a listener has been
 * set, bindItem also reports taps with that position and view type 0.
 */
package cn.symevia.android.talkmed.old.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.model.bean.MorevideoBean;
import cn.symevia.android.talkmed.old.utils.CDNUtil;

import com.bumptech.glide.Glide;

public class MoreVideoAdapter extends BaseHeaderAndFooterAdapter<MorevideoBean.DataBeanX.DataBean, MoreVideoAdapter.MyRecyclerViewHolder> {

    public LayoutInflater inflater;
    public Context context;

    public MoreVideoAdapter(Context context) {
        this.context = context;

        inflater = LayoutInflater.from(context);
    }


    @Override
    public void bindItem(final MyRecyclerViewHolder holder,  final int position) {
        // The check runs on each bind, so rows bound before the listener is registered do not
        // respond. Each tap reports the position captured here, not a position looked up at tap
        // time.
        if (this.onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(holder.itemView, position, 0);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemClickListener.onItemLongClick(holder.itemView, position, 0);
                    // Returning true marks the long press as handled, so no ordinary click follows
                    // it.
                    return true;
                }
            });
        }

        // There is no null check, so a null item throws at getTitle.
        MorevideoBean.DataBeanX.DataBean item = getItem(position);

        holder.titleView.setText(item.getTitle());
        holder.timeView.setText(item.getStart_time());
        // The thumbnail URL passes through CDNUtil.getCdnPath, and the placeholder drawable covers
        // both loading and a failed load.
        Glide.with(context)
                .load(CDNUtil.getCdnPath(item.getImg_thumb()))
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(holder.imageView);

    }

    @Override
    public MyRecyclerViewHolder createItemViewHolder(ViewGroup parent, int viewType) {


        View view = inflater.inflate(R.layout.item_two_fragment_commen_live, parent, false);
        MyRecyclerViewHolder myRecyclerViewHolder = new MyRecyclerViewHolder(view);
        return myRecyclerViewHolder;
    }


    public static class MyRecyclerViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView titleView;
        public TextView timeView;

        public MyRecyclerViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_img);
            titleView = (TextView) itemView.findViewById(R.id.tv_tittle);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
        }

    }


    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemLongClick(View v, int pos, int mViewType);

        void onItemClick(View v, int pos, int mViewType);
    }


}
