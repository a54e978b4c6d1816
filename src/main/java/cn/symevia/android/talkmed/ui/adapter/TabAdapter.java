/*
 * Drives a tab strip in which every row of one adapter uses the same holder style, chosen by
 * tabType. All holders read the shared selectedPosition to draw the selected tab. A click reaches
 * onItemClick, which lets the optional tabListener approve before moving the selection and
 * rebinding every row; setSelectedPosition rebinds only the old and new rows. A registered data
 * observer rebuilds the layout manager after changes, insertions and removals when scrollable, and
 * shifts the selection after a removal.
 */
package cn.symevia.android.talkmed.ui.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;

import com.hjq.base.BaseAdapter;
import com.hjq.shape.view.ShapeView;

public final class TabAdapter extends AppAdapter<String>
        implements BaseAdapter.OnItemClickListener {
    /**
     * These values are returned as the view type for every row and map one-to-one onto the four
     * holder classes in onCreateViewHolder.
     */
    public static final int TYPE_DESIGN = 1;
    public static final int TYPE_SLIDING = 2;
    public static final int TYPE_TALKMED = 3;
    public static final int TYPE_FOLLOW = 4;

    public interface OnTabListener {
        /**
         * Returning false vetoes the change and leaves the selection where it was.
         */
        boolean onTabSelect(RecyclerView recyclerView, int position);
    }

    public final int tabType;
    /**
     * When true, the tabs share one grid row with one column per tab, and Design and Sliding items
     * stretch to their cell. When false, they sit in a horizontal linear list at their inflated
     * widths.
     */
    public final boolean scrollable;
    @Nullable
    public OnTabListener tabListener;
    /**
     * This is the index of the highlighted tab. It is not checked against the data size, so
     * callers setting it must keep it in range.
     */
    public int selectedPosition = 0;

    public TabAdapter(Context context) {
        this(context, TYPE_DESIGN, true);
    }

    public TabAdapter(Context context, int tabType, boolean scrollable) {
        super(context);
        this.tabType = tabType;
        this.scrollable = scrollable;
        setOnItemClickListener(this);
        registerAdapterDataObserver(new TabAdapterDataObserver());
    }

    public final class TabAdapterDataObserver extends RecyclerView.AdapterDataObserver {

        private TabAdapterDataObserver() {
        }

        /**
         * Nothing happens until the adapter is attached to a RecyclerView. After that, a fresh
         * manager is built so the grid's span count matches the new tab count.
         */
        public final void refreshLayoutManager() {
            if (!scrollable) return;
            RecyclerView recyclerView = getRecyclerView();
            if (recyclerView == null) return;
            recyclerView.setLayoutManager(generateDefaultLayoutManager(getContext()));
        }

        @Override
        public void onChanged() {
            refreshLayoutManager();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            refreshLayoutManager();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            refreshLayoutManager();
            // For example, with tab 5 selected and two tabs removed from position 1, 5 is past the
            // range end 3 and becomes 3. With tab 2 selected and the same removal from six tabs,
            // it falls to min(1, 3) = 1.
            int selectedPosition = getSelectedPositionValue();
            // A selection after the removed range shifts back by itemCount. A removed selection
            // moves to positionStart, kept within the remaining tabs.
            if (selectedPosition >= positionStart + itemCount) {
                setSelectedPosition(selectedPosition - itemCount);
            } else if (selectedPosition >= positionStart) {
                setSelectedPosition(Math.max(0, Math.min(positionStart, getCount() - 1)));
            }
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        }
    }

    @Override
    public RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        if (scrollable) {
            // GridLayoutManager rejects a span count below 1, so an empty tab list still gets one
            // span. Three tabs give three equal columns.
            int spanCount = getCount();
            if (spanCount < 1) {
                spanCount = 1;
            }
            return new GridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false);
        }
        return new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // A click on the already selected tab does nothing, and the listener is not consulted.
        if (selectedPosition == position) return;
        if (tabListener == null) {
            selectedPosition = position;
            // notifyDataSetChanged also reaches the observer's onChanged, so in scrollable mode
            // each accepted click replaces the layout manager as well as rebinding every row.
            notifyDataSetChanged();
        } else if (tabListener.onTabSelect(recyclerView, position)) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return tabType;
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_DESIGN:
                return new DesignViewHolder();
            case TYPE_SLIDING:
                return new SlidingViewHolder();
            case TYPE_TALKMED:
                return new TalkmedViewHolder();
            case TYPE_FOLLOW:
                return new FollowViewHolder();
            default:
                // A tabType outside 1 to 4 is only detected here, when the first holder is
                // created.
                throw new IllegalArgumentException("are you ok?");
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // With no item animator, rebinding on a selection change swaps the look at once instead of
        // cross-fading rows.
        recyclerView.setItemAnimator(null);
    }

    public void setTabListener(@Nullable OnTabListener listener) {
        tabListener = listener;
    }

    public int getSelectedPositionValue() {
        return selectedPosition;
    }

    /**
     * Rebinds only the previous and new rows and skips tabListener, so a programmatic selection
     * cannot be vetoed. No range check is made.
     */
    public void setSelectedPosition(int position) {
        if (selectedPosition == position) return;
        notifyItemChanged(selectedPosition);
        selectedPosition = position;
        notifyItemChanged(selectedPosition);
    }

    public final class DesignViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        public final TextView titleView = findViewById(R.id.tv_tab_design_title);
        public final View lineView = findViewById(R.id.v_tab_design_line);

        private DesignViewHolder() {
            super(R.layout.tab_item_design);
            // In scrollable mode the item fills its grid column, so the title and underline take
            // an equal share of the strip.
            if (!scrollable) return;
            View itemView = getItemView();
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setLayoutParams(layoutParams);
        }

        @Override
        public void onBindView(int position) {
            titleView.setText(getItem(position));
            titleView.setSelected(selectedPosition == position);
            lineView.setVisibility(selectedPosition == position ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public final class SlidingViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder
            implements ValueAnimator.AnimatorUpdateListener {

        public final TextView titleView = findViewById(R.id.tv_tab_sliding_title);
        public final View lineView = findViewById(R.id.v_tab_sliding_line);
        /**
         * Both sizes are in pixels, truncated to int, so they can match the truncated
         * getTextSize() in onBindView.
         */
        public final int minTextSize = (int) getResources().getDimension(R.dimen.sp_14);
        public final int maxTextSize = (int) getResources().getDimension(R.dimen.sp_15);

        private SlidingViewHolder() {
            super(R.layout.tab_item_sliding);
            // Every holder starts at the small size, so an unselected row binds without an
            // animation.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
            if (!scrollable) return;
            View itemView = getItemView();
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setLayoutParams(layoutParams);
        }

        @Override
        public void onBindView(int position) {
            titleView.setText(getItem(position));
            titleView.setSelected(selectedPosition == position);
            lineView.setVisibility(selectedPosition == position ? View.VISIBLE : View.INVISIBLE);
            // The current size decides whether an animation is needed. A row already at its target
            // size is left alone, so a full rebind only animates the rows whose state changed. The
            // animation always starts from the opposite limit, not from the current size.
            int textSize = (int) titleView.getTextSize();
            if (selectedPosition == position) {
                if (textSize != maxTextSize) {
                    startTextSizeAnim(minTextSize, maxTextSize);
                }
            } else {
                if (textSize != minTextSize) {
                    startTextSizeAnim(maxTextSize, minTextSize);
                }
            }
        }

        public final void startTextSizeAnim(int startTextSize, int endTextSize) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(startTextSize, endTextSize);
            valueAnimator.addUpdateListener(this);
            valueAnimator.setDuration(100);
            valueAnimator.start();
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The animated value is an Integer from ValueAnimator.ofInt, applied in pixels to
            // match minTextSize and maxTextSize.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) animation.getAnimatedValue());
        }
    }

    public final class TalkmedViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        public final TextView titleView = findViewById(R.id.tv_tab);

        public TalkmedViewHolder() {
            super(R.layout.item_tab);
        }

        @Override
        public void onBindView(int position) {
            titleView.setText(getData().get(position));
            // Sizes here are in sp, 18 for the selected tab and 16 otherwise, and they are set on
            // every bind without animation.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedPosition==position?18:16);
            titleView.setTextColor(getColor(selectedPosition==position?R.color.white:R.color.white50));
        }
    }

    public final class FollowViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        public final TextView titleView = findViewById(R.id.tv_title);
        public final ShapeView dotView = findViewById(R.id.dot);

        public FollowViewHolder() {
            super(R.layout.item_follow_tab);
        }

        @Override
        public void onBindView(int position) {
            titleView.setText(getData().get(position));
            // The selected tab is 18 sp in the home_live color with the dot shown. Other tabs are
            // 15 sp in font_main_gray with the dot GONE, so it takes no space.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedPosition==position?18:15);
            titleView.setTextColor(getColor(selectedPosition==position?R.color.home_live:R.color.font_main_gray));
            dotView.setVisibility(selectedPosition==position?View.VISIBLE:View.GONE);
        }
    }
}
