/*
 * Feeds a Spinner from a list of integers. Apart from getItem, the values only decide how many
 * rows exist: every closed view inflates item_group and every dropdown row inflates
 * item_child_identity, with no data bound into either.
 */
package cn.symevia.android.talkmed.ui.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.symevia.android.talkmed.R;

import java.util.List;

public class SpinnerAdapter  extends BaseAdapter implements android.widget.SpinnerAdapter {
    public Context context;
    public List<Integer> items;

    public SpinnerAdapter(Context context, List<Integer> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // A new view is inflated on each call and convertView is not reused. Inflating with a null
        // root means the layout's own root layout parameters are not applied until a parent sets
        // them.
        convertView = inflater.inflate(R.layout.item_child_identity, null);
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        convertView = inflater.inflate(R.layout.item_group, null);
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, which matches hasStableIds returning false.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }
}
