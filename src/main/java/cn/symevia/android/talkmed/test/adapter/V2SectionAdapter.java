/*
 * Renders one section's items as a three-column grid of shaped text chips. Each bind picks one of
 * three looks: disabled, selected or unselected. Selection state lives on the items themselves, so
 * whoever toggles an item must refresh this adapter to see the change.
 */
package cn.symevia.android.talkmed.test.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.http.api.V2DepartmentUserApi;

import com.blankj.utilcode.util.SizeUtils;
import com.hjq.shape.view.ShapeTextView;

public class V2SectionAdapter extends AppAdapter<V2DepartmentUserApi.Items> {

    public V2SectionAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // Three columns, matching the columnCount of 3 hard-coded in the outer adapter's spacing
        // decoration; change both together.
        return new GridLayoutManager(context, 3);
    }

    public final class ViewHolder extends AppAdapter<V2DepartmentUserApi.Items>.ViewHolder {
        /**
         * The field initializer runs after super(...) inflates the item layout, so findViewById
         * can already find the view here.
         */
        public final ShapeTextView sectionView = findViewById(R.id.tv_section);

        public ViewHolder() {
            super(R.layout.item_section_v2);
        }

        @Override
        public void onBindView(int position) {
            V2DepartmentUserApi.Items items = getItem(position);
            sectionView.setText(items.getTitle10());
            // A disabled item gets a tinted fill with no border, no icon and home_live text,
            // whatever its selected flag says.
            if (items.getIsDisable()) {
                new StringBuilder().append("设置不可选 ").append(items.toString());
                sectionView.getShapeDrawableBuilder().setSolidColor(getColor(R.color.colorPrimary_10)).setStrokeWidth(0).intoBackground();
                // The icon is cleared explicitly because views are recycled, and a chip that last
                // showed a selectable item would otherwise keep its icon.
                sectionView.setCompoundDrawables(null, null, null, null);
                sectionView.setTextColor(getColor(R.color.home_live));
            } else {
                new StringBuilder().append("设置可选状态 ").append(items.toString());
                // A selected item gets a primary fill, no border, the success icon and white text.
                // An unselected one gets a white fill, a 1 dp border, the plus icon and home_live
                // text. The icon's bounds are set by hand because setCompoundDrawables draws using
                // the drawable's own bounds.
                sectionView.getShapeDrawableBuilder().setSolidColor(items.isSelected() ? getColor(R.color.colorPrimary) : getColor(R.color.white)).setStrokeWidth(SizeUtils.dp2px(items.isSelected() ? 0.0F : 1.0F)).intoBackground();
                // 获取 Drawable
                Drawable drawable = getResources().getDrawable(items.isSelected() ? R.mipmap.success : R.mipmap.plus);
                // 设置边界大小
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                // 应用到 TextView 的右边
                sectionView.setCompoundDrawables(null, null, drawable, null);
                // The text colour is reset on every bind for the same recycling reason as the
                // icon.
                sectionView.setTextColor(items.isSelected() ? getColor(R.color.white) : getColor(R.color.home_live));
            }

        }
    }

    /**
     * 创建ViewHolder
     */
    @Override
    @NonNull
    public V2SectionAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // The index argument is unused; every cell uses the same layout.
        return new V2SectionAdapter.ViewHolder();
    }
}
