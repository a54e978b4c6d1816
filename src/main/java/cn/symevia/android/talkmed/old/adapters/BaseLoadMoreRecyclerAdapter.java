/*
 * Base RecyclerView adapter for a data list that can end in a loading footer. Subclasses create
 * and bind the data rows. This class adds the footer row when showFooter is set and shows either a
 * spinner or a no-more-data text depending on loading. Adapter positions equal list indexes, and
 * the flag setters notify only when a value changes.
 */
package cn.symevia.android.talkmed.old.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.utils.XLog;

import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLoadMoreRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter {
    public static final String TAG = "BaseLoadMoreRecyclerAda";

    public static final int TYPE_ITEM = 0;
    /**
     * Integer.MIN_VALUE keeps the footer type apart from TYPE_ITEM, so onCreateViewHolder never
     * passes footers to createItemViewHolder.
     */
    public static final int TYPE_FOOTER = Integer.MIN_VALUE;

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public final TextView statusText;
        public final ProgressWheel progressWheel;

        public FooterViewHolder(View itemView) {
            super(itemView);
            progressWheel = (ProgressWheel) itemView.findViewById(R.id.progress_view);
            statusText = (TextView) itemView.findViewById(R.id.tv_normal_refresh_footer_status);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + statusText.getText();
        }
    }

    /**
     * setDatas keeps the passed list by reference, so appendItems and clear also change the
     * caller's list.
     */
    public List<T> items = new ArrayList<>();
    public boolean showFooter;
    public boolean loading;

    public void appendItems(List<T> moreData) {
        if (moreData != null) {
            int start = items.size();
            this.items.addAll(start, moreData);
            // Positions equal list indexes here, so the new rows are notified starting right after
            // the old last index.
            this.notifyItemRangeInserted(start, moreData.size());
        }
    }

    public final int getDataCount() {
        return items.size();
    }

    public List<T> getItems() {
        return items;
    }

    public void setShowFooter(boolean b) {
        if (showFooter != b) {
            showFooter = b;
            notifyDataSetChanged();
        }
    }

    public void setLoading(boolean b) {
        if (loading != b) {
            loading = b;
            notifyDataSetChanged();
        }
    }

    public void setLoadingAndFooter(boolean isloading, boolean showfooter) {
        if (loading != isloading || showFooter != showfooter) {
            loading = isloading;
            showFooter = showfooter;
            notifyDataSetChanged();
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * An index past the end returns null.
     */
    public T getItem(int position) {
        if (position > items.size() - 1) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        // For example, 10 items with the footer shown gives 11 rows, and the footer is at position
        // 10.
        return getDataCount() + (showFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getDataCount() && showFooter) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    public abstract void bindItem(VH holder, int position);

    public abstract VH createItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Logs every bind and every holder creation at error level, so each scroll step writes to
        // the log.
        XLog.e(TAG, "onBindViewHolder position:" + position);
        if (holder instanceof FooterViewHolder) {
            if (loading) {
                ((FooterViewHolder) holder).progressWheel.setVisibility(View.VISIBLE);
                ((FooterViewHolder) holder).statusText.setText(R.string.baseloadmorerecycleradaper_loading);
            } else {
                ((FooterViewHolder) holder).progressWheel.setVisibility(View.GONE);
                ((FooterViewHolder) holder).statusText.setText(R.string.baseloadmorerecycleradaper_nomore_data);
            }
        } else {
            // The adapter position is passed straight through, because no header shifts the data.
            bindItem((VH) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        XLog.e(TAG, "onCreateViewHolder viewType:" + viewType);
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_normal_refresh_footer, parent, false);
            return new FooterViewHolder(view);
        } else {
            return createItemViewHolder(parent, viewType);
        }
    }

    /**
     * A null list clears the current list in place; a non-null list replaces it without a copy.
     */
    public void setDatas(List<T> data) {
        if (data != null) {
            this.items = data;
        } else {
            clear();
        }
        notifyDataSetChanged();
    }
}
