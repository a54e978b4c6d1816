/*
 * Drives a single-row grid of menu entries with one selected position. Clicks come back into the
 * adapter itself, which asks the optional OnNavigationListener whether to switch, then stores the
 * new position and rebinds every row. Each row shows a local drawable or, when its MenuItem
 * carries both URLs, a remote icon chosen by selection state, and marks icon and title selected so
 * state-based styling applies.
 */
package cn.symevia.android.talkmed.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.http.glide.GlideApp;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.hjq.base.BaseAdapter;

/**
 *    描述 : 首页导航栏适配器
 */
public  final class NavigationAdapter extends AppAdapter<NavigationAdapter.MenuItem>
        implements BaseAdapter.OnItemClickListener{

    /** 当前选中的条目位置*/
    public int selectedPosition = 0;
    /** 选中监听*/
    @Nullable
    public OnNavigationListener listener;

    public NavigationAdapter(Context context) {
        super(context);
        // Registering itself as the click listener is what routes taps into onItemClick; selection
        // starts at position 0, so the first row is drawn selected before any click.
        setOnItemClickListener(this);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    @Override
    public RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // The span count is the item count at the moment the layout manager is made, so all items
        // share one row: 4 items give 4 equal columns. Called with no items, GridLayoutManager
        // rejects a span count of 0 with IllegalArgumentException.
        return new GridLayoutManager(context, getCount(), GridLayoutManager.VERTICAL, false);
    }

    /**
     * With no listener every click moves the selection. With one, it moves only when onNavigationItemSelected
     * returns true. The full refresh rebinds both the old and the new row.
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        if (listener == null) {
            selectedPosition = position;
            notifyDataSetChanged();
            return;
        }
        if (listener.onNavigationItemSelected(position)) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    /**
     * 返回现在选中的 item 的位置
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * 设置新的选中位置
     */
    public void setSelectedPosition(int position) {
        // No range check and no listener call: the position is taken as given, and a value outside
        // the list leaves no row drawn as selected.
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * 设置 item 选中回调监听器
     */
    public void setOnNavigationListener(@Nullable OnNavigationListener listener) {
        this.listener = listener;
    }

    /**
     *    描述 : 首页导航栏适配器 ViewHolder
     */
    public final class ViewHolder extends AppAdapter<?>.ViewHolder {

        public final ImageView icon;
        public final TextView title;

        private ViewHolder() {
            super(R.layout.home_navigation_item);
            icon = (ImageView) findViewById(R.id.iv_home_navigation_icon);
            title = (TextView) findViewById(R.id.tv_home_navigation_title);
        }

        @Override
        public void onBindView(int position) {
            MenuItem menuItem = getItem(position);
            // Remote icons are used only when both URLs pass the StringUtils.isEmpty check. Otherwise
            // the local drawable is shown, and a null one clears the icon.
            if (!StringUtils.isEmpty(menuItem.getNormalUrl()) && !StringUtils.isEmpty(menuItem.getSelectedUrl())){
                // Each branch builds its request options anew: full original pixel size with no
                // downscaling, disk caching of both source and transformed data, and a preference
                // for 16-bit RGB_565 decoding, which uses half the memory of ARGB_8888 but keeps
                // no alpha.
                if (selectedPosition == position){
                    GlideApp.with(getContext())
                            .setDefaultRequestOptions(new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                    .format(DecodeFormat.PREFER_RGB_565))
                            .load(menuItem.getSelectedUrl())
                            .into(icon);
                } else {
                    GlideApp.with(getContext())
                            .setDefaultRequestOptions(new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                    .format(DecodeFormat.PREFER_RGB_565))
                            .load(menuItem.getNormalUrl())
                            .into(icon);
                }
            }else {
                icon.setImageDrawable(menuItem.getDrawable());
            }
            title.setText(menuItem.getTitle());
            // Marking both views selected lets any selected-state drawables or colours in
            // home_navigation_item switch on for the current row and off for the others.
            icon.setSelected(selectedPosition == position);
            title.setSelected(selectedPosition == position);
        }
    }

    /**
     *    描述 : 导航栏选中监听
     */
    public interface OnNavigationListener {

        /**
         * 条目被选中时回调
         *
         * @return      返回true表示切换， 返回false表示不切换
         */
        boolean onNavigationItemSelected(int position);
    }

    /**
     * One navigation entry. Built with a drawable, its URLs stay null and the row shows that
     * drawable; built with two URLs, its drawable stays null, so if either URL is empty the row
     * ends up with no icon.
     */
    public static class MenuItem {

        /** 文本 */
        public String title;
        /** 图标 */
        public Drawable drawable;
        /**
         * Icon address for the unselected state; used only together with a non-empty selectedUrl.
         */
        public String normalUrl;
        public String selectedUrl;

        public MenuItem(String title, Drawable drawable) {
            this.title = title;
            this.drawable = drawable;
        }

        public MenuItem(String title, String normalUrl, String selectedUrl) {
            this.title = title;
            this.normalUrl = normalUrl;
            this.selectedUrl = selectedUrl;
        }

        public String getTitle() {
            return title;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public String getSelectedUrl() {
            return selectedUrl;
        }

        public String getNormalUrl() {
            return normalUrl;
        }
    }
}
