/*
 * Lists files and folders with a type icon, a name and, in edit mode, a check mark. Each DataBean
 * carries its own filetype, edit-mode and checked flags, and bindItem reads only those. Switching
 * edit mode or checking items is therefore done by changing the beans and binding again. Folders
 * (filetype 3) get the folder icon and never a check mark, and any other filetype gets the plain
 * file icon. Clicks and long clicks go to an optional OnItemClickListener with the row position.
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
import cn.symevia.android.talkmed.old.model.bean.GetFileListBean;

public class FileListAdapter extends BaseLoadMoreRecyclerAdapter<GetFileListBean.DataBean, FileListAdapter.MyRecyclerViewHolder> {



    public Context context; //上下文，因为涉及View的使用，基本离不开上下文，必须当参数传入
    public LayoutInflater inflater;//声明一个布局加速器，因为涉及View的使用，基本离不开布局加速器。

    public FileListAdapter(Context context) {
        this.context = context;//初始化赋值操作
        inflater = LayoutInflater.from(context);//布局实例化操作
    }
    public OnItemClickListener onItemClickListener;

    /**
     * Listeners are attached again on each bind with this position captured; the listener's
     * position matches the getItem index.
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
            GetFileListBean.DataBean dataBean = getItem(position);
            holder.tvName.setText(dataBean.getName());
            // Only 3 marks a folder; 2 and any other value fall through to the same file icon.
            if(dataBean.getFiletype()==3){//文件夹
                holder.ivTypeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_file_dir));

            }else if(dataBean.getFiletype()==2) {
                holder.ivTypeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_file));
            }else{
                holder.ivTypeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_file));
            }

            // Every branch sets the check mark's visibility, so a reused holder does not show the
            // previous item's mark.
            if(dataBean.isEditMoel()){
                // In edit mode a folder hides its check mark even if its isChecked is true, so
                // only files can be shown as checked.
                if(dataBean.getFiletype() ==3){
                    holder.ivCheckStatus.setVisibility(View.GONE);

                }else {
                    holder.ivCheckStatus.setVisibility(View.VISIBLE);
                    if(dataBean.isChecked()){//选中
                        holder.ivCheckStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.check_selected));
                    }else{//未选中
                        holder.ivCheckStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.check_normal));
                    }
                }

            }else{
                // Outside edit mode the mark is hidden whatever isChecked holds; the flag stays in
                // the bean and shows again when edit mode is turned back on.
                holder.ivCheckStatus.setVisibility(View.GONE);


            }
        }
    }




    /**
     * 写布局ViewHoder的地方，
     *
     * */
    @Override
    public FileListAdapter.MyRecyclerViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_file_list, parent, false);//使用布局→View的转换方式
        MyRecyclerViewHolder holder = new MyRecyclerViewHolder(view);//返回ViewHoder实例
        return holder;
    }

    /**
     * 子项View和里面包含的逻辑处理
     *
     * */
    public static class MyRecyclerViewHolder extends RecyclerView.ViewHolder {

        /**
         * Shows check_selected or check_normal in edit mode and is hidden otherwise.
         */
        public ImageView ivCheckStatus;
        public ImageView ivTypeIcon;
        public TextView tvName;

        public MyRecyclerViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            ivCheckStatus = (ImageView) itemView.findViewById(R.id.iv_check_status);
            ivTypeIcon = (ImageView) itemView.findViewById(R.id.iv_type_icon);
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
