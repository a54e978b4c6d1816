/*
 * Shows a clear icon in the end compound-drawable slot whenever the field holds text, and empties
 * the field when a touch lifts over that icon. The constructor sizes the icon and adds a text
 * watcher that re-runs updateClear after every edit. onTouchEvent treats a non-null end slot as
 * the sign that the icon is visible.
 */
package cn.symevia.android.talkmed.old.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * Text field with a clear button at its end while it holds text.
 */
public class EditTextViewDel extends AppCompatEditText {

    private final Drawable clear;

    public EditTextViewDel(Context context) {
        this(context, null);
    }

    public EditTextViewDel(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        clear = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        // 18 dp in pixels, so at density 2.0 the icon is 36×36 px; setBounds is required because
        // setCompoundDrawables draws each drawable with the bounds already set on it.
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        clear.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                updateClear();
            }
        });
        // Sets the starting state, since the watcher fires only on later edits.
        updateClear();
    }

    private void updateClear() {
        Drawable[] d = getCompoundDrawables();
        // Keeps the start, top and bottom drawables from the layout and swaps only the end slot.
        setCompoundDrawables(d[0], d[1], length() > 0 ? clear : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch's x must fall within one icon width to the left of the right padding; with
        // width 300, padding 10 and icon 36, that means x > 254. Returning true consumes the
        // release, so the field does not also act on it.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - clear.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
