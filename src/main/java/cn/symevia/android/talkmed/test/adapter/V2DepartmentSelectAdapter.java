/*
 * Lists sections of V2DepartmentUserApi.Bean, each with a title and a nested V2DepartmentAdapter
 * grid of its items. One editing flag is shared by all sections. Tapping any section's edit label
 * toggles the flag, rebinds every section so each grid shows or hides its marks, and reports the
 * new state to the listener. Tile taps are forwarded with the tile index and the section index.
 * Column spacing is worked out once per holder, after layout, from measured widths.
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

public class V2DepartmentSelectAdapter extends AppAdapter<V2DepartmentUserApi.Bean> {

    public SelectListerner listener;
    /**
     * Kept on the adapter rather than on each holder, so every section reads the same value when
     * bound.
     */
    public boolean editing = false;


    public interface SelectListerner {
        void onItemClick(int position, V2DepartmentUserApi.Items items,int section);

        void onEditStateChanged(boolean isEditing);
    }

    public V2DepartmentSelectAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public void setListener(SelectListerner listener) {
        this.listener = listener;
    }

    public final class ViewHolder extends AppAdapter<V2DepartmentSelectAdapter>.ViewHolder {
        public final RecyclerView recyclerView;
        public final TextView titleView;
        public boolean decorationAdded = false;
        public V2DepartmentAdapter adapter;
        public TextView editView;

        public ViewHolder() {
            super(R.layout.item_personalized_section);
            recyclerView = findViewById(R.id.mRecyclerView);
            titleView = findViewById(R.id.tv_title);
            editView = findViewById(R.id.tv_edit);
            // Each holder creates one inner adapter and reuses it for every section it is bound
            // to, swapping only its data.
            adapter = new V2DepartmentAdapter(getContext());

        }

        /**
         * Both values are filled in by the posted runnable. The decoration reads them each time it
         * computes offsets.
         */
        public int itemWidth,containerWidth;
        public final void setupDecoration(RecyclerView recyclerView) {
            // Posting defers the measurement until the RecyclerView has been laid out, so getWidth
            // and the first child's width are no longer zero.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // 获取容器的总宽度
                    containerWidth = recyclerView.getWidth();

                    itemWidth = 0;
                    try {
                        // 获取第一个子项的宽度
                        View firstItem = recyclerView.getLayoutManager().getChildAt(0);
                        if (firstItem != null) {
                            itemWidth = firstItem.getWidth();
                        }else {
                            // Falls back to 113dp when no tile is laid out yet, for example when
                            // the section is empty.
                            itemWidth = SizeUtils.dp2px(113);
                        }

                        new StringBuilder().append(itemWidth).append("：").append(SizeUtils.px2dp(itemWidth));
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }

                    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                            int position = parent.getChildAdapterPosition(view);

                            int itemCount = parent.getAdapter().getItemCount();

                            // Fixed at 3 to match V2DepartmentAdapter's GridLayoutManager. If
                            // either value changes without the other, the columns misalign.
                            int spanCount = 3;
                            int leftRightOffset = 0;

                            // 剩余宽度平均分成六份作为横向间距
                            int horizontalSpacing = (containerWidth - itemWidth * spanCount) / 6;


                            // 第一列左侧无间距，后面的列依次递增
                            leftRightOffset = horizontalSpacing * (position % 3);
                            outRect.set(leftRightOffset, SizeUtils.dp2px(15), 0, 0);

                            // 设置最后一行项目的底部间距
                            if (position >= (Math.ceil((double) itemCount / spanCount) * spanCount) - spanCount) {
                                outRect.bottom = SizeUtils.dp2px(25);
                            }
                        }
                    });
                }
            });

        }

        @Override
        public void onBindView(int position) {
            V2DepartmentUserApi.Bean bean = getData().get(position);

            // The first section always shows the section_me string, whatever title its bean
            // carries.
            titleView.setText(position==0?getString(R.string.section_me):bean.getTitle());


            // Detaching before swapping the data and then reattaching makes the grid drop the
            // views of the previous section and bind the new items fresh.
            recyclerView.setAdapter(null);
            adapter.setData(bean.getItems());
            // Follows the shared editing flag, so the add/remove marks show in every section only
            // while editing.
            adapter.setEditMode(editing);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View itemView, int pos) {
                    if (listener!=null){
                          // `position` is the outer section index captured at bind time, and `pos`
                          // is the tile index within that section.
                          listener.onItemClick(pos,adapter.getData().get(pos),position);
                    }
                }
            });
            recyclerView.setAdapter(adapter);


            if (!decorationAdded) {
                decorationAdded = true;
                setupDecoration(recyclerView);
            }

            editView.setText(getString(editing ? R.string.common_edit_progress : R.string.common_edit));
            editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling the shared flag and calling notifyDataSetChanged rebinds every
                    // section, so each inner grid gets the new edit mode and each label gets the
                    // matching text.
                    editing = !editing;
                    editView.setTextColor(getColor(editing ? R.color.colorPrimary : R.color.font_main_gray));
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onEditStateChanged(editing);
                    }
                }
            });
        }
    }
}
