/*
 * Shows year chips in a horizontal RecyclerView row, coloring each chip from the selected flag on
 * its own data bean.
 */
package cn.symevia.android.talkmed.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.http.api.SpeakeLiveYearsApi;

import com.hjq.base.BaseAdapter;
import com.hjq.shape.view.ShapeTextView;

public class SpeakerYearAdapter extends AppAdapter<SpeakeLiveYearsApi.Bean> {

    public SpeakerYearAdapter(@NonNull Context context) {
        super(context);
    }

    /**
     * Returns a horizontal LinearLayoutManager so the years sit in one sideways-scrolling row
     * instead of a stacked list.
     */
    @Override
    public RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        return manager;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        public final ShapeTextView sectionView = findViewById(R.id.tv_section);

        public ViewHolder() {
            super(R.layout.item_section2);
        }

        @Override
        public void onBindView(int position) {
            SpeakeLiveYearsApi.Bean item = getData().get(position);
            sectionView.setText(item.getYear());
            // Selection lives in each bean, not in the adapter. A caller changing the selected
            // year has to update isSelected on the beans and then notify the adapter, or the chip
            // colors stay as last bound. Fill and text color switch together, so a selected chip
            // reads as white on colorPrimary.
            sectionView.getShapeDrawableBuilder()
                    .setSolidColor(getColor(item.isSelected() ? R.color.colorPrimary:R.color.home_live_shape))
                    .intoBackground();
            sectionView.setTextColor(getColor(item.isSelected() ? R.color.white:R.color.home_live_more));
        }
    }
}
