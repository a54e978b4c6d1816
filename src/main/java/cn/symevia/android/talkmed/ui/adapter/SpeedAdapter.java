/*
 * Lists six fixed playback speed labels, from 2.0X down to 0.5X, and marks the row whose text
 * equals the current speed string. A row click stores its label as the new speed, rebinds all rows
 * so the mark moves, then reports the label to the listener. formatSpeed and unformatSpeed convert
 * between these labels and a lowercase form ending in x.
 */
package cn.symevia.android.talkmed.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;

import com.hjq.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class SpeedAdapter extends AppAdapter<String> {

    public OnSpeedClickListener listener;
    public String speed;



    public SpeedAdapter(@NonNull Context context, String speed, OnSpeedClickListener listener) {
        super(context);
        this.speed = speed;
        this.listener = listener;
        List<String> list = new ArrayList<>();
        list.add("2.0X");
        list.add("1.5X");
        list.add("1.25X");
        list.add("1.0X");
        list.add("0.75X");
        list.add("0.5X");
        setData(list);
    }
    /**
     * For example, formatSpeed("1x") gives "1.0X" and formatSpeed("1.25x") gives "1.25X". A null
     * argument throws at contains.
     */
    public static String formatSpeed(String speed ) {
        if (speed.contains(".")) {
            return  speed.replace("x","X");
        }
        return  speed.replace("x",".0X")
                .replace(".0.0X",".0X");
    }
    /**
     * Reverses formatSpeed for the listed labels: "2.0X" becomes "2x" and "0.75X" becomes "0.75x".
     */
    public final String unformatSpeed(String speed ) {
        return  speed.replace(".0X","x")
                .replace("X","x");
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }



    public class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        public final TextView speedView = findViewById(R.id.tv_speed_item);



        public ViewHolder() {
            super(R.layout.item_bilibili_speed);
        }



        /**
         * When no listener was given, nothing changes, not even the highlight.
         */
        private void onSpeedSelected(String speed, View view) {
            if (listener != null) {
                SpeedAdapter.this.speed = speed;
                SpeedAdapter.this.notifyDataSetChanged();
                listener.onSpeedClick(speed);
            }
        }

        @Override
        public void onBindView(int position) {
            String speed = getItem(position);
            if (speed == null) return;
            speedView.setText(speed);
            // Matching is an exact text comparison, so the speed passed to the constructor must
            // use the label form, such as "1.0X", for any row to show as selected.
            speedView.setSelected(speed.equals(SpeedAdapter.this.speed));
            getItemView().setOnClickListener(view -> onSpeedSelected(speed, view));
        }
    }

    public interface OnSpeedClickListener {
        void onSpeedClick(String speed);
    }
}
