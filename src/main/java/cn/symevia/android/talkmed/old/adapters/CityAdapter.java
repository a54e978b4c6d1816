/*
 * Lists city names as plain text rows from the items BaseLoadMoreRecyclerAdapter holds, read
 * through getItem. createItemViewHolder inflates item_city and finds its one text view once per
 * holder. bindItem writes the name and, if a listener was set beforehand, attaches click and
 * long-click handlers that report the row position.
 */
package cn.symevia.android.talkmed.old.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.model.bean.CityBean;

public class CityAdapter extends BaseLoadMoreRecyclerAdapter<CityBean.DataBean, CityAdapter.MyRecyclerViewHolder> {

    public static final String TAG = "CityAdapter";

    public Context context; //上下文，因为涉及View的使用，基本离不开上下文，必须当参数传入
    public LayoutInflater inflater;//声明一个布局加速器，因为涉及View的使用，基本离不开布局加速器。

    public CityAdapter(Context context) {
        this.context = context;//初始化赋值操作
        inflater = LayoutInflater.from(context);//布局实例化操作
    }
    /**
     * Null until setOnItemClickListener is called; bindItem checks it on each bind, so it must be
     * set before rows are shown to take effect on them.
     */
    public OnItemClickListener onItemClickListener;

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
                    // Returning true consumes the long press so no click follows it.
                    return true;
                }
            });
        }
        CityBean.DataBean item = getItem(position);
        holder.tvText.setText(item.getName());
    }

    /**
     * 写布局ViewHoder的地方，
     *
     * */
    @Override
    public CityAdapter.MyRecyclerViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false gives the row layout params from the
        // RecyclerView while leaving the attaching to it.
        View view = inflater.inflate(R.layout.item_city, parent, false);//使用布局→View的转换方式
        MyRecyclerViewHolder holder = new MyRecyclerViewHolder(view);//返回ViewHoder实例
        return holder;
    }

    /**
     * 子项View和里面包含的逻辑处理
     *
     * */
    public static class MyRecyclerViewHolder extends RecyclerView.ViewHolder {

        public TextView tvText;

        public MyRecyclerViewHolder(View itemView) {
            super(itemView);

            tvText = (TextView) itemView.findViewById(R.id.tv_text);

        }
    }

    //接口回调机制
    public interface OnItemClickListener {
        /**
         * position is the value captured at the last bind; data is always 0 here.
         */
        void onItemClick(View view, int position, int data);

        void onItemLongClick(View view, int position, int data);
    }

    //给ItemClickListener接口赋值的方法
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
