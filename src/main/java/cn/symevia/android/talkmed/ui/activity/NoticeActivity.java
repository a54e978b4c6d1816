package cn.symevia.android.talkmed.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.action.StatusAction;
import cn.symevia.android.talkmed.aop.Log;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.http.api.CourseApi;
import cn.symevia.android.talkmed.http.api.UserNoticeApi;
import cn.symevia.android.talkmed.http.api.UserNoticeReadApi;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.http.model.HttpListData;
import cn.symevia.android.talkmed.test.TalkmedCall;
import cn.symevia.android.talkmed.test.adapter.TalkMedAdapterNew;
import cn.symevia.android.talkmed.widget.StatusLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;

import java.util.List;

import okhttp3.Call;

@Route(path = "/talkmed/notice")
public class NoticeActivity extends AppActivity implements
        StatusAction {

    public StatusLayout statusLayout;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public TalkMedAdapterNew adapter;
    public boolean hasMore;
    public int page = 1;

    @Override
    public int m1() {
        return R.layout.notice_activity;
    }

    @Log
    public static void start(Context context) {
        Intent intent = new Intent(context, NoticeActivity.class);
        // A non-activity context has no task to join, so a new task flag is needed to start the
        // activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void o1() {
        j0();
        initAdapter();
        initTitleBar();
        postDelayed(this::k, 0);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void r1() {
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.mRecyclerView);
        refreshLayout.l0(refreshListener);
    }

    @Override
    public boolean B1() {
        return false;
    }

    @Override
    public StatusLayout X() {
        return statusLayout;
    }

    public final void initTitleBar() {
        J().f0("消息提醒");
        // The first notice load starts here after the title is set, so initAdapter must run first
        // or p0 would hit a null adapter.
        requestNotices(true);
    }

    public final void initAdapter() {
        adapter = new TalkMedAdapterNew(getContext());
        // Stable ids let RecyclerView keep matching views to items across refreshes, which depends
        // on the adapter returning consistent ids.
        adapter.setHasStableIds(true);
        adapter.setCallback(new TalkmedCall() {
            @Override
            public void onCourseItems(int type, CourseApi.Items item) {
                TalkmedCall.super.onCourseItems(type, item);
                // Each tapped course item also reports its id as read; the response is ignored.
                markAsRead(String.valueOf(item.getId()));
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
    }

    public final void markAsRead(String mid) {
        EasyHttp.l(this)
                .f(new UserNoticeReadApi().a(mid))
                .G(new HttpCallback<HttpData>(this) {
                    @Override
                    public void h0(HttpData result) {

                    }
                });
    }

    public final void requestNotices(boolean refresh) {
        if (refresh) {
            page = 1;
        }
        EasyHttp.g(this)
                .f(new UserNoticeApi()
                        .a(page)
                        .b(10))
                .G(new HttpCallback<HttpListData<CourseApi.Bean>>(this) {
                    @Override
                    public void h0(HttpListData<CourseApi.Bean> result) {
                        // The page container can be null; in that case paging state and the
                        // adapter are left unchanged.
                        if (result.b() == null) return;
                        hasMore = result.b().e();
                        // Page is taken from the server as is; unlike the wallet screen, 0 is not
                        // mapped to 1.
                        page = result.b().b();
                        List<CourseApi.Bean> list = result.b().a();
                        // An empty page leaves the current list in place, including on refresh, so
                        // old notices stay shown.
                        if (list == null || list.size() <= 0) {
                            return;
                        }
                        if (refresh) {
                            adapter.p0(list);
                        } else {
                            adapter.b0(list);
                        }
                    }

                    @Override
                    public void h1(Call call) {
                        super.h1(call);
                        if (adapter.getData() != null && adapter.getData().size() > 0) {
                            k();
                        } else {
                            N();
                        }
                    }
                });
    }

    public OnMultiListener refreshListener = new OnMultiListener() {

        @Override
        public void B(RefreshHeader footer, int fraction, int maxDragHeight) {

        }

        @SuppressLint("RestrictedApi")
        @Override
        public void a(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
            if (newState == RefreshState.PullDownToRefresh) {
                // Jumps to the top as soon as the pull-down begins, so the header shows above the
                // first item.
                recyclerView.scrollToPosition(0);
            }
        }

        @Override
        public void A(RefreshFooter footer, boolean success) {

        }

        @Override
        public void g0(@NonNull RefreshLayout refreshLayout) {
            requestNotices(true);
            NoticeActivity.this.refreshLayout.s();
        }

        @Override
        public void C0(@NonNull RefreshLayout refreshLayout) {
            if (hasMore) {
                // Load-more only asks for the next page when the last response reported more; the
                // footer is finished either way.
                page++;
                requestNotices(false);
            }
            NoticeActivity.this.refreshLayout.W();
        }

        @Override
        public void I0(RefreshFooter footer, int fraction, int maxDragHeight) {

        }

        @Override
        public void f0(RefreshHeader footer, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {

        }

        @Override
        public void L(RefreshFooter footer, int fraction, int maxDragHeight) {

        }

        @Override
        public void l0(RefreshHeader footer, boolean success) {

        }

        @Override
        public void n(RefreshHeader footer, int fraction, int maxDragHeight) {

        }

        @Override
        public void v0(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {

        }
    };
}
