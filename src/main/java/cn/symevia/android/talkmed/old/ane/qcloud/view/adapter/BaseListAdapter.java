/*
 * Holds the rows of a ListView in one list and reports its size and items to the widget;
 * subclasses add the row views. setData, setMessages and setUsers all replace the list and refresh
 * the view.
 */
package cn.symevia.android.talkmed.old.ane.qcloud.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over one list of items; subclasses inflate rows with {@link #inflater}.
 * Serves the live package's adapters too.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    /**
     * Both stay null when the no-argument constructor is used, so subclasses built that way must
     * set them before inflating rows.
     */
    public Context context;
    public LayoutInflater inflater;
    public List<T> list = new ArrayList<>();
    /**
     * Aliases list, so reading either field gives the same items; setData points both at the new
     * list again.
     */
    public List<T> dataList = list;

    public BaseListAdapter() {
    }

    public BaseListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(List<T> data) {
        // A null argument becomes an empty list, so getCount gives 0 and the view shows no rows.
        list = data == null ? new ArrayList<T>() : data;
        dataList = list;
        notifyDataSetChanged();
    }

    public void setMessages(List<T> messages) {
        setData(messages);
    }

    public void setUsers(List<T> users) {
        setData(users);
    }

    public List<T> getData() {
        return list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        // Throws for a position outside 0..getCount()-1, as List.get does.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setData calls.
        return position;
    }
}
