/*
 * Shows an ad image full screen with a countdown skip label in the top-end corner. tick runs once
 * a second on the main looper, lowers left and finishes the activity at zero, so the ad lasts
 * SECONDS seconds unless it is skipped or tapped first. A tap on the image builds an action JSON
 * from the intent extras and hands it to ActionUtil before closing. With no model, the tap does
 * nothing. onDestroy removes any pending tick so it cannot run after the activity is gone.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

import cn.symevia.android.talkmed.old.utils.ActionUtil;
import cn.symevia.android.talkmed.old.utils.CDNUtil;

/**
 * Full-screen advertisement (extras url, model, value): the image shows for a few seconds with a
 * skip button; a tap on it runs the ad's action (model + value) and closes the ad.
 */
public class AdActivity extends AppCompatActivity {

    public static final int SECONDS = 5;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public int left = SECONDS;
    public TextView skipView;
    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // This is a pre-decrement. With SECONDS 5, onCreate shows 5, the ticks show 4, 3, 2
            // and 1, and the fifth tick, about five seconds in, finishes the activity.
            if (--left <= 0) {
                finish();
                return;
            }
            skipView.setText("跳过 " + left);
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        skipView = new TextView(this);
        // This is 12dp converted to pixels. The label's vertical padding is half of it, and its
        // top margin is three times it.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        skipView.setPadding(pad, pad / 2, pad, pad / 2);
        skipView.setBackgroundColor(0x66000000);
        skipView.setTextColor(0xFFFFFFFF);
        skipView.setText("跳过 " + left);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        lp.setMargins(pad, pad * 3, pad, pad);
        root.addView(skipView, lp);
        setContentView(root);
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            // A url that starts with http is loaded as given; anything else is resolved through
            // CDNUtil.
            Glide.with(this).load(url.startsWith("http") ? url : CDNUtil.getCdnPath(url)).into(image);
        }
        skipView.setOnClickListener(v -> finish());
        image.setOnClickListener(v -> {
            JSONObject action = action();
            if (action != null) {
                ActionUtil.analysisActionForAd(this, action);
                finish();
            }
        });
        handler.postDelayed(tick, 1000);
    }

    /** The ad's action: model plus value (an id, a link, or a JSON object with the action's data). */
    public JSONObject action() {
        String model = getIntent().getStringExtra("model");
        String value = getIntent().getStringExtra("value");
        // Without a model, image taps are ignored, and the ad stays until the countdown ends or
        // the user skips.
        if (TextUtils.isEmpty(model)) return null;
        JSONObject action = new JSONObject();
        action.put("model", model);
        action.put("id", value);
        // A JSON value becomes data, and its id field replaces the raw id. For example, value
        // {"id":"7"} gives id "7" with that object as data.
        if (value != null && value.trim().startsWith("{")) {
            JSONObject data = JSON.parseObject(value);
            action.put("data", data);
            action.put("id", data.getString("id"));
        } else {
            // a link (a web page ad): ActionUtil opens data.path
            action.put("data", new JSONObject().fluentPut("path", value));
        }
        return action;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}
