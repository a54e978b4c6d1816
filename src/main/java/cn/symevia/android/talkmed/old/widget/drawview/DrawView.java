/*
 * Touch drawing and display layer for strokes kept as lists of points in page coordinates. A
 * finger-down starts a new line with the current pen width and colour and adds it to the list at
 * once. Moves and the final up or cancel append points, and every event redraws the view. Lines
 * from the room are written in by index. onDraw maps each stored point back to screen space with
 * the current offsets and ratio, so changing those moves all strokes together.
 */
package cn.symevia.android.talkmed.old.widget.drawview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.symevia.android.talkmed.old.model.DrawTypeLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Whiteboard over a PPT page. Strokes are kept in page coordinates: a screen point is
 * (page point * pptDisplayRatio + diff), so strokes drawn here and strokes received from the
 * room land on the same spot of the page. With the history switch off the view only shows
 * strokes (no finger drawing).
 */
public class DrawView extends View {

    public interface OnDrawViewListener {
        void onStartDrawing();

        void onEndDrawing();

        void onClearDrawing();

        void onRequestText();

        void onAllMovesPainted();
    }

    /**
     * Every line in drawing order; getmDrawTypeLines returns this same list, so a caller's changes
     * show on the next redraw.
     */
    private final List<DrawTypeLine> mDrawTypeLines = new ArrayList<>();
    private final Paint paint = new Paint();
    private final Path path = new Path();
    private OnDrawViewListener listener;
    /**
     * Line being drawn by the finger, or null between strokes; moves that arrive while it is null
     * are ignored.
     */
    private DrawTypeLine current;
    /**
     * When false, onTouchEvent declines every event, so touches pass to the views below.
     */
    private boolean historySwitch = true;
    private float diffWidth;
    private float diffHeight;
    private float pptDisplayRatio = 1f;

    public DrawView(Context context) {
        this(context, null);
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(4);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    public void setOnDrawViewListener(OnDrawViewListener listener) {
        this.listener = listener;
    }

    public List<DrawTypeLine> getmDrawTypeLines() {
        return mDrawTypeLines;
    }

    public void setHistorySwitch(boolean on) {
        historySwitch = on;
    }

    public void setDiffWidth(float diffWidth) {
        this.diffWidth = diffWidth;
        invalidate();
    }

    public void setDiffHeight(float diffHeight) {
        this.diffHeight = diffHeight;
        invalidate();
    }

    public void setPptDisplayRatio(float ratio) {
        // A zero or negative ratio falls back to 1, which keeps the division in onTouchEvent
        // valid.
        pptDisplayRatio = ratio <= 0 ? 1f : ratio;
        invalidate();
    }

    /** Puts a stroke received from the room at the given index of the drawing. */
    public void drawPathFromServer(DrawTypeLine line, int index) {
        if (line == null) return;
        // Index 0 starts a new drawing. A lower index replaces the line at that position, and any
        // index at or past the end appends: with 3 lines, index 5 lands at position 3.
        if (index == 0) mDrawTypeLines.clear();
        if (index < mDrawTypeLines.size()) mDrawTypeLines.set(index, line);
        else mDrawTypeLines.add(line);
        invalidate();
        // Fires after every received line, not only after the last one.
        if (listener != null) listener.onAllMovesPainted();
    }

    public void clearHistory() {
        mDrawTypeLines.clear();
        // Dropping the current line means further moves of an ongoing touch add nothing until the
        // next down.
        current = null;
        invalidate();
        if (listener != null) listener.onClearDrawing();
    }

    /**
     * Returns a copy, so the caller cannot change the pen through it.
     */
    public Paint getCurrentPaintParams() {
        return new Paint(paint);
    }

    public DrawView setDrawColor(int color) {
        paint.setColor(color);
        return this;
    }

    public DrawView setPaintStyle(Paint.Style style) {
        paint.setStyle(style);
        return this;
    }

    public DrawView setDither(boolean dither) {
        paint.setDither(dither);
        return this;
    }

    public DrawView setDrawWidth(int width) {
        paint.setStrokeWidth(width);
        return this;
    }

    public DrawView setDrawAlpha(int alpha) {
        paint.setAlpha(alpha);
        return this;
    }

    public DrawView setAntiAlias(boolean antiAlias) {
        paint.setAntiAlias(antiAlias);
        return this;
    }

    public DrawView setLineCap(Paint.Cap cap) {
        paint.setStrokeCap(cap);
        return this;
    }

    public DrawView setFontFamily(Typeface typeface) {
        paint.setTypeface(typeface);
        return this;
    }

    public DrawView setFontSize(float size) {
        paint.setTextSize(size);
        invalidate();
        return this;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!historySwitch) return false;
        // Screen to page: subtract the offset, then divide by the ratio. With diffWidth 40 and
        // ratio 2, x = 240 becomes 100, and onDraw maps 100 back to 240.
        DrawPoint p = new DrawPoint((event.getX() - diffWidth) / pptDisplayRatio, (event.getY() - diffHeight) / pptDisplayRatio);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new DrawTypeLine();
                // The width is stored truncated to whole pixels.
                current.setSize((int) paint.getStrokeWidth());
                // The colour is stored as six hex digits without alpha: opaque red becomes
                // #ff0000.
                current.setColor(String.format("#%06x", paint.getColor() & 0xffffff));
                current.getLine().add(p);
                // Added at once, so the line shows while the finger is still moving.
                mDrawTypeLines.add(current);
                if (listener != null) listener.onStartDrawing();
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) current.getLine().add(p);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current != null) current.getLine().add(p);
                current = null;
                if (listener != null) listener.onEndDrawing();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // One copy of the pen is reused for every line; its colour and width are overwritten for
        // each line.
        Paint linePaint = new Paint(paint);
        for (DrawTypeLine line : mDrawTypeLines) {
            List<DrawPoint> points = line.getLine();
            if (points == null || points.isEmpty()) continue;
            try {
                // A missing colour uses the pen colour, and an unparseable one falls back the same
                // way. setColor also replaces the alpha, so a stored six-digit colour draws
                // opaque.
                linePaint.setColor(line.getColor() == null ? paint.getColor() : Color.parseColor(line.getColor()));
            } catch (IllegalArgumentException e) {
                linePaint.setColor(paint.getColor());
            }
            // A size of 0 or less uses the pen width.
            linePaint.setStrokeWidth(line.getSize() > 0 ? line.getSize() : paint.getStrokeWidth());
            path.reset();
            for (int i = 0; i < points.size(); i++) {
                float x = (float) (points.get(i).getX() * pptDisplayRatio + diffWidth);
                float y = (float) (points.get(i).getY() * pptDisplayRatio + diffHeight);
                if (i == 0) path.moveTo(x, y);
                else path.lineTo(x, y);
            }
            // A path with only a move draws nothing, so a single-point line is drawn as a point;
            // the round cap makes it show as a dot.
            if (points.size() == 1) canvas.drawPoint((float) (points.get(0).getX() * pptDisplayRatio + diffWidth), (float) (points.get(0).getY() * pptDisplayRatio + diffHeight), linePaint);
            else canvas.drawPath(path, linePaint);
        }
    }
}
