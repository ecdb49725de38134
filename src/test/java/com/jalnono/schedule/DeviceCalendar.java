/*
 * Acts as the calendar provider in tests. A test registers it under the calendar authority and the
 * app's inserts go into the public events list. Queries answer the calendar lookup and the
 * instance lookup from that list. The account flag decides whether any calendar row exists, which
 * lets a test play a device with no calendar.
 */
package com.jalnono.schedule;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.List;

/**
 * The device calendar as the app queries it: one calendar of the user's account, its events, and
 * the instances of those events that overlap a time range (instances/when/begin/end).
 */
public class DeviceCalendar extends ContentProvider {

    /**
     * Holds copies of every inserted row in insert order; tests read the title, times and zone
     * from them.
     */
    public final List<ContentValues> events = new ArrayList<>();
    /** Whether the device has a calendar account. */
    public boolean account = true;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The cursor is built on the caller's projection, and RowBuilder.add by column name skips
        // columns the projection lacks.
        MatrixCursor cursor = new MatrixCursor(projection);
        List<String> path = uri.getPathSegments();
        // With account false the calendars query returns an empty cursor, so the app finds no
        // calendar.
        if (path.get(0).equals("calendars") && account) {
            cursor.newRow().add(CalendarContract.Calendars._ID, 1).add(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "ana@example.com");
        } else if (path.get(0).equals("instances")) {
            // Instance URIs carry begin and end as the third and fourth path segments. For
            // example, instances/when/1000/2000 gives begin 1000 and end 2000.
            long begin = Long.parseLong(path.get(2)), end = Long.parseLong(path.get(3));
            for (ContentValues e : events) {
                // An event matches when it overlaps the range (starts before end, ends after
                // begin) and its title equals the first selection argument. The selection string
                // itself is never parsed. For example, an event from 9:00 to 10:00 overlaps a
                // range from 9:30 to 11:00.
                if (e.getAsLong(CalendarContract.Events.DTSTART) < end && e.getAsLong(CalendarContract.Events.DTEND) > begin
                        && e.getAsString(CalendarContract.Events.TITLE).equals(selectionArgs[0])) {
                    cursor.newRow().add(CalendarContract.Instances.TITLE, e.getAsString(CalendarContract.Events.TITLE));
                }
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        events.add(new ContentValues(values));
        // The returned id is the new list size, so ids count from 1.
        return ContentUris.withAppendedId(uri, events.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
