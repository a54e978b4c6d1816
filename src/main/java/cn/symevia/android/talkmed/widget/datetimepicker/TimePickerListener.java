package cn.symevia.android.talkmed.widget.datetimepicker;

import android.view.View;

import java.util.Date;

/**
 * 时间选择弹窗的回调
 */
public interface TimePickerListener {

    /** 滚动选择时，date 为当前选中的时间 */
    void onTimeChanged(Date date);

    /** 点击确定；ignoreSelectHour 为 true 表示只选了年月日，时分无意义 */
    void onTimeConfirm(Date date, View view, boolean ignoreSelectHour);

    /** 点击取消 */
    void onCancel();
}
