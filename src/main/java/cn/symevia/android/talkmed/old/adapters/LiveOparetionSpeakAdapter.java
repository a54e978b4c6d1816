/*
 * Shows speaker avatars as a RecyclerView list of SpeakBean items, with one round head image per
 * row. createItemViewHolder inflates item_live_oparetion_speak, and the holder binds ivHead
 * through ButterKnife. bindItem then loads the item's avatar with Glide and connects row taps to
 * onItemClickListener. The listener must be set before rows bind, because bindItem attaches click
 * handlers only when a listener exists at that moment.
 */
package cn.symevia.android.talkmed.old.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.model.bean.LiveOparetionBean;
import cn.symevia.android.talkmed.old.utils.CDNUtil;
import cn.symevia.android.talkmed.old.widget.GlideCircleTransform;

import com.bumptech.glide.Glide;

/**
 * 直播看吧  正在发言的适配器
 */
public class LiveOparetionSpeakAdapter extends BaseLoadMoreRecyclerAdapter<LiveOparetionBean.DataBeanX.DataBean.SpeakBean, LiveOparetionSpeakAdapter.MyRecyclerViewHolder> {

    public static final String TAG4 = "LiveOparetionSpeakAdapter";

    public LayoutInflater inflater;
    public Context context;

    public LiveOparetionSpeakAdapter(Context context) {
        this.context = context;

        inflater = LayoutInflater.from(context);
    }


    @Override
    public void bindItem(final MyRecyclerViewHolder holder, final int position) {
        // Both handlers capture the position passed to this bind, so a tap reports that position
        // together with the fixed view type 0.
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
                    // Returning true consumes the long press, so the row's plain click does not
                    // also fire.
                    return true;
                }
            });
        }


            final LiveOparetionBean.DataBeanX.DataBean.SpeakBean item = getItem(position);

        if (item != null){

            // The view is set back to VISIBLE here because a recycled holder may still be GONE
            // from an earlier null item.
            holder.ivHead.setVisibility(View.VISIBLE);
            // Prefers the thumbnail URL and falls back to the small image when the thumbnail is
            // null or empty. Either URL passes through CDNUtil.getCdnPath and is cropped round,
            // and default_head shows while loading and on failure.
            if (!TextUtils.isEmpty(item.getHeader_img_thum())){
                Glide.with(context)
                        .load(CDNUtil.getCdnPath(item.getHeader_img_thum()))
                        .transform(new GlideCircleTransform(context))
                        .placeholder(R.drawable.default_head)
                        .error(R.drawable.default_head)
                        .into(holder.ivHead);

            }else {
                Glide.with(context)
                        .load(CDNUtil.getCdnPath(item.getHeader_img_small()))
                        .transform(new GlideCircleTransform(context))
                        .placeholder(R.drawable.default_head)
                        .error(R.drawable.default_head)
                        .into(holder.ivHead);
            }
        }else {
            // A null item leaves no avatar, so the head view is removed from the row.
            holder.ivHead.setVisibility(View.GONE);
        }


    }

    @Override
    public MyRecyclerViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_live_oparetion_speak, parent, false);
        MyRecyclerViewHolder myRecyclerViewHolder = new MyRecyclerViewHolder(view);
        return myRecyclerViewHolder;
    }

    public static class MyRecyclerViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_head)
        public ImageView ivHead;

        public MyRecyclerViewHolder(View itemView) {
            super(itemView);

            // ButterKnife.bind fills ivHead right away, so bindItem can use it as soon as the
            // holder exists.
            ButterKnife.bind(this, itemView);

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
