/*
 * Shows the user's available points above a list of point records. initData shows the loading
 * state and fills the score from the UserInfoManager key "availablescore", using 0 when it is
 * unset. It then builds the list from createPointRecords and posts showContent so that it runs
 * after initData returns. Refresh and load-more close their indicators at once without fetching
 * anything.
 */
package cn.symevia.android.talkmed.ui.activity;

import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.action.StatusAction;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.manager.UserInfoManager;
import cn.symevia.android.talkmed.test.adapter.PointRecordAdapter;
import cn.symevia.android.talkmed.test.bean.PointRecordBean;
import cn.symevia.android.talkmed.widget.StatusLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分明细
 */
public class PointBreakdownActivity extends AppActivity
        implements StatusAction, OnRefreshLoadMoreListener {

    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public StatusLayout statusLayout;
    public LinearLayout      pointsMallLayout;
    public LinearLayout      pointsRulesLayout;
    public PointRecordAdapter adapter;

    public TextView scoreTextView;

    @Override
    public int getLayoutId() {
        return R.layout.point_breakdown_activity;
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.mRecyclerView);
        refreshLayout = findViewById(R.id.refresh);
        statusLayout = findViewById(R.id.hl_status_hint);
        pointsMallLayout = findViewById(R.id.ll_points_mall);
        pointsRulesLayout = findViewById(R.id.ll_points_rules);
        scoreTextView = findViewById(R.id.tv_scope);

        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Pads the ll_bar_view title bar through ImmersionBar so it clears the status bar area.
        ImmersionBar.setTitleBar(this, R.id.ll_bar_view);


        setOnClickListener(pointsMallLayout,pointsRulesLayout);
    }

    @Override
    public void initData() {
        showLoading();

        // The score is read once here; nothing on this screen updates it later.
        scoreTextView.setText(String.valueOf(UserInfoManager.getInstance().getInt("availablescore", 0)));

        initRecyclerView();

        // A zero delay still defers showContent to a later pass of the main looper, after the list
        // has been set up.
        postDelayed(() -> showContent(), 0);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    public final void initRecyclerView() {
        adapter = new PointRecordAdapter(getContext());
        adapter.setData(createPointRecords());
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                ColorDrawable drawable = new ColorDrawable(getColor(R.color.home_live_line));
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                int childCount = parent.getChildCount();
                // Lines are drawn under each attached child except the last one, directly at its
                // bottom margin; no item offsets are reserved, so the line overlaps the next row's
                // top edge.
                for (int i = 0; i < childCount - 1; i++) {
                    View child = parent.getChildAt(i);

                    RecyclerView.LayoutParams params =
                            (RecyclerView.LayoutParams) child.getLayoutParams();

                    int top = child.getBottom() + params.bottomMargin;
                    int bottom = top + drawable.getIntrinsicHeight();

                    drawable.setBounds(left, top, right, bottom);
                    drawable.draw(c);
                }
            }
        });
    }

    /**
     * Builds ten fixed records, alternating from index 0: even indexes give the daily-login entry
     * with 1 and "5", odd indexes give the exchange entry with 0 and "20", so five of each.
     */
    public List<PointRecordBean> createPointRecords() {
        List<PointRecordBean> pointRecords = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            if (i % 2 == 0)
                pointRecords.add(new PointRecordBean("每天登录","2022-05-30 10:27:25",1,"5"));
            else
                pointRecords.add(new PointRecordBean("积分兑换","2022-05-30 10:27:25",0,"20"));

        }
        return pointRecords;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Finishes the indicator immediately, so pulling neither reloads nor appends records.
        this.refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        this.refreshLayout.finishLoadMore();
    }
}
