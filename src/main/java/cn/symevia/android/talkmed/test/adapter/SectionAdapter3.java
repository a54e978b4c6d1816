/*
 * Shows department items in a three-column grid and, on every bind, animates each cell's
 * background and text colors toward the scheme for the item's selected state. onBindView picks the
 * target colors from isSelected() and hands them to runColorAnimation. That method drives a 300 ms
 * ValueAnimator that calls updateSectionColors on each frame. The background's start color is read
 * from a tag on the text view, keyed by R.id.tv_section. The end listener writes that tag, so the
 * next animation on the same view starts from the last color that finished.
 */
package cn.symevia.android.talkmed.test.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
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
 * @description: 科室section列表适配器，选中状态切换时带颜色过渡动画
 */

public class SectionAdapter3 extends AppAdapter<DepartmentListApi.Items> {

    public SectionAdapter3(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // Three spans per row, so items flow left to right in rows of three.
        return new GridLayoutManager(context, 3);
    }

    @Override
    public SectionAdapter3.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }


    public final class ViewHolder extends AppAdapter<DepartmentListApi.Items>.ViewHolder {
        /**
         * Java runs field initializers after super(...) returns, so this lookup happens only after
         * the parent constructor has received item_section3.
         */
        public final ShapeTextView sectionText = findViewById(R.id.tv_section);

        public ViewHolder() {
            super(R.layout.item_section3);
        }

        @Override
        public void onBindView(int position) {
            DepartmentListApi.Items item = getData().get(position);

            sectionText.setText(item.getTitle());

            // Selected cells use a colorPrimary fill with white text. Unselected cells use a white
            // fill with home_live text.
            int targetBackgroundColor = item.isSelected() ? getColor(R.color.colorPrimary) : getColor(R.color.white);

            int targetTextColor = item.isSelected() ? getColor(R.color.white) : getColor(R.color.home_live);

            // Selected cells get stroke color 0 and width 0, so they have no border. Unselected
            // cells get a 1 dp home_live_line2 border, converted to pixels by SizeUtils.
            int targetStrokeColor = item.isSelected() ? 0 : getColor(R.color.home_live_line2);

            int targetStrokeWidth = item.isSelected() ? 0 : SizeUtils.dp2px(1);

            animateSectionColors(SectionAdapter3.this, sectionText, targetBackgroundColor, targetTextColor, targetStrokeColor, targetStrokeWidth);
        }
    }

    /**
     * Static bridge that forwards to the adapter's instance method, so the inner holder can start
     * the animation through an explicit adapter reference.
     */
    public static void animateSectionColors(SectionAdapter3 adapter, ShapeTextView sectionText, int targetBgColor, int targetTextColor, int targetStrokeColor, int targetStrokeWidth) {
        adapter.runColorAnimation(sectionText, targetBgColor, targetTextColor, targetStrokeColor, targetStrokeWidth);
    }

    public final void runColorAnimation(ShapeTextView sectionText, int targetBgColor, int targetTextColor, int targetStrokeColor, int targetStrokeWidth) {
        // Animates a plain 0-to-1 fraction; the update listener turns that fraction into colors,
        // so one animator drives both the background and the text.
        ValueAnimator colorAnimator = ValueAnimator.ofFloat(0f, 1f);
        colorAnimator.setDuration(300);
        colorAnimator.addUpdateListener(animation -> updateSectionColors(sectionText, targetBgColor, targetTextColor, targetStrokeColor, targetStrokeWidth, animation));
        // The tag is written only at the end. Until then, every frame blends from the previously
        // recorded background color.
        colorAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 记录当前背景色，作为下次动画的起始颜色
                sectionText.setTag(R.id.tv_section, targetBgColor);
            }
        });
        colorAnimator.start();
    }

    /**
     * Called on every animation frame, and repaints the whole shape background each time.
     */
    public static void updateSectionColors(ShapeTextView sectionText, int targetBgColor, int targetTextColor, int targetStrokeColor, int targetStrokeWidth, ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        // The tag holds the last completed background color. On a view's first bind no tag exists,
        // and -1 is used as the start.
        Integer currentColor = (Integer) sectionText.getTag(R.id.tv_section);
        if (currentColor == null) {
            currentColor = Integer.valueOf(-1);
        }
        ArgbEvaluator colorEvaluator = new ArgbEvaluator();
        // For example, at fraction 0.5 the fill is halfway, channel by channel, between the
        // recorded color and the target.
        int intermediateBgColor = (int) colorEvaluator.evaluate(fraction, currentColor, targetBgColor);
        // The text starts from the color the previous frame set rather than from a fixed start. It
        // therefore closes the gap faster than the background, which always blends from the same
        // recorded color.
        int intermediateTextColor = (int) colorEvaluator.evaluate(fraction, sectionText.getCurrentTextColor(), targetTextColor);
        // Stroke color and width are not blended. They jump to their targets on the first frame
        // and are reapplied unchanged on every later frame.
        sectionText.getShapeDrawableBuilder()
                .setSolidColor(intermediateBgColor)
                .setStrokeColor(targetStrokeColor)
                // 设置上下左右四个方向边框的宽度
                .setStrokeWidth(targetStrokeWidth)
                // 执行样式生效方法
                .intoBackground();
        sectionText.setTextColor(intermediateTextColor);
    }

}
