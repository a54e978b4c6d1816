/*
 * Shows a horizontal strip of date chips for the replay list, each with a month and a day, and
 * highlights the chips whose bean is selected. The adapter supplies its own layout manager. On
 * every bind the holder sets both text colours and the background colour from the bean's selected
 * flag, so a reused holder never keeps an earlier row's colours.
 */
package cn.symevia.android.talkmed.test.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.http.api.LiveHomeDateApi;

import com.hjq.shape.layout.ShapeLinearLayout;

/**
 *explain：回看列表适配器
 */

public class PreviousReviewAdapter extends AppAdapter<LiveHomeDateApi.Bean> {
    public PreviousReviewAdapter(@NonNull Context context) {
        super(context);
    }

    /**
     * Returns a horizontal linear layout manager whose canScrollHorizontally always returns false.
     * Items are laid out in one row, but this manager does not let the user drag the row sideways.
     */
    @Override
    public RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context){
            /**
             * 禁止横向滚动
             */
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        // The orientation is set after the manager is built. The overridden canScrollHorizontally
        // still returns false in either orientation.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        return layoutManager;
    }



    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }


    final class ViewHolder extends AppAdapter<?>.ViewHolder {

        //月份
        private final TextView monthText;
        //日期
        private final TextView dayText;
        private final ShapeLinearLayout bgLayout;


        private ViewHolder() {
            super(R.layout.item_previous_review);
            monthText=findViewById(R.id.tv_month);
            dayText=findViewById(R.id.tv_day);
            bgLayout=findViewById(R.id.sl_bg);
        }

        @Override
        public void onBindView(int position) {
            final LiveHomeDateApi.Bean data = getData().get(position);
            monthText.setText(data.getMonth());
            dayText.setText(data.getDay());
            // Selected chips get white month and day text on the primary colour. Unselected chips
            // use separate month and day colours on the review background colour.
            monthText.setTextColor(data.isSelected()?getColor(R.color.white):getColor(R.color.text_mouth_unselect));
            dayText.setTextColor(data.isSelected()?getColor(R.color.white):getColor(R.color.text_day_unselect));
            // The builder only records the new solid colour; the chained intoBackground() call is
            // what applies it to the layout, so it must stay last.
            bgLayout.getShapeDrawableBuilder().setSolidColor(data.isSelected()?getColor(R.color.colorPrimary):getColor(R.color.recy_reviews_bg))
                    .intoBackground();

        }

    }
}
