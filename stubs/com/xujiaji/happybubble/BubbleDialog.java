// Stand-in for HappyBubble (com.xujiaji.happybubble), not served here: a dialog drawn as a speech bubble whose
// arrow points at the clicked view; it sits on the given side of that view, or the other one (Auto) when there is
// no room.
package com.xujiaji.happybubble;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

@SuppressWarnings("unchecked")
public class BubbleDialog extends Dialog {
    public enum Position { LEFT, TOP, RIGHT, BOTTOM }

    private View clickedView, contentView;
    private Position position = Position.TOP;
    private Auto auto;
    private boolean calBar = true, transparent;
    private int relativeOffset;
    private final float arrow;

    public BubbleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        arrow = 8 * context.getResources().getDisplayMetrics().density;
    }

    public <T extends BubbleDialog> T addContentView(View view) { contentView = view; return (T) this; }

    public <T extends BubbleDialog> T setClickedView(View view) { clickedView = view; return (T) this; }

    /**
     * Only the first position is used; HappyBubble treats several positions as an order of
     * preference.
     */
    public <T extends BubbleDialog> T setPosition(Position... positions) { if (positions.length > 0) position = positions[0]; return (T) this; }

    public <T extends BubbleDialog> T autoPosition(Auto auto) { this.auto = auto; return (T) this; }

    public <T extends BubbleDialog> T calBar(boolean calBar) { this.calBar = calBar; return (T) this; }

    public <T extends BubbleDialog> T setRelativeOffset(int offset) { relativeOffset = offset; return (T) this; }

    public <T extends BubbleDialog> T setTransParentBackground() { transparent = true; return (T) this; }

    @Override
    public void show() {
        // LEFT and RIGHT are placed above the view like TOP; HappyBubble places those beside the
        // view.
        boolean[] up = {position != Position.BOTTOM};
        FrameLayout bubble = new FrameLayout(getContext()) {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            protected void dispatchDraw(Canvas canvas) {
                paint.setColor(Color.WHITE);
                float w = getWidth(), h = getHeight(), r = arrow;
                RectF body = up[0] ? new RectF(0, 0, w, h - arrow) : new RectF(0, arrow, w, h);
                Path p = new Path();
                p.addRoundRect(body, r, r, Path.Direction.CW);
                // The arrow stays centred, so it misses the view when lp.x is clamped to a screen
                // edge; HappyBubble aims it at the view.
                float cx = w / 2;
                if (up[0]) { p.moveTo(cx - arrow, h - arrow); p.lineTo(cx, h); p.lineTo(cx + arrow, h - arrow); }
                else { p.moveTo(cx - arrow, arrow); p.lineTo(cx, 0); p.lineTo(cx + arrow, arrow); }
                canvas.drawPath(p, paint);
                super.dispatchDraw(canvas);
            }
        };
        bubble.setWillNotDraw(false);
        if (contentView != null) {
            if (contentView.getParent() != null) ((ViewGroup) contentView.getParent()).removeView(contentView);
            bubble.addView(contentView);
        }
        bubble.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int bw = bubble.getMeasuredWidth(), bh = bubble.getMeasuredHeight() + (int) arrow;
        setContentView(bubble, new ViewGroup.LayoutParams(bw, bh));
        Window window = getWindow();
        if (window != null && clickedView != null) {
            int[] loc = new int[2];
            clickedView.getLocationOnScreen(loc);
            int barId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
            int bar = calBar && barId != 0 ? getContext().getResources().getDimensionPixelSize(barId) : 0, screenW = getContext().getResources().getDisplayMetrics().widthPixels;
            // Whatever the Auto value, the stub only flips a bubble from above to below, never
            // back or sideways.
            if (up[0] && loc[1] < bh && auto != null) up[0] = false;
            bubble.setPadding(0, up[0] ? 0 : (int) arrow, 0, up[0] ? (int) arrow : 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.TOP | Gravity.START;
            lp.x = Math.max(0, Math.min(screenW - bw, loc[0] + clickedView.getWidth() / 2 - bw / 2));
            lp.y = (up[0] ? loc[1] - bh - relativeOffset : loc[1] + clickedView.getHeight() + relativeOffset) - bar;
            lp.width = bw;
            lp.height = bh;
            window.setAttributes(lp);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (transparent) window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        super.show();
    }
}
