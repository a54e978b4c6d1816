// Stand-in for VerificationCodeView (com.jyn.vcview), not served here: a row of one-digit boxes (6 unless the
// layout's vcv_et_number says otherwise); typing moves to the next box, delete goes back, and the listener hears
// every change and the full code.
package com.jyn.vcview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

public class VerificationCodeView extends LinearLayout implements TextWatcher {
    private OnCodeFinishListener onCodeFinishListener;
    private final int mEtNumber;

    public interface OnCodeFinishListener {
        void onTextChange(View view, String content);

        void onComplete(View view, String content);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Only vcv_et_number is read here; the library also takes other vcv_et_ attributes, such
        // as box width, text colour and input type, which this stub ignores. Each box is drawn as
        // a grey-bordered 45 dp square.
        mEtNumber = attrs == null ? 6 : attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "vcv_et_number", 6);
        float d = getResources().getDisplayMetrics().density;
        for (int i = 0; i < mEtNumber; i++) {
            EditText et = new EditText(context);
            et.setGravity(Gravity.CENTER);
            et.setInputType(InputType.TYPE_CLASS_NUMBER);
            et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            et.setPadding(0, 0, 0, 0);
            GradientDrawable bg = new GradientDrawable();
            bg.setStroke((int) d, 0xFFCCCCCC);
            bg.setCornerRadius(4 * d);
            et.setBackground(bg);
            et.addTextChangedListener(this);
            et.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && ((EditText) v).length() == 0) backFocus();
                return false;
            });
            LayoutParams lp = new LayoutParams((int) (45 * d), (int) (45 * d));
            lp.setMargins((int) (4 * d), 0, (int) (4 * d), 0);
            addView(et, lp);
        }
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) { onCodeFinishListener = listener; }

    public void setmEtWidth(int width) {
        for (int i = 0; i < getChildCount(); i++) {
            LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
            lp.width = lp.height = width;
            lp.setMargins(0, 0, 0, 0);
            getChildAt(i).setLayoutParams(lp);
        }
    }

    public void setEmpty() {
        for (int i = mEtNumber - 1; i >= 0; i--) ((EditText) getChildAt(i)).setText("");
        if (getChildCount() > 0) getChildAt(0).requestFocus();
    }

    private String getResult() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mEtNumber; i++) sb.append(((EditText) getChildAt(i)).getText());
        return sb.toString();
    }

    private void backFocus() {
        for (int i = mEtNumber - 1; i >= 0; i--) {
            EditText et = (EditText) getChildAt(i);
            if (et.length() > 0) {
                et.setText("");
                et.requestFocus();
                return;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        for (int i = 0; i < mEtNumber; i++)
            if (((EditText) getChildAt(i)).length() == 0) {
                if (s.length() > 0) getChildAt(i).requestFocus();
                break;
            }
        if (onCodeFinishListener == null) return;
        String result = getResult();
        onCodeFinishListener.onTextChange(this, result);
        if (((EditText) getChildAt(mEtNumber - 1)).length() > 0) onCodeFinishListener.onComplete(this, result);
    }
}
