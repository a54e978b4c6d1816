/*
 * Lays out course cards in a grid of spanCount columns, drawing items from the base adapter's
 * data. spanCount also picks the card layout, and width and height set each card's size. A bind
 * sizes the card, sets the views from price_type, and loads the rounded cover with a placeholder
 * thumbnail. It then swaps the tag labels: views marked with TAG_MARKER are removed, and new ones
 * are built from the item's tag list. Each tag background is either a resource image or a cover
 * that Glide delivers to a callback.
 */
package cn.symevia.android.talkmed.test.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.http.api.CourseApi;
import cn.symevia.android.talkmed.http.glide.GlideApp;
import cn.symevia.android.talkmed.util.SizeUtil;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;

import java.util.List;

import org.raphets.roundimageview.RoundImageView;

public class HomeCourseAdapter2 extends AppAdapter<CourseApi.Items> {
    public int width;
    /**
     * Card height, applied on each bind. 0 means the layout keeps its own height, as resizeLayout
     * checks.
     */
    public int height;
    /**
     * Serves as the grid's column count. When it equals 2, it also selects the smaller card
     * layout.
     */
    public int spanCount;
    /**
     * A shared identity object. removeTags compares tags with ==, so it removes only views that
     * addTags created. Other children of the layout stay, whatever their own tags.
     */
    private static final Object TAG_MARKER = new Object();


