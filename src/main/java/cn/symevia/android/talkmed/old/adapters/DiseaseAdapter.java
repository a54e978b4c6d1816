/*
 * Shows diseases as selectable tiles: each row shows a title and shows the item's own isSelected
 * flag through its background and a state marker. The selection lives in the DiseaseBean.DataBean
 * objects and bindItem only reads it, so a change of selection takes effect when the flag is
 * changed and the row is bound again. Clicks and long clicks go to an optional OnItemClickListener
 * with the row position, which matches the getItem index.
 */
package cn.symevia.android.talkmed.old.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.model.bean.DiseaseBean;

public class DiseaseAdapter extends BaseLoadMoreRecyclerAdapter<DiseaseBean.DataBean, DiseaseAdapter.MyRecyclerViewHolder> {


    public Context context; //上下文，因为涉及View的使用，基本离不开上下文，必须当参数传入
    public LayoutInflater inflater;//声明一个布局加速器，因为涉及View的使用，基本离不开布局加速器。

    public DiseaseAdapter(Context context) {
        this.context = context;//初始化赋值操作
        inflater = LayoutInflater.from(context);//布局实例化操作
    }
    public OnItemClickListener onItemClickListener;

    /**
     * Listeners are attached again on each bind, capturing this position, because a holder is
     * reused for other items; rows bound while no listener is set get none.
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
                    onItemClickListener.onItemLongClick(holder.itemView, position, 0);//点击事件触发
                    return true;
                }
            });
        }
        DiseaseBean.DataBean item = getItem(position);
        holder.tvDisease.setText(item.getTitle());
        // Both branches set the background and the marker's visibility, so a reused holder does
        // not keep the look of the item it showed before.
        if(item.isSelected()){//判断是否被选中
            holder.llDiseaseWrap.setBackgroundResource(R.drawable.disease_item_seleceted);
            holder.llDiseaseState.setVisibility(View.VISIBLE);

        }else {
            holder.llDiseaseWrap.setBackgroundResource(R.drawable.disease_item_unselected);
            // GONE rather than INVISIBLE means the marker takes no space when the item is not
            // selected.
            holder.llDiseaseState.setVisibility(View.GONE);

        }

    }

    /**
     * 写布局ViewHoder的地方，
     *
     * */
    @Override
    public DiseaseAdapter.MyRecyclerViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_disease, parent, false);//使用布局→View的转换方式
        MyRecyclerViewHolder holder = new MyRecyclerViewHolder(view);//返回ViewHoder实例
        return holder;
    }

    /**
     * 子项View和里面包含的逻辑处理
     *
     * */
    public static class MyRecyclerViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivDiseaseState;
        public LinearLayout llDiseaseState;
        public LinearLayout llDiseaseWrap;
        public TextView tvDisease;

        public MyRecyclerViewHolder(View itemView) {
            super(itemView);
            ivDiseaseState = (ImageView) itemView.findViewById(R.id.iv_disease_state);
            llDiseaseState = (LinearLayout) itemView.findViewById(R.id.ll_disease_state);
            llDiseaseWrap = (LinearLayout) itemView.findViewById(R.id.ll_disease_wrap);
            tvDisease = (TextView) itemView.findViewById(R.id.tv_disease);

        }
    }

    //接口回调机制
    public interface OnItemClickListener {
        void onItemClick(View view, int position, int data);

        void onItemLongClick(View view, int position, int data);
    }

    //给ItemClickListener接口赋值的方法
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
