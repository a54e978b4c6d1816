/*
 * Lays out DepartmentListApi.Items as a three-column grid of item_department cells, and each
 * item's selected flag decides how its cell looks. The adapter-wide showMark flag controls whether
 * the mark image appears in every cell. onBindView reads that flag on each bind, so a change
 * through setShowMark only reaches visible cells once they are rebound. The same selected flag
 * chooses the background colour, the text colour and the mark image together.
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
import cn.symevia.android.talkmed.http.api.DepartmentListApi;

import com.hjq.shape.layout.ShapeRelativeLayout;

public class DepartmentAdapter extends AppAdapter<DepartmentListApi.Items> {
    /**
     * This flag is read during binding only; changing it does not redraw rows that are already on
     * screen.
     */
    public boolean showMark = false;

    public DepartmentAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public void setShowMark(boolean showMark) {
        this.showMark = showMark;
    }

    public final class ViewHolder extends AppAdapter<?>.ViewHolder {
        // 信息
        public final TextView infoView;
        // 背景布局
        public final ShapeRelativeLayout bgLayout;
        // 标志
        public final ImageView markView;

        public ViewHolder() {
            super(R.layout.item_department);
            infoView = findViewById(R.id.tv_info);
            bgLayout = findViewById(R.id.sr_bg);
            markView = findViewById(R.id.iv_mark);
        }

        @Override
        public void onBindView(int position) {
            DepartmentListApi.Items items = getData().get(position);

            infoView.setText(items.getTitle());

            // Selected cells get colorPrimaryLight as the background and colorPrimary as the text
            // colour. Unselected cells fall back to metting_fragment_bg and black, so both
            // properties are always reset when a recycled cell is bound.
            bgLayout.getShapeDrawableBuilder().setSolidColor(getColor(items.isSelected() ? R.color.colorPrimaryLight : R.color.metting_fragment_bg)).intoBackground();
            infoView.setTextColor(getColor(items.isSelected() ? R.color.colorPrimary : R.color.black));

            markView.setVisibility(showMark ? View.VISIBLE : View.GONE);
            // The image is chosen even while the mark is hidden, so it is already correct when
            // showMark is later turned on and the cell is rebound.
            markView.setImageResource(items.isSelected() ? R.mipmap.remove : R.mipmap.add);
        }
    }

    /** 设置布局管理器 */
    @Override
    public RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // The span count is fixed at 3, so each row holds three department cells.
        return new GridLayoutManager(context, 3);
    }
}