    public HomeCourseAdapter2(@NonNull Context context, int width, int height, int spanCount) {
        super(context);
        this.width = width;
        this.height = height;
        this.spanCount = spanCount;
        new StringBuilder().append(this.width).append(":").append(spanCount);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new GridLayoutManager(context, spanCount);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * Adds one right-aligned tag view per entry; an empty list adds nothing. When
     * StringUtils.isEmpty(cover) holds, the fixed R.mipmap.offers background is used. Otherwise the
     * cover loads asynchronously, so the title shows before its background arrives.
     */
    public void addTags(ShapeRelativeLayout background, List<CourseApi.Tag> tags) {
        // tags must not be null; onBindView checks for null and emptiness before calling this.
        for (int i = 0; i < tags.size(); i++) {
            String cover = tags.get(i).getCover();
            String title = tags.get(i).getTitle();

            TextView tagTitle = new TextView(getContext());
            tagTitle.setTextColor(getColor(R.color.mark_color));
            tagTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tagTitle.setGravity(Gravity.CENTER);
            tagTitle.setPadding(SizeUtils.dp2px((float) 5), SizeUtils.dp2px((float) 1), SizeUtils.dp2px((float) 5), SizeUtils.dp2px((float) 4));
            // StringUtils.isEmpty treats null and a zero-length string alike, so either one gets
            // the R.mipmap.offers background.
            if (StringUtils.isEmpty(cover)) {
                tagTitle.setBackgroundResource(R.mipmap.offers);
            } else {
                // The transform rounds the top-right corner by 5 only for the first tag, when i ==
                // 0. Later tags get square corners.
                GlideApp.with(getContext()).load(cover)
                        .transform(new GranularRoundedCorners(0, i == 0 ? SizeUtils.dp2px((float) 5) : 0, 0, 0))//只设置右上角圆角
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                tagTitle.setBackground(resource);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });
            }

            tagTitle.setText(title);
            // Marks the view so removeTags can find it on the next bind of this holder.
            tagTitle.setTag(TAG_MARKER);
            RelativeLayout.LayoutParams tagLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            tagLayout.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            tagLayout.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The first tag sits flush with the top. Later tags step by 10 from 25: i = 1, 2, 3
            // give 25, 35 and 45 before SizeUtils.dp2px.
            tagLayout.topMargin = i == 0 ? 0 : SizeUtils.dp2px((float) (15 + i * 10));
            tagLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tagTitle.setLayoutParams(tagLayout);
            background.addView(tagTitle);
        }
    }

    /**
     * Ids equal positions, so an item's id changes whenever items before it are inserted or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    private void removeTags(ViewGroup background) {
        // Walks from the last child to the first, so removing index i does not shift the children
        // still to be checked.
        for (int i = background.getChildCount() - 1; i >= 0; i--) {
            if (background.getChildAt(i).getTag() == TAG_MARKER) {
                background.removeViewAt(i);
            }
        }
    }

    public final class ViewHolder extends AppAdapter<?>.ViewHolder {
        public final TextView priceView;
        public final TextView numbersView;
        public final TextView offersView;
        public final TextView titleView;
        public final ShapeTextView restrictedView;
        public final ShapeTextView watchView;
        public final LinearLayout priceLayout;
        public final ShapeRelativeLayout backgroundLayout;
        public final ShapeRelativeLayout contentLayout;
        public final RoundImageView imageView;

        private ViewHolder() {
            // spanCount is read when the holder is built. Any value other than 2 selects the big
            // card layout, and a later change to spanCount only affects holders created
            // afterwards.
            super(spanCount == 2 ? R.layout.item_fine_course : R.layout.item_big_course);
            priceView = findViewById(R.id.tv_price);
            numbersView = findViewById(R.id.tv_numbers);
            offersView = findViewById(R.id.tv_offers);
            titleView = findViewById(R.id.tv_title);
            restrictedView = findViewById(R.id.shape_restricted);
            watchView = findViewById(R.id.shape_watch);
            priceLayout = findViewById(R.id.ll_price);
            backgroundLayout = findViewById(R.id.sl_bg);
            imageView = findViewById(R.id.iv_bg);
            contentLayout = findViewById(R.id.sl_content);
        }

        /**
         * Runs at the start of each bind, so the card's size follows the current width and height
         * fields.
         */
        public final void resizeLayout() {
            SizeUtil.setViewHeight16x9(backgroundLayout);
            ViewGroup.LayoutParams lp = contentLayout.getLayoutParams();

            /**
             * 更改布局的宽度 高度不为 0 时一并更改
             */
            lp.width = width;
            if (height != 0) {
                lp.height = height;
            }

            contentLayout.setLayoutParams(lp);
        }

        @Override
        public void onBindView(int position) {
            resizeLayout();
            CourseApi.Items courseBean = getData().get(position);
            titleView.setText(courseBean.getTitle());
            // Only types 1, 2 and 3 are handled. Any other value leaves these three views as the
            // holder last had them.
            switch (courseBean.getPrice_type()) {
                case 1:
                    priceLayout.setVisibility(View.GONE);
                    restrictedView.setVisibility(View.GONE);
                    watchView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    String p1 = String.valueOf(courseBean.getPrice());
                    String p2 = String.valueOf(courseBean.getOriginal_price());
                    priceLayout.setVisibility(View.VISIBLE);
                    restrictedView.setVisibility(View.GONE);
                    watchView.setVisibility(View.GONE);
                    priceView.setText(p1);
                    // Integer.parseInt needs the original price's text to be a whole number.
                    // Example: an original price of 199 is shown in the struck-through offers
                    // view, while 0 clears it, so only the current price shows.
                    int i3 = Integer.parseInt(p2);
                    if (i3 > 0) {
                        offersView.setText(p2);
                    } else {
                        offersView.setText("");
                    }
                    break;
                case 3:
                    priceLayout.setVisibility(View.GONE);
                    restrictedView.setVisibility(View.VISIBLE);
                    watchView.setVisibility(View.GONE);
                    break;
            }
            offersView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            numbersView.setText(courseBean.getLearn_count() + getString(R.string.study_num_suffix));
            // Only a learn_count_show of exactly 0 hides the count; any other value shows it.
            numbersView.setVisibility(courseBean.getLearn_count_show()==0?View.GONE:View.VISIBLE);
            SizeUtil.setViewHeight16x9(imageView);

            /**
             * 加载封面
             */
            GlideApp.with(getContext()).load(courseBean.getCover())
                    .thumbnail(Glide.with(getContext()).load(R.mipmap.default_image).
                            apply(new RequestOptions().centerCrop().
                                    transform(new GranularRoundedCorners((int) getResources().getDimension(R.dimen.dp_5), (int) getResources().getDimension(R.dimen.dp_5), 0, 0)))
                    ).transform(new GranularRoundedCorners((int) getResources().getDimension(R.dimen.dp_5), (int) getResources().getDimension(R.dimen.dp_5), 0, 0))
                    .into(imageView);
            /**
             * 加载标签
             */
            courseBean.toString();
            // Old tags are removed on every bind, even when the new item has none, so a reused
            // holder never shows the previous item's tags.
            removeTags(backgroundLayout);
            if (courseBean.getTag()!=null && courseBean.getTag().size()>0){
                addTags(backgroundLayout, courseBean.getTag());
            }

        }

    }

}
