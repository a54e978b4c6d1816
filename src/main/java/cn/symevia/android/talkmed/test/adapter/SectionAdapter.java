/*
 * Lays department items out in a three-column grid, each as a shape text chip styled from the
 * item's selected flag. This adapter only reads selection. Whatever code toggles it has to notify
 * the adapter before the chips restyle.
 */
package cn.symevia.android.talkmed.test.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.http.api.DepartmentListApi;

import com.blankj.utilcode.util.SizeUtils;
import com.hjq.shape.view.ShapeTextView;

/**
 *explain：科室选择适配器
 */

public class SectionAdapter extends AppAdapter<DepartmentListApi.Items> {
    public SectionAdapter(@NonNull Context context) {
        super(context);
    }

    /**
     * Always three columns, whatever the screen width.
     */
    @Override
    public RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        return  new GridLayoutManager(context, 3);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }


    final class ViewHolder extends AppAdapter<?>.ViewHolder {

        //科室文字
        private final ShapeTextView sectionText;


        private ViewHolder() {
            super(R.layout.item_section);
            sectionText=findViewById(R.id.tv_section);
        }

        @Override
        public void onBindView(int position) {
            final DepartmentListApi.Items data = getData().get(position);
            // All three are chosen on every bind. bgcolor and textColor hold colour resource ids.
            // borderColor holds a number that is passed to dp2px as the border width in dp.
            int bgcolor;
            int borderColor;
            int textColor;
            if (data.isSelected()){//选中状态=>蓝底白字
                // Selected: no border, primary background, white text.
                borderColor=0;
                bgcolor = R.color.colorPrimary;
                textColor = R.color.white;
            }
            else{//未选中状态=>白底蓝字
                // Unselected: a 1dp border on white with home_live text. At density 3 the border
                // is 3px.
                bgcolor = R.color.white;
                borderColor=1;
                textColor = R.color.home_live;
            }
            sectionText.setText(data.getTitle());
            // setSolidColor sets the background colour and setStrokeWidth the border width,
            // converted from dp to pixels; intoBackground() applies both.
            sectionText.getShapeDrawableBuilder().setSolidColor(getColor(bgcolor))
                    .setStrokeWidth(SizeUtils.dp2px(borderColor)).intoBackground();
            sectionText.setTextColor(getColor(textColor));
        }

    }
}
