/*
 * Shows course cards in a single column, each set to a given width and drawn from the base
 * adapter's data. A bind sets the title, picks the free, price or restricted view from price_type,
 * and sets the learn count. It then loads the cover as the background of the cover layout through
 * a custom Glide target. The holder keeps that target, so the next bind can clear it before
 * starting a new load.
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;

public class HomeCourseBigAdapter extends AppAdapter<CourseApi.Items> {
    /**
     * Set as each card's exact width on every bind, without being divided or adjusted.
     */
    public int width;

    public HomeCourseBigAdapter(@NonNull Context context, int width) {
        super(context);
        this.width = width;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        // One column, so each card takes a full row.
        return new GridLayoutManager(context, 1);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * mark and info are parallel arrays read with the same index, so info needs at least
     * mark.length entries. Each mark entry is a drawable resource id used as that tag's
     * background, and each tag is a 54 by 17 label pinned to the right edge.
     */
    public void addTags(ShapeRelativeLayout background, int[] mark, String[] info) {
        for (int i = 0; i < mark.length; i++) {
            TextView tagTitle = new TextView(getContext());
            tagTitle.setTextColor(getColor(R.color.mark_color));
            tagTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tagTitle.setGravity(Gravity.CENTER);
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

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id moves with its position when the list changes.
        return position;
    }

    public final class ViewHolder extends AppAdapter<?>.ViewHolder {
        public final TextView offersView;
        public final TextView priceView;
        public final TextView titleView;
        public final TextView numbersView;
        public final ShapeTextView restrictedView;
        public final ShapeTextView watchView;
        public final LinearLayout priceLayout;
        public final ShapeRelativeLayout backgroundLayout;
        public final ShapeLinearLayout contentLayout;
        /**
         * Holds the target of this holder's latest cover load; it is null until the first bind.
         */
        private CustomTarget<Drawable> coverTarget;

        private ViewHolder() {
            super(R.layout.item_big_course);
            offersView = findViewById(R.id.tv_offers);
            priceView = findViewById(R.id.tv_price);
            numbersView = findViewById(R.id.tv_numbers);
            titleView = findViewById(R.id.tv_title);
            restrictedView = findViewById(R.id.shape_restricted);
            watchView = findViewById(R.id.shape_watch);
            priceLayout = findViewById(R.id.ll_price);
            backgroundLayout = findViewById(R.id.sl_bg);
            contentLayout = findViewById(R.id.sl_content);

        }


        @Override
        public void onBindView(int position) {
            ViewGroup.LayoutParams lp = contentLayout.getLayoutParams();


            /**
             * 更改布局的宽度
             */
            lp.width = width;

            // Only the width is changed; the height stays as the layout defines it.
            contentLayout.setLayoutParams(lp);


            CourseApi.Items courseBean = getData().get(position);
            titleView.setText(courseBean.getTitle());

            // 1为免费、2为付费、3为vip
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
                    float f = Float.parseFloat(p2);
                    // Float.parseFloat accepts a decimal original price. Example: "99.5" is above
                    // zero and is shown struck through, while "0.0" clears the offers text, so
                    // only the current price shows.
                    if (f > 0.00) {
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
            // setFlags replaces the paint's whole flag set with just the strike-through flag, on
            // every bind and for every price type.
            offersView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // The learn count is joined directly to the suffix string resource, with no space
            // added.
            numbersView.setText(courseBean.getLearn_count() + getString(R.string.study_num_suffix));
            // Clearing the previous target cancels its load. A cover still downloading for the
            // item this holder showed before therefore cannot land after the new item is bound.
            if (coverTarget != null) {
                GlideApp.with(getContext()).clear(coverTarget);
            }
            // The placeholder thumbnail and the cover share the same top-corner rounding by dp_5.
            // The result arrives through a callback rather than an image view because the cover
            // becomes the layout's background.
            coverTarget = GlideApp.with(getContext()).load(courseBean.getCover())
                    .thumbnail(Glide.with(getContext()).load(R.mipmap.default_image).
                            apply(new RequestOptions().centerCrop().
                                    transform(new GranularRoundedCorners((int) getResources().getDimension(R.dimen.dp_5), (int) getResources().getDimension(R.dimen.dp_5), 0, 0)))
                    ).transform(new GranularRoundedCorners((int) getResources().getDimension(R.dimen.dp_5), (int) getResources().getDimension(R.dimen.dp_5), 0, 0))
                    .into(new CustomTarget<Drawable>(){
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // Runs inside the callback before setBackground, so only once the cover
                            // has arrived.
                            backgroundLayout.getShapeDrawableBuilder().setTopLeftRadius(5).setTopRightRadius(5).intoBackground();
                            backgroundLayout.setBackground(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
            // Runs synchronously during the bind, before the cover callback has fired.
            SizeUtil.setViewHeight16x9(backgroundLayout);
        }
    }

}
