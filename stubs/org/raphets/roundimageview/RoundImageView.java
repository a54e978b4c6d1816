// Stand-in for RoundImageView (org.raphets.roundimageview), not served here: an ImageView clipped to rounded corners.
package org.raphets.roundimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;

public class RoundImageView extends AppCompatImageView {
    private final Path path = new Path();
    /**
     * Fixed 6 dp radius; the library's view reads its radius from XML attributes.
     */
    private final float radius = 6 * getResources().getDisplayMetrics().density;

    public RoundImageView(Context context) { this(context, null); }

    public RoundImageView(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        path.addRoundRect(0, 0, getWidth(), getHeight(), radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
