/*
 * Shows a list of department sections, each a titled block holding its own inner DepartmentAdapter
 * list of entries. Binding a section fills the inner list, forwards entry clicks with the section
 * and entry positions to a SelectListerner, and wires the edit label. The adapter-wide editMode
 * flag can be flipped from any section's label, and then every section is rebound. Column spacing
 * for each inner list is added once per holder after layout, using the measured list width and the
 * first child's width.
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
import com.hjq.base.BaseAdapter;

public class DepartmentSelectAdapter extends AppAdapter<DepartmentListApi.Bean> {

    /**
     * One flag for the whole adapter, not one per section: every holder reads it for its label
     * text, and any holder's edit label toggles it.
     */
    public boolean editMode=false;

    public DepartmentSelectAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * May stay null; both callbacks are skipped when it is.
     */
    public SelectListerner listener;

    public void setListener(SelectListerner listener) {
        this.listener=listener;
    }

    public interface SelectListerner{
        /**
         * 科室被点击了
         */
        void onItemSelected(int groupPosition, DepartmentListApi.Items item,int entryPosition);

        /**
         * 编辑模式状态改变了
         * @param editMode true for edit mode
         */
        void onEditModeChanged(boolean editMode);
    }

    public final class ViewHolder extends AppAdapter<?>.ViewHolder{

        public DepartmentAdapter itemAdapter;

        public final RecyclerView recyclerView ;

        public final TextView titleView;

        public TextView editView;

        public ViewHolder() {
            super(R.layout.item_personalized_section);
            recyclerView = findViewById(R.id.mRecyclerView);
            itemAdapter = new DepartmentAdapter(getContext());

            titleView = findViewById(R.id.tv_title);
            editView=findViewById(R.id.tv_edit);

        }

        /**
         *可用宽度
         */
        public int recyclerWidth;

        /**
         * 单个项目宽度
         */
        public int itemWidth;


        /**
         * Set on first bind so that setupDecoration runs once per holder; holders are reused
         * across positions and item decorations added to a RecyclerView accumulate, so adding one
         * on every bind would stack the spacing.
         */
        public boolean bbb=false;

        @Override
        public void onBindView(int position) {
            DepartmentListApi.Bean bean=getData().get(position);
            // The first section always shows the fixed "me" string instead of its bean title.
            titleView.setText(position==0?getString(R.string.section_me):bean.getTitle());
            // The inner adapter is detached before its data and click listener are replaced, then
            // attached again at the end, so a reused holder lays out the new section's items from
            // scratch.
            recyclerView.setAdapter(null);
            itemAdapter.setData(bean.getItems());
            itemAdapter.setShowMark(true);
            itemAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener(){
                @Override
                public void onItemClick(RecyclerView rvItemList, View v, int i) {
                    if (listener!=null){
                        // The section (outer) position goes first and the entry index last, as
                        // the interface declares them.
                        listener.onItemSelected(position,
                                itemAdapter.getData().get(i),
                                i);
                    }
                }
            });
            recyclerView.setAdapter(itemAdapter);
            if(!bbb){
                bbb=true;
                setupDecoration(recyclerView);
            }
            // Only the text follows editMode on bind; the text color changes only inside the click
            // handler below.
            editView.setText(getString(editMode?R.string.common_edit_progress:R.string.common_edit));
            editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editMode=!editMode;
                    editView.setTextColor(getColor(editMode?R.color.colorPrimary:R.color.font_main_gray));
                    // Rebinding all sections refreshes every edit label, since editMode is shared;
                    // the listener is told after the rebind is queued.
                    notifyDataSetChanged();
                    if (listener!=null){
                        listener.onEditModeChanged(editMode);
                    }
                }
            });
        }

        public final void setupDecoration(RecyclerView recyclerView) {
            // Posting defers the measurement until the list has been laid out, so getWidth and the
            // first child report real sizes rather than 0.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerWidth= recyclerView.getWidth();
                    itemWidth=0;
                    // If no child is laid out yet, the item width falls back to 113dp; if the
                    // layout manager is null, the NullPointerException is caught and itemWidth
                    // stays 0.
                    try {
                        View v = recyclerView.getLayoutManager().getChildAt(0);
                        if (v!=null){
                            itemWidth=v.getWidth();
                        }else{
                            itemWidth=SizeUtils.dp2px(113);
                        }
                        new StringBuilder().append(itemWidth).append("：").append(SizeUtils.px2dp(itemWidth));
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }

                    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

                            int index = parent.getChildAdapterPosition(view); // 获取 view 在 adapter 中的位置。
                            int count = parent.getAdapter().getItemCount(); //总数
                            int spanCount=3;
                            // With spanCount 3 and count 7, rowCount is ceil(7/3)=3, so indexes at
                            // or above 3*3-3=6 (here only index 6) get the 25dp bottom margin of
                            // the last row.
                            int rowCount=(int) Math.ceil((double) count / (double) spanCount);
                            // Half the free width per column: recyclerWidth 1080 and itemWidth 300
                            // give (1080-900)/6=30, so columns 0, 1 and 2 get left offsets of 0,
                            // 30 and 60; the right offset is always 0 and every item gets 15dp on
                            // top.
                            int space=(recyclerWidth-itemWidth*spanCount)/(spanCount*2);
                            int top=SizeUtils.dp2px(15);
                            int bottom=index>=(rowCount*spanCount)-spanCount? SizeUtils.dp2px(25):0;
                            outRect.set(space*(index%spanCount), top, 0, bottom);
                        }
                    });
                }
            });
        }
    }

    public static SelectListerner getListener(cn.symevia.android.talkmed.test.adapter.DepartmentSelectAdapter adapter) {
        return adapter.listener;
    }

    public static boolean isEditMode(cn.symevia.android.talkmed.test.adapter.DepartmentSelectAdapter adapter) {
        return adapter.editMode;
    }

    /**
     * Writes the field only, with no rebind and no listener call, so the labels on screen keep
     * their old text until the adapter is rebound; returns the value passed in.
     */
    public static boolean setEditMode(cn.symevia.android.talkmed.test.adapter.DepartmentSelectAdapter adapter, boolean editMode) {
        adapter.editMode = editMode;
        return editMode;
    }
}
