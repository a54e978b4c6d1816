// Stand-in for TitleBar (com.hjq.bar.TitleBar, not served here): a bar with left (back), title and right TextViews, icons as compound drawables, and click callbacks.
package com.hjq.bar;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Builds three TextViews inside a FrameLayout: the left and right ones are pinned to the start and
 * end edges and the title is centred, and each routes its click through onClick to the single
 * OnTitleBarListener. Icons are compound drawables that setIcon sizes from the stored icon size
 * or, where that is zero, from the drawable's intrinsic size. The left view starts out with a
 * drawn chevron. Only six XML attributes are read, by raw name, so styling attributes that the
 * TitleBar library accepts, such as titleColor or titleSize, have no effect in this stub.
 */
public class TitleBar extends FrameLayout implements View.OnClickListener {

    private final TextView leftView, titleView, rightView;
    private OnTitleBarListener listener;
    private int leftIconWidth, leftIconHeight, rightIconWidth, rightIconHeight;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        leftView = newText(Gravity.START | Gravity.CENTER_VERTICAL, padding);
        titleView = newText(Gravity.CENTER, padding);
        rightView = newText(Gravity.END | Gravity.CENTER_VERTICAL, padding);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine(true);
        if (getMinimumHeight() == 0) {
            setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics()));
        }
        setLeftIcon(new BackArrow(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, getResources().getDisplayMetrics())));
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            int res = attrs.getAttributeResourceValue(i, 0);
            String value = attrs.getAttributeValue(i);
            if ("title".equals(name)) setTitle(res != 0 ? getResources().getText(res) : value);
            else if ("leftTitle".equals(name)) setLeftTitle(res != 0 ? getResources().getText(res) : value);
            else if ("rightTitle".equals(name)) setRightTitle(res != 0 ? getResources().getText(res) : value);
            else if ("leftIcon".equals(name) && res != 0) setLeftIcon(res);
            else if ("rightIcon".equals(name) && res != 0) setRightIcon(res);
            else if ("backButton".equals(name) && !attrs.getAttributeBooleanValue(i, true)) setLeftIcon(null);
        }
    }

    private TextView newText(int gravity, int padding) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, 0, padding, 0);
        view.setTextColor(0xFF222222);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setOnClickListener(this);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    @Override
    public void onClick(View view) {
        if (listener == null) return;
        if (view == leftView) listener.onLeftClick(view);
        else if (view == titleView) listener.onTitleClick(view);
        else if (view == rightView) listener.onRightClick(view);
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        this.listener = listener;
        return this;
    }

    public TitleBar setTitle(int id) {
        return setTitle(getResources().getString(id));
    }

    public TitleBar setTitle(CharSequence text) {
        titleView.setText(text);
        return this;
    }

    public TitleBar setTitleColor(int color) {
        titleView.setTextColor(color);
        return this;
    }

    public TitleBar setLeftTitle(CharSequence text) {
        leftView.setText(text);
        return this;
    }

    public TitleBar setRightTitle(CharSequence text) {
        rightView.setText(text);
        return this;
    }

    public TitleBar setLeftIcon(int id) {
        return setLeftIcon(id == 0 ? null : ContextCompat.getDrawable(getContext(), id));
    }

    public TitleBar setLeftIcon(Drawable drawable) {
        setIcon(leftView, drawable, leftIconWidth, leftIconHeight);
        return this;
    }

    public Drawable getLeftIcon() {
        return leftView.getCompoundDrawables()[0];
    }

    public TitleBar setRightIcon(int id) {
        return setRightIcon(id == 0 ? null : ContextCompat.getDrawable(getContext(), id));
    }

    public TitleBar setRightIcon(Drawable drawable) {
        setIcon(rightView, drawable, rightIconWidth, rightIconHeight);
        return this;
    }

    public Drawable getRightIcon() {
        return rightView.getCompoundDrawables()[2];
    }

    public TitleBar setLeftIconSize(int width, int height) {
        leftIconWidth = width;
        leftIconHeight = height;
        return setLeftIcon(getLeftIcon());
    }

    public TitleBar setRightIconSize(int width, int height) {
        rightIconWidth = width;
        rightIconHeight = height;
        return setRightIcon(getRightIcon());
    }

    public TitleBar setLeftIconTint(int color) {
        Drawable icon = getLeftIcon();
        if (icon != null) icon.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return this;
    }

    private void setIcon(TextView view, Drawable drawable, int width, int height) {
        if (drawable != null) {
            drawable.setBounds(0, 0, width > 0 ? width : drawable.getIntrinsicWidth(), height > 0 ? height : drawable.getIntrinsicHeight());
        }
        view.setCompoundDrawables(view == leftView ? drawable : null, null, view == rightView ? drawable : null, null);
    }

    public TextView getLeftView() {
        return leftView;
    }

    public TextView getRightView() {
        return rightView;
    }

    /** The default back icon: a left-pointing chevron drawn in the title colour. */
    private static final class BackArrow extends Drawable {

        private final android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        private final int size;

        BackArrow(float size) {
            this.size = (int) size;
            paint.setColor(0xFF222222);
            paint.setStyle(android.graphics.Paint.Style.STROKE);
            paint.setStrokeWidth(size / 11);
            paint.setStrokeCap(android.graphics.Paint.Cap.ROUND);
        }

        @Override
        public void draw(android.graphics.Canvas canvas) {
            android.graphics.Rect b = getBounds();
            float w = b.width(), h = b.height();
            canvas.drawLine(b.left + w * 0.65f, b.top + h * 0.2f, b.left + w * 0.3f, b.top + h * 0.5f, paint);
            canvas.drawLine(b.left + w * 0.3f, b.top + h * 0.5f, b.left + w * 0.65f, b.top + h * 0.8f, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(android.graphics.ColorFilter filter) {
            paint.setColorFilter(filter);
        }

        @Override
        public int getOpacity() {
            return android.graphics.PixelFormat.TRANSLUCENT;
        }
    }
}
