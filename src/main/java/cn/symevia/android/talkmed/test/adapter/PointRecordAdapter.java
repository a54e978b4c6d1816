/*
 * Binds point-record beans to rows that each show a description, a time and a signed point amount.
 * Each bind reads the bean at its position from the adapter's data list.
 */
package cn.symevia.android.talkmed.test.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.test.bean.PointRecordBean;

/**
 *explain：积分记录列表适配器
 */

public class PointRecordAdapter extends AppAdapter<PointRecordBean> {


    public PointRecordAdapter(@NonNull Context context) {
        super(context);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }


    /**
     * The holder looks up its three text views once, in its constructor, so each bind only sets
     * text and colour.
     */
    final class ViewHolder extends AppAdapter<?>.ViewHolder {

        //信息
        private final TextView infoText;
        //时间
        private final TextView timeText;
        //积分
        private final TextView pointText;


        private ViewHolder() {
            super(R.layout.item_point_record);
            infoText=findViewById(R.id.tv_info);
            timeText=findViewById(R.id.tv_time);
            pointText=findViewById(R.id.tv_point);
        }

        @Override
        public void onBindView(int position) {
            final PointRecordBean data = getData().get(position);
            infoText.setText(data.getInfo());
            timeText.setText(data.getTime());
            // A status of 0 is a deduction. Status 0 with 20 points reads "-20" in the deduction
            // colour. Any other status with 20 points reads "+20" in the primary colour.
            pointText.setText((data.getStatus()==0?"-":"+")+data.getPoint());
            pointText.setTextColor(getColor(data.getStatus()==0?R.color.point_deduction:R.color.colorPrimary));


        }

    }
}
