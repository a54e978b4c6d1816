/*
 * Lists CollectionListBean entries as rows with a cover image that is cropped and then rounded, a
 * title and a short description, on top of BaseLoadMoreRecyclerAdapter. createItemViewHolder
 * inflates item_mylive_list and sizes the cover frame to a third of the screen width at a 486:292
 * ratio, once per holder. bindItem reads the title, description and image from each item's nested
 * detail object, logs them through XLog and fills the views. Taps go to onItemClickListener only
 * if it was set before the row bound.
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
import cn.symevia.android.talkmed.old.model.bean.CollectionListBean;
import cn.symevia.android.talkmed.old.utils.CDNUtil;
import cn.symevia.android.talkmed.old.utils.DensityUtil;
import cn.symevia.android.talkmed.old.utils.XLog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class MyCollectionsAdapter extends BaseLoadMoreRecyclerAdapter<CollectionListBean.DataBeanX, MyCollectionsAdapter.MyRecyclerViewHolder> {

    public static final String TAG6 ="MyCollectionsAdapter" ;

    public LayoutInflater inflater;
    public Context context;

    public MyCollectionsAdapter(Context context) {
        this.context = context;

        inflater = LayoutInflater.from(context);
    }


    @Override
    public void bindItem(final MyRecyclerViewHolder holder, final int position) {
        // Handlers capture this bind's position and always report view type 0. Rows bound while no
        // listener is set get no handlers.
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
                    // Consuming the long press stops a plain click from following it.
                    return true;
                }
            });
        }

        CollectionListBean.DataBeanX item = getItem(position);

        // Each field is logged at error level on every bind. getData() and getDetail() are called
        // without checks, so a null at either step throws here.
        XLog.e(TAG6,"tittle:" + item.getData().getDetail().getTitle());
        XLog.e(TAG6,"Desc:" + item.getData().getDetail().getDesc());
        XLog.e(TAG6,"img:" + item.getData().getDetail().getImg() + "|" + CDNUtil.getCdnPath(item.getData().getDetail().getImg()));
        // CenterCrop runs before RoundedCorners(5), so the image is first cropped to fill the view
        // and then its corners are rounded with a 5-pixel radius.
        Glide.with(context)
                .load(CDNUtil.getCdnPath(item.getData().getDetail().getImg()))
                .transform(new CenterCrop(),new RoundedCorners(5))
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(holder.imageView);

        holder.titleView.setText(item.getData().getDetail().getTitle());
        holder.descView.setText(item.getData().getDetail().getDesc());



    }

    @Override
    public MyRecyclerViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_mylive_list, parent, false);
        MyRecyclerViewHolder holder = new MyRecyclerViewHolder(view);

        //计算出1个item的尺寸
        int itemWidth = (int) (DensityUtil.getWidthInPx(context) * 0.33);

        //乘以固定的htwd比例wd 486 ht 292
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth * 292 / 486);
        // For example, a width of 1080 px gives itemWidth (int)(1080 * 0.33) = 356 and a height of
        // 356 * 292 / 486 = 213 after integer division. Multiplying before dividing keeps rounding
        // to that single step. Sizing here rather than in bindItem means it happens once per
        // holder.
        holder.wrapLayout.setLayoutParams(layoutParams);

        return holder;
    }




    public static class MyRecyclerViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout wrapLayout;
        public ImageView imageView;
        public TextView titleView;
        public TextView descView;

        public MyRecyclerViewHolder(View itemView) {
            super(itemView);

            // wrapLayout is the frame that createItemViewHolder gives LinearLayout.LayoutParams
            // with the computed width and height.
            wrapLayout = (FrameLayout) itemView.findViewById(R.id.fl_wrap);

            imageView = (ImageView) itemView.findViewById(R.id.iv_img);
            titleView = (TextView) itemView.findViewById(R.id.tv_tittle);
            descView = (TextView) itemView.findViewById(R.id.tv_shortIntro);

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
