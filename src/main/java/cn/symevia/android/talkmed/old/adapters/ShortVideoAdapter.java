/*
 * Feeds short-video items into a RecyclerView with load-more support. createItemViewHolder
 * inflates a row and sizes its thumbnail box to the screen width. bindItem fills the row with the
 * journal name, creation time and title, and loads a rounded thumbnail from the CDN. Clicks and
 * long clicks go to an optional listener, which receives the row's view and its position.
 */
package cn.symevia.android.talkmed.old.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.model.bean.ShortVideoBean;
import cn.symevia.android.talkmed.old.utils.CDNUtil;
import cn.symevia.android.talkmed.old.utils.DensityUtil;
import cn.symevia.android.talkmed.old.utils.XLog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class ShortVideoAdapter extends BaseLoadMoreRecyclerAdapter<ShortVideoBean.DataBean,ShortVideoAdapter.MyRecyclerViewHolder>{

    public Context context;
    public LayoutInflater inflater;
    public static final String TAG8 = "ShortVideoAdapter";

    public ShortVideoAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void bindItem(MyRecyclerViewHolder holder, int position) {
        // The listener is read each time a row is bound. Rows bound before setOnItemClickListener
        // is called get no click handling until they are bound again. The position is captured at
        // bind time, and the id argument is always 0.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(holder.itemView,position,0);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so no ordinary click follows it.
                    onItemClickListener.onItemLongClick(holder.itemView,position,0);
                    return true;
                }
            });
        }
        ShortVideoBean.DataBean dataBean = getItem(position);
        holder.tvJournal.setText(dataBean.getJournal());
        holder.tvTime.setText(dataBean.getCreated_at());
        holder.tvTittle.setText(dataBean.getTitle());
        XLog.e(TAG8,CDNUtil.getCdnPath(dataBean.getThumb_img()));
        // The thumbnail is centre-cropped first and then given 5-pixel rounded corners. The same
        // placeholder covers both loading and failure.
        Glide.with(context)
                .load(CDNUtil.getCdnPath(dataBean.getThumb_img()))
                .transform(new CenterCrop(), new RoundedCorners(5))
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(holder.ivImg);
    }

    @Override
    public MyRecyclerViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_short_video, parent, false);
        MyRecyclerViewHolder holder = new MyRecyclerViewHolder(view);
        //设置控件的长和宽
        int width =(int) DensityUtil.getWidthInPx(context) - DensityUtil.dip2px(context,20);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, (int) (width*0.563));
        holder.rlWrap.setLayoutParams(layoutParams);
        return holder;
    }

    public static class MyRecyclerViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_journal)
        public TextView tvJournal;
        @BindView(R.id.tv_time)
        public TextView tvTime;
        @BindView(R.id.iv_img)
        public ImageView ivImg;
        @BindView(R.id.tv_tittle)
        public TextView tvTittle;
        @BindView(R.id.rl_wrap)
        public RelativeLayout rlWrap;

        public MyRecyclerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * This may stay null. bindItem then attaches no click handlers.
     */
    public OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int postion,int id);

        void onItemLongClick(View view, int postion,int id);
    }

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
}
