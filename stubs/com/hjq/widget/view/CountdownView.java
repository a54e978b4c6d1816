// Stand-in for the AndroidProject template's com.hjq.widget.view.CountdownView (not served here): a text button that counts down once a second ("59s"...) and is disabled meanwhile.
package com.hjq.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CountdownView extends AppCompatTextView implements Runnable {

    /**
     * Fixed at 60 in this stub; the template's view lets setTotalTime change it.
     */
    private int totalSecond = 60;
    private int currentSecond;
    private CharSequence recordText;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        removeCallbacks(this);
        recordText = getText();
        setEnabled(false);
        currentSecond = totalSecond;
        post(this);
    }

    public void stop() {
        removeCallbacks(this);
        currentSecond = 0;
        if (recordText != null) setText(recordText);
        setEnabled(true);
    }

    @Override
    public void run() {
        if (currentSecond <= 0) {
            stop();
            return;
        }
        setText(String.format("%ds", currentSecond));
        currentSecond--;
        postDelayed(this, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
