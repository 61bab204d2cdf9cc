/*
 * Robolectric test of the page's openSign message, sent through JsBridgeData.dispatch. The first
 * dispatch asks for calendar permission and answers nothing yet. The permission result, delivered
 * through MainActivity.onRequestPermissionsResult, then lets CalendarReminder insert a reminder
 * event and answer "true". A second dispatch finds that event, deletes it and answers "false". The
 * fake content resolver supplies the calendar and event rows and records the inserts and deletes.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;

import com.bravatro.aishangguoyuan.R;
import com.bravatro.aishangguoyuan.controller.MainActivity;
import com.bravatro.aishangguoyuan.support_tech.browser.js.JsBridgeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib.common.core.route.AgreementNavigator;

/** The page's openSign: the calendar permission's answer reaches it through the activity; the reminder is added, then removed. */
@RunWith(RobolectricTestRunner.class)
public class CalendarReminderTest {

    @Test
    public void openSignAsksForCalendarThenAddsAndRemovesTheDailyReminder() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowContentResolver calendar = shadowOf(main.getContentResolver());
        // The calendar query returns one row with id 7, and the inserted event must then name that
        // calendar.
        calendar.setCursor(CalendarContract.Calendars.CONTENT_URI, rows(7L));
        List<String> answers = new ArrayList<>();
        JsBridgeData sign = JsBridgeData.parse("{\"func\":\"openSign\",\"params\":{\"taskId\":\"1\"}}");

        // The page on top of the stack handles the message, and each reply string is appended to
        // answers.
        sign.dispatch(main.pageStack().top(), answers::add, sign);
        // The request goes out under AgreementNavigator.REQUEST_CALENDAR, and no answer may come
        // before the user responds.
        assertEquals(AgreementNavigator.REQUEST_CALENDAR, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals(0, answers.size());
        String[] asked = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        // The permissions are granted in the shadow first, so that checks made during the result
        // callback see them as granted.
        shadowOf(main.getApplication()).grantPermissions(asked);
        main.onRequestPermissionsResult(AgreementNavigator.REQUEST_CALENDAR, asked, new int[]{0, 0});
        // Running the main looper lets work posted by the permission result finish before the
        // answers are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("true"), answers);
        ContentValues event = null;
        // The last insert into the Events table is the reminder; inserts to other URIs are
        // skipped.
        for (ShadowContentResolver.InsertStatement i : calendar.getInsertStatements()) {
            if (i.getUri().equals(CalendarContract.Events.CONTENT_URI)) event = i.getContentValues();
        }
        assertEquals(7L, event.getAsLong(CalendarContract.Events.CALENDAR_ID).longValue());
        assertEquals(main.getString(R.string.calendar_reminder_title), event.getAsString(CalendarContract.Events.TITLE));

        // the event is there: a second openSign removes it
        Uri added = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, CalendarReminder.defaultEventId);
        // A one-row cursor on the event's own URI makes the reminder look present, which sends the
        // second openSign down the removal path.
        calendar.setCursor(added, rows(CalendarReminder.defaultEventId));
        sign.dispatch(main.pageStack().top(), answers::add, sign);
        assertEquals("false", answers.get(1));
        assertEquals(added, calendar.getDeletedUris().get(0));
        // After deletion, defaultEventId returns to -1.
        assertEquals(-1, CalendarReminder.defaultEventId);
    }

    /**
     * Builds a cursor with a single _ID column and one row holding id.
     */
    static RoboCursor rows(long id) {
        RoboCursor c = new RoboCursor();
        c.setColumnNames(Collections.singletonList(CalendarContract.Events._ID));
        c.setResults(new Object[][]{{id}});
        return c;
    }
}
