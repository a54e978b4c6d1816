/*
 * A screen that loads a fixed page into a Tencent WebView, with JavaScript enabled and the cache
 * cleared, and offers a one-second repeating timer. startScheduler and stopScheduler share the
 * scheduler and scheduledTask fields. Start creates them only when no scheduler exists. Stop
 * cancels the task, shuts the executor down and clears the field, so a later start builds a new
 * one.
 */
package cn.symevia.android.talkmed.test;

import android.view.View;
import android.widget.TextView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppActivity;

import com.hjq.base.action.ClickAction;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TestActivity extends AppActivity {
    public TextView textViewPrimary, textViewSecondary;
    public WebView webView;
    public ScheduledExecutorService scheduler;
    public ScheduledFuture<?> scheduledTask;

    // 任务逻辑
    public Runnable tickTask = new Runnable() {
        @Override
        public void run() {
        }
    };

    // 启动定时器
    public final void startScheduler() {
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor();

            // 使用 scheduleAtFixedRate 方法来设置固定频率
            scheduledTask = scheduler.scheduleAtFixedRate(tickTask, 0, 1, TimeUnit.SECONDS);
        }
    }

    // 关闭定时器
    public final void stopScheduler() {
        if (scheduledTask != null) {
            // Passing true interrupts a tick that is running at that moment.
            scheduledTask.cancel(true);
        }

        if (scheduler != null) {
            scheduler.shutdown();
            // scheduledTask is left holding the cancelled future; the next startScheduler call
            // overwrites it.
            scheduler = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.test2_activity;
    }

    @Override
    public void initView() {
        webView = findViewById(R.id.webView);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        // Passing true also clears cached disk files, so the page is fetched fresh on each visit.
        webView.clearCache(true);
        webView.loadUrl("https://dev.example/");
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
