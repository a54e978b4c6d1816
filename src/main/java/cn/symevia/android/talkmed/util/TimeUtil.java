/*
 * Returns the default time zone's current UTC offset, including any daylight saving, as a string
 * of whole hours.
 */
package cn.symevia.android.talkmed.util;

import java.util.Date;
import java.util.TimeZone;

public class TimeUtil {

    public static String getTimeZoneOffsetHours() {
        TimeZone tz = TimeZone.getDefault();
        long ts = new Date().getTime();
        int offset = tz.getOffset(ts);
        // Integer division truncates toward zero, so an offset of +5:30 gives 5 and -3:30 gives
        // -3.
        int hour = offset / 3600000;
        String hour_string = Integer.toString(hour);
        return hour_string;
    }
}
