/*
 * Centered country picker sized to 80% of the app screen width and 65% of its height, listing the
 * beans passed to the constructor. Choosing a row closes the popup first, then hands the popup,
 * the row position and the bean at that position to the listener set through setListener. Setup
 * happens in onCreate, which fills the adapter and adds a decoration that draws inset lines
 * between rows.
 */
package cn.symevia.android.talkmed.ui.popup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.http.api.CountryApi;
import cn.symevia.android.talkmed.ui.adapter.CountryAdapter;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.hjq.base.BaseAdapter;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.List;

public class CountryPopup extends CenterPopupView {
    public RecyclerView recyclerView;
    public OnListener listener;
    public CountryAdapter adapter;
    public List<CountryApi.Bean> countries;

    public CountryPopup(@NonNull Context context, List<CountryApi.Bean> countries) {
        super(context);
        this.countries = countries;

    }

    /**
     * Receives the popup itself, the clicked position, and the bean read from the adapter's data
     * at that position.
     */
    public interface OnListener<T> {
        void onSelect(BasePopupView popupView, int position, CountryApi.Bean bean);
    }

    public CountryPopup setListener(OnListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public int getPopupHeight() {
        // The cast truncates. For example, an app screen height of 2000 px gives a popup 1300 px
        // tall.
        return (int) (ScreenUtils.getAppScreenHeight() * 0.65f);
    }

    @Override
    public int getPopupWidth() {
        // For example, an app screen width of 1080 px gives a popup 864 px wide.
        return (int) (ScreenUtils.getAppScreenWidth() * 0.8f);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        recyclerView = findViewById(R.id.mRecyclerView);
        adapter = new CountryAdapter(getContext());
        adapter.setData(countries);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Dismiss is called before the listener, so the callback runs while the popup is
                // already closing.
                dismiss();
                if (listener != null) {
                    listener.onSelect(CountryPopup.this, position, adapter.getData().get(position));
                }

            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                Drawable mDivider = new ColorDrawable(getContext().getColor(R.color.common_line_color));
                // Lines are inset 15 dp on each side inside the list padding. dp2px scales by
                // screen density, so at density 3 each inset is 45 px.
                int left = parent.getPaddingLeft() + SizeUtils.dp2px(15);
                int right = parent.getWidth() - parent.getPaddingRight()-SizeUtils.dp2px(15);
                int childSize = parent.getChildCount();
                // Stopping at childSize - 1 leaves the last attached child without a line. With
                // zero or one child the loop draws nothing.
                for (int i = 0; i < childSize - 1; i++) {
                    View child = parent.getChildAt(i);
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                    int top = child.getBottom() + layoutParams.bottomMargin;
                    int buttom = top + mDivider.getIntrinsicHeight();
                    mDivider.setBounds(left, top, right, buttom);
                    mDivider.draw(c);
                }
            }
        });


    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_country;
    }
}
