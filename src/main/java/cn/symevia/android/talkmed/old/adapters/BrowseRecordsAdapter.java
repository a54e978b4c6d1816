/*
 * Shows browse-history entries as list rows, each with a rounded cover image, a title and a time,
 * with the items held by BaseLoadMoreRecyclerAdapter and read through getItem.
 * createItemViewHolder inflates a row and sizes its image frame once per holder from the screen
 * width. bindItem then fills that holder each time a position is shown. Clicks and long clicks go
 * to an optional OnItemClickListener, which must be set before rows are bound to reach them.
 */
package cn.symevia.android.talkmed.old.adapters;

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
import cn.symevia.android.talkmed.old.model.bean.BrowserecordsBean;
import cn.symevia.android.talkmed.old.utils.CDNUtil;
import cn.symevia.android.talkmed.old.utils.DensityUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class BrowseRecordsAdapter extends BaseLoadMoreRecyclerAdapter<BrowserecordsBean.DataBean, BrowseRecordsAdapter.MyRecyclerViewHolder> {

    public static final String TAG = "MyCollectionsAdapter";
    public Context context; //上下文，因为涉及View的使用，基本离不开上下文，必须当参数传入
    public LayoutInflater inflater;//声明一个布局加速器，因为涉及View的使用，基本离不开布局加速器。
    /**
     * Null until setOnItemClickListener is called; bindItem reads it on every bind, so rows bound
     * while it is null get no click handling until they are bound again.
     */
    public OnItemClickListener onItemClickListener;

    public BrowseRecordsAdapter(Context context) {
        this.context = context;//初始化赋值操作
        inflater = LayoutInflater.from(context);//布局实例化操作
    }

    /**
     * Listeners are attached again on every bind because a holder is reused for other positions;
     * each one captures the position given here.
     */
    @Override
    public void bindItem(final MyRecyclerViewHolder holder, final int position) {//在每个子项被滚动到屏幕内时执行
        if (onItemClickListener != null) {//判断接口是否为空
            //为ItemView添加点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {//按键绑定事件
                @Override
                public void onClick(View v) {//点击事件监听方法
                    onItemClickListener.onItemClick(holder.itemView, position, 0);//点击事件触发
                }
            });
            //为ItemView添加长按事件
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {//按键绑定事件
                @Override
                public boolean onLongClick(View v) {//点击事件监听方法
                    // Returning true consumes the long press, so the plain click listener does not
                    // also fire for the same gesture.
                    onItemClickListener.onItemLongClick(holder.itemView, position, 0);//点击事件触发
                    return true;
                }
            });
        }

            BrowserecordsBean.DataBean collect = getItem(position);//获取子项实体类对象

        // The path is turned into a CDN address first. Center-crop runs before the rounded corners
        // so the corners are cut from the cropped image, and the dp_5 size in pixels is truncated
        // to an int.
        Glide.with(context).load(CDNUtil.getCdnPath(collect.getImgpath()))
                .transform(new CenterCrop(), new RoundedCorners((int) context.getResources().getDimension(R.dimen.dp_5)))
                .placeholder(R.mipmap.placeholder)
                .error(R.mipmap.placeholder)
                .into(holder.ivImg);

        holder.tvTitle.setText(collect.getTitle());
        // The second text line shows the record's creation time from getCreated_at.
        holder.tvShortIntro.setText(collect.getCreated_at());
    }

    /**
     * 写布局ViewHoder的地方，
     *
     * */
    @Override
    public BrowseRecordsAdapter.MyRecyclerViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_mylive_list, parent, false);//使用布局→View的转换方式
        MyRecyclerViewHolder holder = new MyRecyclerViewHolder(view);//返回ViewHoder实例
        //图片区域宽度为屏幕宽度的0.33，高宽比为292:486
        int width = (int) (DensityUtil.getWidthInPx(context) * 0.33);

        // Height keeps the 292:486 height-to-width ratio with integer division: on a 1080 px wide
        // screen, width is (int) 356.4 = 356 and height is 356 * 292 / 486 = 213, rounded down.
        int height = width * 292 / 486;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        holder.flWrap.setLayoutParams(lp);

        return holder;
    }

    /**
     * 子项View和里面包含的逻辑处理
     *
     * */
    public static class MyRecyclerViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout flWrap;
        public ImageView ivImg;
        public TextView tvTitle;
        public TextView tvShortIntro;

        public MyRecyclerViewHolder(View itemView) {
            super(itemView);

            flWrap = (FrameLayout) itemView.findViewById(R.id.fl_wrap);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_tittle);
            tvShortIntro = (TextView) itemView.findViewById(R.id.tv_shortIntro);
        }
    }

    //接口回调机制
    public interface OnItemClickListener {
        /**
         * position is the one captured at the last bind; this adapter always passes 0 as data.
         */
        void onItemClick(View view, int position, int data);

        void onItemLongClick(View view, int position, int data);
    }

    /**
     * 给全局接口赋值的方法
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
