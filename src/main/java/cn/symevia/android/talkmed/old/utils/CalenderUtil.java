/*
 * Writes events with reminders into the system calendar provider through its content URIs.
 * addCalendarEvent first gets a calendar id from checkAndAddCalendarAccount, which reuses the
 * first calendar found or inserts a local account as a sync adapter and queries again. It then
 * inserts the event and a 10-minute alert reminder tied to the new event id. deleteCalendarEvent
 * scans every event row and deletes those whose title matches exactly. A null URI or cursor at any
 * step ends the operation early with -1, false or no deletion.
 */
package cn.symevia.android.talkmed.old.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 日历加提醒
 */
public class CalenderUtil {
    private static String CALENDER_URL = "content://com.android.calendar/calendars";
    private static String CALENDER_EVENT_URL = "content://com.android.calendar/events";
    private static String CALENDER_REMIDER_URL = "content://com.android.calendar/reminders";

    private static String CALENDARS_NAME = "calendaruser";
    private static String CALENDARS_ACCOUNT_NAME = "calendaruser@mail.example";
    private static String CALENDARS_ACCOUNT_TYPE = "com.android.exchange";
    private static String CALENDARS_DISPLAY_NAME = "TalkMED User";
    private static final String TAG = "CalenderUtil";

    /**
     * One hour in milliseconds, used as the event length when the given end time is before the
     * start.
     */
    private static long ONE_HOUR = 1000 * 60 * 60; //以毫秒为单位，默认一小时

    /**
     * add a new calender account
     *
     * @param context
     * @return
     */
    private static long addCalendarAccount(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);

        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse(CALENDER_URL);
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build();

        Uri result = context.getContentResolver().insert(calendarUri, value);
        long id = result == null ? -1 : ContentUris.parseId(result);
        return id;
    }

    /**
     * add new calender event , if the calendar account does not exist ,then create it
     *
     * @param context
     * @param title
     * @param description
     * @param reminderStartTime
     * @param reminderEndTime   结束时间
     * @return
     */
    public static boolean addCalendarEvent(Context context, String title, String description, long reminderStartTime, long reminderEndTime) {
        /*add account before add new calender event*/
        int calID = checkAndAddCalendarAccount(context);
        // A negative id means no calendar existed and adding one failed, so no event is written.
        if (calID < 0) { //no account yet, add the account failed.
            return false;
        }
        /*add event */
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.CALENDAR_ID, calID); //插入账户id
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(reminderStartTime);
        long start = mCalendar.getTime().getTime();
        // An end before the start is replaced by start plus one hour: start 10:00 with end 09:00
        // yields 10:00 to 11:00. An end equal to the start is kept.
        if (reminderEndTime < start) {
            mCalendar.setTimeInMillis(start + ONE_HOUR);
        } else {
            mCalendar.setTimeInMillis(reminderEndTime);
        }
        long end = mCalendar.getTime().getTime();
        event.put(CalendarContract.Events.DTSTART, start);
        event.put(CalendarContract.Events.DTEND, end);
        event.put(CalendarContract.Events.HAS_ALARM, 1);//设置有闹钟提醒
        // The event time zone is fixed to Asia/Shanghai, independent of the device zone stored on
        // the calendar itself.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");//这个是时区，必须有，
        Uri newEvent = context.getContentResolver().insert(Uri.parse(CALENDER_EVENT_URL), event); //添加事件
        if (newEvent == null) { //添加日历事件失败直接返回
            return false;
        }
        /*add reminder for new event */
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent)); //把提醒和事件联系起来
        values.put(CalendarContract.Reminders.MINUTES, 10);  //设置在事件发生前10分钟提醒
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);

        Uri newReminder = context.getContentResolver().insert(Uri.parse(CALENDER_REMIDER_URL), values);
        // If the reminder insert fails, the event row already written stays in the calendar, yet
        // the method reports false.
        if (newReminder == null) {
            return false;
        }
        return true;
    }

    /**
     * 先检查账户，没有则添加新账户，有就不必添加
     *
     * @param context
     * @return
     */
    private static int checkAndAddCalendarAccount(Context context) {
        int oldId = checkCalendarAccount(context);
        if (oldId >= 0) {
            return oldId;
        } else {
            long addId = addCalendarAccount(context);
            if (addId >= 0) {
                return checkCalendarAccount(context);
            } else {
                return -1;
            }
        }
    }

    /**
     * 检查是否已有日历账户，有则返回第一个账户的id
     *
     * @param context
     * @return
     */
    private static int checkCalendarAccount(Context context) {
        // Queries all calendars with no filter, so the id returned may belong to any account on
        // the device, not only the one this class adds. The cursor is closed in finally on every
        // path.
        Cursor cursor = context.getContentResolver().query(Uri.parse(CALENDER_URL), null, null, null, null);
        if (cursor == null) { //查询返回空值
            return -1;
        }
        try {
            int count = cursor.getCount();
            if (count > 0) { //存在现有账户，取第一个账户的id返回
                cursor.moveToFirst();
                return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            } else {
                return -1;
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * delete calendar event
     *
     * @param context
     * @param title
     */
    public static void deleteCalendarEvent(Context context, String title) {
        Cursor cursor = context.getContentResolver().query(Uri.parse(CALENDER_EVENT_URL), null, null, null, null);
        if (cursor == null) { //查询返回空值
            return;
        }
        try {
            int count = cursor.getCount();
            if (count > 0) { //存在现有事件
                cursor.moveToFirst();
                String eventTitle;
                int id;
                for (int i = 0; i < count; i++) {
                    eventTitle = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE));
                    if (!TextUtils.isEmpty(title) && title.equals(eventTitle)) {
                        id = cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
                        Uri deleteUri = ContentUris.withAppendedId(Uri.parse(CALENDER_EVENT_URL), id);
                        int rows = context.getContentResolver().delete(deleteUri, null, null);
                        // A result of -1 ends the scan, leaving later matching rows in place.
                        if (rows == -1) {  //事件删除失败
                            return;
                        }
                    }
                    cursor.moveToNext();
                }
            }
        } finally {
            cursor.close();
        }
    }
}
