/*
 * Shows Tag_live entries in a RecyclerView, where each row has a rounded cover image, a title and
 * a start time. onCreateViewHolder sizes the cover to a fixed share of the screen width, and
 * onBindViewHolder loads the image and text for the position. The list is held by reference and
 * emptied by clear. Clicks and long clicks go to an optional OnItemClickListener with TYPE_TAG as
 * the type, and getTagLive gives callers the item behind a position.
 */
package cn.symevia.android.talkmed.old.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.model.Tag_live;
import cn.symevia.android.talkmed.old.utils.CDNUtil;
import cn.symevia.android.talkmed.old.utils.DensityUtil;
import cn.symevia.android.talkmed.old.utils.XLog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.ArrayList;
import java.util.List;

public class TagLiveAdapter  extends RecyclerView.Adapter<TagLiveAdapter.MyViewHolder> {
    public List<Tag_live> liveList = new ArrayList<>();
    public Context context;
    public LayoutInflater inflater;
    /**
     * Value 1 is passed as the type on every click and long click of these rows.
     */
    public static final int TYPE_TAG = 1;

    public TagLiveAdapter() {
    }

    public Tag_live getTagLive(int position) {
        // A position past the end returns null instead of throwing; a negative position still
        // reaches get and throws.
        if (position > liveList.size() - 1) {
            return null;
        }
        return liveList.get(position);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Listeners are attached only if a listener was set before binding, and each listener
        // keeps the position it had at bind time.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(holder.itemView, position, TYPE_TAG);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onItemClickListener.onItemLongClick(holder.itemView, position, TYPE_TAG);
                    return true;
                }
            });
        }
        // The cover is loaded from the CDN path of the small image. It is center-cropped, then
        // given 5-pixel rounded corners, and the placeholder shows while it loads and on error.
        Tag_live tag_live = liveList.get(position);
        XLog.e("VideoPlayActivity", "beanXList.size:" + liveList.size());
        //为每个子项目进行数据绑定
        Glide.with(context).load(CDNUtil.getCdnPath(tag_live.getImg_small())).transform(new CenterCrop(), new RoundedCorners(5))
                .placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(holder.ivImg);


        holder.tvTitle.setText(tag_live.getTitle());
        // The second text line shows the entry's start time.
        holder.tvShortIntro.setText(tag_live.getStart_time());


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建ViewHolder，返回每一项的布局
        View view = inflater.inflate(R.layout.item_mylive_list, parent, false);
        TagLiveAdapter.MyViewHolder myViewHolder = new TagLiveAdapter.
                MyViewHolder(view);
        // 封面宽为屏宽的0.33，高按 486:292 的比例
        int width = (int) (DensityUtil.getWidthInPx(context) * 0.33);
        int height = width * 292 / 486;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                width, height);
        // The size is set once when each holder is created, so recycled rows keep it without
        // recomputing.
        myViewHolder.flWrap.setLayoutParams(layoutParams);

        return myViewHolder;
    }

    @Override
    public int getItemCount() {
        return liveList.size();
    }


    /**
     * A null list keeps the empty default list, so getItemCount returns 0 instead of throwing.
     */
    public TagLiveAdapter(List<Tag_live> liveList, Context context) {
        if (liveList != null) {
            this.liveList = liveList;
        }
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImg;
        public TextView tvTitle;
        public TextView tvShortIntro;
        public FrameLayout flWrap;

        /**
         * Views are found by plain id lookup rather than ButterKnife.
         */
        public MyViewHolder(View view) {
            super(view);
            flWrap = view.findViewById(R.id.fl_wrap);
            ivImg = view.findViewById(R.id.iv_img);
            tvTitle = view.findViewById(R.id.tv_tittle);
            tvShortIntro = view.findViewById(R.id.tv_shortIntro);
        }
    }

    public TagLiveAdapter.OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position, int type);

        void onItemLongClick(View view, int position, int type);
    }

    public void setOnItemClickListener(TagLiveAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Clears the shared list, which may be the caller's own list, and redraws every row.
     */
    public void clear() {
        liveList.clear();
        notifyDataSetChanged();
    }

}
