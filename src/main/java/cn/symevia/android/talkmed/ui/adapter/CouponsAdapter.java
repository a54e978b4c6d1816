/*
 * Shows one coupon per row, styling it by the bean's type: type 0 gets the coloured background,
 * price, mark and a visible button, and every other type gets grey styling with the button hidden.
 * Each bind writes the price, info, scope and period texts, then picks the mark label from the
 * type.
 */
package cn.symevia.android.talkmed.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.test.bean.CouponsBean;

public class CouponsAdapter extends AppAdapter<CouponsBean> {
    public  CouponsAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder();
    }

    /**
     * Looks up all child views once, when the holder is built from coupons_item, so each bind only
     * changes their contents.
     */
    final class ViewHolder extends AppAdapter<?>.ViewHolder {
        final TextView priceView = findViewById(R.id.tv_price);
        final TextView markView = findViewById(R.id.tv_mark);
        final TextView btnView = findViewById(R.id.tv_btn);
        final TextView infoView = findViewById(R.id.tv_info);
        final TextView scopeView = findViewById(R.id.tv_scope);
        final TextView periodView = findViewById(R.id.tv_period);
        final TextView currencyView = findViewById(R.id.tv_currency);
        final RelativeLayout contentView = findViewById(R.id.rl_content);

        ViewHolder() {
            super(R.layout.coupons_item);
        }

        @Override
        public void onBindView(int position) {
            CouponsBean bean = getData().get(position);
            int type = bean.getType();

            // Each style choice below is the same two-way test, so only type 0 looks active; types
            // 1, 2 or any other value all get the grey resources.
            contentView.setBackgroundResource(type == 0 ? R.mipmap.coupons_bg : R.mipmap.coupons_bg_gray);
            priceView.setTextColor(getColor(type == 0 ? R.color.colorPrimary : R.color.black30));
            currencyView.setTextColor(getColor(type == 0 ? R.color.colorPrimary : R.color.black20));
            markView.setBackgroundResource(type == 0 ? R.mipmap.coupons : R.mipmap.coupons_gray);
            markView.setTextColor(getColor(type == 0 ? R.color.colorPrimary : R.color.font_main_gray_light));

            // GONE rather than INVISIBLE, so the button gives up its space on used or expired
            // coupons.
            btnView.setVisibility(type == 0 ? View.VISIBLE : View.GONE);

            priceView.setText(bean.getPrice());
            infoView.setText(bean.getInfo());
            // The localized label is joined directly to the bean value, for example the scope
            // label followed by the scope text, with no separator added here.
            scopeView.setText(getString(R.string.coupons_scope) + bean.getScope());
            periodView.setText(getString(R.string.coupons_period) + bean.getPeriod());

            // 0未使用，1已使用，2已过期
            switch (type) {
                // A type outside 0 to 2 matches no case, so the mark keeps whatever text the
                // recycled view last showed.
                case 0:
                    markView.setText(getString(R.string.coupons_title));
                    break;
                case 2:
                    markView.setText(getString(R.string.coupons_expired));
                    break;
                case 1:
                    markView.setText(getString(R.string.coupons_used));
                    break;
            }
        }
    }
}
