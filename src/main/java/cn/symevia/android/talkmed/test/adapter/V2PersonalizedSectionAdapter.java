/*
 * Shows a list of titled sections, each holding a three-column grid of selectable items. The outer
 * adapter binds a section's title and items into a holder that owns one inner V2SectionAdapter and
 * reuses it on every bind. A click on an item toggles its selected flag, unless the item is
 * disabled, and then reports the change through SelectListerner. Spacing is worked out once per
 * holder, after layout, by measuring the grid and its first cell. The resulting offsets are
 * applied by an item decoration on every later layout pass.
 */
package cn.symevia.android.talkmed.test.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.http.api.V2DepartmentUserApi;

import com.blankj.utilcode.util.SizeUtils;

/**
 * Each outer row is one section bean; its items go to the inner grid adapter.
 */
public class V2PersonalizedSectionAdapter extends AppAdapter<V2DepartmentUserApi.Bean> {

    /**
     * Read when a click happens rather than when the row is bound, so a listener set after binding
     * still gets events; it may be null, and clicks then only toggle the item.
     */
    public SelectListerner selectListener;

    public V2PersonalizedSectionAdapter(@NonNull Context context) {
        super(context);
    }

    public final class ViewHolder extends AppAdapter<V2DepartmentUserApi.Bean>.ViewHolder {
        /**
         * Guards setupSpacing so the item decoration is added only once per holder, even though
         * onBindView() runs again on every rebind.
         */
        public boolean initialized = false;
        public final RecyclerView recyclerView;
        public final TextView titleView;

        /**
         * One inner adapter per holder, reused across binds; setData swaps in the new section's items
         * rather than creating a new adapter.
         */
        public V2SectionAdapter sectionAdapter;
        /**
         * Both are measured only inside setupSpacing's posted runnable and stay 0 until it runs.
         * The decoration reads them on every layout, so offsets computed before the runnable runs
         * treat both as 0.
         */
        public int recyclerWidth;
        public int childWidth;

        public ViewHolder() {
            super(R.layout.item_personalized_section);
            recyclerView = findViewById(R.id.mRecyclerView);
            titleView = findViewById(R.id.tv_title);
            // Built together with the holder, so each outer row keeps one inner adapter for as
            // long as the holder lives.
            sectionAdapter = new V2SectionAdapter(getContext());

        }

        @Override
        public void onBindView(int position) {
            V2DepartmentUserApi.Bean bean = getData().get(position);
            titleView.setText(bean.getTitle());
            // Swaps the shown items in place; the same inner adapter now serves whichever section
            // this holder is bound to.
            sectionAdapter.setData(bean.getItems());
            // A new listener is set on each bind. It reads sectionAdapter.getData() at click time,
            // so it always acts on the currently bound section's list.
            sectionAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                    V2DepartmentUserApi.Items items = sectionAdapter.getData().get(position);
                    // Disabled items swallow the click: no toggle, no refresh and no callback.
                    if (items.getIsDisable()) {
                        return;
                    }
                    items.setSelected(!items.isSelected());
                    // Rebinds every cell so the background, icon and text colour match the new
                    // selected state.
                    sectionAdapter.notifyDataSetChanged();
                    if (selectListener != null) {
                        // The position is the index inside this section's item list; the section's
                        // own index is not passed.
                        selectListener.onItemSelected(position, items.isSelected());
                    }
                }
            });
            // Set again on each bind so the grid is attached to this holder's inner adapter.
            recyclerView.setAdapter(sectionAdapter);
            if (!initialized) {
                initialized = true;
                setupSpacing(recyclerView);
            }


        }
        /**
         * Measures the grid after layout and adds a decoration that derives each cell's offsets
         * from those measurements.
         */
        public final void setupSpacing(RecyclerView recyclerView) {
            // 使用 post 确保在布局完成后获取到正确的宽度
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // 获取 RecyclerView 的实际宽度
                    recyclerWidth = recyclerView.getWidth();

                    // 尝试获取第一个子项的宽度
                   childWidth = 0;
                    try {
                        // If the layout manager has no child yet, the exception is caught and
                        // childWidth stays 0. The spacing formula then becomes recyclerWidth / 6.
                        childWidth = recyclerView.getLayoutManager().getChildAt(0).getWidth();
                    } catch (NullPointerException e) {
                        // 如果没有子项，打印异常后继续
                        e.printStackTrace();
                    }

                    // 设置 ItemDecoration
                    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                                   @NonNull RecyclerView parent,
                                                   @NonNull RecyclerView.State state) {
                            int position = parent.getChildAdapterPosition(view);
                            int totalCount = parent.getAdapter().getItemCount();
                            int columnCount = 3; // 每行显示 3 个卡片
                            // This is the spare width split into six parts. For example, width
                            // 1080 with cells of 300 gives (1080 - 900) / 6 = 30. Integer division
                            // drops any remainder.
                            int itemSpacing = (recyclerWidth - childWidth * columnCount) / (columnCount * 2); // 计算间距

                            // 设置卡片之间的间距
                            int topSpacing = (position < columnCount) ? 0 : SizeUtils.dp2px(11.0F); // 第一行上间距为 0，其他行为 11dp
                            // The left offset grows with the column: in the example above, columns
                            // 0, 1 and 2 get 0, 30 and 60 px.
                            int leftSpacing = itemSpacing * (position % columnCount); // 左间距
                            int rightSpacing = 0; // 右间距为 0
                            int bottomSpacing = 0; // 默认为 0dp
                            // Marks the last row. With 7 items, ceil(7 / 3) * 3 - 3 = 6, so only
                            // position 6 gets the 25 dp bottom space. With 6 items the cutoff is
                            // 3, so positions 3 to 5 get it.
                            if (position >= (Math.ceil(totalCount / (double) columnCount) * columnCount) - columnCount) {
                                bottomSpacing = SizeUtils.dp2px(25.0F); // 最后一行下间距为 25dp
                            }

                            // Right is always 0, so all horizontal spacing comes from the left
                            // offsets.
                            outRect.set(leftSpacing, topSpacing, rightSpacing, bottomSpacing);
                        }
                    });
                }
            });
        }

    }

    /**
     * 创建ViewHolder
     */
    @Override
    @NonNull
    public V2PersonalizedSectionAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder inflates its own layout and creates its inner adapter; parent and viewType
        // are not used.
        return new V2PersonalizedSectionAdapter.ViewHolder();
    }

    /**
     * 设置选中状态变化的监听
     */
    public void setSelectListener(SelectListerner listener) {
        // Same field as selectListener; setting null turns the callback off.
        this.selectListener = listener;
    }

    /**
     * Receives the in-section position and the selected state after the toggle.
     */
    public interface SelectListerner {
        void onItemSelected(int position, boolean isSelected);
    }
}
