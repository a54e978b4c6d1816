/*
 * Feeds a load-more RecyclerView with SpeakLiveMoreBean list entries, where each row shows a
 * thumbnail, title, duration text and view count. It reuses the item_speaker_live row layout.
 * createItemViewHolder inflates a row whose holder binds its views through ButterKnife, and
 * bindItem fills them from the item that getItem returns for that position. Clicks and long clicks
 * go to an optional OnItemClickListener with the row's position and type 0.
 */
package cn.symevia.android.talkmed.old.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.model.bean.SpeakLiveMoreBean;
import cn.symevia.android.talkmed.old.utils.CDNUtil;

import com.bumptech.glide.Glide;

public class SpeakerliveMoreAdapter extends BaseLoadMoreRecyclerAdapter<SpeakLiveMoreBean.DataBean.ListBean, SpeakerliveMoreAdapter.MyRecyclerViewHolder> {
    public static final String TAG = "MyCollectionsAdapter";
    public Context context;
    /**
     * Built once from context in the constructor and reused for every row.
     */
    public LayoutInflater inflater;

    public SpeakerliveMoreAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }


    public SpeakerliveMoreAdapter.OnItemClickListener onItemClickListener;
    @Override
    public void bindItem(final SpeakerliveMoreAdapter.MyRecyclerViewHolder holder, final int position) {
        // Listeners are attached only if a listener was set before binding, and each listener
        // keeps the position it had at bind time.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(holder.itemView, position, 0);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onItemClickListener.onItemLongClick(holder.itemView, position, 0);
                    // Returning true consumes the long press, so no click is fired after it.
                    return true;
                }
            });
        }
        SpeakLiveMoreBean.DataBean.ListBean listBean = getItem(position);

                // The thumbnail path goes through CDNUtil, and the placeholder shows while it
                // loads and on error.
                Glide.with(context).load(CDNUtil.getCdnPath(listBean.getImg_thumb())).placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .into(holder.ivImg);
        holder.tvTittle.setText(listBean.getTitle());
        holder.tvLiveLength.setText(listBean.getTime());
        // The view count is followed by this adapter's own suffix string; a count of 45 shows as
        // "45" plus that suffix.
        holder.tvLivePlayNum.setText(listBean.getViewmember()+context.getString(R.string.speakerlivemoreadapter_view_num));
    }

    @Override
    public SpeakerliveMoreAdapter.MyRecyclerViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row the parent's layout params and leaves
        // attaching to RecyclerView.
        View view = inflater.inflate(R.layout.item_speaker_live, parent, false);
        return new SpeakerliveMoreAdapter.MyRecyclerViewHolder(view);
    }


    public static class MyRecyclerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_img)
        public ImageView ivImg;
        @BindView(R.id.tv_tittle)
        public TextView tvTittle;
        @BindView(R.id.tv_live_length)
        public TextView tvLiveLength;
        @BindView(R.id.tv_live_play_num)
        public TextView tvLivePlayNum;
        public MyRecyclerViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position, int type);
        /**
         * This adapter always passes 0 as type.
         */
        void onItemLongClick(View view, int position, int type);
    }

    public void setOnItemClickListener(SpeakerliveMoreAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }


}
