/*
 * Supplies rows for a popup selection list from PopupItmeModel items, each with a title and an
 * optional icon. getView recycles convertView with a MyHolder stored in its tag, and shows the
 * icon only when the item carries a positive drawable id. setItems swaps in the new list without
 * copying it and notifies observers.
 */
package cn.symevia.android.talkmed.old.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.ane.qcloud.model.PopupItmeModel;

import java.util.ArrayList;
import java.util.List;

public class PopupItemAdapter extends BaseAdapter {

    public List<PopupItmeModel> items = new ArrayList<>();
    public Context context;
    public static final String TAG = "PopupItemAdapter";

    public PopupItemAdapter(Context context, List<PopupItmeModel> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public PopupItmeModel getItem(int position) {
        return items.get(position);
    }

    public List<PopupItmeModel> getItems() {
        return items;
    }


    /**
     * This clears the previous list in place before it is replaced, unless the same list is passed
     * back.
     */
    public void setItems(List<PopupItmeModel> items) {
        if (this.items != items && this.items.size() > 0) {
            this.items.clear();
        }
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }


    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change whenever items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MyHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_popup_select, null);  //加载布局
            holder = new MyHolder();

            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);     //绑定ID
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);

            convertView.setTag(holder);

        } else {
            holder = (MyHolder) convertView.getTag();
        }

        holder.titleView.setText(items.get(position).getTitle());       //使用控件绑定后数据

        // An icon id of 0 or less means no icon, and the view is set to GONE so it takes no space.
        // Because rows are recycled, each branch must set the visibility again.
        if (items.get(position).getIconId() > 0) {
            holder.iconView.setVisibility(View.VISIBLE);
            // Resources.getDrawable throws if the id does not name a drawable.
            holder.iconView.setImageDrawable(context.getResources().getDrawable(items.get(position).getIconId()));
        } else {
            holder.iconView.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class MyHolder {
        public TextView titleView;
        public ImageView iconView;
    }
}
