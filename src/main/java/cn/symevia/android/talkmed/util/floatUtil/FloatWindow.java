/*
 * Keeps at most one overlay window. Builder.build destroys any previous window and stores the new
 * FloatWindow in a static field, which get returns. The builder turns screen fractions into pixel
 * sizes and offsets, and the constructor copies them into WindowManager layout params anchored at
 * the top-left corner. show and hide add and remove the view through WindowManager, guarded by
 * showing so repeated calls do nothing. The touch listener moves the window by changing params.x
 * and params.y.
 */
package cn.symevia.android.talkmed.util.floatUtil;

import android.animation.TimeInterpolator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * One floating window over the app (a small video player): sized and placed as fractions of the
 * screen, dragged by touch.
 */
public final class FloatWindow {

    /** Sizes and positions given against the screen's width (0) or height (1). */
    public static final int WIDTH = 0;
    public static final int HEIGHT = 1;

    /**
     * Set only by Builder.build and cleared only by destroy.
     */
    private static FloatWindow instance;

    private final WindowManager windowManager;
    private final View view;
    private final WindowManager.LayoutParams params;
    private boolean showing;

    private FloatWindow(Builder builder) {
        // The context is the application context from with(), so the window is not tied to any
        // activity's lifetime.
        windowManager = (WindowManager) builder.context.getSystemService(Context.WINDOW_SERVICE);
        view = builder.view;
        params = new WindowManager.LayoutParams();
        // Uses the overlay type on API 26 and up, where TYPE_PHONE is no longer accepted for app
        // overlays; either type needs the system overlay permission to be added.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input stays with the window behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With top-left gravity, x and y are pixel offsets from the screen's top-left corner.
        params.gravity = Gravity.START | Gravity.TOP;
        params.width = builder.width;
        params.height = builder.height;
        params.x = builder.x;
        params.y = builder.y;
        enableDrag();
    }

    public static Builder with(Context context) {
        return new Builder(context.getApplicationContext());
    }

    /** The window built last, or null once destroyed. */
    public static FloatWindow get() {
        return instance;
    }

    public static void destroy() {
        if (instance != null) {
            // Hiding first removes the view from WindowManager; dropping the reference alone would
            // leave it on screen.
            instance.hide();
            instance = null;
        }
    }

    public void show() {
        if (!showing) {
            windowManager.addView(view, params);
            showing = true;
        }
    }

    public void hide() {
        if (showing) {
            windowManager.removeView(view);
            showing = false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void enableDrag() {
        view.setOnTouchListener(new View.OnTouchListener() {
            private float lastX, lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        // Consuming DOWN is what lets the following MOVE events arrive at this
                        // listener.
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Raw coordinates are screen-based and don't shift as the window moves. A
                        // finger going from x 100 to 130 adds 30 to params.x, then the last point
                        // resets so the next move adds only its own delta.
                        params.x += (int) (event.getRawX() - lastX);
                        params.y += (int) (event.getRawY() - lastY);
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        // updateViewLayout needs the view to be attached; while hidden, params
                        // still change and take effect at the next show.
                        if (showing) {
                            windowManager.updateViewLayout(view, params);
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    public static final class Builder {
        private final Context context;
        private final DisplayMetrics metrics;
        private View view;
        /**
         * Without setWidth or setHeight, the window wraps its view.
         */
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private int x, y;

        private Builder(Context context) {
            this.context = context;
            metrics = context.getResources().getDisplayMetrics();
        }

        /**
         * Scales the chosen screen side; widthPixels 1080 with ratio 0.4 gives 432. Either side
         * can feed any of the four values.
         */
        private int size(int screenType, float ratio) {
            return (int) ((screenType == WIDTH ? metrics.widthPixels : metrics.heightPixels) * ratio);
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setWidth(int screenType, float ratio) {
            width = size(screenType, ratio);
            return this;
        }

        public Builder setHeight(int screenType, float ratio) {
            height = size(screenType, ratio);
            return this;
        }

        public Builder setX(int screenType, float ratio) {
            x = size(screenType, ratio);
            return this;
        }

        public Builder setY(int screenType, float ratio) {
            y = size(screenType, ratio);
            return this;
        }

        /** The window is always freely dragged here. */
        public Builder setMoveType(int moveType) {
            return this;
        }

        /** The window shows over this app only. */
        public Builder setDesktopShow(boolean show) {
            return this;
        }

        /** Dragging places the window where it is released, without a settle animation. */
        public Builder setMoveStyle(long duration, TimeInterpolator interpolator) {
            return this;
        }

        public void build() {
            // Removes and forgets the old window before the new one replaces it; the new one isn't
            // shown until show() is called.
            destroy();
            instance = new FloatWindow(this);
        }
    }
}
