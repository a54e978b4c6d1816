/*
 * Draws a row of star icons, one per data entry, each filled or empty.
 */
package cn.symevia.android.talkmed.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;

import com.hjq.base.BaseAdapter;

public class StarAdapter extends AppAdapter<Integer> {

    public StarAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public StarAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        public final ImageView starView = findViewById(R.id.iv);

        public ViewHolder() {
            super(R.layout.star_item);
        }

        @Override
        public void onBindView(int position) {
            Integer star = getData().get(position);
            // Each entry is compared with its own position. A list of five entries all equal to 3
            // shows stars 0 to 2 filled and 3 to 4 empty. A null entry throws when unboxed.
            starView.setImageResource(position < star ? R.mipmap.star : R.mipmap.un_star);
        }
    }
}
