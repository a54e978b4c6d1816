/*
 * Lists subscription entries as rows that each hold a cropped picture, a title and a summary, on
 * top of BaseLoadMoreRecyclerAdapter. createItemViewHolder inflates item_subscription, and the
 * holder looks up its three views once. bindItem fills those views from the item at the given
 * position. When a listener was set beforehand, bindItem also forwards tap and long-press with
 * that position and view type 0.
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
import cn.symevia.android.talkmed.old.model.bean.MoresubscribesBean;
import cn.symevia.android.talkmed.old.utils.CDNUtil;

import com.bumptech.glide.Glide;

public class MoreSubscribesAdapter extends BaseLoadMoreRecyclerAdapter<MoresubscribesBean.DataBean, MoreSubscribesAdapter.MyRecyclerViewHolder> {

    public static final String TAG5 ="MyCollectionsAdapter" ;

    public LayoutInflater inflater;
    public Context context;

    public MoreSubscribesAdapter(Context context) {
        this.context = context;

        inflater = LayoutInflater.from(context);
    }


    @Override
    public void bindItem(final MyRecyclerViewHolder holder, final int position) {
        // Handlers are attached only if a listener exists at bind time. Rows bound before
        // setOnItemClickListener get no handler until they are bound again.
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
                    // True consumes the long press, so a plain click is not delivered after it.
                    return true;
                }
            });
        }

        // The item is used without a null check, so a null entry at this position throws at
        // getPic.
        MoresubscribesBean.DataBean item = getItem(position);

        // The picture URL goes through CDNUtil.getCdnPath, and centerCrop scales it to fill iv_pic
        // and trims the overflow.
        Glide.with(context)
                .load(CDNUtil.getCdnPath(item.getPic()))
                .centerCrop()
                .into(holder.picView);

        holder.titleView.setText(item.getTitle());
        holder.summaryView.setText(item.getSummary());

    }

    @Override
    public MyRecyclerViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_subscription, parent, false);
        MyRecyclerViewHolder holder = new MyRecyclerViewHolder(view);



        return holder;
    }




    public static class MyRecyclerViewHolder extends RecyclerView.ViewHolder {

        public ImageView picView;
        public TextView titleView;
        public TextView summaryView;

        public MyRecyclerViewHolder(View itemView) {
            super(itemView);

            picView = (ImageView) itemView.findViewById(R.id.iv_pic);
            titleView = (TextView) itemView.findViewById(R.id.tv_tittle);
            // The summary text is shown in the view with id tv_attention_num.
            summaryView = (TextView) itemView.findViewById(R.id.tv_attention_num);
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
