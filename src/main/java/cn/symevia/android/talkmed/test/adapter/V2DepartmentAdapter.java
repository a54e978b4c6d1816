/*
 * Shows department tiles in a three-column grid. Each tile shows its title and is coloured by
 * whether it is selected. An add or remove mark appears only while editMode is set. The isChecked
 * value chooses which mark is shown.
 */
package cn.symevia.android.talkmed.test.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.http.api.V2DepartmentUserApi;

import com.hjq.shape.layout.ShapeRelativeLayout;

public class V2DepartmentAdapter extends AppAdapter<V2DepartmentUserApi.Items> {
    /**
     * Read on every bind. setEditMode only stores the flag, so the marks appear or vanish when
     * rows are rebound.
     */
    public boolean editMode = false;
    public V2DepartmentAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // Three columns. V2DepartmentSelectAdapter's spacing decoration assumes this same count.
        return new GridLayoutManager(context,3);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public final class ViewHolder extends AppAdapter<V2DepartmentAdapter>.ViewHolder {

        public final TextView titleView;
        public final ShapeRelativeLayout backgroundLayout;
        public final ImageView markView;

        public ViewHolder() {
            super(R.layout.item_department);
            titleView = findViewById(R.id.tv_info);
            backgroundLayout = findViewById(R.id.sr_bg);
            markView = findViewById(R.id.iv_mark);
        }

        @Override
        public void onBindView(int position) {
            V2DepartmentUserApi.Items item = getData().get(position);

            titleView.setText(item.getTitle10());

            // A selected tile gets the light primary background and primary text. An unselected
            // tile gets the fragment background and black text.
            backgroundLayout.getShapeDrawableBuilder().setSolidColor(item.isSelected() ? getColor(R.color.colorPrimaryLight) : getColor(R.color.metting_fragment_bg)).intoBackground();

            titleView.setTextColor(item.isSelected() ? getColor(R.color.colorPrimary) : getColor(R.color.black));
            markView.setVisibility(editMode?View.VISIBLE:View.GONE);
            // An isChecked of 1 shows the remove icon, and any other value shows the add icon. The
            // icon is set even while the mark is hidden.
            markView.setImageResource(item.getIsChecked()==1?R.mipmap.remove:R.mipmap.add);

        }
    }
}
