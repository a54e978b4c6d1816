// Stand-in for the AndroidProject template's com.hjq.base.BaseAdapter (not served here): RecyclerView adapter with inflating ViewHolders, item/child click and long-click listeners.
package com.hjq.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.action.ResourcesAction;

/**
 * Binds each ViewHolder by calling its onBindView, keeps a reference to the attached RecyclerView,
 * and gives that RecyclerView a vertical LinearLayoutManager when it has none. Each ViewHolder
 * listens for clicks and long clicks on its item view. It also listens for clicks on child views
 * whose ids had a child listener registered before the holder was built. Clicks at a negative
 * layout position are dropped.
 */
public abstract class BaseAdapter<VH extends BaseAdapter<?>.ViewHolder>
        extends RecyclerView.Adapter<VH> implements ResourcesAction {

    private final Context context;
    private RecyclerView recyclerView;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private final SparseArray<OnChildClickListener> childClickListeners = new SparseArray<>();

    public BaseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.onBindView(position);
    }

    @Override
    public Context getContext() {
        return context;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (recyclerView.getLayoutManager() == null) {
            RecyclerView.LayoutManager layoutManager = generateDefaultLayoutManager(context);
            if (layoutManager != null) recyclerView.setLayoutManager(layoutManager);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = null;
    }

    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public void setOnChildClickListener(int id, OnChildClickListener listener) {
        childClickListeners.put(id, listener);
    }

    public abstract class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        public ViewHolder(int id) {
            this(LayoutInflater.from(getContext()).inflate(id, recyclerView, false));
        }

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            for (int i = 0; i < childClickListeners.size(); i++) {
                View child = findViewById(childClickListeners.keyAt(i));
                if (child != null) child.setOnClickListener(this);
            }
        }

        public abstract void onBindView(int position);

        protected final int getViewHolderPosition() {
            return getLayoutPosition();
        }

        public final View getItemView() {
            return itemView;
        }

        public final <V extends View> V findViewById(int id) {
            return itemView.findViewById(id);
        }

        @Override
        public void onClick(View view) {
            int position = getViewHolderPosition();
            if (position < 0) return;
            if (view == itemView) {
                if (itemClickListener != null) itemClickListener.onItemClick(recyclerView, view, position);
                return;
            }
            OnChildClickListener listener = childClickListeners.get(view.getId());
            if (listener != null) listener.onChildClick(recyclerView, view, position);
        }

        @Override
        public boolean onLongClick(View view) {
            int position = getViewHolderPosition();
            return itemLongClickListener != null && position >= 0
                    && itemLongClickListener.onItemLongClick(recyclerView, view, position);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, View itemView, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView recyclerView, View itemView, int position);
    }

    public interface OnChildClickListener {
        void onChildClick(RecyclerView recyclerView, View childView, int position);
    }
}
