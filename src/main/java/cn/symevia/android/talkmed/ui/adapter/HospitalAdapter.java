/*
 * Lists HospitalBean rows, each showing the bean's info text and, for a selected bean, a mark
 * icon. Binding reads the selected flag twice: once for the mark's visibility and once for the
 * bottom margin of the row background.
 */
package cn.symevia.android.talkmed.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.test.bean.HospitalBean;

import com.hjq.shape.layout.ShapeRelativeLayout;

public class HospitalAdapter extends AppAdapter<HospitalBean> {

    public HospitalAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public final class ViewHolder extends AppAdapter<?>.ViewHolder {

        public final ImageView mark;
        public final TextView info;
        public final ShapeRelativeLayout background;

        private ViewHolder() {
            super(R.layout.hospital_item);
            mark = (ImageView) findViewById(R.id.iv_mark);
            info = (TextView)findViewById(R.id.tv_info);
            background = (ShapeRelativeLayout) findViewById(R.id.sl_bg);
        }

        @Override
        public void onBindView(int position) {
            final HospitalBean hospitalBean = getData().get(position);
            info.setText(hospitalBean.getInfo());
            mark.setVisibility(hospitalBean.isSelected() ? View.VISIBLE : View.GONE);
            // The cast holds only while the background view's parent is the RecyclerView, that is,
            // while it is the row's root view; under any other parent it fails with
            // ClassCastException.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)background.getLayoutParams();
            // Margins are raw pixels: a selected row gets 0 and every other row keeps a 1 px gap
            // below it.
            layoutParams.bottomMargin = hospitalBean.isSelected() ? 0 :1;
            background.setLayoutParams(layoutParams);
        }
    }
}
