/*
 * Shows a two-column grid of course cards from a list handed to the constructor, not from the base
 * adapter's data. Each bind sizes the card to half of parentWidth and picks the price or badge
 * views from the course type. It then rebuilds the tag labels on the cover layout from the
 * course's parallel mark and info arrays. addTags builds the tags in code and stacks them down the
 * right edge, so the cover layout keeps only its first child between binds.
 */
package cn.symevia.android.talkmed.test.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.test.bean.CoursesBean;
import cn.symevia.android.talkmed.util.SizeUtil;

import com.blankj.utilcode.util.SizeUtils;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;

import java.util.List;

public class HomeCourseAdapter extends AppAdapter<CoursesBean> {
    /**
     * Read on every bind, so a new value only affects cards bound after the change.
     */
    public int parentWidth;
    /**
     * Stored as given, not copied. getItemCount and onBindView both read it, so the caller's
     * changes to this list must be followed by a notify call.
     */
    public final List<CoursesBean> courses;


    /**
     * parentWidth sets every cell's content width: each cell gets half of it, minus
     * SizeUtils.dp2px(5).
     */
    public HomeCourseAdapter(@NonNull Context context, List<CoursesBean> courses,int parentWidth) {
        super(context);

        this.courses = courses;
        this.parentWidth=parentWidth;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        // Two columns, matching the half-width cells set in onBindView.
        return new GridLayoutManager(context, 2);
    }

    @Override
    public int getItemCount() {
        // Counts the constructor's list; getData() is not consulted for the row count here.
        return courses.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same holder and layout.
        return new ViewHolder();
    }

    /**
     * mark and info are read as parallel arrays with the same index, so info needs at least
     * mark.length entries. An empty mark array adds no tags. Each tag is a 54 by 17 label pinned
     * to the right edge of the background layout.
     */
    public void addTags(ShapeRelativeLayout background, int[] mark, String[] info) {
        for (int i = 0; i < mark.length; i++) {
            TextView tagTitle = new TextView(getContext());
            tagTitle.setTextColor(getColor(R.color.mark_color));
            tagTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tagTitle.setGravity(Gravity.CENTER);


            // Each mark entry is used as the drawable resource id for that tag's background.
            tagTitle.setBackgroundResource(mark[i]);
            tagTitle.setText(info[i]);
            RelativeLayout.LayoutParams tagLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            tagLayout.width = SizeUtils.dp2px((float) 54);
            tagLayout.height = SizeUtils.dp2px((float) 17);
            // Tags step down by 20 units each: i = 0, 1, 2 give top margins of 10, 30 and 50
            // before SizeUtils.dp2px.
            tagLayout.topMargin = SizeUtils.dp2px((float) (10 + i * 20));
            tagLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tagTitle.setLayoutParams(tagLayout);
            background.addView(tagTitle);
        }
    }

    public final class ViewHolder extends AppAdapter<?>.ViewHolder {
        public final TextView priceView;
        public final TextView numbersView;
        public final TextView offersView;
        public final ShapeTextView restrictedView;
        public final ShapeTextView watchView;
        public final LinearLayout priceLayout;
        public final ShapeRelativeLayout backgroundLayout;
        public final ShapeRelativeLayout contentLayout;

        /**
         * Views are looked up once, when the holder is built, and reused across binds. onBindView
         * must therefore reset every view that a previous item may have changed.
         */
        private ViewHolder() {
            super(R.layout.item_fine_course);
            priceView = findViewById(R.id.tv_price);
            numbersView = findViewById(R.id.tv_numbers);
            offersView = findViewById(R.id.tv_offers);
            restrictedView = findViewById(R.id.shape_restricted);
            watchView = findViewById(R.id.shape_watch);
            priceLayout = findViewById(R.id.ll_price);
            backgroundLayout = findViewById(R.id.sl_bg);
            contentLayout = findViewById(R.id.sl_content);
        }

        @Override
        public void onBindView(int position) {

            // Example: with parentWidth 1080 the content is 540 minus SizeUtils.dp2px(5). Integer
            // division drops the half of an odd parentWidth.
            ViewGroup.LayoutParams lp = contentLayout.getLayoutParams();


            /**
             * 更改布局的宽度 暂时宽为一半
             */
            lp.width = parentWidth / 2 - SizeUtils.dp2px((float) 5);
            contentLayout.setLayoutParams(lp);



            // Read from courses rather than getData(), matching getItemCount.
            CoursesBean courseBean = courses.get(position);
            int type = courseBean.getType();
            // Types 0 and 1 show the price row, 2 the restricted badge and 3 the watch badge. Only
            // type 1 also fills the offers text, which type 0 clears. Any other type leaves the
            // visibilities as they were.
            switch (type) {
                case 0:
                    priceLayout.setVisibility(View.VISIBLE);
                    restrictedView.setVisibility(View.GONE);
                    watchView.setVisibility(View.GONE);

                    priceView.setText(courseBean.getOriginalPrice() + "");
                    offersView.setText("");
                    break;
                case 1:
                    priceLayout.setVisibility(View.VISIBLE);
                    restrictedView.setVisibility(View.GONE);
                    watchView.setVisibility(View.GONE);
                    priceView.setText(courseBean.getOriginalPrice() + "");
                    offersView.setText(courseBean.getDiscountedPrice() + "");
                    break;
                case 2:
                    priceLayout.setVisibility(View.GONE);
                    restrictedView.setVisibility(View.VISIBLE);
                    watchView.setVisibility(View.GONE);
                    break;
                case 3:
                    priceLayout.setVisibility(View.GONE);
                    restrictedView.setVisibility(View.GONE);
                    watchView.setVisibility(View.VISIBLE);
                    break;
            }
            // Paint.setFlags replaces the paint's whole flag set with just the strike-through
            // flag. It runs for every type, including type 0, where the offers text is cleared.
            offersView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            numbersView.setText(courseBean.getStudyNumbers());
            // The tags of the item this holder showed before are dropped first; only the cover
            // image (the first child) stays.
            backgroundLayout.removeViews(1, backgroundLayout.getChildCount() - 1);
            addTags(backgroundLayout, courseBean.getMark(), courseBean.getInfo());
            // Runs last in the bind, after the new tags have been added to the same layout.
            SizeUtil.setViewHeight16x9(backgroundLayout);


        }
    }

}
