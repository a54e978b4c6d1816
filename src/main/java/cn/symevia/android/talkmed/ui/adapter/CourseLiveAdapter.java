/*
 * Feeds live-session cards into a banner carousel. Each LiveBean supplies an image resource,
 * title, address and time. Holders find their views once, and each bind only copies the bean's
 * fields into them.
 */
package cn.symevia.android.talkmed.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.test.bean.LiveBean;
import cn.symevia.android.talkmed.util.SizeUtil;

import com.makeramen.roundedimageview.RoundedImageView;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class CourseLiveAdapter extends BannerAdapter<LiveBean, CourseLiveAdapter.ViewHolder> {
    public CourseLiveAdapter(List<LiveBean> mDatas) {
        super(mDatas);
    }

    @Override
    public void onBindView(ViewHolder holder, LiveBean data, int position, int size) {
        // getImgSrc is used as a drawable resource id, not a URL.
        holder.imageView.setImageResource(data.getImgSrc());
        holder.titleView.setText(data.getTitle());
        holder.addressView.setText(data.getAddress());
        holder.timeView.setText(data.getTime());

    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the banner's RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_live, parent, false);
        return new ViewHolder(view);
    }

    final class ViewHolder extends RecyclerView.ViewHolder {
        private final RoundedImageView imageView;
        private final TextView titleView;
        private final TextView addressView;
        private final TextView timeView;


        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_bg);
            titleView = itemView.findViewById(R.id.tv_title);
            addressView = itemView.findViewById(R.id.tv_address);
            timeView = itemView.findViewById(R.id.tv_time);
            // The image height is set through SizeUtil once, when the holder is created, and not
            // again on each bind.
            SizeUtil.setViewHeight16x9(imageView);

        }
    }
}
