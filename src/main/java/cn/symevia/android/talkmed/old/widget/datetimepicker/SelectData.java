/*
 * Popup of number wheels for year, month and day, plus hour and minute when showTime is set, all
 * seeded from the given date or, when it is null, the current time. Changing the year or the month
 * recomputes how many days the day wheel offers. Tapping the confirm label sends the values to the
 * listener as strings, month through minute padded to two digits, and then closes the popup.
 */
package cn.symevia.android.talkmed.old.widget.datetimepicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Bottom popup for picking a date (and, with showTime, an hour and minute): one wheel per field,
 * starting at the given date or now; "确定" hands the zero-padded parts to the listener.
 */
public class SelectData extends PopupWindow {

    public interface OnDateClickListener {
        void onClick(String year, String month, String day, String hour, String minute);
    }

    private final NumberPicker year, month, day, hour, minute;
    private OnDateClickListener listener;

    public SelectData(Context context, boolean showTime, Date date) {
        super(context);
        Calendar c = Calendar.getInstance();
        if (date != null) {
            c.setTime(date);
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView ok = new TextView(context);
        ok.setText("确定");
        ok.setGravity(Gravity.END);
        ok.setPadding(40, 30, 40, 30);
        root.addView(ok);
        LinearLayout wheels = new LinearLayout(context);
        root.addView(wheels);
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // The year wheel spans ten years either side of the current year, whatever the seed date
        // is.
        year = wheel(wheels, thisYear - 10, thisYear + 10, c.get(Calendar.YEAR));
        // Calendar counts months from 0, while the wheel counts from 1.
        month = wheel(wheels, 1, 12, c.get(Calendar.MONTH) + 1);
        // The day wheel starts with the length of the seed date's month.
        day = wheel(wheels, 1, c.getActualMaximum(Calendar.DAY_OF_MONTH), c.get(Calendar.DAY_OF_MONTH));
        hour = wheel(wheels, 0, 23, showTime ? c.get(Calendar.HOUR_OF_DAY) : 0);
        minute = wheel(wheels, 0, 59, showTime ? c.get(Calendar.MINUTE) : 0);
        // The time wheels are still built and read on confirm; removed ones hold 0, so a date-only
        // pick reports hour and minute as 00.
        if (!showTime) {
            wheels.removeView(hour);
            wheels.removeView(minute);
        }
        // Day 1 of the chosen month gives that month's length: month 2 gives 29 in a leap year and
        // 28 otherwise, and month 4 gives 30.
        NumberPicker.OnValueChangeListener fixDays = (p, o, n) -> {
            Calendar m = Calendar.getInstance();
            m.set(year.getValue(), month.getValue() - 1, 1);
            day.setMaxValue(m.getActualMaximum(Calendar.DAY_OF_MONTH));
        };
        year.setOnValueChangedListener(fixDays);
        month.setOnValueChangedListener(fixDays);
        ok.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(String.valueOf(year.getValue()), two(month.getValue()), two(day.getValue()),
                        two(hour.getValue()), two(minute.getValue()));
            }
            dismiss();
        });
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    private static NumberPicker wheel(LinearLayout parent, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(parent.getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * Pads to two digits with the root locale, so the digits stay ASCII: 7 becomes 07, and 12
     * stays 12.
     */
    private static String two(int v) {
        return String.format(Locale.ROOT, "%02d", v);
    }

    public void setDateClickListener(OnDateClickListener listener) {
        this.listener = listener;
    }
}
