/*
 * Dialog fragment that builds its view in code: a centred row of six colour squares above a width
 * slider. It edits its own Paint, copied from the one passed to setPaint. After each colour tap or
 * user slider move it hands the listener a fresh copy, so neither side's later changes reach the
 * other.
 */
package cn.symevia.android.talkmed.old.widget.drawview;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Pen settings for the whiteboard: a row of colours and a width slider. Every change is handed
 * to the listener as a new Paint.
 */
public class DrawAttribsDialog extends DialogFragment {

    public interface OnCustomViewDialogListener {
        void onRefreshPaint(Paint paint);
    }

    private static final int[] COLORS = {Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE, Color.BLACK, Color.WHITE};
    /**
     * Starts as a default Paint; setPaint replaces it with a copy, and a null argument keeps the
     * current one.
     */
    private Paint paint = new Paint();
    private OnCustomViewDialogListener listener;

    public static DrawAttribsDialog newInstance() {
        return new DrawAttribsDialog();
    }

    /**
     * Call this before the view is created, since onCreateView reads the stroke width only once,
     * to place the slider.
     */
    public void setPaint(Paint paint) {
        if (paint != null) this.paint = new Paint(paint);
    }

    public void setOnCustomViewDialogListener(OnCustomViewDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Allowing state loss lets the dialog close even after the host has saved its state.
     */
    public void cancel() {
        dismissAllowingStateLoss();
    }

    private void refresh() {
        if (listener != null) listener.onRefreshPaint(new Paint(paint));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 16 dp in pixels; each square is twice this size, with a quarter of it as margin on every
        // side.
        int pad = (int) (16 * inflater.getContext().getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        LinearLayout colors = new LinearLayout(inflater.getContext());
        colors.setGravity(Gravity.CENTER);
        for (final int color : COLORS) {
            View swatch = new View(inflater.getContext());
            swatch.setBackgroundColor(color);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(pad * 2, pad * 2);
            lp.setMargins(pad / 4, pad / 4, pad / 4, pad / 4);
            // Only the colour changes; the width set earlier stays.
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    paint.setColor(color);
                    refresh();
                }
            });
            colors.addView(swatch, lp);
        }
        root.addView(colors);
        SeekBar width = new SeekBar(inflater.getContext());
        width.setMax(30);
        // The width is truncated to a whole step, so 4.7 starts the slider at 4. This runs before
        // the listener is attached, so nothing is reported.
        width.setProgress((int) paint.getStrokeWidth());
        width.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A slider at 0 still gives a 1 px stroke, and only user moves are reported, not
                // progress set in code.
                paint.setStrokeWidth(Math.max(1, progress));
                if (fromUser) refresh();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        root.addView(width, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }
}
