/*
 * Lists the user's live sessions from MyLiveBean.DataBean items, each row showing a thumbnail, the
 * title and the start time. createItemViewHolder inflates item_mylive_list and sizes the image
 * frame from the screen width, once per holder rather than on every bind. bindItem loads the
 * thumbnail through Glide from a CDN path and fills the texts. Row taps and long presses go to an
 * optional OnItemClickListener with the bound position.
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
import cn.symevia.android.talkmed.old.model.bean.MyLiveBean;
import cn.symevia.android.talkmed.old.utils.CDNUtil;
import cn.symevia.android.talkmed.old.utils.DensityUtil;
import cn.symevia.android.talkmed.old.utils.XLog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class MyliveAdapter extends BaseLoadMoreRecyclerAdapter<MyLiveBean.DataBean, MyliveAdapter.MyRecyclerViewHolder> {
    public static final String TAG = "MyCollectionsAdapter";
    public LayoutInflater inflater;
    public Context context;

    public MyliveAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MyRecyclerViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_mylive_list, parent, false);
        MyRecyclerViewHolder viewHolder = new MyRecyclerViewHolder(view);

        // a third of the screen wide, height in a 486:292 ratio
        int screenWidth = (int) (DensityUtil.getWidthInPx(context) * 0.33);
        // Multiplying before dividing keeps precision in int arithmetic: on a screen 1080 px wide
        // the width is 356 and the height is 356 * 292 / 486 = 213.
        LinearLayout.LayoutParams linearParams =
                new LinearLayout.LayoutParams(screenWidth, screenWidth * 292 / 486);
        viewHolder.wrapLayout.setLayoutParams(linearParams);
        return viewHolder;
    }

    @Override
    public void bindItem(final MyRecyclerViewHolder holder, final int position) {
        // Listeners are set only when one is registered before binding; the id argument is always
        // 0, and the long press is consumed by returning true.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder.itemView, position, 0);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // long click
                    itemClickListener.onItemLongClick(holder.itemView, position, 0);
                    return true;
                }
            });
        }



            MyLiveBean.DataBean myLive = getItem(position);
            // Logs each bound record's toString under TAG on every bind.
            XLog.e(TAG, "myLive:" +myLive.toString());
            // The image is center-cropped before the 5 px rounded corners are applied, so the
            // corners are cut from the cropped frame; the placeholder drawable shows while loading
            // and also when the load fails.
            Glide.with(context)
                    .load(CDNUtil.getCdnPath(myLive.getImg_thumb()))
                    .transform(new CenterCrop(), new RoundedCorners(5))
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(holder.imageView);

            holder.titleView.setText(myLive.getTitle());
            // The secondary text view shows the session start time exactly as the source string
            // gives it.
            holder.introView.setText(myLive.getStart_time());

    }

    public static class MyRecyclerViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView titleView;
        public TextView introView;
        public FrameLayout wrapLayout;

        public MyRecyclerViewHolder(View itemView) {
            super(itemView);
            wrapLayout = itemView.findViewById(R.id.fl_wrap);
            imageView = itemView.findViewById(R.id.iv_img);
            titleView = itemView.findViewById(R.id.tv_tittle);
            introView = itemView.findViewById(R.id.tv_shortIntro);
        }
    }


    /**
     * define interface
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, int id);

        void onItemLongClick(View view, int position, int id);
    }


    public OnItemClickListener itemClickListener;


    /**
     * register call back
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
