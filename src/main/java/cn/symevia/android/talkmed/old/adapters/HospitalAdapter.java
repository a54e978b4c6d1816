/*
 * Lists hospital names in a RecyclerView on top of BaseLoadMoreRecyclerAdapter, which supplies the
 * item storage read through getItem. createItemViewHolder inflates a one-text row and bindItem
 * fills it with the hospital name. Clicks and long clicks go to an optional listener, which only
 * reaches binds done after it is set.
 */
package cn.symevia.android.talkmed.old.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.model.bean.HospitalBean;

public class HospitalAdapter extends BaseLoadMoreRecyclerAdapter<HospitalBean.DataBean, HospitalAdapter.MyRecyclerViewHolder> {

    public LayoutInflater inflater;
    public OnItemClickListener listener;
    public Context context;

    public HospitalAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public MyRecyclerViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        View itemView = inflater.inflate(R.layout.item_city, parent, false);
        return new MyRecyclerViewHolder(itemView);
    }

    @Override
    public void bindItem(final MyRecyclerViewHolder holder, final int position) {
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(holder.itemView, position, 0);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onItemLongClick(holder.itemView, position, 0);
                    // Returning true consumes the long press, so no regular click follows it.
                    return true;
                }
            });
        }
        HospitalBean.DataBean hospital = getItem(position);
        holder.textView.setText(hospital.getName());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    public static class MyRecyclerViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public MyRecyclerViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.tv_text);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, int type);

        void onItemLongClick(View v, int position, int type);
    }
}
