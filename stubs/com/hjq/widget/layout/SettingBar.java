// Stand-in for the AndroidProject template's com.hjq.widget.layout.SettingBar (not served here): a settings row with left text and right text/icon
// (bar_leftText, bar_rightText, bar_leftDrawable, bar_rightDrawable attributes are read by name).
package com.hjq.widget.layout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class SettingBar extends FrameLayout {

    private final TextView leftView, rightView;

    public SettingBar(Context context) {
        this(context, null);
    }

    public SettingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        // 12dp above and below: a 48dp row (fragment_my's 快速进会) keeps 24dp for its 15sp line
        int paddingVertical = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        leftView = newText(Gravity.START | Gravity.CENTER_VERTICAL, 0xFF333333);
        rightView = newText(Gravity.END | Gravity.CENTER_VERTICAL, 0xFF999999);
        rightView.setEllipsize(TextUtils.TruncateAt.END);
        setPadding(padding, paddingVertical, padding, paddingVertical);
        // Only these four attributes are read here, so any other bar_ attribute the library's
        // SettingBar supports, such as text colours, text sizes or the divider line, is ignored,
        // and no divider is ever drawn.
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            int res = attrs.getAttributeResourceValue(i, 0);
            CharSequence text = res != 0 && "bar_leftText bar_rightText".contains(name) ? getResources().getText(res) : attrs.getAttributeValue(i);
            if ("bar_leftText".equals(name)) setLeftText(text);
            else if ("bar_rightText".equals(name)) setRightText(text);
            else if ("bar_leftDrawable".equals(name) && res != 0) setLeftDrawable(ContextCompat.getDrawable(context, res));
            else if ("bar_rightDrawable".equals(name) && res != 0) setRightDrawable(ContextCompat.getDrawable(context, res));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // the right text takes only the room that the label leaves, less a 10dp gap, and ends with … when longer
        int room = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - leftView.getMeasuredWidth()
                - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        if (rightView.getMeasuredWidth() > room) {
            rightView.measure(MeasureSpec.makeMeasureSpec(Math.max(0, room), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(rightView.getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    private TextView newText(int gravity, int color) {
        TextView view = new TextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setSingleLine(true);
        view.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics()));
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public SettingBar setLeftText(CharSequence text) {
        leftView.setText(text);
        return this;
    }

    public SettingBar setRightText(CharSequence text) {
        rightView.setText(text);
        return this;
    }

    public CharSequence getRightText() {
        return rightView.getText();
    }

    public SettingBar setLeftDrawable(Drawable drawable) {
        leftView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        return this;
    }

    public SettingBar setRightDrawable(Drawable drawable) {
        rightView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        return this;
    }
}
