/*
 * A popup window that lists surveys in a pull-to-refresh list sized to 80% of the screen, and
 * reports the user's choice through a listener. The constructor stores the context and list and
 * then calls initViews, which inflates the layout, binds the views and wires up the adapter and
 * the refresh and click handlers. A pull-to-refresh only asks the listener for new data. The
 * caller then changes the list it passed in, calls notifyDataChanged, and calls stopRefresh to end
 * the spinner. Picking an item hands the bean to the listener and closes the popup.
 */
package cn.symevia.android.talkmed.old.views.popuplayout;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.adapters.PopupSurveyListAdapter;
import cn.symevia.android.talkmed.old.model.bean.GetSurveyList;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：POPUP弹窗
 */
public class SurveyListPopupWindow extends PopupWindow {
    public static final String TAG = "SurveyListPopupWindow";

    @BindView(R.id.listview)
    public ListView listview;
    @BindView(R.id.tv_close)
    public TextView tvClose;

    @BindView(R.id.swiperefreshlayout)
    public SwipeRefreshLayout swiperefreshlayout;
    public Context context;
    public PopupSurveyListAdapter adapter;
    public View contentView;
    /**
     * The constructor replaces this initial empty list with the caller's list before initViews
     * runs, so the adapter is built from the caller's list.
     */
    public List<GetSurveyList.DataBean> dataList = new ArrayList<>();
    /**
     * Receives both item picks and refresh requests. While it is null, a tap neither reports nor
     * dismisses, and a pull only shows the spinner.
     */
    public OnItemClickListener itemClickListener;

    /**
     * Static accessor that the anonymous item-click listener uses to reach the adapter.
     */
    public static PopupSurveyListAdapter getAdapter(SurveyListPopupWindow surveyListPopupWindow) {
        return surveyListPopupWindow.adapter;
    }

    /**
     * 获取屏幕高度(px)
     */
    public final int getScreenHeight() {
        // Reads the system display metrics, so the value is the full display height, not the
        // height of this window or its anchor.
        return Math.round(Resources.getSystem().getDisplayMetrics().heightPixels);
    }

    /**
     * 获取屏幕宽度(px)
     */
    public final int getScreenWidth() {
        return Math.round(Resources.getSystem().getDisplayMetrics().widthPixels);
    }

    public final void initViews() {
        // 设置Contentview
        contentView = LayoutInflater.from(context).inflate(R.layout.survey_list_popup_layout, null);
        setContentView(contentView);
        // The bound fields listview, tvClose and swiperefreshlayout stay null until this call, so
        // every view setup below must come after it.
        ButterKnife.bind(this, contentView);

        swiperefreshlayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        swiperefreshlayout.setColorSchemeResources(R.color.colorPrimary);

        ViewGroup.LayoutParams layoutParams = swiperefreshlayout.getLayoutParams();
        // Worked example: on a 1080×1920 display this gives 864 wide and 1536 high, truncated
        // toward zero by the int cast.
        int width = (int) (getScreenWidth() * 0.80F);    //宽度为屏幕的80%
        int height = (int) (getScreenHeight() * 0.80F);  //高度为屏幕的80%
        layoutParams.width = width;
        layoutParams.height = height;
        swiperefreshlayout.setLayoutParams(layoutParams);

        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner keeps turning after this callback until the caller calls
                // stopRefresh.
                if (itemClickListener != null) {
                    itemClickListener.onRefresh2();
                }
            }
        });

        adapter = new PopupSurveyListAdapter(context, dataList);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dismiss sits inside this check, so with no listener set a tap leaves the
                // popup open.
                if (itemClickListener != null) {
                    itemClickListener.onItemSelected(getAdapter(SurveyListPopupWindow.this).getItem(position));
                    dismiss();
                }
            }
        });
    }

    /**
     * Call this after changing the list given to the constructor so the list view redraws.
     */
    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Ends the spinner that a pull-to-refresh started. The callback never clears it itself.
     */
    public void stopRefresh() {
        if (swiperefreshlayout != null) {
            swiperefreshlayout.setRefreshing(false);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Assign context and dataList before initViews, which reads both to inflate the layout and
     * build the adapter.
     */
    public SurveyListPopupWindow(Context context, List<GetSurveyList.DataBean> dataList) {
        this.context = context;
        this.dataList = dataList;
        initViews();
    }

    @OnClick(R.id.tv_close)
    public void onViewClicked() {
        dismiss();
    }

    /**
     * onRefresh2 fires on pull-to-refresh and onItemSelected on a row tap. The popup dismisses
     * itself after onItemSelected returns.
     */
    public interface OnItemClickListener {
        void onItemSelected(GetSurveyList.DataBean bean);

        void onRefresh2();
    }
}
