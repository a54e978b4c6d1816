/*
 * Shows recommended department entries, each a picture and a title, directly on
 * RecyclerView.Adapter over the departments list. The two-argument constructor stores the given
 * list and builds the inflater from the context, and onCreateViewHolder and onBindViewHolder both
 * rely on those. MyViewHolder gets its views through ButterKnife, and clicks and long clicks go to
 * an optional OnItemClickListener.
 */
package cn.symevia.android.talkmed.old.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.model.bean.IndexRecommandBean;
import cn.symevia.android.talkmed.old.utils.CDNUtil;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class DeprtmentListAdapter extends RecyclerView.Adapter<DeprtmentListAdapter.MyViewHolder> {

    /**
     * Add：给RecyclerView中设置适配器时使用的适配创建器
     **/

    public List<IndexRecommandBean.DataBeanX> departments = new ArrayList<>();//数据集合，<>里为实体类
    public Context context;
    public LayoutInflater inflater;

    @Override
    //此为Adapter协议中必有的两个抽象方法实现者1之：getItemCount
    public int getItemCount() {
        return departments.size();//返回数据源集合的大小
    }


    public OnItemClickListener onItemClickListener;

    @Override
    public void onBindViewHolder(MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {//在每个子项被滚动到屏幕内时执行
        if (null != onItemClickListener) {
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
        IndexRecommandBean.DataBeanX item = departments.get(position);
        // The picture path goes through the CDN helper, and the same placeholder covers both
        // loading and failure.
        Glide.with(context)
                .load(CDNUtil.getCdnPath(item.getPic()))
                .placeholder(R.mipmap.placeholder)
                .error(R.mipmap.placeholder)
                .into(holder.ivPic);
        holder.tvTittle.setText(item.getTitle());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the item root's layout_ attributes are not resolved against
        // the RecyclerView.
        View view = inflater.inflate(R.layout.item_department, null);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_pic)
        public ImageView ivPic;
        @BindView(R.id.tv_tittle)
        public TextView tvTittle;


        public MyViewHolder(View itemView) {
            super(itemView);
            // Fills ivPic and tvTittle from the @BindView ids; onBindViewHolder relies on this
            // having run.
            ButterKnife.bind(this, itemView);
        }
    }


    public DeprtmentListAdapter(List<IndexRecommandBean.DataBeanX> departments, Context context) {
        this.departments = departments;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Leaves context and inflater null, so rows cannot be created or bound until both are set.
     */
    public DeprtmentListAdapter() {
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, int data);

        void onItemLongClick(View view, int position, int data);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
