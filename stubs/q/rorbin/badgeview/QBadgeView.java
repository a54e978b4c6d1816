// Stand-in for BadgeView (q.rorbin.badgeview), not served here: a red badge drawn at the top right corner of the
// target view (the target is moved into a frame that also holds the badge).
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class QBadgeView extends View implements Badge {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int badgeNumber;

    public QBadgeView(Context context) { this(context, null); }

    public QBadgeView(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    public Badge bindTarget(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            container.addView(target, new FrameLayout.LayoutParams(lp.width < 0 ? lp.width : ViewGroup.LayoutParams.MATCH_PARENT,
                    lp.height < 0 ? lp.height : ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(container, index, lp);
        }
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        badgeNumber = badgeNum;
        invalidate();
        return this;
    }

    @Override
    public int getBadgeNumber() { return badgeNumber; }

    @Override
    protected void onDraw(Canvas canvas) {
        if (badgeNumber == 0) return;
        float d = getResources().getDisplayMetrics().density, r = badgeNumber < 0 ? 4 * d : 8 * d;
        paint.setColor(Color.RED);
        // Colour and place are fixed here, red at the top right; QBadgeView lets both be set
        // through setBadgeBackgroundColor and setBadgeGravity.
        canvas.drawCircle(getWidth() - r, r, r, paint);
        if (badgeNumber < 0) return;
        paint.setColor(Color.WHITE);
        paint.setTextSize(10 * d);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber), getWidth() - r, r - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
