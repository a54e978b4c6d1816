// Stand-in for HTextView (com.hanks.htextview), not served here: a TextView whose animateText types the new text
// out letter by letter, then tells the animation listener.
package com.hanks.htextview.base;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;

public class HTextView extends AppCompatTextView {
    private AnimationListener animationListener;
    private CharSequence target = "";
    private int shown;
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            shown++;
            setText(target.subSequence(0, Math.min(shown, target.length())));
            if (shown < target.length()) postDelayed(this, 40);
            else if (animationListener != null) animationListener.onAnimationEnd(HTextView.this);
        }
    };

    public HTextView(Context context) { this(context, null); }

    public HTextView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setAnimationListener(AnimationListener listener) { animationListener = listener; }

    public void animateText(CharSequence text) {
        removeCallbacks(step);
        target = text == null ? "" : text;
        shown = 0;
        setText("");
        post(step);
    }
}
