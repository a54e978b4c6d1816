/*
 * Lists countries with their dialling codes, highlights the selected entry and shows a letter
 * header above the first country of each letter group. Each bind reads the bean at its position,
 * styles the row from its selected flag, and then scans the data for the first row with the same
 * letter to decide whether the header shows.
 */
package cn.symevia.android.talkmed.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.http.api.CountryApi;

import com.hjq.base.BaseAdapter;
import com.hjq.shape.layout.ShapeRelativeLayout;

import java.util.List;

/**
 *    desc   : 国家
 */
public class CountryAdapter extends AppAdapter<CountryApi.Bean> {

    public CountryAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public CountryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView countryText;
        private final TextView codeText;
        private final ShapeRelativeLayout contentLayout;
        private final TextView catalogText;

        public ViewHolder() {
            super(R.layout.country_item);
            countryText     = findViewById(R.id.tv_country);
            codeText        = findViewById(R.id.tv_code);
            contentLayout   = findViewById(R.id.rl_content);
            catalogText     = findViewById(R.id.tv_catalog);
        }

        @SuppressLint("ResourceType")
        @Override
        public void onBindView(int position) {
            final CountryApi.Bean bean = getData().get(position);
            countryText.setText(bean.getCountry_cn());
            // Adds a leading plus sign, so a code of 86 shows as "+86".
            codeText.setText("+" + bean.getCode());

            countryText.setTextColor(getColor(bean.getIsSelected() ? R.color.white : R.color.black));
            codeText.setTextColor(getColor(bean.getIsSelected() ? R.color.white : R.color.black));

            // Both branches set the background, so a recycled row never keeps the previous row's
            // gradient or white fill.
            if (bean.getIsSelected()) {
                contentLayout.getShapeDrawableBuilder()
                        .setSolidGradientColors(getColor(R.color.colorPrimary),
                                getColor(R.color.colorPrimary_end)).intoBackground();
            } else {
                contentLayout.getShapeDrawableBuilder()
                        .setSolidColor(getColor(R.color.white))
                .intoBackground();
            }

            // The cast needs the row's parent in the item layout to be a LinearLayout. Selected
            // rows drop the 1 pixel bottom gap that unselected rows keep.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
            params.bottomMargin = bean.getIsSelected() ? 0 : 1;
            contentLayout.setLayoutParams(params);

            final String letter = bean.getLetter();
            // For letters a, a, b the header shows "A" at position 0, is hidden at 1 and shows "B"
            // at 2, because only the first row with a letter matches its own position.
            if (position == findLetterPosition(letter)) {
                catalogText.setVisibility(View.VISIBLE);
                catalogText.setText(letter.toUpperCase());
            }
            else
                catalogText.setVisibility(View.GONE);
        }

        /**
         * 根据字母查找对应的位置
         */
        public int findLetterPosition(String letter) {
            List<CountryApi.Bean> data = getData();
            for (int i = 0; i < getItemCount(); i++) {
                if (letter.equalsIgnoreCase(data.get(i).getLetter())) {
                    return i;
                }
            }
            return -1;
        }
    }
}
