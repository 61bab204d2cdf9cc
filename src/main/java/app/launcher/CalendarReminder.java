/*
 * Keeps one daily sign-in event in the platform calendar provider, reached through the
 * application's content resolver. addDailyReminder picks the first calendar, inserts a daily
 * repeating event, stores its id in defaultEventId and the preferences, then attaches an alert
 * reminder. deleteEvent removes an event and forgets the stored id when it matches. hasEvent tells
 * whether an id still has a row.
 */
package app.launcher;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.android.base.application.BaseApp;
import com.android.base.helper.Pref;
import com.bravatro.aishangguoyuan.R;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The daily sign-in reminder in the device's calendar. The id of the event the app added is kept
 * in the preferences; -1 when there is none.
 */
public class CalendarReminder {
    private static final String KEY = "calendar_reminder_event";
    /** Hour of the day the reminder rings. */
    private static final int HOUR = 9;

    /**
     * Read once, when the class is first used. The id is kept as text, so writers store it with
     * String.valueOf or remove the key.
     */
    public static long defaultEventId = Long.parseLong(Pref.getString(KEY, "-1"));

    /**
     * Queries the one event row by id. A negative id returns false without a query, and a
     * RuntimeException from the provider (such as a SecurityException when calendar access is not
     * granted) also reads as no event.
     */
    public static boolean hasEvent(long eventId) {
        if (eventId < 0) return false;
        try (Cursor c = resolver().query(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId),
                new String[]{CalendarContract.Events._ID}, null, null, null)) {
            // moveToFirst is true only when the row exists, so an event deleted in the calendar
            // app reports false even though its id is still stored.
            return c != null && c.moveToFirst();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Adds a daily event with an alarm to the first calendar of the device. */
    public static void addDailyReminder() {
        // With no calendar, or a failed query, nothing is added and the stored id stays as it was.
        long calendarId = firstCalendar();
        if (calendarId < 0) return;
        // Keeps today's date and only resets hour, minute and second. Called at 14:30, the start
        // becomes today at 09:00, so the first occurrence may already lie in the past.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, HOUR);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, BaseApp.instance().getString(R.string.calendar_reminder_title));
        event.put(CalendarContract.Events.DTSTART, start.getTimeInMillis());
        // A repeating event is given a DURATION (ten minutes, in RFC 5545 form) instead of an end
        // time, as the calendar provider expects for events with an RRULE.
        event.put(CalendarContract.Events.DURATION, "PT10M");
        event.put(CalendarContract.Events.RRULE, "FREQ=DAILY");
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        Uri uri = resolver().insert(CalendarContract.Events.CONTENT_URI, event);
        if (uri == null) return;
        // parseId reads the trailing numeric segment of the returned Uri.
        defaultEventId = ContentUris.parseId(uri);
        // Saved before the reminder row is inserted, so deleteEvent can still find the event if
        // that second insert fails.
        Pref.edit().putString(KEY, String.valueOf(defaultEventId)).apply();
        ContentValues reminder = new ContentValues();
        reminder.put(CalendarContract.Reminders.EVENT_ID, defaultEventId);
        // Zero minutes fires the alert at the event start, 09:00 each day.
        reminder.put(CalendarContract.Reminders.MINUTES, 0);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        resolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
    }

    public static void deleteEvent(long eventId) {
        if (eventId < 0) return;
        resolver().delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), null, null);
        // Any event id can be deleted, but the stored id is cleared only when it is the one this
        // class added.
        if (eventId == defaultEventId) {
            defaultEventId = -1;
            Pref.edit().remove(KEY).apply();
        }
    }

    /**
     * Takes the first row in provider order with no selection; -1 when there is none or the query
     * throws.
     */
    private static long firstCalendar() {
        try (Cursor c = resolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            return c != null && c.moveToFirst() ? c.getLong(0) : -1;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static ContentResolver resolver() {
        return BaseApp.instance().getContentResolver();
    }
}
