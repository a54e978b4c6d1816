/*
 * Lists saved payout accounts behind a fixed first row that is the entry for adding a bank card or
 * Alipay account. getItemCount reports one more row than the data holds. bindItem treats row 0 as
 * that entry and maps each later row n to data item n - 1. Account rows show an icon chosen by
 * account type and the account text. Clicks and long clicks go to an optional OnItemClickListener
 * with the row position.
 */
package cn.symevia.android.talkmed.old.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.model.bean.CardListBean;

public class CardManagementAdapter extends BaseLoadMoreRecyclerAdapter<CardListBean.DataBean, CardManagementAdapter.MyRecyclerViewHolder> {


    public Context context; //上下文，因为涉及View的使用，基本离不开上下文，必须当参数传入
    public LayoutInflater inflater;//声明一个布局加速器，因为涉及View的使用，基本离不开布局加速器。

    public CardManagementAdapter(Context context) {
        this.context = context;//初始化赋值操作
        inflater = LayoutInflater.from(context);//布局实例化操作
    }
    public OnItemClickListener onItemClickListener;

    /**
     * The listener receives the row, not the data index: a click on row 3 reports 3, which is data
     * item getItem(2), and row 0 is the add entry.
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

        if (holder instanceof MyRecyclerViewHolder) {

            // Row 0 shows the add icon and prompt whatever the data holds; with an empty list it
            // is the only row.
            if(position == 0) {//第0项为添加入口
                holder.ivAccountLogo.setImageResource(R.drawable.addphoto);//添加图标
                holder.tvAccountTitle.setText("添加银行卡/支付宝账户");
            }else{
                CardListBean.DataBean dataBean = getItem(position - 1);
                // getType() is compared exactly against "bank" and "alipay", and must not be null,
                // because equals is called on it.
                if(dataBean.getType().equals("bank")){
                    holder.ivAccountLogo.setImageResource(R.drawable.icon_recharge);//银行卡图标
                }else if(dataBean.getType().equals("alipay")) {
                    holder.ivAccountLogo.setImageResource(R.drawable.alipay);//支付宝账户图标
                }
                holder.tvAccountTitle.setText(dataBean.getAccount());
            }
        }

    }




    /**
     * 写布局ViewHoder的地方，
     *
     * */
    @Override
    public CardManagementAdapter.MyRecyclerViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_card_management, parent, false);//使用布局→View的转换方式
        MyRecyclerViewHolder holder = new MyRecyclerViewHolder(view);//返回ViewHoder实例
        return holder;
    }

    /**
     * 子项View和里面包含的逻辑处理
     *
     * */
    public static class MyRecyclerViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivAccountLogo;
        public TextView tvAccountTitle;

        public MyRecyclerViewHolder(View itemView) {
            super(itemView);
            tvAccountTitle = (TextView) itemView.findViewById(R.id.tv_account_title);
            ivAccountLogo = (ImageView) itemView.findViewById(R.id.iv_account_logo);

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

    @Override
    public int getItemCount() {
        // The extra row is the add entry, so an empty data list still gives a count of 1.
        return super.getItemCount() +1 ;//多出的一项为添加入口
    }
}
