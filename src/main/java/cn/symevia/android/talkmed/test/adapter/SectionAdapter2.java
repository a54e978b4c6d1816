/*
 * Lays departments out in a three-column grid of compact chips, and a tap selects one of them. The
 * click handler flips the tapped item, clears every other item, redraws the whole grid, and only
 * then calls the registered OnListerner. The listener therefore sees the list already updated.
 */
package cn.symevia.android.talkmed.test.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.http.api.DepartmentListApi;

import com.blankj.utilcode.util.SizeUtils;
import com.hjq.shape.view.ShapeTextView;

import java.util.List;

/**
 *explain：科室选择（精简版）
 */

public class SectionAdapter2 extends AppAdapter<DepartmentListApi.Items> {
    public SectionAdapter2(@NonNull Context context) {
        super(context);
    }

    @Override
    public RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        return  new GridLayoutManager(context, 3);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * Optional. While it is null, taps still update the selection but no callback is made.
     */
    private OnListerner listener;


    public void setListener(OnListerner listener) {
        this.listener = listener;
    }

    /**
     * Called after a tap has updated the flags and refreshed the grid. It carries no arguments, so
     * receivers read the adapter's data to find the selected item.
     */
    public interface OnListerner {
        void onSelectionChanged();
    }


    final class ViewHolder extends AppAdapter<?>.ViewHolder {

        //科室文字
        private final ShapeTextView sectionText;


        private ViewHolder() {
            super(R.layout.item_section_min);
            sectionText=findViewById(R.id.tv_section);
        }

        @Override
        public void onBindView(int position) {
            final DepartmentListApi.Items data = getData().get(position);
            sectionText.setText(data.getTitle());
            // Unselected chips get a 0.5dp border, which dp2px converts to whole pixels. Selected
            // chips get no border.
            sectionText.getShapeDrawableBuilder().setSolidColor(data.isSelected()?getColor(R.color.colorPrimary):getColor(R.color.white))
                    .setStrokeWidth(SizeUtils.dp2px(data.isSelected()?0f:0.5f)).intoBackground();
            sectionText.setTextColor(data.isSelected()?getColor(R.color.white):getColor(R.color.home_live));

            // A new listener is attached on each bind and captures this bind's item and position,
            // so a reused holder acts on the row it currently shows.
            sectionText.setOnClickListener(new View.OnClickListener() {//科室选择
                @Override
                public void onClick(View view) {
                    // The tapped item is flipped rather than set to true. Tapping the already
                    // selected chip therefore clears it, leaving no item selected.
                    data.setSelected(!data.isSelected());
                    List<DepartmentListApi.Items> data2 = getData();
                    // Every other index is cleared. With items A, B, C and B selected, tapping C
                    // leaves A off, B off and C on.
                    for (int i = 0; i < data2.size(); i++) {//单选模式
                        if (position==i){
                            continue;
                        }
                        DepartmentListApi.Items data3 = data2.get(i);
                        data3.setSelected(false);
                    }
                    // A full refresh restyles both the previously selected chip and the newly
                    // tapped one.
                    notifyDataSetChanged();
                    if (listener!=null){
                        listener.onSelectionChanged();
                    }
                }
            });

        }

    }
}
