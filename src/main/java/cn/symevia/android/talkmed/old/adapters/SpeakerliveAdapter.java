/*
 * Feeds a load-more RecyclerView with speaker live entries, where each row shows a thumbnail,
 * title, duration text and view count. createItemViewHolder inflates item_speaker_live, and the
 * holder's ButterKnife binding fills its view fields. bindItem then fills those fields from the
 * item that getItem returns for the position. Clicks and long clicks go to an optional
 * OnItemClickListener with the row's position and type 0.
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
import cn.symevia.android.talkmed.old.model.bean.SpeakInfoBean;
import cn.symevia.android.talkmed.old.utils.CDNUtil;

import com.bumptech.glide.Glide;

public class SpeakerliveAdapter extends BaseLoadMoreRecyclerAdapter<SpeakInfoBean.DataBean.LivesBean.ListBean, SpeakerliveAdapter.MyRecyclerViewHolder> {
    public static final String TAG = "MyCollectionsAdapter";
    public Context context;
    /**
     * Built once from context in the constructor and reused for every row.
     */
    public LayoutInflater inflater;

    public SpeakerliveAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }


    public SpeakerliveAdapter.OnItemClickListener onItemClickListener;

    @Override
    public void bindItem(final MyRecyclerViewHolder holder, final int position) {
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
        SpeakInfoBean.DataBean.LivesBean.ListBean listBean = getItem(position);

        // The thumbnail path goes through CDNUtil, and the placeholder shows while it loads and on
        // error.
        Glide.with(context).load(CDNUtil.getCdnPath(listBean.getImg_thumb())).placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(holder.ivImg);
        holder.tvTittle.setText(listBean.getTitle());
        holder.tvLiveLength.setText(listBean.getTime());
        // The view count is followed by a string resource suffix; a count of 120 shows as "120"
        // plus that suffix.
        holder.tvLivePlayNum.setText(listBean.getViewmember()+context.getString(R.string.speakerliveadapter_view_num));
    }

    @Override
    public SpeakerliveAdapter.MyRecyclerViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row the parent's layout params without attaching
        // it; RecyclerView attaches it itself.
        View view = inflater.inflate(R.layout.item_speaker_live, parent, false);
        return new SpeakerliveAdapter.MyRecyclerViewHolder(view);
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

    public void setOnItemClickListener(SpeakerliveAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }


}
