/*
 * Renders login tabs as labels, each drawn from a LoginTabBean. The selected state comes only from
 * each bean's isSelected, so the caller changes selection on the beans and then refreshes the
 * adapter to redraw.
 */
package cn.symevia.android.talkmed.test.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.test.bean.LoginTabBean;

import com.hjq.shape.layout.ShapeLinearLayout;

public class LoginTabAdapter extends AppAdapter<LoginTabBean> {

    public LoginTabAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {


        private final TextView nameText;
        private final ShapeLinearLayout background;

        private ViewHolder() {
            super(R.layout.item_login_tab);


            nameText = findViewById(R.id.tv_name);
            background = findViewById(R.id.sl_bg);

        }

        @Override
        public void onBindView(int position) {
            LoginTabBean item = getData().get(position);

            nameText.setText(item.getName());
            // A selected tab gets white text over the primary-colored background; an unselected
            // tab uses the unselected text color with no background showing.
            nameText.setTextColor(item.isSelected() ? getColor(R.color.white) : getColor(R.color.text_day_unselect));

            background.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
            // Both branches rewrite the fill, so a recycled holder never carries the previous
            // tab's color, even though the layout is hidden while unselected.
            if (item.isSelected()){
                background.getShapeDrawableBuilder()
                        .setSolidColor(getColor(R.color.colorPrimary))
                        .intoBackground();
            }else {
                background.getShapeDrawableBuilder()
                        .setSolidColor(getColor(R.color.transparent))
                        .intoBackground();
            }

        }
    }
}
