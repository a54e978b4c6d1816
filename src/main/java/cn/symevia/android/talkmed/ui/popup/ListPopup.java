/*
 * Builds a popup window that shows a list of text rows and reports which row was tapped. The
 * Builder constructor makes a RecyclerView the popup's content, attaches a MenuAdapter whose click
 * listener is the Builder itself, and wraps the list in an ArrowDrawable background with a
 * top-centred arrow and white fill. Rows arrive through setData, setDataByResIds or
 * setDataByStrings, all ending in adapter.setData. A tap optionally dismisses the popup first,
 * then hands the popup, position and item to the registered OnListener.
 */
package cn.symevia.android.talkmed.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.other.ArrowDrawable;

import com.hjq.base.BaseAdapter;
import com.hjq.base.BasePopupWindow;
import com.hjq.base.action.AnimAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ListPopup  {

    /** 选择监听 */
    public interface OnListener<T> {

        /** 选择条目 */
        void onItemSelected(BasePopupWindow popupWindow, int position, T item);
    }

    /**
     * Also acts as the adapter's item-click listener, so tap handling lives here rather than in
     * the adapter.
     */
    public static final class Builder
            extends BasePopupWindow.Builder<Builder>
            implements BaseAdapter.OnItemClickListener {

        /**
         * Created once in the constructor and already attached to the RecyclerView, so data set
         * later through the setters shows in that same list.
         */
        public final MenuAdapter adapter;

        /** 选中条目后是否自动关闭 */
        public boolean autoDismiss;

        /** 监听器对象 */
        @Nullable
        public OnListener listener;

        public Builder(Context context) {
            super(context);

            // Defaults to closing on any tap; setAutoDismiss can turn this off.
            autoDismiss = true;

            RecyclerView recyclerView = new RecyclerView(context);
            // WRAP_CONTENT on both axes lets the popup size itself to its rows rather than fill
            // the screen.
            ViewGroup.LayoutParams recyclerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            recyclerView.setLayoutParams(recyclerParams);
            setContentView(recyclerView);

            adapter = new MenuAdapter(getContext());
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);

            // The shadow size is a dimension resource in pixels, truncated to int, and the
            // drawable is applied straight onto the RecyclerView so the arrow and shadow frame the
            // list.
            new ArrowDrawable.Builder(context)
                    .setArrowOrientation(Gravity.TOP)
                    .setArrowGravity(Gravity.CENTER)
                    .setShadowSize((int) getResources().getDimension(R.dimen.dp_10))
                    .setBackgroundColor(Color.WHITE)
                    .apply(recyclerView);
        }

        /**
         * 设置是否自动选中关闭
         */
        public Builder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Builder setGravity(int gravity) {
            // Centered popups switch to the AnimAction.ANIM_SCALE style; any other gravity keeps the
            // animation already set.
            if (gravity == Gravity.CENTER_VERTICAL || gravity == Gravity.CENTER) {
                setAnimStyle(AnimAction.ANIM_SCALE);
            }
            return super.setGravity(gravity);
        }

        /**
         * 设置数据
         */
        public Builder setData(List data) {
            adapter.setData(data);
            return this;
        }

        /**
         * Resolves each string resource id in order, so two ids give two rows with those texts and
         * an empty call gives an empty list.
         */
        public Builder setDataByResIds(int... id) {
            List<String> data = new ArrayList<>(id.length);
            for (int itemId : id) {
                data.add(getString(itemId));
            }
            return setData(data);
        }

        /**
         * Arrays.asList returns a fixed-size list backed by the given array.
         */
        public Builder setDataByStrings(String... stringArray) {
            return setData(Arrays.asList(stringArray));
        }

        /**
         * 设置监听器
         */
        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * RecyclerView Item 被点击了
         */
        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // Dismissal runs before the listener, so the popup is already closing when
            // onItemSelected is called; with autoDismiss off it stays open.
            if (autoDismiss) {
                dismiss();
            }

            if (listener == null) {
                return;
            }

            listener.onItemSelected(getPopupWindow(), position, adapter.getItem(position));
        }
    }

    /**
     * 菜单适配器
     */
    public static final class MenuAdapter extends AppAdapter<Object> {

        /**
         * Private, so only the Builder can create the adapter.
         */
        private MenuAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        public final class ViewHolder extends AppAdapter<?>.ViewHolder {

            public final TextView textView;

            public ViewHolder() {
                super(new TextView(MenuAdapter.this.getContext()));
                textView = (TextView) getItemView();
                textView.setTextColor(getColor(R.color.black50));
                // COMPLEX_UNIT_PX is used because getDimension already returns pixels; passing
                // that value as sp would scale it a second time.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_16));
            }

            @Override
            public void onBindView(int position) {
                textView.setText(getItem(position).toString());
                // Only the first row gets top padding, so rows are spaced by bottom padding alone:
                // row 0 has dp_12 above and dp_10 below, row 1 has 0 above and dp_10 below.
                textView.setPaddingRelative(
                        (int) getResources().getDimension(R.dimen.dp_12),
                        position == 0 ? (int) getResources().getDimension(R.dimen.dp_12) : 0,
                        (int) getResources().getDimension(R.dimen.dp_12),
                        (int) getResources().getDimension(R.dimen.dp_10));
            }
        }
    }
}
