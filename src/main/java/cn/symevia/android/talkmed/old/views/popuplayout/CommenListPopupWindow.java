/*
 * A popup holds a ListView of PopupItmeModel entries sized to 30% of the display width. When an
 * item is tapped it hands that item to a listener and then closes. The constructor stores the list
 * and builds the view at once, giving the adapter that same list. Titles can be changed in place
 * by item or by id, and setItems swaps the list in both this window and the adapter.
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
import cn.symevia.android.talkmed.old.adapters.PopupItemAdapter;
import cn.symevia.android.talkmed.old.ane.qcloud.model.PopupItmeModel;

import java.util.ArrayList;
import java.util.List;

public class CommenListPopupWindow extends PopupWindow {

    public Context context;
    /**
     * The empty default is replaced by the constructor's argument before initView runs.
     */
    public List<PopupItmeModel> items = new ArrayList<>();
    public View contentView;
    /**
     * Filled by ButterKnife.bind in initView; null before that call.
     */
    @BindView(R.id.listview)
    public ListView listview;

    public PopupItemAdapter adapter;

    public static final String COMMEN_LIST_TAG = "RSTPopupWindow";

    public CommenListPopupWindow(Context context, List<PopupItmeModel> items) {
        this.context = context;
        this.items = items;
        initView();
    }


    public List<PopupItmeModel> getItems() {
        return items;
    }

    /**
     * Reads the whole display in pixels through system resources rather than through the context.
     */
    public final int getScreenHeight() {
        return Math.round(Resources.getSystem().getDisplayMetrics().heightPixels);
    }


    public final int getScreenWidth() {
        return Math.round(Resources.getSystem().getDisplayMetrics().widthPixels);
    }

    public final void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.commen_list_popup_layout, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);

        ViewGroup.LayoutParams params = listview.getLayoutParams();
        // The width is 30% of the display width, truncated: a 1080-pixel-wide display gives 324;
        // the height follows the rows.
        params.width = (int) (getScreenWidth() * 0.3f);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        listview.setLayoutParams(params);
        setAnimationStyle(R.anim.enter_bottom_menu);


        // Padding is given in raw pixels, not dp.
        listview.setPadding(10, 10, 10, 10);
        adapter = new PopupItemAdapter(context, items);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // With no listener set, a tap neither reports the item nor dismisses, so the window
            // stays open.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (CommenListPopupWindow.this.itemClickListener != null) {
                    // getItem(position) reads from the adapter's list, which setItems keeps in
                    // step with this.items.
                    CommenListPopupWindow.this.itemClickListener.onItemSelected(CommenListPopupWindow.this.adapter.getItem(position));
                    dismiss();
                }
            }
        });
    }

    /**
     * Matches by getId and retitles only the first match, then refreshes the list; a null model or
     * no match changes nothing.
     */
    public void updateItemText(PopupItmeModel popupItmeModel, String title) {
        if (popupItmeModel == null)
            return;
        popupItmeModel.toString();
        List<PopupItmeModel> items = adapter.getItems();
        for (PopupItmeModel itmeModel : items) {
            if (itmeModel.getId() == popupItmeModel.getId()) {
                itmeModel.setTitle(title);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }


    /**
     * Same in-place retitle as updateItemText, but keyed by a bare id; the first match wins.
     */
    public void updateItemTextById(int id, String title) {
        List<PopupItmeModel> items = adapter.getItems();
        for (PopupItmeModel itmeModel : items) {
            if (itmeModel.getId() == id) {
                itmeModel.setTitle(title);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    public void setItems(List<PopupItmeModel> items) {
        // Clearing empties the old list, which is the caller's list if it was passed in, before
        // the reference is replaced; the same list passed again is kept.
        if (this.items != items && this.items.size() > 0) {
            this.items.clear();
        }
        this.items = items;
        if (adapter != null) {
            adapter.setItems(items);
        }

    }

    public interface OnItemClickListener {
        void onItemSelected(PopupItmeModel item);
    }

    /**
     * Null until setOnItemClickListener is called; the item click handler checks for that.
     */
    public CommenListPopupWindow.OnItemClickListener itemClickListener;

    public void setOnItemClickListener(CommenListPopupWindow.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
