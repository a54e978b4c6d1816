/*
 * Supplies CardPageBean items to a banner, where each page is an item_card_page view that shows a
 * drawable resource. The banner library calls onCreateHolder to inflate a page with its parent's
 * context. It then calls onBindView to put the bean's resource id on that page's image.
 */
package cn.symevia.android.talkmed.test.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.test.bean.CardPageBean;

import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class CardPageAdapter extends BannerAdapter<CardPageBean, CardPageAdapter.ViewHolder> {

    public CardPageAdapter(List<CardPageBean> datas) {
        super(datas);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Passing attachToRoot as false keeps the parent's layout params while leaving the
        // banner's RecyclerView to attach the view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_page, parent, false));
    }

    @Override
    public void onBindView(ViewHolder holder, CardPageBean data, int position, int size) {
        holder.imageView.setImageResource(data.getRes());

    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        // 图片
        public final ImageView imageView;

        /**
         * The constructor is private, so only this adapter creates holders.
         */
        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_img);
        }
    }
}
