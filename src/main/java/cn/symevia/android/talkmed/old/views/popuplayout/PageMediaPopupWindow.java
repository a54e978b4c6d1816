/*
 * Shows a narrow list of PopupItmeModel entries in a popup and reports the tapped entry to a
 * listener. The constructor stores the context and the list, then calls initView. initView
 * inflates the layout, binds the ListView, fixes its width at 80 dp and attaches a
 * PageMediaItemAdapter over that same list. A tap informs the listener and closes the popup.
 * updateItem renames matching entries through the adapter's list, and setItems swaps the list in
 * both the field and the adapter.
 */
package cn.symevia.android.talkmed.old.views.popuplayout;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.adapters.PageMediaItemAdapter;
import cn.symevia.android.talkmed.old.ane.qcloud.model.PopupItmeModel;
import cn.symevia.android.talkmed.old.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 定义一个显示PopupWindow的类
 */
public class PageMediaPopupWindow extends PopupWindow {
    public static final String TAG = "RSTPopupWindow";
    @BindView(R.id.listview)
    public ListView listview;
    //上下文对象
    public Context context;
    //嵌入PopupWindow的view
    public View contentView;
    //列表数据
    public List<PopupItmeModel> items = new ArrayList<>();
    //定义个Adapter
    public PageMediaItemAdapter adapter;
    //item点击回调
    public OnItemClickListener itemClickListener;

    public PageMediaPopupWindow(Context context, List<PopupItmeModel> items) {
        this.context = context;
        this.items = items;
        initView();
    }

    public List<PopupItmeModel> getItems() {
        return items;
    }

    /**
     * 获取当前屏幕的高度
     *
     * @return int 高度（单位:px）
     */
    public final int getScreenHeight() {
        return Math.round(Resources.getSystem().getDisplayMetrics().heightPixels);
    }

    /**
     * 获取当前屏幕的宽度
     *
     * @return int 宽度（单位:px）
     */
    public final int getScreenWidth() {
        return Math.round(Resources.getSystem().getDisplayMetrics().widthPixels);
    }

    public final void initView() {
        //设置PopupWindow的view
        contentView = LayoutInflater.from(context).inflate(R.layout.commen_list_popup_layout, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);

        ViewGroup.LayoutParams layoutParams = listview.getLayoutParams();
        // DensityUtil turns 80 dp into pixels for the current display, so the width scales with
        // screen density while the height follows the content.
        layoutParams.width = DensityUtil.dip2px(context, 80);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        listview.setLayoutParams(layoutParams);
        listview.setBackgroundColor(context.getResources().getColor(R.color.bg_main_transparent));
        adapter = new PageMediaItemAdapter(context, items);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // With no listener set, a tap does nothing and the popup stays open; dismiss runs
                // only after the listener has been told.
                if (itemClickListener != null) {
                    itemClickListener.onItemSelected(adapter.getItem(i));
                    dismiss();
                }
            }
        });

    }

    /**
     * Walks the adapter's own list and renames every entry whose id matches, so duplicate ids are
     * all renamed; notifyDataSetChanged runs once per match.
     */
    public void updateItem(PopupItmeModel item, String newTitle) {
        List<PopupItmeModel> items = adapter.getItems();
        for (PopupItmeModel popupItmeModel : items) {
            if (popupItmeModel.getId() == item.getId()) {
                popupItmeModel.setTitle(newTitle);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void setItems(List<PopupItmeModel> items) {
        // The old list is cleared in place before being replaced, unless it is the very same
        // object or already empty; any other holder of that old list sees it emptied.
        if (this.items != items && this.items.size() > 0) {
            this.items.clear();
        }
        this.items = items;
        // The adapter is created in initView; the null check covers calls made before it exists.
        if (adapter != null) {
            adapter.setItems(items);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * item的点击回调接口
     */
    public interface OnItemClickListener {
        void onItemSelected(PopupItmeModel item);
    }
}
