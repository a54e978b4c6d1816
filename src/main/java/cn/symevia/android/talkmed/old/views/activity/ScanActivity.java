/*
 * Takes a QR code's content from a text field or from a scan_result extra and acts on it in
 * onScanned, which finishes the screen for any non-empty content. The extras decide the outcome:
 * start passes result 0 and no callback id, so only startForResult with result 1 and a callback id
 * sends the content back as a "msg_webview_call" EventBus event. Otherwise an http or https link
 * opens in BrowserActivity with the params extra appended, and any other text is dropped.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.greenrobot.eventbus.EventBus;

import cn.symevia.android.talkmed.test.bean.MessageEvent;
import cn.symevia.android.talkmed.ui.activity.BrowserActivity;

/**
 * "Scan": takes a QR code's content (typed or pasted here, as no camera decoder is built in). With
 * a web-page callback and result 1 the content goes back to that page; otherwise a link opens in the
 * app's browser with the caller's extra query params appended.
 */
public class ScanActivity extends Activity {

    public static final String EXTRA_PARAMS = "params";
    public static final String EXTRA_RESULT = "result";
    public static final String EXTRA_CALLBACK_ID = "callbackId";
    public static final String EXTRA_SCAN_RESULT = "scan_result";

    /**
     * Result 0 and a null callback id mean the content never goes back to a page.
     */
    public static void start(Context context, String params) {
        startForResult(context, params, 0, null);
    }

    public static void startForResult(Context context, String params, int result, String callbackId) {
        Intent intent = new Intent(context, ScanActivity.class)
                .putExtra(EXTRA_PARAMS, params).putExtra(EXTRA_RESULT, result).putExtra(EXTRA_CALLBACK_ID, callbackId);
        // A context that is not an activity can start an activity only in a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("扫一扫");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 40, 40, 40);
        EditText input = new EditText(this);
        input.setHint("二维码内容");
        Button ok = new Button(this);
        ok.setText("确定");
        root.addView(input);
        root.addView(ok);
        setContentView(root);
        ok.setOnClickListener(v -> onScanned(input.getText().toString().trim()));
        // A code read elsewhere can be handed over as the "scan_result" extra.
        String passed = getIntent().getStringExtra(EXTRA_SCAN_RESULT);
        // An empty or missing extra leaves the form waiting for input; otherwise the content is
        // handled at once and the screen finishes during onCreate.
        if (!TextUtils.isEmpty(passed)) {
            onScanned(passed.trim());
        }
    }

    public void onScanned(String content) {
        // Blank input is ignored, and the screen stays open for another try.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        String callbackId = getIntent().getStringExtra(EXTRA_CALLBACK_ID);
        String params = getIntent().getStringExtra(EXTRA_PARAMS);
        // Both conditions are needed: a callback id with result 0 falls through to the link
        // branch.
        if (!TextUtils.isEmpty(callbackId) && getIntent().getIntExtra(EXTRA_RESULT, 0) == 1) {
            EventBus.getDefault().post(new MessageEvent("msg_webview_call", content, callbackId));
        } else if (content.startsWith("http://") || content.startsWith("https://")) {
            if (!TextUtils.isEmpty(params)) {
                // "?" is added only when the link has no query yet, e.g. a link without "?" plus
                // params "k=v" becomes the link followed by "?k=v"; if the link already has a
                // query, params is appended exactly as given.
                content += (content.contains("?") ? "" : "?") + params;
            }
            BrowserActivity.start(this, content);
        }
        // Reached for every non-empty content, including text that is neither a callback result
        // nor a link.
        finish();
    }
}
