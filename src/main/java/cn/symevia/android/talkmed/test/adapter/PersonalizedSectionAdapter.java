/*
 * Shows departments as titled sections, each holding a nested grid of selectable child items.
 * Every outer ViewHolder owns one SectionAdapter that is refilled on each bind. Tapping a child
 * flips its selected flag, redraws the grid and reports the child's index and new state to the
 * listener set through setListener. Grid spacing is added once per holder after the nested
 * RecyclerView has been laid out, using the widths measured at that moment.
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
import cn.symevia.android.talkmed.http.api.DepartmentListApi;

import com.blankj.utilcode.util.SizeUtils;

/**
 * 个性化板块适配器
 */
public class PersonalizedSectionAdapter extends AppAdapter<DepartmentListApi.Bean> {

    /**
     * May be null; clicks still toggle selection, but nothing is reported.
     */
    public SelectListerner listener;

    public PersonalizedSectionAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public PersonalizedSectionAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PersonalizedSectionAdapter.ViewHolder();
    }

    public final class ViewHolder extends AppAdapter<?>.ViewHolder {
        public final TextView titleText;
        public final RecyclerView recyclerView;

        /**
         * Kept per holder so the spacing decoration is added to its RecyclerView only once; adding
         * it on every bind would stack the offsets.
         */
        public boolean initialized = false;
        public SectionAdapter sectionAdapter;
        public int containerWidth;
        public int itemWidth;

        public ViewHolder() {
            super(R.layout.item_personalized_section);
            titleText = findViewById(R.id.tv_title);
            recyclerView = findViewById(R.id.mRecyclerView);
            sectionAdapter = new SectionAdapter(getContext());
        }

        @Override
        public void onBindView(int position) {
            DepartmentListApi.Bean items = getData().get(position);
            titleText.setText(items.getTitle());
            sectionAdapter.setData(items.getItems());
            // The listener reads sectionAdapter.getData() at click time, so it sees whatever data
            // the holder is bound to now. The position it reports is the child's index inside the
            // section, not the section's own position.
            sectionAdapter.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                    DepartmentListApi.Items child = sectionAdapter.getData().get(position);
                    child.setSelected(!child.isSelected());
                    sectionAdapter.notifyDataSetChanged();
                    if (listener != null) {
                        listener.onSelected(position, child.isSelected());
                    }
                }
            });
            recyclerView.setAdapter(sectionAdapter);

            // 设置分割线
            if (!initialized) {
                this.initialized = true;
                setupDecoration(recyclerView);
            }

        }

        /**
         * Posting defers the work until after the view's layout pass, so getWidth and the first
         * child's width are measured values. If the grid has no child yet, the lookup throws, the
         * exception is caught and itemWidth stays 0. The decoration reads containerWidth and
         * itemWidth from the holder, and only this method sets them, so later resizes are not
         * picked up.
         */
        public final void setupDecoration(RecyclerView b) {

            b.post(new Runnable() {
                @Override
                public void run() {
                    containerWidth = b.getWidth();
                    itemWidth = 0;
                    try {
                        itemWidth = b.getLayoutManager().getChildAt(0).getWidth();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                    b.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                            // 每行3列：剩余宽度分成6份，按列号计算左边距；最后一行额外留出底部间距
                            int spaceHeight = (containerWidth - itemWidth * 3) / 6;

                            int position = parent.getChildAdapterPosition(view);
                            int itemCount = parent.getAdapter().getItemCount();
                            int gridSpanCount = 3;

                            // 总行数，等于列表项总数除以每行的列数（如果有余数，则加1）
                            int totalRowCount = (int) Math.ceil(1 * itemCount / (double) gridSpanCount);

                            // Holds the adapter position, and modulo 3 gives the column. Example:
                            // a container of 1080 and items of 300 give spacing (1080 - 900) / 6 =
                            // 30, so columns 0, 1 and 2 get left offsets 0, 30 and 60. With 7
                            // items totalRowCount is 3, so positions from 6 up get the 25 dp
                            // bottom space.
                            int currentRowNo = position;
                            int left = spaceHeight * (currentRowNo % 3);
                            int topSpace = SizeUtils.dp2px(15f);
                            int bottomSpace = currentRowNo >= totalRowCount * 3 - 3 ? SizeUtils.dp2px(25f) : 0;
                            outRect.set(left,topSpace,0, bottomSpace);
                        }
                    });

                }
            });

        }
    }

    public void setListener(SelectListerner listerner) {
        this.listener = listerner;
    }

    public interface SelectListerner {
        void onSelected(int position, boolean isSelected);
    }
}
