/*
 * Bottom popup with a date picker capped at today, opening on a chosen date or the current one.
 * The listener hears each wheel change, and hears cancel or confirm only after the popup is
 * dismissed. The reported date is the picked day at midnight local time. Setters must run before
 * the popup is created, since onCreate reads them once.
 */
package cn.symevia.android.talkmed.widget.datetimepicker;

import android.content.Context;
import android.widget.DatePicker;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;

import java.util.Calendar;

import cn.symevia.android.talkmed.R;

/**
 * 底部日期选择弹窗（年月日滚轮），不晚于今天；确定后回调所选日期
 */
public class TimePickerPopup extends BottomPopupView {

    /**
     * Captured when the popup is built, so it holds that day unless replaced.
     */
    private Calendar defaultDate = Calendar.getInstance();
    private TimePickerListener listener;
    private DatePicker datePicker;

    public TimePickerPopup(@NonNull Context context) {
        super(context);
    }

    public TimePickerPopup setDefaultDate(Calendar date) {
        // A null date keeps the existing default.
        if (date != null) {
            defaultDate = date;
        }
        return this;
    }

    public TimePickerPopup setTimePickerListener(TimePickerListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.time_picker_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        datePicker = findViewById(R.id.dp_time_picker);
        // Days after the moment of creation cannot be picked.
        datePicker.setMaxDate(System.currentTimeMillis());
        // Calendar and DatePicker both count months from zero, so the values pass through
        // unchanged.
        datePicker.init(defaultDate.get(Calendar.YEAR), defaultDate.get(Calendar.MONTH), defaultDate.get(Calendar.DAY_OF_MONTH),
                (view, year, month, day) -> {
                    if (listener != null) {
                        listener.onTimeChanged(selectedDate().getTime());
                    }
                });
        findViewById(R.id.tv_time_picker_cancel).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        findViewById(R.id.tv_time_picker_confirm).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                // The third argument is always true because only a day is chosen here.
                listener.onTimeConfirm(selectedDate().getTime(), v, true);
            }
        });
    }

    private Calendar selectedDate() {
        Calendar calendar = Calendar.getInstance();
        // Clearing first zeroes hour, minute, second and millisecond, so the result is the start
        // of the picked day.
        calendar.clear();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        return calendar;
    }
}
