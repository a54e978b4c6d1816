/*
 * Keeps a RecyclerView adapter's item list and sends the matching notify call for each change.
 * Inserts and removals report their exact positions, while replacing or clearing the whole list
 * redraws every row. The item count is always the list's size.
 */
package cn.symevia.android.talkmed.app;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's list adapters: keeps the item list and refreshes the list on changes.
 */
public abstract class AppAdapter<T> extends BaseAdapter<BaseAdapter<?>.ViewHolder> {

    /**
     * Starts empty, so getCount works before any setData. setData keeps the caller's own list
     * object rather than a copy.
     */
    private List<T> data = new ArrayList<>();
    private boolean lastPage;

    public AppAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // Routes through createLayoutManager so that a subclass may override either name.
        return createLayoutManager(context);
    }

    /** generateDefaultLayoutManager under the name some adapters override. */
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        return super.generateDefaultLayoutManager(context);
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    public int getCount() {
        return data.size();
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    @SuppressWarnings("NotifyDataSetChanged")
    public void setData(List<T> list) {
        // A null list becomes a new empty list, so the later size, add and remove calls never meet
        // null.
        data = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Taken before addAll: with 3 items and 2 added, rows 3 and 4 are reported as inserted.
        int start = data.size();
        data.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @SuppressWarnings("NotifyDataSetChanged")
    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        data.add(item);
        notifyItemInserted(data.size() - 1);
    }

    public void addItem(int position, T item) {
        // position must be from 0 to the size, otherwise the list throws. removeItem takes 0 to
        // size minus one.
        data.add(position, item);
        notifyItemInserted(position);
    }

    public void removeItem(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }
}
