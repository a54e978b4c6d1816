/*
 * Base RecyclerView adapter for a score list in which adapter position 0 is always a header
 * showing the total and available scores from customerScore. The header is followed by data rows
 * and an optional loading footer. Subclasses create and bind data rows, and bindItem receives the
 * adapter position unchanged. getItemCount adds nothing for the header, so the header takes the
 * slot of data index 0. The footer comes right after the last list index, and its text follows the
 * loading flag.
 */
package cn.symevia.android.talkmed.old.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.model.bean.ScoreDetailBean;

import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

/**
 * LoadMore基础类
 *
 */
public abstract class BaseLoadMoreHeadRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter {

    public static final int TYPE_ITEM = 0;
    /**
     * Integer.MIN_VALUE and 666 keep the footer and header types apart from TYPE_ITEM in
     * onCreateViewHolder.
     */
    public static final int TYPE_FOOTER = Integer.MIN_VALUE;
    public static final int TYPE_HEADER = 666;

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

    public static class HeadViewHolder extends RecyclerView.ViewHolder {
        public final TextView totalScoreText;
        public final TextView availableScoreText;

        public HeadViewHolder(View itemView) {
            super(itemView);
            totalScoreText = (TextView) itemView.findViewById(R.id.tv_totalscore);
            availableScoreText= (TextView) itemView.findViewById(R.id.tv_availablescore);
        }
    }

    /**
     * The header takes position 0, so the element at index 0 is never bound as a row. For example,
     * 5 items plus a footer give a count of 6: position 0 is the header, 1 to 4 are data and 5 is
     * the footer.
     */
    public List<T> items = new ArrayList<>();
    public ScoreDetailBean.DataBean.CustomerscoreBean customerScore;
    public boolean showFooter;
    public boolean loading;

    public void appendItems(List<T> moreData) {
        if (moreData != null) {
            int start = items.size();
            this.items.addAll(start, moreData);
            // The notification uses raw list indexes, which equal adapter positions here because
            // the header shares index 0.
            this.notifyItemRangeInserted(start, moreData.size());
        }
    }

    public final int getDataCount() {
        return items.size();
    }

    public ScoreDetailBean.DataBean.CustomerscoreBean getCustomerScore() {
        return customerScore;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Does not notify the list, so the header shows the new score only the next time it is bound.
     */
    public void setCustomerScore(ScoreDetailBean.DataBean.CustomerscoreBean customerScore) {
        this.customerScore = customerScore;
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

    public T getItem(int position) {
        // Index 0 belongs to the header slot, so it returns null, as an index past the end does.
        if (position == 0 || position > items.size()- 1) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return getDataCount() + (showFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 ) {
            return TYPE_HEADER;
        }
        // The footer sits at dataCount, the first position after the last list index.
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
        if (holder instanceof HeadViewHolder) {
            // With no score set, the header keeps the text from its layout or from a recycled
            // header.
            if (customerScore == null) {
                return;
            }
            ((HeadViewHolder) holder).totalScoreText.setText(""+customerScore.getTotalscore());
            ((HeadViewHolder) holder).availableScoreText.setText(""+customerScore.getAvailablescore());
        } else if (holder instanceof FooterViewHolder) {
            if (loading) {
                ((FooterViewHolder) holder).progressWheel.setVisibility(View.VISIBLE);
                ((FooterViewHolder) holder).statusText.setText(R.string.baseloadmoreheadrecycleradapter_loading );
            } else {
                ((FooterViewHolder) holder).progressWheel.setVisibility(View.GONE);
                ((FooterViewHolder) holder).statusText.setText(R.string.baseloadmoreheadrecycleradapter_nomore_data);
            }
        } else {
            // Passes the adapter position unchanged, which here is also the list index.
            bindItem((VH) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.head_myscore_recyclerview, parent, false);
            return new HeadViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_normal_refresh_footer, parent, false);
            return new FooterViewHolder(view);
        } else {
            return createItemViewHolder(parent, viewType);
        }
    }
    /**
     * A null list clears the current list in place; a non-null list is kept by reference, so later
     * appends change the caller's list.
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
