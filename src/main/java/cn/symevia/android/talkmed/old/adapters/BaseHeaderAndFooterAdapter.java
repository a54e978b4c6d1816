/*
 * Base RecyclerView adapter for a data list with an optional header view at the top and an
 * optional loading footer at the bottom. Subclasses create and bind only data rows through
 * createItemViewHolder and bindItem, which receives a data index. This class handles the header
 * and footer view types and shifts positions past the header. showFooter, loading and headerView
 * together decide getItemCount and getItemViewType, and the boolean setters notify only when a
 * value actually changes.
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

public abstract class BaseHeaderAndFooterAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter {
    public static final String TAG = "BaseHeaderAndFooterAdap";

    public static final int TYPE_ITEM = 0;
    /**
     * Distinct from TYPE_ITEM, so onCreateViewHolder routes header and footer rows away from
     * createItemViewHolder.
     */
    public static final int TYPE_HEADER = 1998;
    public static final int TYPE_FOOTER = 1999;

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
            return super.toString() + " " + statusText.getText();
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * With a header, position 0 is the header, positions 1 to n are data and n+1 is the footer;
     * without one, data start at 0. setDatas keeps the passed list itself, so appendItems and
     * clear also change the caller's list.
     */
    public List<T> items = new ArrayList<>();
    public boolean showFooter;
    public boolean loading;
    public View headerView;

    public void appendItems(List<T> moreData) {
        if (moreData != null) {
            int start = items.size();
            this.items.addAll(start, moreData);
            // Shifts the notification past the header. For example, with 3 items and a header,
            // appending 2 notifies adapter positions 4 and 5.
            this.notifyItemRangeInserted(start + (headerView != null ? 1 : 0), moreData.size());
        }
    }

    public final int getDataCount() {
        return items.size();
    }


    public View getHeaderView() {
        return headerView;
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

    /**
     * Always notifies, because adding or removing the header shifts every position by one.
     */
    public void setHeaderView(View view) {
        headerView = view;
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Takes a data index, not an adapter position; an index past the end returns null.
     */
    public T getItem(int position) {
        if (position > items.size() - 1) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        // For example, 3 items plus a header and a footer gives 3 + 1 + 1 = 5, with the footer at
        // position 4.
        int itemCount = getDataCount() + (showFooter ? 1 : 0);
        itemCount = headerView == null ? itemCount : itemCount + 1;
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && headerView != null) {
            XLog.e(TAG, "TYPE_HEADER position:" + position + " getItemCount:" + getItemCount() + "getBasicItemCount:" + getDataCount());
            return TYPE_HEADER;
        }

        // Without a header, the footer sits at dataCount, just after the last data row. With a
        // header, it moves one position further, to dataCount + 1.
        if (position == getDataCount() && headerView == null && showFooter) {
            return TYPE_FOOTER;
        }

        if (position == (getDataCount() + 1) && headerView != null && showFooter) {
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
        // Position 0 is the header only when one is set; it is not bound.
        if (position == 0 && headerView != null) {
            return;
        }

        if (holder instanceof HeaderViewHolder) {
            return;
        } else if (holder instanceof FooterViewHolder) {
            if (loading) {
                ((FooterViewHolder) holder).progressWheel.setVisibility(View.VISIBLE);
                ((FooterViewHolder) holder).statusText.setText(R.string.baseheaderandfooteradapter_loading);
            } else {
                ((FooterViewHolder) holder).progressWheel.setVisibility(View.GONE);
                ((FooterViewHolder) holder).statusText.setText(R.string.baseheaderandfooteradapter_nomore_data);
            }
        } else {
            // Subtracts the header, when one is set, to turn the adapter position into a data index.
            bindItem((VH) holder, headerView != null ? position - 1 : position);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // Wraps the view given to setHeaderView as is; no header layout is inflated here.
            return new HeaderViewHolder(headerView);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_normal_refresh_footer, parent, false);
            return new FooterViewHolder(view);
        } else {
            return createItemViewHolder(parent, viewType);
        }
    }

    /**
     * A null list clears the current list in place; a non-null list replaces it by reference, with
     * no copy.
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
