/*
 * Holds one calendar event: a numeric type, an event id, title, location, notes, start and end
 * dates kept as plain strings, and a list of integer alarm values. Every setter returns the same
 * object, so an event can be built in one chained expression, and the getters hand the stored
 * fields back unchanged.
 */
package cn.symevia.android.talkmed.http.api;

import java.util.List;

public class CalendarBean {
    /**
     * Stays 0 until setType is called, since an int field cannot be null.
     */
    private int type;
    private String eventId;
    private String title;
    private String location;
    private String notes;
    /**
     * Both dates stay as strings; nothing here parses them or checks that the start comes before
     * the end.
     */
    private String startDate;
    private String endDate;
    private List<Integer> alarm;

    public List<Integer> getAlarm() {
        return alarm;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEventId() {
        return eventId;
    }

    public String getLocation() {
        return location;
    }

    public String getNotes() {
        return notes;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getAlarm.
     */
    public CalendarBean setAlarm(List<Integer> alarm) {
        this.alarm = alarm;
        return this;
    }

    public CalendarBean setEndDate(String endDate) {
        this.endDate = endDate;
        return this;
    }

    public CalendarBean setEventId(String eventId) {
        this.eventId = eventId;
        return this;
    }

    public CalendarBean setLocation(String location) {
        this.location = location;
        return this;
    }

    public CalendarBean setNotes(String notes) {
        this.notes = notes;
        return this;
    }

    public CalendarBean setStartDate(String startDate) {
        this.startDate = startDate;
        return this;
    }

    public CalendarBean setTitle(String title) {
        this.title = title;
        return this;
    }

    public CalendarBean setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public String toString() {
        // Unset string fields and an unset alarm list print as null here.
        return "CalendarBean{" +
                "type=" + type +
                ", eventId='" + eventId + '\'' +
                ", title='" + title + '\'' +
                ", location='" + location + '\'' +
                ", notes='" + notes + '\'' +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", alarm=" + alarm +
                '}';
    }
}
