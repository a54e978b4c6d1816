/*
 * Shows search-type chips whose background and text colour follow each item's selected flag. On
 * every bind the reused holder is fully restyled from the item at its position.
 */
package cn.symevia.android.talkmed.test.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.test.bean.SearchType;

import com.hjq.shape.builder.ShapeDrawableBuilder;
import com.hjq.shape.layout.ShapeLinearLayout;

/**
 *explain：点击搜索历史
 */

public class SearchTypeAdapter extends AppAdapter<SearchType> {
    public SearchTypeAdapter(@NonNull Context context) {
        super(context);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }


    final class ViewHolder extends AppAdapter<?>.ViewHolder {

        //文字
        private final TextView infoText;
        private final ImageView closeImage;
        private final ShapeLinearLayout contentLayout;


        /**
         * The holder reuses the search-history item layout, so it looks up the close image only in
         * order to hide it.
         */
        private ViewHolder() {
            super(R.layout.item_history);
            infoText=findViewById(R.id.tv_info);
            closeImage=findViewById(R.id.iv_close);
            contentLayout=findViewById(R.id.ll_content);
        }

        @Override
        public void onBindView(int position) {
            final SearchType data = getData().get(position);
            ShapeDrawableBuilder b = contentLayout.getShapeDrawableBuilder();
            // Both selected and unselected colours are set on every bind so that reused holders
            // stay correct; intoBackground() applies the builder changes.
            b.setSolidColor(getColor(data.isSelected()?R.color.colorPrimary:R.color.colorPrimary_5))
                    .intoBackground()
            ;
            infoText.setText(data.getInfo());
            // Selected chips get white text on the primary colour. Unselected chips get home_live
            // text on colorPrimary_5.
            infoText.setTextColor(getColor(data.isSelected()?R.color.white:R.color.home_live));
            // The close image is hidden on every bind, so no row from this adapter shows a close
            // button.
            closeImage.setVisibility(View.GONE);

        }

    }
}
