/*
 * Supplies rows for an AdapterView from a list of PopupItmeModel, showing only each item's title
 * in item_pagemedia_list. getView reuses convertView and keeps its MyHolder in the view tag, so
 * findViewById runs only when a row is first inflated. The list given to the constructor or to
 * setItems is used directly and must not be null, since getCount reads its size.
 */
package cn.symevia.android.talkmed.old.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.ane.qcloud.model.PopupItmeModel;

import java.util.ArrayList;
import java.util.List;

public class PageMediaItemAdapter extends BaseAdapter {
    public List<PopupItmeModel> items = new ArrayList<>();
    public Context context;
    public static final String TAG = "PopupItemAdapter";

    public PageMediaItemAdapter(Context context, List<PopupItmeModel> items) {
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


    public void setItems(List<PopupItmeModel> items) {
        // This clears the previous list in place before it is replaced, so any caller still
        // holding the old list finds it emptied. If the caller passes that same list back, it
        // is kept as is.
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
        // Item ids are just positions, so an id does not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MyHolder holder;

        if (convertView == null) {
            // Inflating with a null parent drops the root layout parameters declared in
            // item_pagemedia_list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pagemedia_list, null);  //加载布局
            holder = new MyHolder();

            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);     //绑定ID

            convertView.setTag(holder);

        } else {
            // A recycled row already carries its holder in the tag, so its title view is reused
            // without another lookup.
            holder = (MyHolder) convertView.getTag();
        }

        holder.titleView.setText(items.get(position).getTitle());       //使用控件绑定后数据

        return convertView;
    }

    public class MyHolder {
        public TextView titleView;
    }
}
