/*
 * Shows the user's wallet: a balance summary from one request and a paged list of transactions
 * from another, with pull-to-refresh, load-more and a year/month header that follows the scrolled
 * rows. initView binds the views, listeners and the event-bus subscriber, and initData builds the
 * list and sends both requests. The fields page and hasMore carry paging state between onLoadMore
 * and requestTransactions. Each transaction response's onEnd decides whether the status layout
 * shows content or the empty state. A payment-success event reruns initData, and the recharge and
 * withdrawal rows open web pages in BrowserActivity.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.action.StatusAction;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.http.api.BaseAction;
import cn.symevia.android.talkmed.http.api.UserWalletInfoApi;
import cn.symevia.android.talkmed.http.api.UserWalletTransactionApi;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.http.model.HttpListData;
import cn.symevia.android.talkmed.test.adapter.BillingRecordAdapter;
import cn.symevia.android.talkmed.test.bean.Constant;
import cn.symevia.android.talkmed.test.bean.MessageEvent;
import cn.symevia.android.talkmed.test.bean.PointRecordBean;
import cn.symevia.android.talkmed.util.ActionUtil;
import cn.symevia.android.talkmed.widget.StatusLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hanks.htextview.base.HTextView;
import com.hjq.base.BaseAdapter;
import com.hjq.base.action.ClickAction;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Marked for API 23 because Context.getColor(int) and View.setOnScrollChangeListener, both used
 * here, exist only from that level.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
@Route(path = "/talkmed/wallet")
public class MyWalletActivity extends AppActivity implements
        StatusAction,
        OnRefreshLoadMoreListener,
        View.OnScrollChangeListener {

    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public StatusLayout statusLayout;
    public LinearLayout rechargeLayout;
    public LinearLayout withdrawalLayout;
    public BillingRecordAdapter adapter;

    public HTextView yearText;
    public HTextView monthText;
    public TextView balanceText;
    public TextView rechargeText;
    public TextView giftText;
    public TextView incomeText;
    public TextView expensesText;
    /**
     * hasMore is the flag from the latest transaction response, and onLoadMore asks for another
     * page only while it is true. page is the 1-based page last requested, or the one the server
     * last reported.
     */
    public boolean hasMore;
    public int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.my_wallet_activity;
    }

    @Override
    public void initData() {
        // The loading state is shown before the requests go out. The zero-delay post below
        // replaces it without waiting for them, and the transaction request's onEnd later settles
        // on content or empty.
        showLoading();
        // initRecyclerView must run before requestTransactions because the response callbacks
        // write into adapter.
        initRecyclerView();
        requestWalletInfo();
        requestTransactions(true);
        postDelayed(this::showComplete, 0);
    }

    /**
     * Builds ten alternating in-memory records: even indices get type 1 with amount 100.00, and
     * odd indices get type 0 with 50.00.
     */
    public final List<PointRecordBean> createSampleRecords() {
        List<PointRecordBean> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            if (i % 2 == 0) {
                list.add(new PointRecordBean("充值", "2022-07-30 10:27:25", 1, "100.00"));
            } else {
                list.add(new PointRecordBean("购买直播券", "2008-11-23 10:27:25", 0, "50.00"));
            }
        }
        return list;
    }

    public final void initRecyclerView() {
        adapter = new BillingRecordAdapter(getContext());
        // A tap looks up the row by adapter position and opens the bill detail page with the
        // transaction id as a query parameter, so for id 42 the URL is WALLET_BILL followed by
        // ?id=42. A null item is ignored.
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                UserWalletTransactionApi.Bean item = adapter.getItem(position);
                if (item == null) return;
                BrowserActivity.start(getContext(), Constant.WALLET_BILL + "?id=" + item.getId(), true);
            }
        });
        recyclerView.setAdapter(adapter);
        // Draws a divider under each visible row except the last one. It starts 15 dp in from the
        // list's left padding and runs to its right padding; with five children on screen, lines
        // go under children 0 through 3.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                ColorDrawable mDivider = new ColorDrawable(getColor(R.color.billing_record_line));
                int left = parent.getPaddingLeft() + SizeUtils.dp2px(15);
                int right = parent.getWidth() - parent.getPaddingRight();
                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount - 1; i++) {
                    View child = parent.getChildAt(i);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // 获取控件底部的坐标（加上了 y 轴方向的偏移）
                    int top = child.getBottom() + params.bottomMargin;
                    // 给指定区域填充分割线
                    mDivider.setBounds(left, top, right, top + mDivider.getIntrinsicHeight());
                    // 把指定分割线区域绘制到 Canvas 画布上
                    mDivider.draw(c);
                }
            }
        });
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void initView() {
        // Every view field used by the rest of the class is assigned here, and the other methods
        // read them without null checks, so they rely on this having run first.
        recyclerView = findViewById(R.id.mRecyclerView);
        refreshLayout = findViewById(R.id.refresh);
        statusLayout = findViewById(R.id.hl_status_hint);
        rechargeLayout = findViewById(R.id.rl_recharge);
        withdrawalLayout = findViewById(R.id.rl_withdrawal);
        yearText = findViewById(R.id.ft_year);
        monthText = findViewById(R.id.ft_mouth);
        balanceText = findViewById(R.id.tv_balance);
        rechargeText = findViewById(R.id.tv_recharge);
        giftText = findViewById(R.id.tv_gift);
        incomeText = findViewById(R.id.tv_income);
        expensesText = findViewById(R.id.tv_expenses);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView.setOnScrollChangeListener(this);
        // The status layout starts hidden; showLoading, showComplete and showEmpty from
        // StatusAction reach it through getStatusLayout.
        statusLayout.hide();
        // Pads the bar view so it sits below the status bar under the immersive style.
        ImmersionBar.setTitleBar(this, R.id.ll_bar_view);
        setOnClickListener(rechargeLayout, withdrawalLayout);
        // This registration is undone in onDestroy. While it is active, onEvent receives
        // MessageEvent posts on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onClick(View v) {
        // The base click handling runs first. Then the two rows are told apart by identity, and
        // each opens its web page with no extra argument.
        super.onClick(v);
        if (v == rechargeLayout) {
            BrowserActivity.start(getContext(), Constant.WALLET_RECHARGE, null);
        } else if (v == withdrawalLayout) {
            BrowserActivity.start(getContext(), Constant.WALLET_CASH, null);
        }
    }

    /**
     * Fetches the wallet summary and fills in the balance and the four labelled totals; a response
     * with no data leaves the texts unchanged.
     */
    public final void requestWalletInfo() {
        EasyHttp.get(this)
                .api(new UserWalletInfoApi())
                .request(new HttpCallback<HttpData<UserWalletInfoApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserWalletInfoApi.Bean> result) {
                        UserWalletInfoApi.Bean bean = result.getData();
                        if (bean == null) return;
                        // Amounts are formatted to two decimals in the default locale, so 12.5
                        // becomes 12.50. Each labelled total joins the string resource and the
                        // number with one space, and the expenses total is taken from
                        // purchase_count.
                        balanceText.setText(String.format("%.2f", bean.getAvailable()));
                        rechargeText.setText(getString(R.string.wallet_recharge) + " " + String.format("%.2f", bean.getRecharge()));
                        giftText.setText(getString(R.string.wallet_gift) + " " + String.format("%.2f", bean.getGift()));
                        incomeText.setText(getString(R.string.wallet_income) + " " + String.format("%.2f", bean.getIncome()));
                        expensesText.setText(getString(R.string.wallet_expenses) + " " + String.format("%.2f", bean.getPurchase_count()));
                    }

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }
                });
    }

    /**
     * Loads one page of transactions. A refresh resets page to 1 and replaces the list; a
     * load-more appends the page that onLoadMore already incremented.
     */
    public final void requestTransactions(boolean refresh) {
        if (refresh) {
            page = 1;
        }
        EasyHttp.get(this)
                .api(new UserWalletTransactionApi().setPage(page))
                .request(new HttpCallback<HttpListData<UserWalletTransactionApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpListData<UserWalletTransactionApi.Bean> result) {

                        // hasMore, the server page number and the list all come from result.getData();
                        // unlike the notice screen there is no null check on it here.
                        hasMore = result.getData().hasMore();
                        // The server's page number overrides the local counter so the next
                        // load-more continues from it, and a reported 0 is treated as page 1.
                        page = result.getData().getPage();
                        page = (page == 0) ? 1 : page;
                        List<UserWalletTransactionApi.Bean> list = result.getData().getList();
                        // An empty or missing page leaves the adapter untouched and sets the
                        // year/month header from the current time. The time is formatted as
                        // yyyy-MM-dd HH:mm:ss so that setDateText can split it.
                        if (list == null || list.size() <= 0) {
                            setDateText(TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                            return;
                        }
                        if (refresh) {
                            adapter.setData(list);
                        } else {
                            adapter.addData(list);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed load-more undoes the increment from onLoadMore: if page 3
                        // fails, page returns to 2 and the next pull asks for 3 again.
                        if (!refresh) {
                            page -= 1;
                        }
                    }

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                        // Only load-more needs its footer finished here, because a refresh already
                        // finished its header in onRefresh when the request was sent.
                        if (!refresh) {
                            refreshLayout.finishLoadMore();
                        }
                        // Content versus empty is judged from the adapter's rows after the call,
                        // so a failed refresh over an existing list still shows content.
                        if (adapter.getData() != null && adapter.getData().size() > 0) {
                            showComplete();
                        } else {
                            showEmpty();
                        }
                    }
                });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The header is finished straight after the request is sent, not when the response
        // arrives.
        requestTransactions(true);
        this.refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (hasMore) {
            page++;
            requestTransactions(false);
        } else {
            // With a request sent, the footer is finished when the response arrives.
            this.refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber registered in initView so the event bus does not keep this activity
        // alive.
        EventBus.getDefault().unregister(this);
    }

    /**
     * A payment-success message reruns initData, which shows loading, builds a fresh adapter and
     * reloads the summary and the first transaction page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event.getMessage().equals("msg_pay_success_update")) {
            initData();
        }
    }

    public void openWalletAction() {
        BaseAction action = new BaseAction();
        action.setType(17);
        ActionUtil.startAction(getContext(), action);
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Runs on every scroll change of the list, so the header follows the updated_at value of
        // the first visible row.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        // Assumes a linear layout manager; a first visible position of -1 or one past the data is
        // skipped.
        if (position < 0 || adapter.getData() == null || position >= adapter.getData().size()) return;
        UserWalletTransactionApi.Bean bean = adapter.getData().get(position);
        setDateText(bean.getUpdated_at());
    }

    public final void setDateText(String date) {
        // Null or empty input is ignored. Splitting on '-' takes the first part as the year and
        // the second as the month, so a yyyy-MM-dd HH:mm:ss value yields the four-digit year and
        // two-digit month.
        if (StringUtils.isEmpty(date)) return;
        String[] dd = date.split("-");
        String year = dd[0];
        String month = dd[1];
        try {
            // Each part animates only when it differs from what is shown, so repeated scroll
            // events over rows of the same month do not restart the animation. Exceptions from the
            // animated views are printed and swallowed.
            if (StringUtils.isEmpty(yearText.getText()) || !StringUtils.equals(year, yearText.getText())) {
                yearText.animateText(year);
            }
            if (StringUtils.isEmpty(monthText.getText()) || !StringUtils.equals(month, monthText.getText())) {
                monthText.animateText(month);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
